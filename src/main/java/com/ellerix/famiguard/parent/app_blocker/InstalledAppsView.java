package com.ellerix.famiguard.parent.app_blocker;

import com.ellerix.famiguard.data.bean.InstallAppBlockerBean;

import java.util.List;

/**
 * Receives app lists split by whether they are installed.
 */
public interface InstalledAppsView {
    void showInstalledApps(List<InstallAppBlockerBean.DataBean> appList);

    void showUninstalledApps(List<InstallAppBlockerBean.DataBean> appList);
}
