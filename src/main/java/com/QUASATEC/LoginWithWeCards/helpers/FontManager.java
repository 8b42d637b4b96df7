/*
 * Lazily loads the regular and bold Muli typefaces from assets and caches them in static fields,
 * so every caller of the single instance shares the same two objects.
 */
package com.QUASATEC.LoginWithWeCards.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    private static volatile FontManager instance;
    private static volatile Typeface regularTypeface;
    private static volatile Typeface boldTypeface;

    private FontManager() {
        // Refuses to build a second object once the singleton is set.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get single instance of this class.");
        }
    }

    public static FontManager getInstance() {
        // Double-checked locking: volatile makes the object published inside the lock visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (FontManager.class) {
                if (instance == null) {
                    instance = new FontManager();
                }
            }
        }
        return instance;
    }


    public Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null) {
        synchronized (FontManager.class) {
            if (boldTypeface == null) {
                // Only the Context passed on the first call is used; later contexts are ignored
                // once the typeface is cached.
                boldTypeface = Typeface.createFromAsset(context.getAssets(),"Muli_bold.ttf");
            }
        }}
        return boldTypeface;
    }

    public Typeface getRegularTypeface(Context context) {
        if (regularTypeface== null) {
            synchronized (FontManager.class) {
                if (regularTypeface == null) {
                    regularTypeface = Typeface.createFromAsset(context.getAssets(),"Muli.ttf");
                }
            }}
        return regularTypeface;
    }

}
