package com.ellerix.famiguard.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppInfoUtils {

    /**
     * The app's version name, e.g. "1.2.0"; "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /**
     * Android release of this phone, e.g. "9".
     */
    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maker and model of this phone.
     */
    public static String getMobileType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
