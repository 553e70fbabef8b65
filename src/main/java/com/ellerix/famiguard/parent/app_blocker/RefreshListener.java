package com.ellerix.famiguard.parent.app_blocker;

/**
 * Turns the refresh indicator on or off.
 */
public interface RefreshListener {
    void setRefreshing(boolean refreshing);
}
