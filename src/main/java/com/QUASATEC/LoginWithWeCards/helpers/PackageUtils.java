/*
 * Reports whether a package is installed with a version code above 4, reading the int or the long
 * code depending on the platform level.
 */
package com.QUASATEC.LoginWithWeCards.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class PackageUtils {

    public static boolean isMinimumVersionInstalled(String packageName, Context context){
        boolean isSupportedVersion = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // On API 27 and below the int field is read, since getLongVersionCode exists only from
            // API 28.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                // Example: version code 5 passes, and 4 fails.
                isSupportedVersion = info.versionCode > 4;
            } else {
                isSupportedVersion = info.getLongVersionCode() > 4;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is logged and leaves the result false.
            Log.e("Login With Wecards", e.getMessage());
        }
        return isSupportedVersion;
    }

}
