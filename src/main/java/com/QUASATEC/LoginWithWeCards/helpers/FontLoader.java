/*
 * Loads the regular Muli font from assets once per instance, at construction; getTypeface returns
 * that object.
 */
package com.QUASATEC.LoginWithWeCards.helpers;

import android.app.Activity;
import android.graphics.Typeface;

public class FontLoader {

    private final Activity activity;
    private Typeface typeface;

    public FontLoader(Activity activity) {
        this.activity = activity;
        loadTypeface();
    }

    private void loadTypeface() {
        // createFromAsset throws a RuntimeException if the asset is missing.
        this.typeface = Typeface.createFromAsset(this.activity.getAssets(),
                "Muli.ttf");
    }

    public Typeface getTypeface() {
        return typeface;
    }

}
