/*
 * Callback contract reporting that the item with a given integer id was selected or removed.
 */
package com.ellerix.famiguard.parent.webfilter.fragment;

public interface ItemActionListener {
    void onItemSelected(int id);

    void onItemRemoved(int id);
}
