package com.ellerix.famiguard.data.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ellerix.famiguard.data.bean.AppRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping for APP_RECORD_BEAN, keyed by the autoincrement id.
 */
public class AppRecordBeanDao extends AbstractDao<AppRecordBean, Long> {

    public static final String TABLENAME = "APP_RECORD_BEAN";

    public static class Properties {
        /**
         * Ordinals 0 to 9 are the column positions. bindValues uses ordinal + 1, and readEntity
         * uses offset + ordinal. A new property means changing the table, both bindValues and both
         * readEntity in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property IsThirdApp = new Property(2, boolean.class, "isThirdApp", false, "IS_THIRD_APP");
        public final static Property AppName = new Property(3, String.class, "appName", false, "APP_NAME");
        public final static Property PackageName = new Property(4, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property PictureUrl = new Property(5, String.class, "pictureUrl", false, "PICTURE_URL");
        public final static Property UseDate = new Property(6, long.class, "useDate", false, "USE_DATE");
        public final static Property UseTotalTime = new Property(7, long.class, "useTotalTime", false, "USE_TOTAL_TIME");
        public final static Property UnUploadTime = new Property(8, long.class, "unUploadTime", false, "UN_UPLOAD_TIME");
        public final static Property LastUseTime = new Property(9, long.class, "lastUseTime", false, "LAST_USE_TIME");
    }

    public AppRecordBeanDao(DaoConfig config, FamiguardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is, even if its columns differ.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals and the bind indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"IS_THIRD_APP\" INTEGER NOT NULL ," + // 2: isThirdApp
                "\"APP_NAME\" TEXT," + // 3: appName
                "\"PACKAGE_NAME\" TEXT," + // 4: packageName
                "\"PICTURE_URL\" TEXT," + // 5: pictureUrl
                "\"USE_DATE\" INTEGER NOT NULL ," + // 6: useDate
                "\"USE_TOTAL_TIME\" INTEGER NOT NULL ," + // 7: useTotalTime
                "\"UN_UPLOAD_TIME\" INTEGER NOT NULL ," + // 8: unUploadTime
                "\"LAST_USE_TIME\" INTEGER NOT NULL );"); // 9: lastUseTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppRecordBean entity) {
        // The statement is reused, and a null field skips its bind. Without clearing, that column
        // would keep the previous entity's value instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound (NULL), so AUTOINCREMENT assigns the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        // SQLite has no boolean type. It is stored as 1 or 0 and read back as "not 0".
        stmt.bindLong(3, entity.getIsThirdApp() ? 1L : 0L);

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(6, pictureUrl);
        }
        // Primitive longs are never null, which matches the NOT NULL columns.
        stmt.bindLong(7, entity.getUseDate());
        stmt.bindLong(8, entity.getUseTotalTime());
        stmt.bindLong(9, entity.getUnUploadTime());
        stmt.bindLong(10, entity.getLastUseTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppRecordBean entity) {
        // Same bindings as the DatabaseStatement overload; change both together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
        stmt.bindLong(3, entity.getIsThirdApp() ? 1L : 0L);

        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(4, appName);
        }

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }

        String pictureUrl = entity.getPictureUrl();
        if (pictureUrl != null) {
            stmt.bindString(6, pictureUrl);
        }
        stmt.bindLong(7, entity.getUseDate());
        stmt.bindLong(8, entity.getUseTotalTime());
        stmt.bindLong(9, entity.getUnUploadTime());
        stmt.bindLong(10, entity.getLastUseTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppRecordBean readEntity(Cursor cursor, int offset) {
        // Argument order must follow the AppRecordBean constructor. Several adjacent Strings and
        // longs can be swapped without a compile error.
        AppRecordBean entity = new AppRecordBean(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
                cursor.getShort(offset + 2) != 0, // isThirdApp
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packageName
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pictureUrl
                cursor.getLong(offset + 6), // useDate
                cursor.getLong(offset + 7), // useTotalTime
                cursor.getLong(offset + 8), // unUploadTime
                cursor.getLong(offset + 9) // lastUseTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppRecordBean entity, int offset) {
        // Overwrites every field of an existing object in place, including setting nulls.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsThirdApp(cursor.getShort(offset + 2) != 0);
        entity.setAppName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPictureUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUseDate(cursor.getLong(offset + 6));
        entity.setUseTotalTime(cursor.getLong(offset + 7));
        entity.setUnUploadTime(cursor.getLong(offset + 8));
        entity.setLastUseTime(cursor.getLong(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppRecordBean entity, long rowId) {
        // Copies the row id that SQLite assigned back into the entity, so later updates address
        // the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppRecordBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppRecordBean entity) {
        // An entity with a null id counts as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
