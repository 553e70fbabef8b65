package com.ellerix.famiguard.util;

import android.util.Log;

/**
 * Log helpers; logBitCache marks writes of cached user and binding state.
 */
public class LogUtils {
    private static final String TAG = "famiguard";

    public static void log(String msg) {
        // Verbose level, the lowest.
        Log.v(TAG, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logBitCache(String msg) {
        // Tag "famiguard-cache", so cache writes can be filtered apart from other logs.
        Log.i(TAG + "-cache", msg);
    }
}
