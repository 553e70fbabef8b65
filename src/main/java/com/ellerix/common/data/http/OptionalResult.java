package com.ellerix.common.data.http;

/**
 * Carries a reply's data through RxJava 2, which allows no null items; empty when there was none.
 */
public class OptionalResult<T> {
    /**
     * Null exactly when isEmpty is true; getValue returns it without checking.
     */
    private final T value;

    public OptionalResult(T value) {
        this.value = value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public T getValue() {
        return value;
    }
}
