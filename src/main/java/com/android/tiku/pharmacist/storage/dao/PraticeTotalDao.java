/*
 * Maps PraticeTotal entities to and from rows of the PRATICE_TOTAL SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity's seven
 * fields into statements, and readKey and the readEntity methods rebuild entities from a cursor at
 * a given offset. The key column is declared INTEGER PRIMARY KEY, so updateKeyAfterInsert copies
 * the rowid SQLite returns back onto the entity. The DAO keeps no session reference of its own, so
 * entities are not given one.
 */
package com.android.tiku.pharmacist.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.pharmacist.storage.bean.PraticeTotal;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PRATICE_TOTAL".
*/
public class PraticeTotalDao extends AbstractDao<PraticeTotal, Long> {

    /**
     * Repeated as a literal in createTable and dropTable, so a rename must change all three.
     */
    public static final String TABLENAME = "PRATICE_TOTAL";

    /**
     * Properties of entity PraticeTotal.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Long primary key at ordinal 0; the other properties follow in the same order as the
         * columns in createTable.
         */
        public final static Property User_id_and_box_id = new Property(0, Long.class, "user_id_and_box_id", true, "USER_ID_AND_BOX_ID");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Box_id = new Property(2, Integer.class, "box_id", false, "BOX_ID");
        public final static Property Exercised_day = new Property(3, Integer.class, "exercised_day", false, "EXERCISED_DAY");
        public final static Property Pro_exercised_time = new Property(4, Long.class, "pro_exercised_time", false, "PRO_EXERCISED_TIME");
        public final static Property Total_wrong = new Property(5, Integer.class, "total_wrong", false, "TOTAL_WRONG");
        public final static Property Total_answer = new Property(6, Integer.class, "total_answer", false, "TOTAL_ANSWER");
    }


    public PraticeTotalDao(DaoConfig config) {
        super(config);
    }
    
    public PraticeTotalDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base class; no field keeps it, and no attachEntity override
        // passes it to entities.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is an alias for SQLite's rowid, which lets inserts with a
        // null key receive a generated value.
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

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PraticeTotal entity) {
        // Statements are reused, and skipped null fields must end up NULL rather than holding the
        // previous entity's values.
        stmt.clearBindings();
 
        Long user_id_and_box_id = entity.getUser_id_and_box_id();
        if (user_id_and_box_id != null) {
            // When the key is null, parameter 1 stays NULL and SQLite assigns the next rowid; when
            // it is set, that exact value becomes the row's key.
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

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at the cursor offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PraticeTotal readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and isNull checks turn SQL NULL into Java null
        // instead of 0.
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
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PraticeTotal entity, int offset) {
        // Refreshes an existing entity in place; NULL columns reset the matching fields to null.
        entity.setUser_id_and_box_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setBox_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setExercised_day(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPro_exercised_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTotal_wrong(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTotal_answer(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PraticeTotal entity, long rowId) {
        // Writes the rowid back so the entity knows its key; for example, inserting an entity with
        // a null key into a table whose largest rowid is 6 yields rowId 7, which becomes both the
        // field value and the returned key.
        entity.setUser_id_and_box_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PraticeTotal entity) {
        // Returns null for a null entity; it also returns null for an entity that was never
        // inserted and has no key set.
        if(entity != null) {
            return entity.getUser_id_and_box_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class entities are mutable, which updateKeyAfterInsert needs in order to
        // set the key.
        return true;
    }
    
}
