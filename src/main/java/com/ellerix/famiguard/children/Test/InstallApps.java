package com.ellerix.famiguard.children.Test;

/**
 * An app installed on the child phone, as uploaded to the parent's account.
 */
public class InstallApps {
    private String appName;
    private String packageName;

    public InstallApps(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }
}
