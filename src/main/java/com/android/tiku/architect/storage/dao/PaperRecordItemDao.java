/*
 * Maps PaperRecordItem objects to and from rows of the PAPER_RECORD_ITEM table for the AbstractDao
 * base class, which calls these methods during its insert, update, load and query operations.
 * createTable fixes seven columns in one order. The Properties ordinals, the 1-based bind
 * positions in bindValues and the cursor offsets in readKey and both readEntity methods all follow
 * that order, so adding or moving a column means changing all of them together. The key is the
 * numeric USER_ANS_ID, and after an insert updateKeyAfterInsert writes the row id SQLite returned
 * back into the entity.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.PaperRecordItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PAPER_RECORD_ITEM".
*/
public class PaperRecordItemDao extends AbstractDao<PaperRecordItem, Long> {

    public static final String TABLENAME = "PAPER_RECORD_ITEM";

    /**
     * Properties of entity PaperRecordItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, key flag and column name; the
         * ordinal must equal the column's position in createTable because readEntity reads offset
         * plus that ordinal.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property UpdateTime = new Property(1, Long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property PaperId = new Property(2, String.class, "paperId", false, "PAPER_ID");
        public final static Property PaperType = new Property(3, Integer.class, "paperType", false, "PAPER_TYPE");
        public final static Property User_id = new Property(4, String.class, "user_id", false, "USER_ID");
        public final static Property Box_id = new Property(5, String.class, "box_id", false, "BOX_ID");
        /**
         * The true flag makes UserAnsId the key; as the last column it sits at ordinal 6, which is
         * why readKey reads offset + 6.
         */
        public final static Property UserAnsId = new Property(6, Long.class, "userAnsId", true, "USER_ANS_ID");
    };


    public PaperRecordItemDao(DaoConfig config) {
        super(config);
    }
    
    public PaperRecordItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring USER_ANS_ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so a row
        // inserted with no key gets a fresh id instead of NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PAPER_RECORD_ITEM' (" + //
                "'NAME' TEXT," + // 0: name
                "'UPDATE_TIME' INTEGER," + // 1: updateTime
                "'PAPER_ID' TEXT," + // 2: paperId
                "'PAPER_TYPE' INTEGER," + // 3: paperType
                "'USER_ID' TEXT," + // 4: user_id
                "'BOX_ID' TEXT," + // 5: box_id
                "'USER_ANS_ID' INTEGER PRIMARY KEY );"); // 6: userAnsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PAPER_RECORD_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PaperRecordItem entity) {
        // The clear matters because the statement is reused and a null field below is simply
        // skipped; without it the field would keep the previous entity's value instead of being
        // written as NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            // Bind positions are 1-based, so each field binds at its ordinal plus one, for example
            // name at ordinal 0 binds at position 1.
            stmt.bindString(1, name);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(2, updateTime);
        }
 
        String paperId = entity.getPaperId();
        if (paperId != null) {
            stmt.bindString(3, paperId);
        }
 
        Integer paperType = entity.getPaperType();
        if (paperType != null) {
            stmt.bindLong(4, paperType);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(5, user_id);
        }
 
        String box_id = entity.getBox_id();
        if (box_id != null) {
            stmt.bindString(6, box_id);
        }
 
        Long userAnsId = entity.getUserAnsId();
        if (userAnsId != null) {
            // A null key is left unbound, so SQLite assigns the rowid and updateKeyAfterInsert
            // then copies it into the entity.
            stmt.bindLong(7, userAnsId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the cursor, so with offset 0 the key
        // is column 6 and with offset 3 it is column 9; a NULL key yields null.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    /** @inheritdoc */
    @Override
    public PaperRecordItem readEntity(Cursor cursor, int offset) {
        PaperRecordItem entity = new PaperRecordItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // updateTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // paperId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // paperType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // box_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // userAnsId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PaperRecordItem entity, int offset) {
        // Refills an existing instance in place, using the same null-checked reads as the
        // constructor form above.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUpdateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPaperId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPaperType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUser_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBox_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserAnsId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(PaperRecordItem entity, long rowId) {
        // Returning rowId as the key holds because USER_ANS_ID is the rowid alias, so the two
        // values are the same.
        entity.setUserAnsId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PaperRecordItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getUserAnsId();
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
