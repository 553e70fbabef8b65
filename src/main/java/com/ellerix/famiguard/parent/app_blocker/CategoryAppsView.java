package com.ellerix.famiguard.parent.app_blocker;

import com.ellerix.famiguard.data.bean.AppBlockerBean;

import java.util.List;

/**
 * Ticks or clears every category of a list.
 */
public interface CategoryAppsView {
    void checkAll(List<AppBlockerBean.DataBean.CategoryBean> categoryList);

    void uncheckAll(List<AppBlockerBean.DataBean.CategoryBean> categoryList);
}
