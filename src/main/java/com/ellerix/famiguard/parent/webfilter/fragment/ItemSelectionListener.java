/*
 * Callback contract that reports website-exception entries becoming selected or deselected,
 * passing the affected entries as a whole list on each call.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

import com.ellerix.famiguard.data.bean.WebsiteExceptionsBean;

import java.util.List;

public interface ItemSelectionListener {
    void onItemsSelected(List<WebsiteExceptionsBean.DataBean> selectedItems);

    void onItemsDeselected(List<WebsiteExceptionsBean.DataBean> unselectedItems);
}
