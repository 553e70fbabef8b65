/*
 * Callbacks a list row uses to allow an app, block it, or open its detail, each by app id.
 */
package com.ellerix.famiguard.parent.app_blocker;

public interface AppBlockerActionListener {
    void allowApp(int appId, int status);

    void showAppDetail(int appId, String weeks, String startTime, String endTime, String timeAllowance);

    void blockApp(int appId, int status);
}
