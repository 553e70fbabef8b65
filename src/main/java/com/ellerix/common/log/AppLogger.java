package com.ellerix.common.log;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    /**
     * Logged at error level under the fixed tag "AppLogger".
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
