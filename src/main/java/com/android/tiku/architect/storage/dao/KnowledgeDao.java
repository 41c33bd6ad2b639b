/*
 * Maps Knowledge entities to the SQLite table KNOWLEDGE, keyed by a Long id that SQLite can
 * assign. The Properties ordinals, the CREATE TABLE columns, the 1-based bind indexes and the
 * cursor offsets all follow one order: id, name, question_total, done_total, error_total,
 * category_id. Changing one of these without the others puts values into the wrong columns. On
 * insert, bindValues fills the statement and updateKeyAfterInsert copies the new row id back into
 * the entity. readEntity either builds a new entity from a cursor row or refreshes an existing
 * one.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.Knowledge;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KNOWLEDGE".
 */
public class KnowledgeDao extends AbstractDao<Knowledge, Long> {

    public static final String TABLENAME = "KNOWLEDGE";

    /**
     * Properties of entity Knowledge.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read from cursor column offset + 0 and bound as statement parameter 1.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property questionTotal = new Property(2, Integer.class, "question_total", false, "QUESTION_TOTAL");
        public final static Property doneTotal = new Property(3, Integer.class, "done_total", false, "DONE_TOTAL");
        public final static Property errorTotal = new Property(4, Integer.class, "error_total", false, "ERROR_TOTAL");
        /**
         * The column is CATEGORY_ID, but the entity's accessors are getCategoryId and
         * setCategoryId, unlike the underscored accessors of the three count fields.
         */
        public final static Property categoryId = new Property(5, Integer.class, "category_id", false, "CATEGORY_ID");
    };

    public KnowledgeDao(DaoConfig config) {
        super(config);
    }

    public KnowledgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The ID column is declared INTEGER PRIMARY KEY, which makes it SQLite's row id: a row
        // inserted with a null id gets the next free number.
        db.execSQL("CREATE TABLE " + constraint + "'KNOWLEDGE' (" + //
                "'ID' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'QUESTION_TOTAL' INTEGER," + // 2: question_total
                "'DONE_TOTAL' INTEGER," + // 3: done_total
                "'ERROR_TOTAL' INTEGER," + // 4: error_total
                "'CATEGORY_ID' INTEGER);"); // 5: category_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KNOWLEDGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Knowledge entity) {
        // A field left null below must stay NULL, not inherit the value bound for the previous
        // entity, so all bindings are cleared first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer question_total = entity.getQuestion_total();
        if (question_total != null) {
            // The Integer counts are widened to long for binding and read back with getInt.
            stmt.bindLong(3, question_total);
        }
 
        Integer done_total = entity.getDone_total();
        if (done_total != null) {
            stmt.bindLong(4, done_total);
        }
 
        Integer error_total = entity.getError_total();
        if (error_total != null) {
            stmt.bindLong(5, error_total);
        }
 
        Integer category_id = entity.getCategoryId();
        if (category_id != null) {
            stmt.bindLong(6, category_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Knowledge readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so a NULL count comes back as null rather than the 0
        // that getInt would give.
        Knowledge entity = new Knowledge( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // question_total
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // done_total
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // error_total
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // category_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Knowledge entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestion_total(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDone_total(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setError_total(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCategoryId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Knowledge entity, long rowId) {
        // Example: an entity inserted with a null id that SQLite stores as row 7 gets its id set
        // to 7, and 7 is returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Knowledge entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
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
