package com.ellerix.famiguard.data.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellerix.famiguard.data.bean.RedDotBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping for RED_DOT_BEAN. DEVICEID is UNIQUE, so insertOrReplace keeps one row per
 * device.
 */
public class RedDotBeanDao extends AbstractDao<RedDotBean, Void> {

    public static final String TABLENAME = "RED_DOT_BEAN";

    public static class Properties {
        /**
         * Property ordinals match the column order in createTable, the bind indexes minus one and
         * the cursor offsets. Change all of them together.
         */
        public final static Property Deviceid = new Property(0, String.class, "deviceid", false, "DEVICEID");
        public final static Property IsRead = new Property(1, boolean.class, "isRead", false, "IS_READ");
        public final static Property ExpiredTime = new Property(2, String.class, "expiredTime", false, "EXPIRED_TIME");
    }

    public RedDotBeanDao(DaoConfig config, FamiguardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite lets a UNIQUE column hold several NULLs, so rows without a deviceid are not
        // deduplicated.
        db.execSQL("CREATE TABLE " + constraint + "\"RED_DOT_BEAN\" (" +
                "\"DEVICEID\" TEXT UNIQUE ," + // 0: deviceid
                "\"IS_READ\" INTEGER NOT NULL ," + // 1: isRead
                "\"EXPIRED_TIME\" TEXT);"); // 2: expiredTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RED_DOT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RedDotBean entity) {
        // The statement is reused across entities. Without clearing, a null field would keep the
        // previous entity's value instead of being stored as NULL.
        stmt.clearBindings();

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(1, deviceid);
        }
        // Booleans are stored as 1 or 0. The column is NOT NULL, so this value is always bound.
        stmt.bindLong(2, entity.getIsRead() ? 1L : 0L);

        String expiredTime = entity.getExpiredTime();
        if (expiredTime != null) {
            stmt.bindString(3, expiredTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RedDotBean entity) {
        stmt.clearBindings();

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(1, deviceid);
        }
        stmt.bindLong(2, entity.getIsRead() ? 1L : 0L);

        String expiredTime = entity.getExpiredTime();
        if (expiredTime != null) {
            stmt.bindString(3, expiredTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public RedDotBean readEntity(Cursor cursor, int offset) {
        RedDotBean entity = new RedDotBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceid
                cursor.getShort(offset + 1) != 0, // isRead
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // expiredTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RedDotBean entity, int offset) {
        entity.setDeviceid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsRead(cursor.getShort(offset + 1) != 0);
        entity.setExpiredTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(RedDotBean entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(RedDotBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(RedDotBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
