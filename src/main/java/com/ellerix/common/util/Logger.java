package com.ellerix.common.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    /**
     * Logged at debug level under the fixed tag "Logger".
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
