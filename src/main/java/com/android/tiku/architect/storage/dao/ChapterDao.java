/*
 * Maps Chapter objects to rows of the CHAPTER SQLite table for the greenDAO base class, which
 * calls these overrides when it inserts, updates and loads rows. createTable and dropTable manage
 * the schema. bindValues writes an entity's fields into a prepared statement in column order, and
 * readKey and the two readEntity methods read that same order back out of a cursor. Column
 * position is the contract they all share: Properties ordinal n is cursor column offset + n and
 * statement parameter n + 1. Adding or reordering a column therefore means changing the Properties
 * entry, the CREATE statement, bindValues and both readers together.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.Chapter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER".
 */
public class ChapterDao extends AbstractDao<Chapter, Long> {

    /**
     * The CREATE and DROP statements below spell this name out literally, so a rename has to
     * change them too.
     */
    public static final String TABLENAME = "CHAPTER";

    /**
     * Properties of entity Chapter.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean argument marks the primary key; only ID has it, and its Long type matches
         * the DAO's Long key type.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "ID");
        public final static Property bookId = new Property(1, Integer.class, "book_id", false, "BOOK_ID");
        public final static Property parentId = new Property(2, Integer.class, "parent_id", false, "PARENT_ID");
        public final static Property parentIds = new Property(3, String.class, "parent_ids", false, "PARENT_IDS");
        public final static Property name = new Property(4, String.class, "name", false, "NAME");
        public final static Property description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property sort = new Property(6, Integer.class, "sort", false, "SORT");
        public final static Property createBy = new Property(7, Integer.class, "create_by", false, "CREATE_BY");
        public final static Property updateBy = new Property(8, Integer.class, "update_by", false, "UPDATE_BY");
        public final static Property createDate = new Property(9, Long.class, "create_date", false, "CREATE_DATE");
        public final static Property updateDate = new Property(10, Long.class, "update_date", false, "UPDATE_DATE");
        public final static Property delFlag = new Property(11, String.class, "del_flag", false, "DEL_FLAG");
        /**
         * Kept in an INTEGER column as 1 or 0, since SQLite has no boolean type.
         */
        public final static Property isNewRecord = new Property(12, Boolean.class, "is_new_record", false, "IS_NEW_RECORD");
        public final static Property doneTotal = new Property(13, Integer.class, "done_total", false, "DONE_TOTAL");
        public final static Property errTotal = new Property(14, Integer.class, "err_total", false, "ERR_TOTAL");
        public final static Property questionTotal = new Property(15, Integer.class, "question_total", false, "QUESTION_TOTAL");
        public final static Property boxIdString = new Property(16, String.class, "boxIdString", false, "BOX_ID_STRING");
        public final static Property knowledgeIdString = new Property(17, String.class, "knowledgeIdString", false, "KNOWLEDGE_ID_STRING");
    };

    public ChapterDao(DaoConfig config) {
        super(config);
    }

    public ChapterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so CREATE then fails on an existing table instead of
        // being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals. ID as INTEGER PRIMARY KEY is
        // the SQLite rowid, so an insert with a null id gets a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'CHAPTER' (" + //
                "'ID' INTEGER PRIMARY KEY," + // 0: id
                "'BOOK_ID' INTEGER," + // 1: book_id
                "'PARENT_ID' INTEGER," + // 2: parent_id
                "'PARENT_IDS' TEXT," + // 3: parent_ids
                "'NAME' TEXT," + // 4: name
                "'DESCRIPTION' TEXT," + // 5: description
                "'SORT' INTEGER," + // 6: sort
                "'CREATE_BY' INTEGER," + // 7: create_by
                "'UPDATE_BY' INTEGER," + // 8: update_by
                "'CREATE_DATE' INTEGER," + // 9: create_date
                "'UPDATE_DATE' INTEGER," + // 10: update_date
                "'DEL_FLAG' TEXT," + // 11: del_flag
                "'IS_NEW_RECORD' INTEGER," + // 12: is_new_record
                "'DONE_TOTAL' INTEGER," + // 13: done_total
                "'ERR_TOTAL' INTEGER," + // 14: err_total
                "'QUESTION_TOTAL' INTEGER," + // 15: question_total
                "'BOX_ID_STRING' TEXT," + // 16: boxIdString
                "'KNOWLEDGE_ID_STRING' TEXT);"); // 17: knowledgeIdString
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAPTER'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Chapter entity) {
        // The statement is reused across calls, so old bindings are cleared first. Any field
        // skipped below because it is null stays unbound, which SQLite stores as NULL rather than
        // the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameters are 1-based, one above the property ordinal: id (ordinal 0) goes to
            // parameter 1, and knowledgeIdString (ordinal 17) goes to parameter 18.
            stmt.bindLong(1, id);
        }
 
        Integer book_id = entity.getBook_id();
        if (book_id != null) {
            stmt.bindLong(2, book_id);
        }
 
        Integer parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindLong(3, parent_id);
        }
 
        String parent_ids = entity.getParent_ids();
        if (parent_ids != null) {
            stmt.bindString(4, parent_ids);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        Integer sort = entity.getSort();
        if (sort != null) {
            stmt.bindLong(7, sort);
        }
 
        Integer create_by = entity.getCreate_by();
        if (create_by != null) {
            stmt.bindLong(8, create_by);
        }
 
        Integer update_by = entity.getUpdate_by();
        if (update_by != null) {
            stmt.bindLong(9, update_by);
        }
 
        Long create_date = entity.getCreate_date();
        if (create_date != null) {
            stmt.bindLong(10, create_date);
        }
 
        Long update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindLong(11, update_date);
        }
 
        String del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindString(12, del_flag);
        }
 
        Boolean is_new_record = entity.getIs_new_record();
        if (is_new_record != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(13, is_new_record ? 1L: 0L);
        }
 
        Integer done_total = entity.getDone_total();
        if (done_total != null) {
            stmt.bindLong(14, done_total);
        }
 
        Integer err_total = entity.getErr_total();
        if (err_total != null) {
            stmt.bindLong(15, err_total);
        }
 
        Integer question_total = entity.getQuestion_total();
        if (question_total != null) {
            stmt.bindLong(16, question_total);
        }
 
        String boxIdString = entity.getBoxIdString();
        if (boxIdString != null) {
            stmt.bindString(17, boxIdString);
        }
 
        String knowledgeIdString = entity.getKnowledgeIdString();
        if (knowledgeIdString != null) {
            stmt.bindString(18, knowledgeIdString);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; it can be non-zero when
        // other columns come first. The key is the first of them, and a NULL ID gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Chapter readEntity(Cursor cursor, int offset) {
        // The constructor arguments must follow the column order. Each column is tested for NULL
        // first, so an empty column becomes a null field instead of a number or string.
        Chapter entity = new Chapter( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // book_id
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // parent_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parent_ids
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sort
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // create_by
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // update_by
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // create_date
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // update_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // del_flag
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // is_new_record
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // done_total
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // err_total
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // question_total
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // boxIdString
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // knowledgeIdString
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Chapter entity, int offset) {
        // Refills an existing Chapter through its setters instead of building a new one, using the
        // same offsets and NULL handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBook_id(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setParent_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setParent_ids(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreate_by(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpdate_by(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCreate_date(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpdate_date(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDel_flag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Any non-zero stored value reads as true, not just the 1 that bindValues writes.
        entity.setIs_new_record(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setDone_total(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setErr_total(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setQuestion_total(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setBoxIdString(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setKnowledgeIdString(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Chapter entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity. Because ID is INTEGER PRIMARY
        // KEY, rowid and ID are the same value: rowId 42 leaves getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Chapter entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that Chapter objects are updateable.
        return true;
    }

}
