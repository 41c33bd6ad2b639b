/*
 * Maps Permission objects to rows of the PERMISSION table, keyed by the text column UID_PID rather
 * than a numeric row id. bindValues writes fields into 1-based statement positions, and readKey
 * and the two readEntity methods read them back at cursor offsets 0 to 3 in createTable order. The
 * permission flag is stored as an INTEGER 1 or 0 and read back with any nonzero value meaning
 * true. When built with a DaoSession the DAO keeps it and hands it to each entity the base class
 * attaches.
 */
package com.android.tiku.pharmacist.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.pharmacist.storage.bean.Permission;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PERMISSION".
*/
public class PermissionDao extends AbstractDao<Permission, String> {

    public static final String TABLENAME = "PERMISSION";

    /**
     * Properties of entity Permission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Uid_pid = new Property(0, String.class, "uid_pid", true, "UID_PID");
        public final static Property Permisson = new Property(1, Boolean.class, "permisson", false, "PERMISSON");
        public final static Property Id = new Property(2, Integer.class, "id", false, "ID");
        public final static Property Userid = new Property(3, Integer.class, "userid", false, "USERID");
    };

    /**
     * Stays null when the one-argument constructor builds this DAO, in which case attachEntity
     * passes null to each entity.
     */
    private DaoSession daoSession;


    public PermissionDao(DaoConfig config) {
        super(config);
    }
    
    public PermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UID_PID is TEXT PRIMARY KEY NOT NULL, so every row needs a key supplied by the caller;
        // because bindValues skips a null uid_pid, such an insert leaves it NULL and SQLite
        // rejects the row.
        db.execSQL("CREATE TABLE " + constraint + "'PERMISSION' (" + //
                "'UID_PID' TEXT PRIMARY KEY NOT NULL ," + // 0: uid_pid
                "'PERMISSON' INTEGER," + // 1: permisson
                "'ID' INTEGER," + // 2: id
                "'USERID' INTEGER);"); // 3: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERMISSION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Permission entity) {
        stmt.clearBindings();
 
        String uid_pid = entity.getUid_pid();
        if (uid_pid != null) {
            stmt.bindString(1, uid_pid);
        }
 
        Boolean permisson = entity.getPermisson();
        if (permisson != null) {
            // The Boolean maps to 1 or 0, and readEntity turns any nonzero stored value back into
            // true.
            stmt.bindLong(2, permisson ? 1l: 0l);
        }
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
 
        Integer userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(4, userid);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Permission entity) {
        super.attachEntity(entity);
        // The base class attaches the entity first, and then the entity receives this DAO's stored
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Permission readEntity(Cursor cursor, int offset) {
        Permission entity = new Permission( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid_pid
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // permisson
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // userid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Permission entity, int offset) {
        entity.setUid_pid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPermisson(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Permission entity, long rowId) {
        // The row id is ignored because the key is the text UID_PID, which the entity already
        // holds before the insert.
        return entity.getUid_pid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Permission entity) {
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
    
}
