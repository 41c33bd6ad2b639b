/*
 * Maps Area objects to the AREA table with greenDAO, keyed by the name text rather than by a
 * number. Because the key is the second column, the key methods read and return name, while id is
 * an ordinary nullable integer column. Two rows may therefore share an id but never a name. Dates
 * are stored as millisecond longs and read back the same way.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.Area;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "AREA".
 */
public class AreaDao extends AbstractDao<Area, String> {

    public static final String TABLENAME = "AREA";

    /**
     * Properties of entity Area.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Integer.class, "id", false, "ID");
        /**
         * The true flag marks name as the primary key, and its ordinal 1 is why readKey reads
         * offset + 1.
         */
        public final static Property name = new Property(1, String.class, "name", true, "NAME");
        public final static Property parentId = new Property(2, Long.class, "parent_id", false, "PARENT_ID");
        public final static Property parentName = new Property(3, String.class, "parent_name", false, "PARENT_NAME");
        public final static Property createTime = new Property(4, java.util.Date.class, "create_time", false, "CREATE_TIME");
    };

    public AreaDao(DaoConfig config) {
        super(config);
    }

    public AreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is TEXT PRIMARY KEY NOT NULL, so inserting an Area whose name is null fails with a
        // constraint error. Inserting a second Area with an existing name conflicts with the
        // stored row instead of adding a new one.
        db.execSQL("CREATE TABLE " + constraint + "'AREA' (" + //
                "'ID' INTEGER," + // 0: id
                "'NAME' TEXT PRIMARY KEY NOT NULL," + // 1: name
                "'PARENT_ID' INTEGER," + // 2: parent_id
                "'PARENT_NAME' TEXT," + // 3: parent_name
                "'CREATE_TIME' INTEGER);"); // 4: create_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AREA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Area entity) {
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(3, parent_id);
        }
 
        String parent_name = entity.getParent_name();
        if (parent_name != null) {
            stmt.bindString(4, parent_name);
        }
 
        java.util.Date create_time = entity.getCreate_time();
        if (create_time != null) {
            // The Date is stored as getTime(), milliseconds since the epoch. readEntity rebuilds
            // it with new Date(long), so a Date comes back exactly to the millisecond.
            stmt.bindLong(5, create_time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads column 1, not 0, because the key is name; column 0 holds the id, which is not a
        // key.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    /** @inheritdoc */
    @Override
    public Area readEntity(Cursor cursor, int offset) {
        // A NULL CREATE_TIME gives a null Date. Otherwise a stored value such as 86400000 becomes
        // a Date one day after the epoch.
        Area entity = new Area( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parent_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parent_name
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // create_time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Area entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setParent_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreate_time(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Area entity, long rowId) {
        // The rowId from SQLite is ignored because a TEXT primary key is not the rowid. The name
        // already on the entity is its key, so nothing needs writing back.
        return entity.getName();
    }

    /** @inheritdoc */
    @Override
    public String getKey(Area entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
