/*
 * Preference row that shows an image and optional text named in layout attributes, and saves no
 * value. The attribute constructors read both resource ids once, and onBindView applies them each
 * time the row's view is bound.
 */
package com.syvozo.livewallpaper.watsonlite;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Class <code>ImageOptionPreference</code> makes it easy to add a preference to a group of image
 * options.
 */
public class ImageOptionPreference extends Preference {
    private int imageResId = R.drawable.setting;
    private int textResId = 0;

    public ImageOptionPreference(Context context) {

        super(context);
    }

    public ImageOptionPreference(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Reads the unnamespaced img attribute; 0 means it is absent, so the default drawable is
        // kept instead.
        imageResId = attrs.getAttributeResourceValue(null, "img", 0);
        if (imageResId == 0) {
            imageResId = R.drawable.setting;
        }

        // A txt of 0, also the value the one-argument constructor leaves, makes onBindView leave
        // the text view unchanged.
        textResId = attrs.getAttributeResourceValue(null, "txt", 0);
    }

    public ImageOptionPreference(Context context, AttributeSet attrs,
            int defStyle) {

        super(context, attrs, defStyle);

        imageResId = attrs.getAttributeResourceValue(null, "img", 0);
        if (imageResId == 0) {
            imageResId = R.drawable.setting;
        }

        textResId = attrs.getAttributeResourceValue(null, "txt", 0);
    }

    @Override
    public boolean isPersistent() {

        // Returning false keeps this preference from reading or writing a stored value.
        return false;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // The bound layout must contain a view with id image, and a view with id text whenever
        // textResId is set.
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageResource(imageResId);

        if (textResId != 0) {
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(textResId);
        }
    }
}
