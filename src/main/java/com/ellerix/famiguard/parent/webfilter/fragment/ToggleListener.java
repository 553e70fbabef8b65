/*
 * Single-method callback reporting that an on/off state changed, and passing the new state.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

public interface ToggleListener {
    void onStateChanged(boolean isEnabled);
}
