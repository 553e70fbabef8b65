package com.ellerix.famiguard.parent.app_blocker;

/**
 * Receives the on or off state to show on a switch.
 */
public interface SwitchListener {
    void setSwitchChecked(boolean checked);
}
