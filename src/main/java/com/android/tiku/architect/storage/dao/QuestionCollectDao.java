/*
 * Maps QuestionCollect entities to and from the QUESTION_COLLECT SQLite table for greenDAO, keyed
 * by a String column rather than a rowid. Property ordinals fix the four column positions shared
 * by createTable, bindValues, readKey and both readEntity methods. Because the key is text,
 * inserts do not generate it, and updateKeyAfterInsert returns the entity's own key instead of the
 * row id. The collected flag is stored as a 0/1 integer and read back as a Boolean.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.QuestionCollect;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "QUESTION_COLLECT".
*/
public class QuestionCollectDao extends AbstractDao<QuestionCollect, String> {

    public static final String TABLENAME = "QUESTION_COLLECT";

    /**
     * Properties of entity QuestionCollect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The String key column; its Property type sets the DAO's key type parameter to String.
         */
        public final static Property qIdUId = new Property(0, String.class, "qId_uId", true, "Q_ID_U_ID");
        public final static Property qId = new Property(1, Long.class, "qId", false, "Q_ID");
        public final static Property uId = new Property(2, Long.class, "uId", false, "U_ID");
        public final static Property collected = new Property(3, Boolean.class, "collected", false, "COLLECTED");
    }

    public QuestionCollectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A TEXT primary key is not a rowid alias, and NOT NULL means an insert whose qId_uId is
        // null fails with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_COLLECT' (" +
                "'Q_ID_U_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: qId_uId
                "'Q_ID' INTEGER," + // 1: qId
                "'U_ID' INTEGER," + // 2: uId
                "'COLLECTED' INTEGER);"); // 3: collected
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_COLLECT'";
        db.execSQL(sql);
    }

    /**
     * Binds non-null fields at ordinal + 1 after clearing the reused statement. A null qId_uId
     * stays unbound, so it reaches the NOT NULL key column as NULL.
     */
    protected void bindValues(SQLiteStatement stmt, QuestionCollect entity) {
        stmt.clearBindings();
 
        String qId_uId = entity.getQId_uId();
        if (qId_uId != null) {
            stmt.bindString(1, qId_uId);
        }
 
        Long qId = entity.getQId();
        if (qId != null) {
            stmt.bindLong(2, qId);
        }
 
        Long uId = entity.getUId();
        if (uId != null) {
            stmt.bindLong(3, uId);
        }
 
        Boolean collected = entity.getCollected();
        if (collected != null) {
            // Stored as 1 or 0; readEntity treats any nonzero value as true.
            stmt.bindLong(4, collected ? 1L: 0L);
        }
    }

    /**
     * Reads the text key at the given offset, or null for a NULL cell.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Builds a new entity from the row at offset, with NULL cells becoming null fields. collected
     * is true for any nonzero stored value.
     */
    public QuestionCollect readEntity(Cursor cursor, int offset) {
        QuestionCollect entity = new QuestionCollect(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // qId_uId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // qId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // uId
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // collected
        );
        return entity;
    }
     
    /**
     * Overwrites all four fields of an existing entity using the same column mapping as the
     * constructor-based readEntity.
     */
    public void readEntity(Cursor cursor, QuestionCollect entity, int offset) {
        entity.setQId_uId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setQId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCollected(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    /**
     * rowId is ignored because the SQLite row id is not this table's key; the key the entity
     * already carried is returned unchanged.
     */
    protected String updateKeyAfterInsert(QuestionCollect entity, long rowId) {
        return entity.getQId_uId();
    }
    
    /**
     * Returns null for a null entity instead of throwing.
     */
    public String getKey(QuestionCollect entity) {
        if(entity != null) {
            return entity.getQId_uId();
        } else {
            return null;
        }
    }
    
    /**
     * true allows the inherited update methods to rewrite existing rows, matched by the text key.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
