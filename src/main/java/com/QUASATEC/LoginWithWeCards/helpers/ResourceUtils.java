/*
 * Looks up mipmap drawables and strings by name in the calling context's own package. It returns
 * null or an empty string when the name resolves to nothing or the lookup throws.
 */
package com.QUASATEC.LoginWithWeCards.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;

public class ResourceUtils {

    public static Drawable getMipmapDrawable(Context context, String resourceName) {
        try {
            // getIdentifier returns 0 for an unknown name, which skips to the null return.
            int resourceValue = context.getResources().getIdentifier(resourceName, "mipmap", context.getPackageName());
            if (resourceValue != 0) {
                // The theme-aware overload exists only from API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return context.getResources().getDrawable(resourceValue, context.getTheme());
                } else {
                    return context.getResources().getDrawable(resourceValue);
                }
            }
        } catch (Exception ex) {
            Log.e("Login With Wecards", "getDrawable - resource_name: " + resourceName);
            ex.printStackTrace();
        }
        return null;
    }

    public static String getStringResource(Context context, String resourceName) {
        try {
            // Example: a name such as "app_name" finds the host's string, while an unknown name
            // yields 0 and returns "".
            int resourceValue = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
            if (resourceValue != 0) {
                return context.getResources().getString(resourceValue);
            }
        } catch (Exception ex) {
            Log.e("Login With Wecards", "getDrawable - resource_name: " + resourceName);
            ex.printStackTrace();
        }
        return "";
    }

}
