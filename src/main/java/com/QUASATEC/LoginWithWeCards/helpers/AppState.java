/*
 * Static fields shared across the whole process; each stays null until assigned.
 */
package com.QUASATEC.LoginWithWeCards.helpers;

import android.graphics.drawable.Drawable;

public class AppState {
    public static Drawable appLogo;
    public static String packageName;
    public static String apiKey;
    public static String hostAppName;
}
