/*
 * Single-method callback that asks the implementer to reload its data; the exceptions fragment
 * reloads its list.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

public interface RefreshListener {
    void onRefresh();
}
