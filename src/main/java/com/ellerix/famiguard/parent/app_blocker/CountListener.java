package com.ellerix.famiguard.parent.app_blocker;

/**
 * Told the position of the app the user took out of the grid.
 */
public interface CountListener {
    void removeApp(int position);
}
