/*
 * Stores TimeKeeperBean records in the SQLite table TIME_KEEPER_BEAN, keyed by the caller-supplied
 * text user_id_and_lesson_id. Each record also holds three Integer columns (lesson_id, course_id,
 * completed) and three Long columns (current_position, current_time, total_play_time). The
 * Properties ordinals, the DDL, bindValues' parameters 1 to 7 and the cursor offsets 0 to 6 follow
 * that same order. bindValues writes an entity into insert and update statements, and readEntity
 * reads one back from a row. The key is always the entity's own text, never a generated row id.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.TimeKeeperBean;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TIME_KEEPER_BEAN".
 */
public class TimeKeeperBeanDao extends AbstractDao<TimeKeeperBean, String> {

    public static final String TABLENAME = "TIME_KEEPER_BEAN";

    /**
     * Properties of entity TimeKeeperBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key with ordinal 0, stored as TEXT. Because it is text, SQLite never generates
         * it.
         */
        public final static Property userIdAndLessonId = new Property(0, String.class, "user_id_and_lesson_id", true, "USER_ID_AND_LESSON_ID");
        public final static Property lessonId = new Property(1, Integer.class, "lesson_id", false, "LESSON_ID");
        public final static Property courseId = new Property(2, Integer.class, "course_id", false, "COURSE_ID");
        /**
         * completed is kept as a nullable Integer column, not as a boolean.
         */
        public final static Property completed = new Property(3, Integer.class, "completed", false, "COMPLETED");
        public final static Property currentPosition = new Property(4, Long.class, "current_position", false, "CURRENT_POSITION");
        public final static Property currentTime = new Property(5, Long.class, "current_time", false, "CURRENT_TIME");
        public final static Property totalPlayTime = new Property(6, Long.class, "total_play_time", false, "TOTAL_PLAY_TIME");
    };

    public TimeKeeperBeanDao(DaoConfig config) {
        super(config);
    }

    public TimeKeeperBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Identifiers are single-quoted here, which lets CURRENT_TIME, an SQL keyword, serve as a
        // column name.
        db.execSQL("CREATE TABLE " + constraint + "'TIME_KEEPER_BEAN' (" + //
                "'USER_ID_AND_LESSON_ID' TEXT PRIMARY KEY NOT NULL," + // 0: user_id_and_lesson_id
                "'LESSON_ID' INTEGER," + // 1: lesson_id
                "'COURSE_ID' INTEGER," + // 2: course_id
                "'COMPLETED' INTEGER," + // 3: completed
                "'CURRENT_POSITION' INTEGER," + // 4: current_position
                "'CURRENT_TIME' INTEGER," + // 5: current_time
                "'TOTAL_PLAY_TIME' INTEGER);"); // 6: total_play_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'TIME_KEEPER_BEAN'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TimeKeeperBean entity) {
        // Nulls below are skipped rather than bound, so clearing first makes them NULL instead of
        // leftovers from the previous entity.
        stmt.clearBindings();
 
        String user_id_and_lesson_id = entity.getUser_id_and_lesson_id();
        if (user_id_and_lesson_id != null) {
            // If the key is null it stays unbound, and the NOT NULL primary key makes SQLite
            // reject the insert.
            stmt.bindString(1, user_id_and_lesson_id);
        }
 
        Integer lesson_id = entity.getLesson_id();
        if (lesson_id != null) {
            stmt.bindLong(2, lesson_id);
        }
 
        Integer course_id = entity.getCourse_id();
        if (course_id != null) {
            stmt.bindLong(3, course_id);
        }
 
        Integer completed = entity.getCompleted();
        if (completed != null) {
            stmt.bindLong(4, completed);
        }
 
        Long current_position = entity.getCurrent_position();
        if (current_position != null) {
            // The three Long fields are bound as they are, with no narrowing.
            stmt.bindLong(5, current_position);
        }
 
        Long current_time = entity.getCurrent_time();
        if (current_time != null) {
            stmt.bindLong(6, current_time);
        }
 
        Long total_play_time = entity.getTotal_play_time();
        if (total_play_time != null) {
            stmt.bindLong(7, total_play_time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public TimeKeeperBean readEntity(Cursor cursor, int offset) {
        // The Long columns are read with getLong so values beyond the int range survive. Every
        // column is null-checked first so that NULL stays null rather than becoming 0.
        TimeKeeperBean entity = new TimeKeeperBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // user_id_and_lesson_id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // lesson_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // course_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // completed
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // current_position
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // current_time
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // total_play_time
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TimeKeeperBean entity, int offset) {
        entity.setUser_id_and_lesson_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLesson_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCourse_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCompleted(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCurrent_position(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setCurrent_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setTotal_play_time(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TimeKeeperBean entity, long rowId) {
        // The rowId is ignored because the key is the text the entity already carries.
        return entity.getUser_id_and_lesson_id();
    }

    /** @inheritdoc */
    @Override
    public String getKey(TimeKeeperBean entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getUser_id_and_lesson_id();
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
