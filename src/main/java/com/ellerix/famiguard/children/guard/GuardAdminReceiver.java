package com.ellerix.famiguard.children.guard;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin receiver that AdminCheck looks for on the child phone.
 */
public class GuardAdminReceiver extends DeviceAdminReceiver {
}
