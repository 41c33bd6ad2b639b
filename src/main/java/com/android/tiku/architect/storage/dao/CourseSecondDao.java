/*
 * Maps CourseSecond objects to the COURSE_SECOND table for the greenDAO base class. The base class
 * calls these overrides to create the table, bind fields for inserts and updates, and rebuild
 * objects from query cursors. Each row holds its own ID, a name and a COURSE_ID. Every method
 * relies on the column order ID, NAME, COURSE_ID matching Properties ordinals 0 to 2.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.CourseSecond;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "COURSE_SECOND".
 */
public class CourseSecondDao extends AbstractDao<CourseSecond, Long> {

    public static final String TABLENAME = "COURSE_SECOND";

    /**
     * Properties of entity CourseSecond.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        /**
         * A plain INTEGER column; the schema declares no foreign key, so its value is not checked
         * against COURSE.
         */
        public final static Property courseId = new Property(2, Long.class, "courseId", false, "COURSE_ID");
    };

    public CourseSecondDao(DaoConfig config) {
        super(config);
    }

    public CourseSecondDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes ID the rowid, so SQLite fills in a null id on insert.
        db.execSQL("CREATE TABLE " + constraint + "'COURSE_SECOND' (" + //
                "'ID' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'COURSE_ID' INTEGER);"); // 2: courseId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COURSE_SECOND'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CourseSecond entity) {
        // The reused statement is cleared first so that skipped null fields bind as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long courseId = entity.getCourseId();
        if (courseId != null) {
            // courseId, ordinal 2, is parameter 3.
            stmt.bindLong(3, courseId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public CourseSecond readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields; a missing COURSE_ID reads as null, not 0.
        CourseSecond entity = new CourseSecond( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // courseId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CourseSecond entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Sets the same three fields in place on an existing object.
        entity.setCourseId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(CourseSecond entity, long rowId) {
        // Writes the generated rowid back as the id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(CourseSecond entity) {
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
