/*
 * Dialog button handler whose click does nothing, so the button only closes the dialog; the stored
 * settings activity goes unused here.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.content.DialogInterface;

class CancelClickListener
    implements DialogInterface.OnClickListener
{
    final WatsonSetting setting;
    
    CancelClickListener(WatsonSetting _setting)
    {
        setting = _setting;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // do nothing
    }
};
