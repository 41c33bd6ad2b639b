/*
 * Maps ChapterExerciseRecordDetail objects to the CHAPTER_EXERCISE_RECORD_DETAIL table for the
 * greenDAO base class. It has the same parts as the other DAOs here: schema statements, a binder
 * that fills a prepared statement, and readers that build or refill an object from a cursor row.
 * Its key is user_homework_id rather than a column named ID, so getKey, readKey and
 * updateKeyAfterInsert all work on that field. Every method depends on one column order,
 * user_homework_id first through box_id ninth, which Properties, the CREATE statement, bindValues
 * and both readers must share.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.ChapterExerciseRecordDetail;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER_EXERCISE_RECORD_DETAIL".
 */
public class ChapterExerciseRecordDetailDao extends AbstractDao<ChapterExerciseRecordDetail, Long> {

    public static final String TABLENAME = "CHAPTER_EXERCISE_RECORD_DETAIL";

    /**
     * Properties of entity ChapterExerciseRecordDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary-key property. Ordinal 0 puts it first in the entity's cursor columns and at
         * statement parameter 1.
         */
        public final static Property userHomeworkId = new Property(0, Long.class, "user_homework_id", true, "USER_HOMEWORK_ID");
        public final static Property homeworkId = new Property(1, Long.class, "homework_id", false, "HOMEWORK_ID");
        public final static Property homeworkName = new Property(2, String.class, "homework_name", false, "HOMEWORK_NAME");
        public final static Property num = new Property(3, Integer.class, "num", false, "NUM");
        public final static Property rightCount = new Property(4, Integer.class, "right_count", false, "RIGHT_COUNT");
        public final static Property randomType = new Property(5, Integer.class, "random_type", false, "RANDOM_TYPE");
        public final static Property updateDate = new Property(6, Long.class, "update_date", false, "UPDATE_DATE");
        public final static Property uid = new Property(7, String.class, "uid", false, "UID");
        public final static Property boxId = new Property(8, String.class, "box_id", false, "BOX_ID");
    };

    public ChapterExerciseRecordDetailDao(DaoConfig config) {
        super(config);
    }

    public ChapterExerciseRecordDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_HOMEWORK_ID is INTEGER PRIMARY KEY and so is the table's rowid, which means an
        // insert with a null key gets one assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "'CHAPTER_EXERCISE_RECORD_DETAIL' (" + //
                "'USER_HOMEWORK_ID' INTEGER PRIMARY KEY," + // 0: user_homework_id
                "'HOMEWORK_ID' INTEGER," + // 1: homework_id
                "'HOMEWORK_NAME' TEXT," + // 2: homework_name
                "'NUM' INTEGER," + // 3: num
                "'RIGHT_COUNT' INTEGER," + // 4: right_count
                "'RANDOM_TYPE' INTEGER," + // 5: random_type
                "'UPDATE_DATE' INTEGER," + // 6: update_date
                "'UID' TEXT," + // 7: uid
                "'BOX_ID' TEXT);"); // 8: box_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAPTER_EXERCISE_RECORD_DETAIL'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChapterExerciseRecordDetail entity) {
        // Clears bindings left from the previous use of the reused statement, so a null field here
        // reaches the row as NULL instead of an old value.
        stmt.clearBindings();
 
        Long user_homework_id = entity.getUser_homework_id();
        if (user_homework_id != null) {
            // Parameter index is the property ordinal plus one; box_id, ordinal 8, is bound at 9.
            stmt.bindLong(1, user_homework_id);
        }
 
        Long homework_id = entity.getHomework_id();
        if (homework_id != null) {
            stmt.bindLong(2, homework_id);
        }
 
        String homework_name = entity.getHomework_name();
        if (homework_name != null) {
            stmt.bindString(3, homework_name);
        }
 
        Integer num = entity.getNum();
        if (num != null) {
            stmt.bindLong(4, num);
        }
 
        Integer right_count = entity.getRight_count();
        if (right_count != null) {
            stmt.bindLong(5, right_count);
        }
 
        Integer random_type = entity.getRandom_type();
        if (random_type != null) {
            stmt.bindLong(6, random_type);
        }
 
        Long update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindLong(7, update_date);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(8, uid);
        }
 
        String box_id = entity.getBox_id();
        if (box_id != null) {
            stmt.bindString(9, box_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which is first in the entity's part of the row; NULL maps to
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChapterExerciseRecordDetail readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL so an empty column becomes a null field. The constructor
        // arguments follow column order, user_homework_id to box_id.
        ChapterExerciseRecordDetail entity = new ChapterExerciseRecordDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_homework_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // homework_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homework_name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // num
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // right_count
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // random_type
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // update_date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // uid
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // box_id
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChapterExerciseRecordDetail entity, int offset) {
        // Same mapping as the constructor form, written through setters into an existing object.
        entity.setUser_homework_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomework_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHomework_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRight_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRandom_type(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUpdate_date(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBox_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ChapterExerciseRecordDetail entity, long rowId) {
        // Stores the assigned rowid as user_homework_id; with rowId 7, the object's key becomes 7,
        // which is also the value returned.
        entity.setUser_homework_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChapterExerciseRecordDetail entity) {
        // A null entity has a null key.
        if (entity != null) {
            return entity.getUser_homework_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class these objects may be updated.
        return true;
    }

}
