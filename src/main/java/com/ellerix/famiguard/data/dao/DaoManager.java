/*
 * Lazily creates one shared greenDAO session on the first getInstance call, opening a writable
 * database through DbOpenHelper; every later call returns the same manager and session.
 */
package com.ellerix.famiguard.data.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ellerix.famiguard.data.dao.greendao.FamiguardDaoMaster;
import com.ellerix.famiguard.data.dao.greendao.FamiguardDaoSession;

public class DaoManager {
    private final FamiguardDaoSession daoSession;

    private static DaoManager instance;

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    private DaoManager() {
        // The database is opened on whichever thread calls getInstance first.
        SQLiteDatabase database = new DbOpenHelper().getWritableDatabase();
        daoSession = new FamiguardDaoMaster(database).createSession();
    }

    public FamiguardDaoSession getDaoSession() {
        return daoSession;
    }
}
