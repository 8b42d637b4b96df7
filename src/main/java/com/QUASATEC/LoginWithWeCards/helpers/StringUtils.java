package com.QUASATEC.LoginWithWeCards.helpers;

/**
 * Checks whether a string is empty or only whitespace.
 */
public class StringUtils {
    /**
     * Whitespace-only strings count as blank. A null argument throws NullPointerException.
     */
    public static boolean isBlank(String str) {
        return str.trim().isEmpty();
    }
}
