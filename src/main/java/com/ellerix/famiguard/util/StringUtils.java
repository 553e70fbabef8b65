package com.ellerix.famiguard.util;

public class StringUtils {

    /**
     * True only for null or zero length; unlike isBlank, spaces count as text.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }
}
