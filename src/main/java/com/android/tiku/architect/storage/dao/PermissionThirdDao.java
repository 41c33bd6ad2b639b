/*
 * Maps PermissionThird objects to the PermissionThird SQLite table through greenDAO's AbstractDao
 * and adds one lookup by the permissionTwoId column. createTable and dropTable manage the schema,
 * bindValues writes an entity into a prepared statement, and readEntity and readKey rebuild
 * entities from a cursor row. The key is the text uid_pid, which sits at column 12 rather than
 * first, so the Properties ordinals, the column order in createTable, the bind indices (ordinal
 * plus one) and the cursor offsets must change together. findByPermissionTwoId builds its query
 * once, caches it in findQuery and runs a per-thread copy of it on each call.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.PermissionThird;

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
         * Ordinals are column positions: uidPid has ordinal 12, so it binds at index 13 and reads
         * at offset + 12, and it is the only property flagged as key.
         */
        public final static Property id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property keyName = new Property(1, String.class, "key_name", false, "KEY_NAME");
        public final static Property lockId = new Property(2, Integer.class, "lock_id", false, "LOCK_ID");
        public final static Property keyId = new Property(3, Integer.class, "key_id", false, "KEY_ID");
        public final static Property keyType = new Property(4, Integer.class, "key_type", false, "KEY_TYPE");
        public final static Property createBy = new Property(5, Integer.class, "create_by", false, "CREATE_BY");
        public final static Property updateBy = new Property(6, Integer.class, "update_by", false, "UPDATE_BY");
        public final static Property createDate = new Property(7, Long.class, "create_date", false, "CREATE_DATE");
        public final static Property updateDate = new Property(8, Long.class, "update_date", false, "UPDATE_DATE");
        public final static Property delFlag = new Property(9, String.class, "del_flag", false, "DEL_FLAG");
        public final static Property isNewRecord = new Property(10, Boolean.class, "is_new_record", false, "IS_NEW_RECORD");
        public final static Property userid = new Property(11, Integer.class, "userid", false, "USERID");
        public final static Property uidPid = new Property(12, String.class, "uid_pid", true, "UID_PID");
        /**
         * Backs findByPermissionTwoId; its column is NOT NULL in createTable, which is why it is
         * bound and read without null checks.
         */
        public final static Property permissionTwoId = new Property(13, String.class, "permissionTwoId", false, "PERMISSION_TWO_ID");
    };

    /**
     * Built on the first findByPermissionTwoId call and then reused by every thread; creation is
     * guarded by synchronized (this).
     */
    private Query<PermissionThird> findQuery;

    
    public PermissionThirdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions used by every bind index and cursor offset
        // below: ID is column 0 and UID_PID column 12.
        db.execSQL("CREATE TABLE " + constraint + "'PermissionThird' (" +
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

    protected void bindValues(SQLiteStatement stmt, PermissionThird entity) {
        // Clearing first makes each null field skipped below bind as NULL, not a value left on
        // this reused statement by the previous entity.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String keyName = entity.getKey_name();
        if (keyName != null) {
            stmt.bindString(2, keyName);
        }
 
        Integer lockId = entity.getLock_id();
        if (lockId != null) {
            stmt.bindLong(3, lockId);
        }
 
        Integer keyId = entity.getKey_id();
        if (keyId != null) {
            stmt.bindLong(4, keyId);
        }
 
        Integer keyType = entity.getKey_type();
        if (keyType != null) {
            stmt.bindLong(5, keyType);
        }
 
        Integer createBy = entity.getCreate_by();
        if (createBy != null) {
            stmt.bindLong(6, createBy);
        }
 
        Integer updateBy = entity.getUpdate_by();
        if (updateBy != null) {
            stmt.bindLong(7, updateBy);
        }
 
        Long createDate = entity.getCreate_date();
        if (createDate != null) {
            stmt.bindLong(8, createDate);
        }
 
        Long updateDate = entity.getUpdate_date();
        if (updateDate != null) {
            stmt.bindLong(9, updateDate);
        }
 
        String delFlag = entity.getDel_flag();
        if (delFlag != null) {
            stmt.bindString(10, delFlag);
        }
 
        Boolean isNewRecord = entity.getIs_new_record();
        if (isNewRecord != null) {
            // Stored as 1 or 0; readEntity restores it with getShort != 0, so any nonzero value
            // reads as true.
            stmt.bindLong(11, isNewRecord ? 1l: 0l);
        }
 
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(12, userid);
        }
 
        String uidPid = entity.getUid_pid();
        // uidPid must be set before insert: skipped, slot 13 stays NULL and the NOT NULL primary
        // key rejects the row.
        if (uidPid != null) {
            stmt.bindString(13, uidPid);
        }
        // Bound with no null check because the column is NOT NULL; Android's bindString throws
        // IllegalArgumentException for null, so permissionTwoId must be set before any insert.
        stmt.bindString(14, entity.getPermissionTwoId());
    }

    /**
     * With offset 0 the key comes from column 12; with offset 5, as when another table's five
     * columns come first in a joined cursor, it comes from column 17.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
    }    

    /**
     * Nullable columns go through isNull so SQL NULL becomes a Java null, not 0 or false; the last
     * column is read directly since NOT NULL guarantees a value.
     */
    public PermissionThird readEntity(Cursor cursor, int offset) {
        PermissionThird entity = new PermissionThird(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // keyName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // lockId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // keyId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // keyType
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // createBy
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // updateBy
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // createDate
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // updateDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // delFlag
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // isNewRecord
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // userid
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // uidPid
            cursor.getString(offset + 13) // permissionTwoId
        );
        return entity;
    }
     
    /**
     * Same mapping as above, written into an existing instance so it can be refreshed in place.
     */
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
        entity.setPermissionTwoId(cursor.getString(offset + 13));
     }
    
    /**
     * rowId is ignored because the key is the entity's own uid_pid, already known before the
     * insert.
     */
    protected String updateKeyAfterInsert(PermissionThird entity, long rowId) {
        return entity.getUid_pid();
    }
    
    public String getKey(PermissionThird entity) {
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
    
    /** Loads the entries whose permissionTwoId equals the given value. */
    public List<PermissionThird> findByPermissionTwoId(String permissionTwoId) {
        // Locking only around creation stops two threads from building findQuery at once; later
        // calls see it non-null and skip the builder.
        synchronized (this) {
            if (findQuery == null) {
                QueryBuilder<PermissionThird> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real value is
                // supplied on each call through setParameter.
                queryBuilder.where(Properties.permissionTwoId.eq(null));
                findQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting parameter 0 here does not
        // change a query another thread is running.
        Query<PermissionThird> query = findQuery.forCurrentThread();
        query.setParameter(0, permissionTwoId);
        return query.list();
    }

}
