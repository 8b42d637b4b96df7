package Helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a past server date relative to now: "Just now", "5 minutes ago", "3 hours ago",
 * "Yesterday", "4 days ago", and the plain date ("12 Feb 2024") from a week back.
 */
public class GetDateTimeForDisplay {

    /**
     * The display style with whole words, as "5 minutes ago".
     */
    public final int normal = 0;

    /**
     * date is read with format in the device's time zone. Text that does not parse is returned
     * as it is.
     */
    public String getPastDisplayDate(String date, String format, int style) {
        Date past;
        try {
            past = new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            return date;
        }
        long minutes = (System.currentTimeMillis() - past.getTime()) / 60000;
        if (minutes < 1) {
            return "Just now";
        } else if (minutes < 60) {
            return minutes == 1 ? "1 minute ago" : minutes + " minutes ago";
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return hours == 1 ? "1 hour ago" : hours + " hours ago";
        }
        long days = hours / 24;
        if (days == 1) {
            return "Yesterday";
        } else if (days < 7) {
            return days + " days ago";
        }
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(past);
    }
}
