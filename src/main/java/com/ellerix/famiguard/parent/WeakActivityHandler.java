package com.ellerix.famiguard.parent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its activity weakly and drops messages once the activity has
 * been collected.
 */
public class WeakActivityHandler extends Handler {
    private final WeakReference<Activity> activityRef;

    public WeakActivityHandler(Activity activity) {
        // Always bound to the main looper, whichever thread creates it.
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages that arrive after the activity has been collected are dropped. The handler
        // never keeps the activity alive.
        if (activityRef.get() != null) {
            super.dispatchMessage(msg);
        }
    }
}
