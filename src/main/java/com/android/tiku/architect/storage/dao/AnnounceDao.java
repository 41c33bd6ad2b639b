/*
 * Maps Announce objects to the ANNOUNCE SQLite table through greenDAO's AbstractDao. AbstractDao
 * calls createTable at schema setup, bindValues on insert and update, and readKey and readEntity
 * on query results. Three numberings must stay in step: the Property ordinals, the column order in
 * createTable and the cursor offsets are 0-based, while the statement indexes in bindValues are
 * the same positions plus one. Adding or reordering a column means changing all of them together.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.Announce;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "ANNOUNCE".
 */
public class AnnounceDao extends AbstractDao<Announce, Long> {

    public static final String TABLENAME = "ANNOUNCE";

    /**
     * Properties of entity Announce.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * SERIAL_ID is the key column and is declared INTEGER PRIMARY KEY, which in SQLite makes
         * it the rowid. The String id column is a separate value that is not a key.
         */
        public final static Property serialId = new Property(0, Long.class, "serial_id", true, "SERIAL_ID");
        public final static Property id = new Property(1, String.class, "id", false, "ID");
        public final static Property uid = new Property(2, Long.class, "uid", false, "UID");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property pushTime = new Property(5, Long.class, "push_time", false, "PUSH_TIME");
        public final static Property pullTime = new Property(6, Long.class, "pull_time", false, "PULL_TIME");
        public final static Property isPop = new Property(7, Integer.class, "is_pop", false, "IS_POP");
        public final static Property sort = new Property(8, Integer.class, "sort", false, "SORT");
        public final static Property isRead = new Property(9, Boolean.class, "is_read", false, "IS_READ");
    };

    public AnnounceDao(DaoConfig config) {
        super(config);
    }

    public AnnounceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'ANNOUNCE', so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ANNOUNCE' (" + //
                "'SERIAL_ID' INTEGER PRIMARY KEY," + // 0: serial_id
                "'ID' TEXT," + // 1: id
                "'UID' INTEGER," + // 2: uid
                "'TITLE' TEXT," + // 3: title
                "'CONTENT' TEXT," + // 4: content
                "'PUSH_TIME' INTEGER," + // 5: push_time
                "'PULL_TIME' INTEGER," + // 6: pull_time
                "'IS_POP' INTEGER," + // 7: is_pop
                "'SORT' INTEGER," + // 8: sort
                "'IS_READ' INTEGER);"); // 9: is_read
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ANNOUNCE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Announce entity) {
        // Clearing first means that when a statement is reused, a field skipped below as null ends
        // up as SQL NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Long serial_id = entity.getSerial_id();
        // A null serial_id leaves index 1 unbound, so SQLite chooses the rowid itself, and
        // updateKeyAfterInsert then writes it back.
        if (serial_id != null) {
            stmt.bindLong(1, serial_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(3, uid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        Long push_time = entity.getPush_time();
        if (push_time != null) {
            stmt.bindLong(6, push_time);
        }
 
        Long pull_time = entity.getPull_time();
        if (pull_time != null) {
            stmt.bindLong(7, pull_time);
        }
 
        Integer is_pop = entity.getIs_pop();
        if (is_pop != null) {
            stmt.bindLong(8, is_pop);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(9, sort);
        }
 
        Boolean is_read = entity.getIs_read();
        if (is_read != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(10, is_read ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so it is read at offset + 0. The
        // offset lets the same code read an entity that starts partway through a cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Announce readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before it is read, because getLong or getInt may turn
        // a NULL into 0, and the entity would then lose the difference.
        Announce entity = new Announce( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serial_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // push_time
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // pull_time
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // is_pop
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // sort
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0 // is_read
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Announce entity, int offset) {
        // Fills an existing object in place instead of building a new one. It uses the same
        // offsets as the other readEntity, so both read a row identically.
        entity.setSerial_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPush_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setPull_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setIs_pop(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSort(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIs_read(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Announce entity, long rowId) {
        // Example: inserting an entity whose serial_id is null lets SQLite assign, say, rowId 12.
        // This sets serial_id to 12, so later update or delete calls can find the row.
        entity.setSerial_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Announce entity) {
        if (entity != null) {
            return entity.getSerial_id();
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
