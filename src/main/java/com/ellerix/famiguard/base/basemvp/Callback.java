/*
 * Three hooks for an asynchronous result: a success value, an error, and completion.
 */
package com.ellerix.famiguard.base.basemvp;

public interface Callback<T> {
    void onSuccess(T resp);

    void onError(Throwable e);

    void onComplete();
}
