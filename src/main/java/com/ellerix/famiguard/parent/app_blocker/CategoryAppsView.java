package com.ellerix.famiguard.parent.app_blocker;

import com.ellerix.famiguard.data.bean.AppBlockerBean;

import java.util.List;

/**
 * Receives all categories and, separately, the user-made ones.
 */
public interface CategoryAppsView {
    void showCategories(List<AppBlockerBean.DataBean.CategoryBean> categoryList);

    void showUserCategories(List<AppBlockerBean.DataBean.CategoryBean> categoryList);
}
