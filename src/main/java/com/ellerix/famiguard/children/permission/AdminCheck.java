package com.ellerix.famiguard.children.permission;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ellerix.famiguard.R;
import com.ellerix.famiguard.children.guard.GuardAdminReceiver;

/**
 * Granted when this app's device-admin receiver is active.
 */
public class AdminCheck extends PermissionCheck {

    public AdminCheck(Activity activity, int order) {
        super(activity, order);
    }

    @Override
    public boolean isGranted(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // This is true only once the user has activated the receiver; declaring it in the manifest
        // is not enough.
        return dpm.isAdminActive(new ComponentName(context, GuardAdminReceiver.class));
    }

    @Override
    protected Intent settingsIntent() {
        // Opens the system screen that activates this receiver, showing the app's explanation text
        // on it.
        return new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, GuardAdminReceiver.class))
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.permission_page_admin_explanation));
    }
}
