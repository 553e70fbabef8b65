package com.ellerix.famiguard.data.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellerix.famiguard.data.bean.ChildrenGeofenceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping for CHILDREN_GEOFENCE_BEAN. The id is a String, not a key, so the key type is
 * Void.
 */
public class ChildrenGeofenceBeanDao extends AbstractDao<ChildrenGeofenceBean, Void> {

    public static final String TABLENAME = "CHILDREN_GEOFENCE_BEAN";

    public static class Properties {
        /**
         * Id is not the primary key (false) and has no unique constraint, so several rows may
         * share the same ID.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Week = new Property(1, int.class, "week", false, "WEEK");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * The property name is capitalised "Address" to match the entity's field; the column is
         * ADDRESS.
         */
        public final static Property Address = new Property(3, String.class, "Address", false, "ADDRESS");
        public final static Property Latitude = new Property(4, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(5, double.class, "longitude", false, "LONGITUDE");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, String.class, "endTime", false, "END_TIME");
        /**
         * Stored as REAL but read back through getFloat, so the value keeps only float precision.
         */
        public final static Property Range = new Property(8, float.class, "range", false, "RANGE");
    }

    public ChildrenGeofenceBeanDao(DaoConfig config, FamiguardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No primary key column; rows are told apart only by SQLite's hidden rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CHILDREN_GEOFENCE_BEAN\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"WEEK\" INTEGER NOT NULL ," + // 1: week
                "\"NAME\" TEXT," + // 2: name
                "\"ADDRESS\" TEXT," + // 3: Address
                "\"LATITUDE\" REAL NOT NULL ," + // 4: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 5: longitude
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"END_TIME\" TEXT," + // 7: endTime
                "\"RANGE\" REAL NOT NULL );"); // 8: range
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHILDREN_GEOFENCE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChildrenGeofenceBean entity) {
        // Reused statement: clearing stops a skipped null bind from keeping the previous entity's
        // value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getWeek());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String Address = entity.getAddress();
        if (Address != null) {
            stmt.bindString(4, Address);
        }
        // Primitive doubles are never null, so a missing location is stored as 0.0.
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
        // Float widened to double for binding.
        stmt.bindDouble(9, entity.getRange());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChildrenGeofenceBean entity) {
        // Same bindings as the DatabaseStatement overload; change both together.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getWeek());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String Address = entity.getAddress();
        if (Address != null) {
            stmt.bindString(4, Address);
        }
        stmt.bindDouble(5, entity.getLatitude());
        stmt.bindDouble(6, entity.getLongitude());

        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(8, endTime);
        }
        stmt.bindDouble(9, entity.getRange());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null, because these rows have no key to read.
        return null;
    }

    @Override
    public ChildrenGeofenceBean readEntity(Cursor cursor, int offset) {
        // Argument order must follow the ChildrenGeofenceBean constructor. The String columns can
        // be swapped without a compile error.
        ChildrenGeofenceBean entity = new ChildrenGeofenceBean(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.getInt(offset + 1), // week
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Address
                cursor.getDouble(offset + 4), // latitude
                cursor.getDouble(offset + 5), // longitude
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endTime
                cursor.getFloat(offset + 8) // range
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChildrenGeofenceBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWeek(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLatitude(cursor.getDouble(offset + 4));
        entity.setLongitude(cursor.getDouble(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getFloat narrows the stored REAL back to the entity's float.
        entity.setRange(cursor.getFloat(offset + 8));
    }

    @Override
    protected final Void updateKeyAfterInsert(ChildrenGeofenceBean entity, long rowId) {
        // The rowId is dropped, since the entity has no field to hold it.
        return null;
    }

    @Override
    public Void getKey(ChildrenGeofenceBean entity) {
        return null;
    }

    @Override
    public boolean hasKey(ChildrenGeofenceBean entity) {
        // Always false, so every entity counts as not yet stored.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
