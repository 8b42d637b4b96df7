package Helper;

/**
 * Shortens a count for small labels: 950 stays "950", 1200 gives "1.2K", 3400000 gives "3.4M" and
 * 5000000000 gives "5B". Digits past the first decimal are dropped, so 2990 gives "2.9K". Text
 * that is not a whole number is returned unchanged.
 */
public class SmallNumberFormater {

    public String getFormatNumber(String number) {
        long value;
        try {
            value = Long.parseLong(number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        if (value < 1000) {
            return String.valueOf(value);
        }
        String[] suffixes = {"K", "M", "B"};
        long divisor = 1000;
        int i = 0;
        while (value / divisor >= 1000 && i < suffixes.length - 1) {
            divisor *= 1000;
            i++;
        }
        long tenths = value / (divisor / 10);
        return tenths / 10 + (tenths % 10 != 0 ? "." + tenths % 10 : "") + suffixes[i];
    }
}
