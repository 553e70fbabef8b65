package com.ellerix.famiguard.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ellerix.famiguard.base.BaseApplication;
import com.ellerix.famiguard.children.Test.InstallApps;

public class PackageUtils {

    /**
     * True for an installed app that is part of the system image.
     */
    public static boolean isSystemPackage(String packageName) {
        try {
            ApplicationInfo info = BaseApplication.getAppContext().getPackageManager().getApplicationInfo(packageName, 0);
            // FLAG_SYSTEM stays set when a system app has been updated.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // An app that is not installed counts as not a system app.
            return false;
        }
    }

    /**
     * Package and label of an installed app, or null when it is not installed.
     */
    public static InstallApps getInstalledApp(String packageName) {
        PackageManager pm = BaseApplication.getAppContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // The label comes first, then the package name; the label is in the current locale.
            return new InstallApps(pm.getApplicationLabel(info).toString(), packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
