/*
 * Lets a subclass supply a context and a private preferences file name, then reads and writes int
 * values there, fetching the SharedPreferences anew on every call.
 */
package com.ellerix.famiguard.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class SharedPrefsCache {

    protected abstract Context getContext();

    protected abstract String getCacheName();

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(getCacheName(), Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        getEditor().putInt(key, value).apply();
    }
}
