package com.ellerix.famiguard.parent.app_blocker;

/**
 * Shows every item of the grid, or folds it to its first rows.
 */
public interface SwitchListener {
    void setExpanded(boolean expanded);
}
