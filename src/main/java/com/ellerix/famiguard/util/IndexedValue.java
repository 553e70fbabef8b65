/*
 * Pairs an int position with a value of any type, read through two getters.
 */
package com.ellerix.famiguard.util;

public class IndexedValue<T> {
    int index;
    T value;

    public IndexedValue(int index, T value) {
        this.index = index;
        this.value = value;
    }

    public int getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }
}
