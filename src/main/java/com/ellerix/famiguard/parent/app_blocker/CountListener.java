package com.ellerix.famiguard.parent.app_blocker;

/**
 * Receives a count to display.
 */
public interface CountListener {
    void showCount(int count);
}
