package com.ellerix.famiguard.children.permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.ellerix.famiguard.children.guard.GuardAccessibilityService;

/**
 * Granted when accessibility is on and this app's service is among the enabled services.
 */
public class AccessibilityCheck extends PermissionCheck {

    public AccessibilityCheck(Activity activity, int order) {
        super(activity, order);
    }

    @Override
    public boolean isGranted(Context context) {
        // The master switch must be on as well; a service still listed while accessibility is off
        // does not count.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        return containsComponent(enabled, new ComponentName(context, GuardAccessibilityService.class));
    }

    /**
     * The setting lists flattened component names separated by ':'.
     */
    static boolean containsComponent(String enabled, ComponentName component) {
        // A null or empty setting means that nothing is enabled.
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        for (String name : splitter) {
            // Entries are compared as parsed component names, so the short and full class forms of
            // one service both match. An entry without '/' parses to null and never matches.
            if (component.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected Intent settingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    }
}
