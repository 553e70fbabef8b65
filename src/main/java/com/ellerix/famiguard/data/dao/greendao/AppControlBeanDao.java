/*
 * Maps AppControlBean objects to rows of the APP_CONTROL_BEAN table and back for greenDAO's
 * AbstractDao. Properties gives each field an ordinal that doubles as its column position:
 * bindValues writes at ordinal plus one as the statement parameter, and readEntity reads the
 * cursor at offset plus the ordinal. The weekRunTimes SparseArray is stored as a single text
 * column through the bean's MapConverter in both directions. The entity has no key type, so the
 * key methods return null or false.
 */
package com.ellerix.famiguard.data.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.SparseArray;

import com.ellerix.famiguard.data.bean.AppControlBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppControlBeanDao extends AbstractDao<AppControlBean, Void> {

    public static final String TABLENAME = "APP_CONTROL_BEAN";

    /**
     * These ordinals must stay in step with the CREATE TABLE column order, the bind indexes and
     * the cursor offsets below; AppPackage is ordinal 4, the fifth column, bound at index 5 and
     * read at offset plus 4.
     */
    public static class Properties {
        public final static Property Status = new Property(0, int.class, "status", false, "STATUS");
        public final static Property AppName = new Property(1, String.class, "appName", false, "APP_NAME");
        public final static Property AppVersion = new Property(2, String.class, "appVersion", false, "APP_VERSION");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property AppPackage = new Property(4, String.class, "appPackage", false, "APP_PACKAGE");
        public final static Property WeekRunTimes = new Property(5, String.class, "weekRunTimes", false, "WEEK_RUN_TIMES");
    }

    /**
     * One converter instance per DAO serves every read and write of the weekRunTimes column.
     */
    private final AppControlBean.MapConverter mapConverter = new AppControlBean.MapConverter();

    public AppControlBeanDao(DaoConfig config, FamiguardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // APP_PACKAGE is UNIQUE, so a second row for the same package fails to insert; STATUS is
        // the only NOT NULL column.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CONTROL_BEAN\" (" +
                "\"STATUS\" INTEGER NOT NULL ," + // 0: status
                "\"APP_NAME\" TEXT," + // 1: appName
                "\"APP_VERSION\" TEXT," + // 2: appVersion
                "\"TYPE\" TEXT," + // 3: type
                "\"APP_PACKAGE\" TEXT UNIQUE ," + // 4: appPackage
                "\"WEEK_RUN_TIMES\" TEXT);"); // 5: weekRunTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CONTROL_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings is needed because statements are reused; without it a null field would keep
     * the previous row's value instead of binding NULL. The two overloads are identical apart from
     * statement type and must be changed together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppControlBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStatus());

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }

        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(3, appVersion);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(5, appPackage);
        }

        // A null SparseArray leaves the column NULL; otherwise the converter's string is stored.
        SparseArray<AppControlBean.WeekRunTimeBean> weekRunTimes = entity.getWeekRunTimes();
        if (weekRunTimes != null) {
            stmt.bindString(6, mapConverter.convertToDatabaseValue(weekRunTimes));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppControlBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStatus());

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(2, appName);
        }

        String appVersion = entity.getAppVersion();
        if (appVersion != null) {
            stmt.bindString(3, appVersion);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String appPackage = entity.getAppPackage();
        if (appPackage != null) {
            stmt.bindString(5, appPackage);
        }

        SparseArray<AppControlBean.WeekRunTimeBean> weekRunTimes = entity.getWeekRunTimes();
        if (weekRunTimes != null) {
            stmt.bindString(6, mapConverter.convertToDatabaseValue(weekRunTimes));
        }
    }

    /**
     * The entity has no primary key, so there is no key to read from a row.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public AppControlBean readEntity(Cursor cursor, int offset) {
        // STATUS is read without a null check because the column is NOT NULL; every text column
        // maps NULL to null, and the last one is converted back to a SparseArray.
        AppControlBean entity = new AppControlBean(
                cursor.getInt(offset + 0), // status
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appVersion
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appPackage
                cursor.isNull(offset + 5) ? null : mapConverter.convertToEntityProperty(cursor.getString(offset + 5)) // weekRunTimes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppControlBean entity, int offset) {
        entity.setStatus(cursor.getInt(offset + 0));
        entity.setAppName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppPackage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWeekRunTimes(cursor.isNull(offset + 5) ? null : mapConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    protected final Void updateKeyAfterInsert(AppControlBean entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(AppControlBean entity) {
        return null;
    }

    /**
     * Returning false means greenDAO's save() always inserts rather than updates for this entity.
     */
    @Override
    public boolean hasKey(AppControlBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
