package Helper;

/**
 * The app's log tag and shared sizes.
 */
public class AppConstants {

    public static final String TAG = "Alvarix";

    public static class CONSTANT_ITEMS {
        public static final int BORDER_REDUAS = 20;
    }
}
