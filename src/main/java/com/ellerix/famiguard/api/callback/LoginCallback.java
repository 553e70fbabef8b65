package com.ellerix.famiguard.api.callback;

import com.ellerix.famiguard.data.bean.LoginEntity;

/**
 * Result of ApiRequests.login, called on the main thread.
 */
public interface LoginCallback {
    /**
     * Gets only replies whose code is 200; ApiRequests ignores the return value.
     */
    boolean isValid(LoginEntity entity);

    void onError(String message);
}
