/*
 * Keeps one process-wide session object, built on first call, and reads the signed-in user's type,
 * email and token from stored preferences, defaulting to 0 or an empty string.
 */
package com.ellerix.famiguard.data.manager;

import android.content.Context;

import com.ellerix.famiguard.util.SharedPrefs;

public class UserSession {

    private static volatile UserSession instance = null;

    /**
     * Only the first caller's context is used. Later calls return the existing instance and ignore
     * their argument.
     */
    public static UserSession getInstance(Context context) {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession(context);
                }
            }
        }
        return instance;
    }

    SharedPrefs prefs;

    private UserSession(Context context) {
        prefs = new SharedPrefs(context);
    }


    /**
     * True only when the stored email equals one fixed address.
     */
    public boolean isFamiguardUser() {
        if ("demo@company.example".equals(getUserEmail())) {
            return true;
        } else {
            return false;
        }
    }

    public int getUserType() {
        return (Integer) SharedPrefs.get("USER_TYPE_", Integer.valueOf(0));
    }

    public String getUserEmail() {
        return (String) SharedPrefs.get("USER_EMAIL_", "");
    }

    public String getToken() {
        return (String) SharedPrefs.get("TOKEN_", "");
    }
}
