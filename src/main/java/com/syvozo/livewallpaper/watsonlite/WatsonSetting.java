/*
 * Preference screen for the wallpaper with a banner ad above the preference list. It builds its
 * own vertical layout, then loads the preference items, and routes clicks on a few keys to store
 * pages or to an upgrade dialog before handing every click to the default handling.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * The setting of the wallpaper
 */
public class WatsonSetting extends PreferenceActivity
{
    private LinearLayout layout = null;
    private AdView adView = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // add a linear layout
        layout = new LinearLayout(this);
        // FILL_PARENT in both directions lets the layout take the whole window.
        ViewGroup.LayoutParams para =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layout.setLayoutParams(para);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        // add ad to it at the top of setting window
        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
        AdRequest adReq = new AdRequest();
        // These extra ad request settings ask for a black background, top and border, and white
        // link, text and URL colors.
        Map<String, Object> extras = new HashMap<String, Object>();
        extras.put("color_bg", "000000");
        extras.put("color_bg_top", "000000");
        extras.put("color_border", "000000");
        extras.put("color_link", "FFFFFF");
        extras.put("color_text", "FFFFFF");
        extras.put("color_url", "FFFFFF");
        adReq.setExtras(extras);
        adView.loadAd(adReq);
        layout.addView(adView);
        
        
        // add a list view to display preference items
        ListView listView = new ListView(this);
        // PreferenceActivity requires a ListView with the id android.R.id.list in its content view
        // and fails without one.
        listView.setId(android.R.id.list);
        ViewGroup.LayoutParams listPara =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        listView.setLayoutParams(listPara);
        listView.setDrawSelectorOnTop(false);
        
        layout.addView(listView);
        
        // The content view is set before the preferences are added, so the activity binds them to
        // this list rather than creating a default one.
        setContentView(layout);
        
        // add preferences
        addPreferencesFromResource(R.xml.watson_preferences);
    }
    
    @Override
    protected void onDestroy()
    {
        // The ad view is destroyed before the activity finishes tearing down, so it is released
        // while the activity still exists.
        adView.destroy();
        super.onDestroy();
    }
    
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
        Preference preference)
    {
        String path = null;
        
        // Comparing from the literal side means a preference with a null key matches no branch and
        // just goes to the default handling.
        if ("more".equals(preference.getKey()))
        {
            // The more key opens a store search, while rec1 to rec3 each open the details page of
            // one app.
            path =
                "market://search?q=pub:\"Sample Studio\"";
            
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if ("rec1".equals(preference.getKey()))
        {
            path =
                "market://details?id=com.example.recommended.one";
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if ("rec2".equals(preference.getKey()))
        {
            path =
                "market://details?id=com.example.recommended.two";
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if ("rec3".equals(preference.getKey()))
        {
            path =
                "market://details?id=com.example.recommended.three";
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        else if ("personalization".equals(preference.getKey()))
        {
            // The personalization key shows a two-button dialog: buying opens a store page through
            // BuyProClickListener, and cancelling does nothing beyond closing it.
            AlertDialog alertDlg =
                new AlertDialog.Builder(this)
                    .setTitle(R.string.personalization_title)
                    .setMessage(R.string.personalization_message)
                    .setPositiveButton(R.string.buy_pro,
                        new BuyProClickListener(this))
                        .setNegativeButton(R.string.cancel_buy_pro,
                            new CancelClickListener(this)).create();
            alertDlg.show();
        }
        
        // Every key, handled or not, still reaches the superclass, whose result is returned.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
}
