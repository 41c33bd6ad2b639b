/*
 * Maps BoxVersion objects to the two-column BOX_VERSION table with greenDAO, one row per box id
 * holding a floating-point version. The box id is both the entity's key and the INTEGER PRIMARY
 * KEY, so it is SQLite's rowid, and SQLite fills in a null one on insert.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.BoxVersion;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "BOX_VERSION".
 */
public class BoxVersionDao extends AbstractDao<BoxVersion, Long> {

    public static final String TABLENAME = "BOX_VERSION";

    /**
     * Properties of entity BoxVersion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property boxId = new Property(0, Long.class, "boxId", true, "BOX_ID");
        /**
         * A null version is stored as NULL and read back as null rather than 0.0, because both
         * readEntity methods check isNull first.
         */
        public final static Property version = new Property(1, Double.class, "version", false, "VERSION");
    };

    public BoxVersionDao(DaoConfig config) {
        super(config);
    }

    public BoxVersionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order BOX_ID then VERSION must match the Property ordinals 0 and 1 and the
        // cursor offsets in both readEntity methods.
        db.execSQL("CREATE TABLE " + constraint + "'BOX_VERSION' (" + //
                "'BOX_ID' INTEGER PRIMARY KEY," + // 0: boxId
                "'VERSION' REAL);"); // 1: version
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BOX_VERSION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, BoxVersion entity) {
        stmt.clearBindings();
 
        Long boxId = entity.getBoxId();
        if (boxId != null) {
            stmt.bindLong(1, boxId);
        }
 
        Double version = entity.getVersion();
        if (version != null) {
            // bindDouble matches the REAL column. Statement index 2 is ordinal 1 plus one.
            stmt.bindDouble(2, version);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public BoxVersion readEntity(Cursor cursor, int offset) {
        BoxVersion entity = new BoxVersion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // boxId
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1) // version
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BoxVersion entity, int offset) {
        entity.setBoxId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(BoxVersion entity, long rowId) {
        // Example: inserting a BoxVersion with a null boxId leaves index 1 unbound, SQLite picks,
        // say, rowId 5, and this copies 5 into boxId. A boxId that was already set comes back
        // unchanged as the rowId.
        entity.setBoxId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(BoxVersion entity) {
        if (entity != null) {
            return entity.getBoxId();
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
