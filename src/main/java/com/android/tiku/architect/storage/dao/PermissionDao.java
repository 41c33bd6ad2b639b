/*
 * Maps Permission objects to rows of the PERMISSION SQLite table through greenDAO's AbstractDao.
 * The static createTable and dropTable manage the schema, bindValues writes an entity into a
 * prepared statement, and readEntity and readKey rebuild entities from a cursor row. The
 * Properties ordinals, the column order in createTable, the bind indices (ordinal plus one) and
 * the cursor offsets must stay in step, so changing one column means changing every one of them.
 * The key is the text uid_pid value, not a SQLite rowid, and attachEntity gives each attached
 * entity the session held by this DAO.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.Permission;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PermissionDao extends AbstractDao<Permission, String> {

    public static final String TABLENAME = "PERMISSION";
    /**
     * Session from the constructor, kept so attachEntity can hand it to each entity.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity Permission.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only uidPid is flagged as key (fourth argument true); ordinal 0 means it binds at index
         * 1 and reads at offset + 0.
         */
        public final static Property uidPid = new Property(0, String.class, "uid_pid", true, "UID_PID");
        public final static Property permisson = new Property(1, Boolean.class, "permisson", false, "PERMISSON");
        public final static Property id = new Property(2, Integer.class, "id", false, "ID");
        public final static Property userid = new Property(3, Integer.class, "userid", false, "USERID");
    };

    
    public PermissionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement is "CREATE TABLE IF NOT EXISTS 'PERMISSION' (...)",
        // so an existing table is left alone instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'PERMISSION' (" +
                "'UID_PID' TEXT PRIMARY KEY NOT NULL ," + // 0: uidPid
                "'PERMISSON' INTEGER," + // 1: permisson
                "'ID' INTEGER," + // 2: id
                "'USERID' INTEGER);"); // 3: userid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'PERMISSION'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, Permission entity) {
        // Clearing first makes each null field skipped below bind as NULL, not a value left on
        // this reused statement by the previous entity.
        stmt.clearBindings();
 
        String uidPid = entity.getUid_pid();
        // uidPid must be set before insert: left null, slot 1 stays NULL and the NOT NULL primary
        // key rejects the row.
        if (uidPid != null) {
            stmt.bindString(1, uidPid);
        }
 
        Boolean permisson = entity.getPermisson();
        if (permisson != null) {
            // Booleans are stored as 1 or 0; readEntity turns them back with getShort != 0.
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

    protected void attachEntity(Permission entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity.
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of this entity's block, so with offset 3 (another table's three
     * columns first in a joined cursor) it is read from column 3.
     */
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    public Permission readEntity(Cursor cursor, int offset) {
        // isNull is checked first so SQL NULL becomes a Java null, not 0 or false; a stored 2 in
        // PERMISSON reads as true because any nonzero value counts.
        Permission entity = new Permission(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uidPid
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // permisson
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // id
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // userid
        );
        return entity;
    }
     
    /**
     * Same mapping as above, written into an existing instance to refresh it in place.
     */
    public void readEntity(Cursor cursor, Permission entity, int offset) {
        entity.setUid_pid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPermisson(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setUserid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /**
     * rowId is ignored because the key is the entity's own uid_pid, already known before the
     * insert.
     */
    protected String updateKeyAfterInsert(Permission entity, long rowId) {
        return entity.getUid_pid();
    }
    
    public String getKey(Permission entity) {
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
    
}
