/*
 * Supplies a single SharedPrefsCache whose preference file is named "BmobCache" and whose context
 * is the application context. getPrefs creates that instance lazily, under a class lock, on first
 * use.
 */
package com.ellerix.famiguard.data.manager;

import android.content.Context;

import com.ellerix.famiguard.base.BaseApplication;

public class BmobCache extends SharedPrefsCache {

    private static BmobCache instance;

    private int state = -1;

    @Override
    protected Context getContext() {
        return BaseApplication.getAppContext();
    }

    @Override
    protected String getCacheName() {
        return "BmobCache";
    }

    public static BmobCache getPrefs() {
        if (instance == null) {
            synchronized (BmobCache.class) {
                if (instance == null) {
                    instance = new BmobCache();
                }
            }
        }
        return instance;
    }

    private BmobCache() {
    }
}
