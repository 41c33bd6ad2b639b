/*
 * Maps PermissionTwo objects to the PermissionTwo SQLite table through greenDAO's AbstractDao and
 * adds one lookup by the permissionId column. createTable and dropTable manage the schema,
 * bindValues writes an entity into a prepared statement, and readEntity and readKey rebuild
 * entities from a cursor row. The key is the text uid_pid at column 14, so the Properties
 * ordinals, the column order in createTable, the bind indices (ordinal plus one) and the cursor
 * offsets must change together. attachEntity gives each attached entity the session kept from the
 * constructor, and findByPermissionId builds its query once, caches it in findQuery and runs a
 * per-thread copy on each call.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.PermissionTwo;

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

    public static final String TABLENAME = "PermissionTwo";

    /**
     * Properties of entity PermissionTwo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are column positions: uidPid has ordinal 14, so it binds at index 15 and reads
         * at offset + 14, and it is the only property flagged as key.
         */
        public final static Property id = new Property(0, Integer.class, "id", false, "ID");
        /**
         * permission and isNewRecord are the two Boolean properties, stored as INTEGER 1 or 0.
         */
        public final static Property permission = new Property(1, Boolean.class, "permission", false, "PERMISSION");
        public final static Property isNewRecord = new Property(2, Boolean.class, "is_new_record", false, "IS_NEW_RECORD");
        public final static Property createBy = new Property(3, Integer.class, "create_by", false, "CREATE_BY");
        public final static Property updateBy = new Property(4, Integer.class, "update_by", false, "UPDATE_BY");
        public final static Property state = new Property(5, Integer.class, "state", false, "STATE");
        public final static Property lockLevel = new Property(6, Integer.class, "lock_level", false, "LOCK_LEVEL");
        public final static Property lockRange = new Property(7, Integer.class, "lock_range", false, "LOCK_RANGE");
        public final static Property lockType = new Property(8, Integer.class, "lock_type", false, "LOCK_TYPE");
        public final static Property createDate = new Property(9, Long.class, "create_date", false, "CREATE_DATE");
        public final static Property updateDate = new Property(10, Long.class, "update_date", false, "UPDATE_DATE");
        public final static Property delFlag = new Property(11, String.class, "del_flag", false, "DEL_FLAG");
        public final static Property lockName = new Property(12, String.class, "lock_name", false, "LOCK_NAME");
        public final static Property userid = new Property(13, Integer.class, "userid", false, "USERID");
        public final static Property uidPid = new Property(14, String.class, "uid_pid", true, "UID_PID");
        /**
         * Backs findByPermissionId; its column is NOT NULL in createTable, which is why it is
         * bound and read without null checks.
         */
        public final static Property permissionId = new Property(15, String.class, "permissionId", false, "PERMISSION_ID");
    };

    /**
     * Session from the constructor, kept so attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;

    /**
     * Built on the first findByPermissionId call and then reused by every thread; creation is
     * guarded by synchronized (this).
     */
    private Query<PermissionTwo> findQuery;

    
    public PermissionTwoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions used by every bind index and cursor offset
        // below: ID is column 0, UID_PID column 14, PERMISSION_ID column 15.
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PermissionTwo'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, PermissionTwo entity) {
        // Clearing first makes each null field skipped below bind as NULL, not a value left on
        // this reused statement by the previous entity.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean permission = entity.getPermission();
        if (permission != null) {
            // true binds 1 and false binds 0; readEntity restores it with getShort != 0, so any
            // nonzero value reads as true.
            stmt.bindLong(2, permission ? 1l: 0l);
        }
 
        Boolean isNewRecord = entity.getIs_new_record();
        if (isNewRecord != null) {
            stmt.bindLong(3, isNewRecord ? 1l: 0l);
        }
 
        Integer createBy = entity.getCreate_by();
        if (createBy != null) {
            stmt.bindLong(4, createBy);
        }
 
        Integer updateBy = entity.getUpdate_by();
        if (updateBy != null) {
            stmt.bindLong(5, updateBy);
        }
 
        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(6, state);
        }
 
        Integer lockLevel = entity.getLock_level();
        if (lockLevel != null) {
            stmt.bindLong(7, lockLevel);
        }
 
        Integer lockRange = entity.getLock_range();
        if (lockRange != null) {
            stmt.bindLong(8, lockRange);
        }
 
        Integer lockType = entity.getLock_type();
        if (lockType != null) {
            stmt.bindLong(9, lockType);
        }
 
        Long createDate = entity.getCreate_date();
        if (createDate != null) {
            stmt.bindLong(10, createDate);
        }
 
        Long updateDate = entity.getUpdate_date();
        if (updateDate != null) {
            stmt.bindLong(11, updateDate);
        }
 
        String delFlag = entity.getDel_flag();
        if (delFlag != null) {
            stmt.bindString(12, delFlag);
        }
 
        String lockName = entity.getLock_name();
        if (lockName != null) {
            stmt.bindString(13, lockName);
        }
 
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(14, userid);
        }
 
        String uidPid = entity.getUid_pid();
        // uidPid must be set before insert: skipped, slot 15 stays NULL and the NOT NULL primary
        // key rejects the row.
        if (uidPid != null) {
            stmt.bindString(15, uidPid);
        }
        // Bound with no null check because the column is NOT NULL; Android's bindString throws
        // IllegalArgumentException for null, so permissionId must be set before any insert.
        stmt.bindString(16, entity.getPermissionId());
    }

    protected void attachEntity(PermissionTwo entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity.
        entity.__setDaoSession(daoSession);
    }

    /**
     * With offset 0 the key comes from column 14; with offset 4, as when another table's four
     * columns come first in a joined cursor, it comes from column 18.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
    }    

    /**
     * Nullable columns go through isNull so SQL NULL becomes a Java null, not 0 or false; the last
     * column is read directly since NOT NULL guarantees a value.
     */
    public PermissionTwo readEntity(Cursor cursor, int offset) {
        PermissionTwo entity = new PermissionTwo(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // permission
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isNewRecord
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // createBy
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // updateBy
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // state
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lockLevel
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // lockRange
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // lockType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // createDate
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // updateDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // delFlag
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lockName
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // userid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // uidPid
            cursor.getString(offset + 15) // permissionId
        );
        return entity;
    }
     
    /**
     * Same mapping as above, written into an existing instance so it can be refreshed in place.
     */
    public void readEntity(Cursor cursor, PermissionTwo entity, int offset) {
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
        entity.setPermissionId(cursor.getString(offset + 15));
     }
    
    /**
     * rowId is ignored because the key is the entity's own uid_pid, already known before the
     * insert.
     */
    protected String updateKeyAfterInsert(PermissionTwo entity, long rowId) {
        return entity.getUid_pid();
    }
    
    public String getKey(PermissionTwo entity) {
        if(entity != null) {
            return entity.getUid_pid();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Loads the entries whose permissionId equals the given value. */
    public List<PermissionTwo> findByPermissionId(String permissionId) {
        // Locking only around creation stops two threads from building findQuery at once; later
        // calls see it non-null and skip the builder.
        synchronized (this) {
            if (findQuery == null) {
                QueryBuilder<PermissionTwo> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real value is
                // supplied on each call through setParameter.
                queryBuilder.where(Properties.permissionId.eq(null));
                findQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 here does not
        // change a query another thread is running.
        Query<PermissionTwo> query = findQuery.forCurrentThread();
        query.setParameter(0, permissionId);
        return query.list();
    }

}
