package com.ellerix.famiguard.parent.app_blocker;

/**
 * Item actions pass integer ids and statuses from the list.
 */
public interface AppBlockerActionListener {
    void setCategoryStatus(int categoryId, int status);

    void showAppDetail(int categoryId, String categoryTitle, String categoryBackground, String categorySubTitle, String categoryIcon);

    void setItemStatus(int categoryIndex, int status);
}
