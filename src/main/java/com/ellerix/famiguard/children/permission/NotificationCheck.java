package com.ellerix.famiguard.children.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.ellerix.famiguard.children.guard.GuardNotificationListener;

/**
 * Granted when this app's notification listener is among the enabled listeners.
 */
public class NotificationCheck extends PermissionCheck {

    public NotificationCheck(Activity activity, int order) {
        super(activity, order);
    }

    @Override
    public boolean isGranted(Context context) {
        // The setting is looked up by its text key. It holds the same ':'-separated component list
        // as the accessibility setting, so the same matcher applies.
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return AccessibilityCheck.containsComponent(enabled, new ComponentName(context, GuardNotificationListener.class));
    }

    @Override
    protected Intent settingsIntent() {
        // The action is given as text; request() catches the case where no screen handles it.
        return new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
    }
}
