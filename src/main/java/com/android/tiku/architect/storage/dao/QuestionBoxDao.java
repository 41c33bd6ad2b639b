/*
 * Maps QuestionBox entities to and from the QuestionBox SQLite table through greenDAO hooks keyed
 * by the "_id" rowid column. Property ordinals fix the order of the sixteen columns across
 * createTable, bindValues and both readEntity methods. Booleans are stored as 0/1 integers. The
 * primitive courseSecondId is the only NOT NULL column besides the key and is handled without null
 * checks. findByCourseSecondId lazily builds one parameterised query, caches it in a field and
 * reuses it for every later call, binding the requested value each time.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.QuestionBox;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "QuestionBox".
*/
public class QuestionBoxDao extends AbstractDao<QuestionBox, Long> {

    public static final String TABLENAME = "QuestionBox";

    /**
     * Properties of entity QuestionBox.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The entity field is "id", but the column is named "_id"; queries by column name must use
         * "_id".
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property firstCategory = new Property(2, Integer.class, "first_category", false, "FIRST_CATEGORY");
        public final static Property secondCategory = new Property(3, Integer.class, "second_category", false, "SECOND_CATEGORY");
        public final static Property categoryId = new Property(4, Integer.class, "category_id", false, "CATEGORY_ID");
        public final static Property schId = new Property(5, Integer.class, "sch_id", false, "SCH_ID");
        public final static Property state = new Property(6, Integer.class, "state", false, "STATE");
        public final static Property createBy = new Property(7, Integer.class, "create_by", false, "CREATE_BY");
        public final static Property updateBy = new Property(8, Integer.class, "update_by", false, "UPDATE_BY");
        public final static Property createDate = new Property(9, Long.class, "create_date", false, "CREATE_DATE");
        public final static Property updateDate = new Property(10, Long.class, "update_date", false, "UPDATE_DATE");
        public final static Property delFlag = new Property(11, String.class, "del_flag", false, "DEL_FLAG");
        public final static Property isNewRecord = new Property(12, Boolean.class, "is_new_record", false, "IS_NEW_RECORD");
        public final static Property isSelected = new Property(13, Boolean.class, "isSelected", false, "IS_SELECTED");
        public final static Property permission = new Property(14, Integer.class, "permission", false, "PERMISSION");
        /**
         * Declared with primitive long.class, unlike the boxed types above, which matches the NOT
         * NULL column and the unconditional bind and read below.
         */
        public final static Property courseSecondId = new Property(15, long.class, "courseSecondId", false, "COURSE_SECOND_ID");
    }

    /**
     * Query cached after the first findByCourseSecondId call; it is written only inside the
     * synchronized block there.
     */
    private Query<QuestionBox> categoryTreeNode_QuestionBoxListQuery;

    public QuestionBoxDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only COURSE_SECOND_ID carries NOT NULL, so every other column may hold NULL, and the
        // read methods check each of those with isNull.
        db.execSQL("CREATE TABLE " + constraint + "'QuestionBox' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'FIRST_CATEGORY' INTEGER," + // 2: first_category
                "'SECOND_CATEGORY' INTEGER," + // 3: second_category
                "'CATEGORY_ID' INTEGER," + // 4: category_id
                "'SCH_ID' INTEGER," + // 5: sch_id
                "'STATE' INTEGER," + // 6: state
                "'CREATE_BY' INTEGER," + // 7: create_by
                "'UPDATE_BY' INTEGER," + // 8: update_by
                "'CREATE_DATE' INTEGER," + // 9: create_date
                "'UPDATE_DATE' INTEGER," + // 10: update_date
                "'DEL_FLAG' TEXT," + // 11: del_flag
                "'IS_NEW_RECORD' INTEGER," + // 12: is_new_record
                "'IS_SELECTED' INTEGER," + // 13: isSelected
                "'PERMISSION' INTEGER," + // 14: permission
                "'COURSE_SECOND_ID' INTEGER NOT NULL );"); // 15: courseSecondId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QuestionBox'";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at ordinal + 1 and clears earlier bindings first, so a null field
     * becomes NULL instead of keeping the previous entity's value.
     */
    protected void bindValues(SQLiteStatement stmt, QuestionBox entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer first_category = entity.getFirst_category();
        if (first_category != null) {
            stmt.bindLong(3, first_category);
        }
 
        Integer second_category = entity.getSecond_category();
        if (second_category != null) {
            stmt.bindLong(4, second_category);
        }
 
        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(5, category_id);
        }
 
        Integer sch_id = entity.getSch_id();
        if (sch_id != null) {
            stmt.bindLong(6, sch_id);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(7, state);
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
            // Booleans are stored as 1 for true and 0 for false, which readEntity turns back with
            // getShort != 0.
            stmt.bindLong(13, is_new_record ? 1L: 0L);
        }
 
        Boolean isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(14, isSelected ? 1L: 0L);
        }
 
        Integer permission = entity.getPermission();
        if (permission != null) {
            stmt.bindLong(15, permission);
        }
        // Bound on every call with no null check, so the NOT NULL column is never left empty; a
        // QuestionBox that never set it stores the long default 0.
        stmt.bindLong(16, entity.getCourseSecondId());
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the row at offset, turning NULL cells into null fields. Boolean
     * columns come back as true for any nonzero value, for example 1 or 2. courseSecondId at
     * offset + 15 is read directly because its column cannot be NULL.
     */
    public QuestionBox readEntity(Cursor cursor, int offset) {
        QuestionBox entity = new QuestionBox(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // first_category
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // second_category
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // category_id
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sch_id
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // state
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // create_by
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // update_by
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // create_date
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // update_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // del_flag
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // is_new_record
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isSelected
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // permission
            cursor.getLong(offset + 15) // courseSecondId
        );
        return entity;
    }
     
    /**
     * Overwrites all sixteen fields of an existing entity from the row at offset, using the same
     * mapping and null handling as the constructor-based readEntity.
     */
    public void readEntity(Cursor cursor, QuestionBox entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFirst_category(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSecond_category(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCategory_id(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSch_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreate_by(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setUpdate_by(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCreate_date(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpdate_date(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDel_flag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_new_record(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setIsSelected(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setPermission(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        // No isNull check, matching the NOT NULL column and the primitive field.
        entity.setCourseSecondId(cursor.getLong(offset + 15));
     }
    
    /**
     * "_id" is an INTEGER PRIMARY KEY and therefore the rowid, so the inserted row id becomes the
     * entity's id; a box inserted with null id and given row 12 leaves with id 12.
     */
    protected Long updateKeyAfterInsert(QuestionBox entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity rather than throwing.
     */
    public Long getKey(QuestionBox entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
    /**
     * true lets the inherited update methods modify rows of this table.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the boxes whose courseSecondId equals the given value; the query is built once and reused. */
    public List<QuestionBox> findByCourseSecondId(long courseSecondId) {
        // Only building the cached query is locked, so when several threads make the first call at
        // the same time it is built once and the field is never seen half-set.
        synchronized (this) {
            if (categoryTreeNode_QuestionBoxListQuery == null) {
                QueryBuilder<QuestionBox> queryBuilder = queryBuilder();
                // The eq(null) value is a placeholder that later calls replace through
                // setParameter; the condition's shape is fixed when the query is built.
                queryBuilder.where(Properties.courseSecondId.eq(null));
                categoryTreeNode_QuestionBoxListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a Query instance owned by the calling thread, so setParameter
        // here does not change the parameters another thread is using with the same cached query.
        Query<QuestionBox> query = categoryTreeNode_QuestionBoxListQuery.forCurrentThread();
        // Parameter 0 is the one where condition added above, so the requested courseSecondId
        // replaces the placeholder.
        query.setParameter(0, courseSecondId);
        // Runs the query and loads every matching box, giving an empty list when none match.
        return query.list();
    }

}
