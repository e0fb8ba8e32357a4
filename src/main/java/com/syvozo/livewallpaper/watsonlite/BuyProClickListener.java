/*
 * Answers a dialog button by opening a store details page: it parses a market URI into an
 * ACTION_VIEW intent and starts it through the settings activity it was built with.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class BuyProClickListener
    implements DialogInterface.OnClickListener
{
    final WatsonSetting setting;
    
    BuyProClickListener(WatsonSetting _setting)
    {
        setting = _setting;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Uri uri =
            Uri
                .parse("market://details?id=com.example.pro");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        setting.startActivity(intent);
    }
};
