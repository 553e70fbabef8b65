package com.ellerix.famiguard.data.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellerix.famiguard.data.bean.ScreenRunTimeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping for SCREEN_RUN_TIME_BEAN. The entity has no primary key, so its key type is
 * Void.
 */
public class ScreenRunTimeBeanDao extends AbstractDao<ScreenRunTimeBean, Void> {

    public static final String TABLENAME = "SCREEN_RUN_TIME_BEAN";

    public static class Properties {
        /**
         * Ordinals follow the column order in createTable and the cursor offsets in readEntity.
         * The bind indexes are these ordinals plus one.
         */
        public final static Property Week = new Property(0, int.class, "week", false, "WEEK");
        public final static Property StaringTime = new Property(1, String.class, "staringTime", false, "STARING_TIME");
        public final static Property EndTime = new Property(2, String.class, "endTime", false, "END_TIME");
    }

    public ScreenRunTimeBeanDao(DaoConfig config, FamiguardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // WEEK is NOT NULL and maps to a primitive int, while the two time columns allow NULL. No
        // column is unique, so inserting the same values twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"SCREEN_RUN_TIME_BEAN\" (" +
                "\"WEEK\" INTEGER NOT NULL ," + // 0: week
                "\"STARING_TIME\" TEXT," + // 1: staringTime
                "\"END_TIME\" TEXT);"); // 2: endTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCREEN_RUN_TIME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenRunTimeBean entity) {
        // Clearing drops the previous entity's values, so an unbound null field ends up as NULL.
        stmt.clearBindings();
        // This is always bound, since week is a primitive and the column is NOT NULL.
        stmt.bindLong(1, entity.getWeek());

        String staringTime = entity.getStaringTime();
        if (staringTime != null) {
            stmt.bindString(2, staringTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenRunTimeBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getWeek());

        String staringTime = entity.getStaringTime();
        if (staringTime != null) {
            stmt.bindString(2, staringTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(3, endTime);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public ScreenRunTimeBean readEntity(Cursor cursor, int offset) {
        ScreenRunTimeBean entity = new ScreenRunTimeBean(
                cursor.getInt(offset + 0), // week
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // staringTime
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // endTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ScreenRunTimeBean entity, int offset) {
        entity.setWeek(cursor.getInt(offset + 0));
        entity.setStaringTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEndTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Void updateKeyAfterInsert(ScreenRunTimeBean entity, long rowId) {
        return null;
    }

    @Override
    public Void getKey(ScreenRunTimeBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(ScreenRunTimeBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
