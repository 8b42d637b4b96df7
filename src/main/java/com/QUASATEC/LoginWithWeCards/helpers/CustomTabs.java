/*
 * Opens a URL in a custom tab with a blue toolbar. The intent is pinned to Chrome only when that
 * package is installed and enabled; otherwise the system chooses the handler.
 */
package com.QUASATEC.LoginWithWeCards.helpers;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.QUASATEC.LoginWithWeCards.R;

public final class CustomTabs {

    /**
     * Opens the URL in a custom tab, using Chrome when it is installed and enabled.
     */
    public static void openCustomTab(Activity activity, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorBlue));
        CustomTabsIntent customTabsIntent = builder.build();
        // With no package set, launchUrl leaves the choice of browser to the system.
        if (isPackageInstalled(activity, "com.android.chrome")) {
            customTabsIntent.intent.setPackage("com.android.chrome");
        }
        customTabsIntent.launchUrl(activity, Uri.parse(url));
    }

    public static boolean isPackageInstalled(Activity activity, String packagename) {
        PackageManager pm = activity.getPackageManager();
        try {
            // Only the exception matters here: an absent package throws NameNotFoundException,
            // which the catch turns into false.
            pm.getPackageInfo(packagename,
                    PackageManager.GET_ACTIVITIES);
            ApplicationInfo applicationInfo =
                    activity.getPackageManager().getApplicationInfo(packagename, 0);
            // A package that is installed but disabled also gives false, so a disabled Chrome is
            // not targeted.
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
