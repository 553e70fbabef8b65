package com.ellerix.famiguard.util;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * A device whose paid time ends within this many days counts as expiring soon.
     */
    private static final long EXPIRING_DAYS = 7;
    /**
     * Request code for the screen the dialog opens; it comes back to the activity's
     * onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Expiry status of a device from its "yyyy-MM-dd HH:mm:ss" end time: 0 expired (also for a
     * missing or unreadable time), 1 expiring within {@link #EXPIRING_DAYS} days, 2 active.
     */
    public static int getExpireStatus(String expiredTime) {
        if (StringUtils.isEmpty(expiredTime)) {
            return 0;
        }
        long end;
        try {
            // A new formatter on each call, since SimpleDateFormat is not thread-safe. The time is
            // read in the device's default time zone.
            end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(expiredTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
        long now = System.currentTimeMillis();
        // An end equal to now is not expired yet; the expiring check handles it.
        if (end < now) {
            return 0;
        }
        // 7 days is 604,800,000 ms. An end exactly that far away still counts as expiring.
        if (end - now <= EXPIRING_DAYS * 24 * 60 * 60 * 1000L) {
            return 1;
        }
        return 2;
    }

    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Local midnight of the day holding the given time.
     */
    public static long startOfDay(long millis) {
        // Uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * "HH:mm", e.g. 9 and 5 give "09:05".
     */
    public static String formatTime(int hour, int min) {
        return String.format(Locale.US, "%02d:%02d", hour, min);
    }

    /**
     * A duration in seconds as "1h 5min", "5min" or "40s".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        if (hours > 0) {
            return hours + "h " + minutes + "min";
        }
        if (minutes > 0) {
            return minutes + "min";
        }
        // Leftover seconds are dropped once there is a whole minute: 125 gives "2min".
        return seconds + "s";
    }

    /**
     * True when Google Play services are usable; otherwise shows Google's resolution dialog when
     * there is one.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int resultCode = availability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (availability.isUserResolvableError(resultCode)) {
                // Even after the dialog is shown, the result is still false.
                availability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }
}
