package com.ellerix.famiguard.parent.app_blocker;

/**
 * Turns editing of the list rows on or off.
 */
public interface RefreshListener {
    void setEditable(boolean editable);
}
