package com.ellerix.famiguard.util;

import android.os.SystemClock;

public class ClickDebouncer {
    private static final long MIN_INTERVAL_MS = 1000;
    private static int lastViewId;
    private static long lastClickTime;

    /**
     * True when the same view was clicked less than a second ago; such a click should be ignored.
     */
    public static boolean isRapidClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        boolean rapid = viewId == lastViewId && elapsed >= 0 && elapsed < MIN_INTERVAL_MS;
        lastViewId = viewId;
        lastClickTime = now;
        return rapid;
    }
}
