package com.ellerix.famiguard.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;

import com.ellerix.famiguard.data.bean.SelectResultBean;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Network state checks, input checks and the joins and conversions the request builders use.
 */
public class NetworkUtils {

    public static boolean isValidEmail(String email) {
        // Null counts as invalid.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when there is a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Also false when the connectivity service is unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isDisconnected(Context context) {
        return !isNetworkAvailable(context);
    }

    /**
     * True when the activity is gone or going, so no dialog may be shown on it.
     */
    public static boolean isActivityInvalid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // isDestroyed exists only from API 17; below that, only isFinishing is checked.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Host form of a URL: no scheme, no "www.", no path, query or fragment.
     * "https://www.example.com/a?b" gives "example.com".
     */
    public static String normalizeUrl(String url) {
        String host = url.trim().replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://", "");
        int end = host.length();
        // Cuts at whichever of '/', '?' or '#' comes first: "a.com#x/y" gives "a.com".
        for (char c : new char[]{'/', '?', '#'}) {
            int i = host.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        host = host.substring(0, end);
        if (host.startsWith("www.")) {
            host = host.substring(4);
        }
        return host;
    }

    /**
     * JSON array of the chosen apps, e.g. [{"icon":"..","id":3,"name":".."}].
     */
    public static String appsToJson(List<SelectResultBean> apps) {
        return GsonUtils.getGson().toJson(apps);
    }

    /**
     * {hours, minutes} from start to end; a reversed range gives negative parts.
     */
    public static int[] calcDuration(int startHour, int startMin, int endHour, int endMin) {
        int minutes = (endHour * 60 + endMin) - (startHour * 60 + startMin);
        // Both parts share the sign. 10:30 to 09:00 is -90 minutes, which gives {-1, -30}.
        return new int[]{minutes / 60, minutes % 60};
    }

    public static int[] getDurationParts(int startHour, int startMin, int endHour, int endMin) {
        return calcDuration(startHour, startMin, endHour, endMin);
    }

    /**
     * "HH:mm" to seconds, e.g. "02:30" gives 9000.
     */
    public static int durationToSeconds(String time) {
        String[] parts = time.split(":");
        // Only the first two parts are read, so "02:30:15" also gives 9000. Fewer than two parts,
        // or non-numbers, throw.
        return (Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim())) * 60;
    }

    /**
     * Every non-empty id followed by a comma, e.g. "4,9,".
     */
    public static String joinIds(List<?> ids) {
        StringBuilder sb = new StringBuilder();
        for (Object id : ids) {
            // Nulls and ids with empty text are skipped; an empty list gives "".
            if (id != null && !TextUtils.isEmpty(id.toString())) {
                sb.append(id).append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Comma-joined, without a trailing comma, e.g. "1,3".
     */
    public static String listToString(List<Integer> list) {
        // An empty list gives "".
        return TextUtils.join(",", list);
    }
}
