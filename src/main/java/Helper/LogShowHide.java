package Helper;

import android.util.Log;

/**
 * Debug logging that one switch turns off.
 */
public class LogShowHide {

    public static boolean SHOW_LOG = true;

    public static void LogShowHideMethod(String tag, String message) {
        if (SHOW_LOG) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
