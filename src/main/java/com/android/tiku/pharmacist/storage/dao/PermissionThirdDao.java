/*
 * Maps PermissionThird objects to rows of the PermissionThird table and serves the query that
 * loads all rows belonging to one PermissionTwo through PERMISSION_TWO_ID. The fourteen columns
 * keep one order, shared by the Properties ordinals, the 1-based bind positions and the cursor
 * offsets, with the text key UID_PID at ordinal 12 rather than first. bindValues leaves null
 * fields unbound except permissionTwoId, which it always binds and which both readEntity methods
 * read without a null check, matching its NOT NULL column. The relationship query is built once,
 * cached in a field, and reused per thread for each lookup.
 */
package com.android.tiku.pharmacist.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.pharmacist.storage.bean.PermissionThird;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "PermissionThird".
*/
public class PermissionThirdDao extends AbstractDao<PermissionThird, String> {

    public static final String TABLENAME = "PermissionThird";

    /**
     * Properties of entity PermissionThird.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 13 in createTable order, and readEntity reads offset plus the
         * ordinal, so the order here, in createTable and in the bind positions must change
         * together.
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property Key_name = new Property(1, String.class, "key_name", false, "KEY_NAME");
        public final static Property Lock_id = new Property(2, Integer.class, "lock_id", false, "LOCK_ID");
        public final static Property Key_id = new Property(3, Integer.class, "key_id", false, "KEY_ID");
        public final static Property Key_type = new Property(4, Integer.class, "key_type", false, "KEY_TYPE");
        public final static Property Create_by = new Property(5, Integer.class, "create_by", false, "CREATE_BY");
        public final static Property Update_by = new Property(6, Integer.class, "update_by", false, "UPDATE_BY");
        public final static Property Create_date = new Property(7, Long.class, "create_date", false, "CREATE_DATE");
        public final static Property Update_date = new Property(8, Long.class, "update_date", false, "UPDATE_DATE");
        public final static Property Del_flag = new Property(9, String.class, "del_flag", false, "DEL_FLAG");
        public final static Property Is_new_record = new Property(10, Boolean.class, "is_new_record", false, "IS_NEW_RECORD");
        public final static Property Userid = new Property(11, Integer.class, "userid", false, "USERID");
        /**
         * The true flag marks Uid_pid as the key, at ordinal 12, which is the offset readKey uses.
         */
        public final static Property Uid_pid = new Property(12, String.class, "uid_pid", true, "UID_PID");
        /**
         * Holds the owning PermissionTwo's id; _queryPermissionTwo_Questionbox_lock_key_list
         * filters on this column.
         */
        public final static Property PermissionTwoId = new Property(13, String.class, "permissionTwoId", false, "PERMISSION_TWO_ID");
    };

    /**
     * A relationship query that is built lazily on first use and then shared across calls;
     * creating it is guarded by synchronizing on this DAO.
     */
    private Query<PermissionThird> permissionTwo_Questionbox_lock_key_listQuery;

    public PermissionThirdDao(DaoConfig config) {
        super(config);
    }
    
    public PermissionThirdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID_PID is the TEXT primary key and PERMISSION_TWO_ID is NOT NULL, while the other
        // twelve columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "'PermissionThird' (" + //
                "'ID' INTEGER," + // 0: id
                "'KEY_NAME' TEXT," + // 1: key_name
                "'LOCK_ID' INTEGER," + // 2: lock_id
                "'KEY_ID' INTEGER," + // 3: key_id
                "'KEY_TYPE' INTEGER," + // 4: key_type
                "'CREATE_BY' INTEGER," + // 5: create_by
                "'UPDATE_BY' INTEGER," + // 6: update_by
                "'CREATE_DATE' INTEGER," + // 7: create_date
                "'UPDATE_DATE' INTEGER," + // 8: update_date
                "'DEL_FLAG' TEXT," + // 9: del_flag
                "'IS_NEW_RECORD' INTEGER," + // 10: is_new_record
                "'USERID' INTEGER," + // 11: userid
                "'UID_PID' TEXT PRIMARY KEY NOT NULL ," + // 12: uid_pid
                "'PERMISSION_TWO_ID' TEXT NOT NULL );"); // 13: permissionTwoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PermissionThird'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PermissionThird entity) {
        // The clear is needed because a null field is skipped rather than bound, so without it the
        // reused statement would keep the previous entity's value.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String key_name = entity.getKey_name();
        if (key_name != null) {
            stmt.bindString(2, key_name);
        }
 
        Integer lock_id = entity.getLock_id();
        if (lock_id != null) {
            stmt.bindLong(3, lock_id);
        }
 
        Integer key_id = entity.getKey_id();
        if (key_id != null) {
            stmt.bindLong(4, key_id);
        }
 
        Integer key_type = entity.getKey_type();
        if (key_type != null) {
            stmt.bindLong(5, key_type);
        }
 
        Integer create_by = entity.getCreate_by();
        if (create_by != null) {
            stmt.bindLong(6, create_by);
        }
 
        Integer update_by = entity.getUpdate_by();
        if (update_by != null) {
            stmt.bindLong(7, update_by);
        }
 
        Long create_date = entity.getCreate_date();
        if (create_date != null) {
            // The two dates are bound as the long values the entity holds, with no conversion
            // here.
            stmt.bindLong(8, create_date);
        }
 
        Long update_date = entity.getUpdate_date();
        if (update_date != null) {
            stmt.bindLong(9, update_date);
        }
 
        String del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindString(10, del_flag);
        }
 
        Boolean is_new_record = entity.getIs_new_record();
        if (is_new_record != null) {
            // The Boolean is_new_record becomes 1 or 0, and readEntity maps any nonzero value back
            // to true.
            stmt.bindLong(11, is_new_record ? 1l: 0l);
        }
 
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(12, userid);
        }
 
        String uid_pid = entity.getUid_pid();
        if (uid_pid != null) {
            // UID_PID binds at position 13, its ordinal 12 plus one; a null uid_pid stays NULL and
            // the NOT NULL key then rejects the row.
            stmt.bindString(13, uid_pid);
        }
        // This value is bound without a null check, and Android's bindString rejects a null value,
        // so permissionTwoId must be set before the entity is inserted or updated.
        stmt.bindString(14, entity.getPermissionTwoId());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column 12 past the offset; with offset 0 that is the thirteenth
        // column.
        return cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }    

    /** @inheritdoc */
    @Override
    public PermissionThird readEntity(Cursor cursor, int offset) {
        // The arguments follow the column order; permissionTwoId at offset 13 has no isNull check
        // because its column is NOT NULL.
        PermissionThird entity = new PermissionThird( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key_name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lock_id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // key_id
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // key_type
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // create_by
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // update_by
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // create_date
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // update_date
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // del_flag
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // is_new_record
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // userid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uid_pid
            cursor.getString(offset + 13) // permissionTwoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PermissionThird entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setKey_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLock_id(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setKey_id(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setKey_type(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCreate_by(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUpdate_by(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreate_date(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setUpdate_date(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setDel_flag(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIs_new_record(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setUserid(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setUid_pid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // permissionTwoId is read directly, as in the constructor form, because its column never
        // holds NULL.
        entity.setPermissionTwoId(cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PermissionThird entity, long rowId) {
        // The row id SQLite returns is ignored because the key is the text UID_PID, which the
        // entity already carries.
        return entity.getUid_pid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PermissionThird entity) {
        if(entity != null) {
            return entity.getUid_pid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "questionbox_lock_key_list" to-many relationship of PermissionTwo. */
    public List<PermissionThird> _queryPermissionTwo_Questionbox_lock_key_list(String permissionTwoId) {
        // The lock covers only the building of the shared query, so concurrent first calls still
        // build it just once.
        synchronized (this) {
            if (permissionTwo_Questionbox_lock_key_listQuery == null) {
                QueryBuilder<PermissionThird> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real id is set on each call with
                // setParameter.
                queryBuilder.where(Properties.PermissionTwoId.eq(null));
                permissionTwo_Questionbox_lock_key_listQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change the value another thread is using.
        Query<PermissionThird> query = permissionTwo_Questionbox_lock_key_listQuery.forCurrentThread();
        query.setParameter(0, permissionTwoId);
        // Returns every row whose PERMISSION_TWO_ID equals the argument, as a list that may be
        // empty.
        return query.list();
    }

}
