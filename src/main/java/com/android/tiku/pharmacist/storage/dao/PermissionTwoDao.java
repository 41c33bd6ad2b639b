/*
 * Maps PermissionTwo entities to and from rows of the PermissionTwo SQLite table through
 * greenDAO's AbstractDao. The static createTable and dropTable methods manage the schema.
 * bindValues fills insert and update statements, and readKey and the two readEntity methods read
 * rows back from a cursor. The Properties ordinals tie the parts together: column N in createTable
 * is bound at index N+1 and read at cursor position offset+N. The key is the caller-supplied
 * uid_pid string, not a SQLite rowid. When built with a DaoSession, the DAO hands that session to
 * every entity it attaches, and it lazily builds one cached query that lists rows by permissionId.
 */
package com.android.tiku.pharmacist.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.pharmacist.storage.bean.PermissionTwo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "PermissionTwo".
*/
public class PermissionTwoDao extends AbstractDao<PermissionTwo, String> {

    /**
     * The same table name is repeated as a literal in createTable and dropTable, so a rename must
     * change all three.
     */
    public static final String TABLENAME = "PermissionTwo";

    /**
     * Properties of entity PermissionTwo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal (column position), Java type, entity property name,
         * primary-key flag and column name; the ordinals must match the column order in
         * createTable.
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property Permission = new Property(1, Boolean.class, "permission", false, "PERMISSION");
        public final static Property Is_new_record = new Property(2, Boolean.class, "is_new_record", false, "IS_NEW_RECORD");
        public final static Property Create_by = new Property(3, Integer.class, "create_by", false, "CREATE_BY");
        public final static Property Update_by = new Property(4, Integer.class, "update_by", false, "UPDATE_BY");
        public final static Property State = new Property(5, Integer.class, "state", false, "STATE");
        public final static Property Lock_level = new Property(6, Integer.class, "lock_level", false, "LOCK_LEVEL");
        public final static Property Lock_range = new Property(7, Integer.class, "lock_range", false, "LOCK_RANGE");
        public final static Property Lock_type = new Property(8, Integer.class, "lock_type", false, "LOCK_TYPE");
        public final static Property Create_date = new Property(9, Long.class, "create_date", false, "CREATE_DATE");
        public final static Property Update_date = new Property(10, Long.class, "update_date", false, "UPDATE_DATE");
        public final static Property Del_flag = new Property(11, String.class, "del_flag", false, "DEL_FLAG");
        public final static Property Lock_name = new Property(12, String.class, "lock_name", false, "LOCK_NAME");
        public final static Property Userid = new Property(13, Integer.class, "userid", false, "USERID");
        /**
         * The only property flagged as primary key, so greenDAO identifies, updates and deletes
         * rows by this string.
         */
        public final static Property Uid_pid = new Property(14, String.class, "uid_pid", true, "UID_PID");
        public final static Property PermissionId = new Property(15, String.class, "permissionId", false, "PERMISSION_ID");
    }

    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity passes
     * null to entities.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryPermission_PermissionTwos and then reused by every thread;
     * creation is guarded by synchronized(this).
     */
    private Query<PermissionTwo> permission_PermissionTwosQuery;

    public PermissionTwoDao(DaoConfig config) {
        super(config);
    }
    
    public PermissionTwoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space lets the string be joined directly before the table name; for
        // example, createTable(db, true) yields "CREATE TABLE IF NOT EXISTS 'PermissionTwo' (...".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans and dates are declared INTEGER and strings TEXT, and the column order here
        // defines the ordinals used by every bind and read below.
        db.execSQL("CREATE TABLE " + constraint + "'PermissionTwo' (" +
                "'ID' INTEGER," + // 0: id
                "'PERMISSION' INTEGER," + // 1: permission
                "'IS_NEW_RECORD' INTEGER," + // 2: is_new_record
                "'CREATE_BY' INTEGER," + // 3: create_by
                "'UPDATE_BY' INTEGER," + // 4: update_by
                "'STATE' INTEGER," + // 5: state
                "'LOCK_LEVEL' INTEGER," + // 6: lock_level
                "'LOCK_RANGE' INTEGER," + // 7: lock_range
                "'LOCK_TYPE' INTEGER," + // 8: lock_type
                "'CREATE_DATE' INTEGER," + // 9: create_date
                "'UPDATE_DATE' INTEGER," + // 10: update_date
                "'DEL_FLAG' TEXT," + // 11: del_flag
                "'LOCK_NAME' TEXT," + // 12: lock_name
                "'USERID' INTEGER," + // 13: userid
                "'UID_PID' TEXT PRIMARY KEY NOT NULL ," + // 14: uid_pid
                "'PERMISSION_ID' TEXT NOT NULL );"); // 15: permissionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, dropTable(db, true) runs "DROP TABLE IF EXISTS 'PermissionTwo'", which does
        // not fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PermissionTwo'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PermissionTwo entity) {
        // greenDAO reuses compiled statements, and null fields below are skipped rather than
        // bound, so clearing first makes skipped parameters NULL instead of the previous entity's
        // values.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each field binds at its ordinal plus one; Integer
            // values are unboxed and widened to long.
            stmt.bindLong(1, id);
        }
 
        Boolean permission = entity.getPermission();
        if (permission != null) {
            // Booleans are stored as 1 or 0, and readEntity turns them back into true or false
            // with a getShort(...) != 0 test.
            stmt.bindLong(2, permission ? 1L: 0L);
        }
 
        Boolean is_new_record = entity.getIs_new_record();
        if (is_new_record != null) {
            stmt.bindLong(3, is_new_record ? 1L: 0L);
        }
 
        Integer create_by = entity.getCreate_by();
        if (create_by != null) {
            stmt.bindLong(4, create_by);
        }
 
        Integer update_by = entity.getUpdate_by();
        if (update_by != null) {
            stmt.bindLong(5, update_by);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
 
        Integer lock_level = entity.getLock_level();
        if (lock_level != null) {
            stmt.bindLong(7, lock_level);
        }
 
        Integer lock_range = entity.getLock_range();
        if (lock_range != null) {
            stmt.bindLong(8, lock_range);
        }
 
        Integer lock_type = entity.getLock_type();
        if (lock_type != null) {
            stmt.bindLong(9, lock_type);
        }
 
        Long create_date = entity.getCreate_date();
        if (create_date != null) {
            // Dates are stored as the raw Long value from the entity, with no conversion in either
            // direction.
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
 
        String lock_name = entity.getLock_name();
        if (lock_name != null) {
            stmt.bindString(13, lock_name);
        }
 
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(14, userid);
        }
 
        String uid_pid = entity.getUid_pid();
        if (uid_pid != null) {
            // Skipping null leaves the parameter NULL, and because UID_PID is declared NOT NULL,
            // an entity without a uid_pid cannot be inserted.
            stmt.bindString(15, uid_pid);
        }
        // Bound without a null check because PERMISSION_ID is NOT NULL; Android's bindString
        // rejects a null value with IllegalArgumentException, so permissionId must be set before
        // any insert or update.
        stmt.bindString(16, entity.getPermissionId());
    }

    @Override
    protected void attachEntity(PermissionTwo entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to every entity the base class attaches, whether it was loaded
        // or inserted.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at position offset+14, which lets the base class look up an
        // already cached entity before building a new one.
        return cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
    }    

    /** @inheritdoc */
    @Override
    public PermissionTwo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, and each nullable column is checked with
        // isNull so that SQL NULL becomes a Java null rather than 0 or false.
        PermissionTwo entity = new PermissionTwo(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // permission
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // is_new_record
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // create_by
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // update_by
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lock_level
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lock_range
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // lock_type
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // create_date
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // update_date
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // del_flag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lock_name
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // userid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uid_pid
            cursor.getString(offset + 15) // permissionId
        );
        // The returned entity is not yet attached; the base class does that using the key from
        // readKey.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PermissionTwo entity, int offset) {
        // Overwrites every field of an existing entity in place; a NULL column sets the field to
        // null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setPermission(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIs_new_record(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setCreate_by(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUpdate_by(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setState(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLock_level(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLock_range(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setLock_type(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCreate_date(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUpdate_date(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setDel_flag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLock_name(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserid(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setUid_pid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // No isNull check is made, matching the NOT NULL constraint on PERMISSION_ID.
        entity.setPermissionId(cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PermissionTwo entity, long rowId) {
        // The rowId from the insert is ignored because a TEXT primary key is not an alias for
        // SQLite's rowid, so the key is the uid_pid already on the entity.
        return entity.getUid_pid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PermissionTwo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getUid_pid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that entities of this type are mutable.
        return true;
    }
    
    /** Internal query to resolve the "permissionTwos" to-many relationship of Permission. */
    public List<PermissionTwo> _queryPermission_PermissionTwos(String permissionId) {
        // Locks only while the query is built once; the query is not executed inside the lock.
        synchronized (this) {
            if (permission_PermissionTwosQuery == null) {
                QueryBuilder<PermissionTwo> queryBuilder = queryBuilder();
                // The null here is only a placeholder that creates parameter 0; every call
                // overwrites it with setParameter.
                queryBuilder.where(Properties.PermissionId.eq(null));
                permission_PermissionTwosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query copy, so setting the parameter here
        // cannot change another thread's pending query.
        Query<PermissionTwo> query = permission_PermissionTwosQuery.forCurrentThread();
        query.setParameter(0, permissionId);
        // Returns every PermissionTwo row whose PERMISSION_ID equals the given id, or an empty
        // list when none match.
        return query.list();
    }

}
