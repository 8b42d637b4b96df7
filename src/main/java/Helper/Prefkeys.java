/*
 * Opens one private SharedPreferences store by a fixed name. Nested classes group the key names by
 * area, home screen or logged-in user, so callers read and write with shared constants.
 */
package Helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences ("PREFS_PRIVATE") and the names of the keys stored in them.
 */
public class Prefkeys {

    public static final String PREFS_PRIVATE = "PREFS_PRIVATE";

    private final SharedPreferences prefsPrivate;

    public Prefkeys(Context context) {
        // MODE_PRIVATE limits the store to this app. Because the name is always the same, every
        // Prefkeys instance reads and writes the same store.
        prefsPrivate = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
    }

    public SharedPreferences getprefsPrivate() {
        return prefsPrivate;
    }

    public static class HOME {
        public static final String IS_SPLASHSCREEN_ANIMATION = "is_splashscreen_animation";
        public static final String IS_NOTIFICATION_COUNT = "is_notification_count";
        public static final String NOTIFICATION_COUNT = "notification_count";
    }

    public static class LOGIN_USER {
        public static final String IS_LOGIN = "is_login";
        public static final String USER_ID = "user_id";
        public static final String LOGIN_TOKEN = "login_token";
        public static final String FULL_NAME_USER = "full_name_user";
        public static final String PHOTO_USER = "photo_user";
        public static final String PHONE_NUMBER = "phone_number";
        public static final String COUNTRY_CODE = "country_code";
        public static final String ROLE = "role";
    }
}
