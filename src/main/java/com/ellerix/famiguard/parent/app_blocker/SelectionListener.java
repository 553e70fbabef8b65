package com.ellerix.famiguard.parent.app_blocker;

/**
 * Told the whole list each time one of its items is checked or unchecked.
 */
public interface SelectionListener<T> {
    /**
     * Given the whole list, not only the item that changed.
     */
    void onItemsChecked(T items);

    void onItemsUnchecked(T items);
}
