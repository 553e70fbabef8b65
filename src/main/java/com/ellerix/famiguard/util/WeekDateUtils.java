package com.ellerix.famiguard.util;

public class WeekDateUtils {

    /**
     * The clock part "HH:mm" of a "yyyy-MM-dd HH:mm[:ss]" timestamp; text without a date part is
     * returned as it is.
     */
    public static String extractTime(String dateTime) {
        if (dateTime == null) {
            // Null gives empty text rather than null.
            return "";
        }
        String time = dateTime.trim();
        int space = time.indexOf(' ');
        if (space < 0) {
            return time;
        }
        time = time.substring(space + 1).trim();
        // Keeps the first five characters, so "08:15:30" gives "08:15"; a shorter clock part is
        // kept whole.
        return time.length() > 5 ? time.substring(0, 5) : time;
    }
}
