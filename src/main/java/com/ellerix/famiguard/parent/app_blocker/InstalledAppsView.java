package com.ellerix.famiguard.parent.app_blocker;

import com.ellerix.famiguard.data.bean.InstallAppBlockerBean;

import java.util.List;

/**
 * Ticks or clears every app of a list.
 */
public interface InstalledAppsView {
    void checkAll(List<InstallAppBlockerBean.DataBean> appList);

    void uncheckAll(List<InstallAppBlockerBean.DataBean> appList);
}
