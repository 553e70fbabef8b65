package com.ellerix.famiguard.data.dao.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema: registers the DAOs and creates the sessions.
 */
public class FamiguardDaoMaster extends AbstractDaoMaster {
    /**
     * Raising this makes UpgradeOpenHelper run onUpgrade, which drops every table, so all stored
     * rows are lost on that update.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AppControlBeanDao.createTable(db, ifNotExists);
        AppRecordBeanDao.createTable(db, ifNotExists);
        ChildrenGeofenceBeanDao.createTable(db, ifNotExists);
        RedDotBeanDao.createTable(db, ifNotExists);
        ScreenRunTimeBeanDao.createTable(db, ifNotExists);
        UploadAppBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AppControlBeanDao.dropTable(db, ifExists);
        AppRecordBeanDao.dropTable(db, ifExists);
        ChildrenGeofenceBeanDao.dropTable(db, ifExists);
        RedDotBeanDao.dropTable(db, ifExists);
        ScreenRunTimeBeanDao.dropTable(db, ifExists);
        UploadAppBeanDao.dropTable(db, ifExists);
    }

    public FamiguardDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO that FamiguardDaoSession builds must be registered here. The session clones
     * daoConfigMap.get(...) for each one and gets a null config for any class left out.
     */
    public FamiguardDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AppControlBeanDao.class);
        registerDaoClass(AppRecordBeanDao.class);
        registerDaoClass(ChildrenGeofenceBeanDao.class);
        registerDaoClass(RedDotBeanDao.class);
        registerDaoClass(ScreenRunTimeBeanDao.class);
        registerDaoClass(UploadAppBeanDao.class);
    }

    public FamiguardDaoSession createSession() {
        return newSession();
    }

    @Override
    public FamiguardDaoSession newSession() {
        return new FamiguardDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public FamiguardDaoSession newSession(IdentityScopeType type) {
        return new FamiguardDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables on first open; an upgrade drops all tables and creates them again.
     */
    public static class UpgradeOpenHelper extends DatabaseOpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // This passes false because onCreate only runs on a fresh file or right after all
            // tables are dropped. An existing table therefore makes CREATE TABLE throw.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
