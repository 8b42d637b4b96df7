package Helper;

import java.util.Locale;

/**
 * Checks on entered text, and sizes shown to the user.
 */
public class Validate {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * 512 gives "512 B", 2048 gives "2.0 KB", 5242880 gives "5.0 MB".
     */
    public static String convertBytesToSuitableUnit(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
