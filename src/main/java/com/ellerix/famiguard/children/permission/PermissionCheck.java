package com.ellerix.famiguard.children.permission;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * One special access the child phone must grant. The order (1 to 4) is also the request code of
 * the settings screen it opens.
 */
public abstract class PermissionCheck {
    protected final Activity activity;
    protected final int order;

    public PermissionCheck(Activity activity, int order) {
        this.activity = activity;
        this.order = order;
    }

    public abstract boolean isGranted(Context context);

    protected abstract Intent settingsIntent();

    /**
     * If this phone has no such settings screen, the failure is only logged and nothing opens.
     */
    public void request() {
        try {
            // The result comes back to the activity under this order as its request code.
            activity.startActivityForResult(settingsIntent(), order);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
