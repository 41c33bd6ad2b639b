/*
 * Maps PraticeTotal entities to and from the PRATICE_TOTAL SQLite table for the greenDAO
 * framework. The static Properties give each of the seven columns a fixed ordinal. That ordinal is
 * the column position in createTable, the bind index minus one in bindValues, and the cursor
 * offset in readKey and both readEntity methods. The inherited AbstractDao calls these hooks
 * during inserts, updates and loads, so all four places must change together when a column is
 * added or reordered. The Long key is a SQLite rowid alias, and updateKeyAfterInsert copies the
 * generated row id back into the entity.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.PraticeTotal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "PRATICE_TOTAL".
*/
public class PraticeTotalDao extends AbstractDao<PraticeTotal, Long> {

    /**
     * Table name that matches the quoted name in createTable and dropTable, so a rename must touch
     * all three.
     */
    public static final String TABLENAME = "PRATICE_TOTAL";

    /**
     * Properties of entity PraticeTotal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the ordinal that bindValues (ordinal + 1) and readEntity
         * (offset + ordinal) rely on, and the true flag marks this column as the primary key.
         */
        public final static Property userIdAndBoxId = new Property(0, Long.class, "user_id_and_box_id", true, "USER_ID_AND_BOX_ID");
        public final static Property userId = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property boxId = new Property(2, Integer.class, "box_id", false, "BOX_ID");
        public final static Property exercisedDay = new Property(3, Integer.class, "exercised_day", false, "EXERCISED_DAY");
        public final static Property proExercisedTime = new Property(4, Long.class, "pro_exercised_time", false, "PRO_EXERCISED_TIME");
        public final static Property totalWrong = new Property(5, Integer.class, "total_wrong", false, "TOTAL_WRONG");
        public final static Property totalAnswer = new Property(6, Integer.class, "total_answer", false, "TOTAL_ANSWER");
    }

    public PraticeTotalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, creating an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID_AND_BOX_ID is declared INTEGER PRIMARY KEY, so SQLite treats it as the rowid and
        // fills it in when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PRATICE_TOTAL' (" +
                "'USER_ID_AND_BOX_ID' INTEGER PRIMARY KEY ," + // 0: user_id_and_box_id
                "'USER_ID' INTEGER," + // 1: user_id
                "'BOX_ID' INTEGER," + // 2: box_id
                "'EXERCISED_DAY' INTEGER," + // 3: exercised_day
                "'PRO_EXERCISED_TIME' INTEGER," + // 4: pro_exercised_time
                "'TOTAL_WRONG' INTEGER," + // 5: total_wrong
                "'TOTAL_ANSWER' INTEGER);"); // 6: total_answer
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PRATICE_TOTAL'";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, binding each non-null field at
     * index ordinal + 1 (total_answer, ordinal 6, goes to index 7).
     */
    protected void bindValues(SQLiteStatement stmt, PraticeTotal entity) {
        // The statement object is reused across entities, so without clearing, a null field would
        // keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        Long user_id_and_box_id = entity.getUser_id_and_box_id();
        if (user_id_and_box_id != null) {
            stmt.bindLong(1, user_id_and_box_id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        Integer box_id = entity.getBox_id();
        if (box_id != null) {
            stmt.bindLong(3, box_id);
        }
 
        Integer exercised_day = entity.getExercised_day();
        if (exercised_day != null) {
            stmt.bindLong(4, exercised_day);
        }
 
        Long pro_exercised_time = entity.getPro_exercised_time();
        if (pro_exercised_time != null) {
            stmt.bindLong(5, pro_exercised_time);
        }
 
        Integer total_wrong = entity.getTotal_wrong();
        if (total_wrong != null) {
            stmt.bindLong(6, total_wrong);
        }
 
        Integer total_answer = entity.getTotal_answer();
        if (total_answer != null) {
            stmt.bindLong(7, total_answer);
        }
    }

    /**
     * Reads only the key column at the given offset and returns null for a NULL cell, so a row
     * without a key yields a null key rather than 0.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one cursor row starting at offset. With offset 3, for example in a
     * joined query, total_answer is read from column 9. Every NULL cell becomes a null field, and
     * no field gets a default value.
     */
    public PraticeTotal readEntity(Cursor cursor, int offset) {
        PraticeTotal entity = new PraticeTotal(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // user_id_and_box_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // box_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // exercised_day
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // pro_exercised_time
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // total_wrong
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // total_answer
        );
        return entity;
    }
     
    /**
     * Same column mapping as the constructor-based readEntity, but it overwrites the fields of an
     * existing entity, so every field including the key is replaced.
     */
    public void readEntity(Cursor cursor, PraticeTotal entity, int offset) {
        entity.setUser_id_and_box_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBox_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExercised_day(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPro_exercised_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTotal_wrong(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTotal_answer(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /**
     * Because the key aliases the rowid, the rowId returned by the insert is the key. An entity
     * inserted with a null key, and assigned row 5, leaves with user_id_and_box_id set to 5.
     */
    protected Long updateKeyAfterInsert(PraticeTotal entity, long rowId) {
        entity.setUser_id_and_box_id(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of throwing.
     */
    public Long getKey(PraticeTotal entity) {
        if(entity != null) {
            return entity.getUser_id_and_box_id();
        } else {
            return null;
        }
    }
    
    /**
     * Returning true lets the inherited update methods write changes to existing rows of this
     * table.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
