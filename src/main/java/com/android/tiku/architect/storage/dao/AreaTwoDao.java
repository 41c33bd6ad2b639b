/*
 * Maps AreaTwo entities to the SQLite table "AreaTwo" through greenDAO, keyed by the text column
 * UID_PID rather than the integer ID. Writes go through bindValues and reads through the
 * readEntity and readKey pair, and both rely on the column order fixed in Properties and
 * createTable. The "deep" methods build one cached SELECT that left-joins the AREA table and read
 * each joined row as an AreaTwo followed by its Area. Those deep methods and attachEntity need the
 * DaoSession given to the two-argument constructor.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.Area;
import com.android.tiku.architect.storage.bean.AreaTwo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "AreaTwo".
*/
public class AreaTwoDao extends AbstractDao<AreaTwo, String> {

    public static final String TABLENAME = "AreaTwo";

    /**
     * Properties of entity AreaTwo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal: readers use it as the cursor offset
         * and bindValues uses it plus one as the statement index, so uid_pid (ordinal 4) is bound
         * at 5 and read at offset + 4.
         */
        public final static Property Id = new Property(0, Integer.class, "id", false, "ID");
        public final static Property Permission = new Property(1, Boolean.class, "permission", false, "PERMISSION");
        public final static Property Del_flag = new Property(2, String.class, "del_flag", false, "DEL_FLAG");
        public final static Property Lock_name = new Property(3, String.class, "lock_name", false, "LOCK_NAME");
        public final static Property Uid_pid = new Property(4, String.class, "uid_pid", true, "UID_PID");
        public final static Property AreaId = new Property(5, String.class, "AreaId", false, "AREA_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, and then getSelectDeep and
     * loadCurrentDeep cannot reach the AreaDao.
     */
    private DaoSession daoSession;

    /**
     * Caches the deep SELECT prefix once it has been built.
     */
    private String selectDeep;

    public AreaTwoDao(DaoConfig config) {
        super(config);
    }
    
    public AreaTwoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS 'AreaTwo' (...)"
        // and is a no-op on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AreaTwo' (" + //
                "'ID' INTEGER," + // 0: id
                "'PERMISSION' INTEGER," + // 1: permission
                "'DEL_FLAG' TEXT," + // 2: del_flag
                "'LOCK_NAME' TEXT," + // 3: lock_name
                "'UID_PID' TEXT PRIMARY KEY NOT NULL ," + // 4: uid_pid
                "'AREA_ID' TEXT NOT NULL );"); // 5: AreaId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AreaTwo'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AreaTwo entity) {
        // Clears values left from an earlier row, so a null field here stays unbound and is stored
        // as SQL NULL.
        stmt.clearBindings();
 
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Boolean permission = entity.getPermission();
        if (permission != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns
            // any non-zero value back into true.
            stmt.bindLong(2, permission ? 1l: 0l);
        }
 
        String del_flag = entity.getDel_flag();
        if (del_flag != null) {
            stmt.bindString(3, del_flag);
        }
 
        String lock_name = entity.getLock_name();
        if (lock_name != null) {
            stmt.bindString(4, lock_name);
        }
 
        String uid_pid = entity.getUid_pid();
        if (uid_pid != null) {
            stmt.bindString(5, uid_pid);
        }
        // AreaId is bound without a null check and its column is NOT NULL, so every entity must
        // carry an area id before it is inserted or updated.
        stmt.bindString(6, entity.getAreaId());
    }

    @Override
    protected void attachEntity(AreaTwo entity) {
        super.attachEntity(entity);
        // Hands the session to each entity this DAO loads or inserts.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the UID_PID column, the fifth column from offset and the primary key, so it
        // matches getKey.
        return cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public AreaTwo readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order 0..5 given in Properties; AreaId has no null check
        // because its column is NOT NULL.
        AreaTwo entity = new AreaTwo( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // permission
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // del_flag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lock_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // uid_pid
            cursor.getString(offset + 5) // AreaId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AreaTwo entity, int offset) {
        // Refreshes an existing instance in place, with the same column mapping as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setPermission(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setDel_flag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLock_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUid_pid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAreaId(cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(AreaTwo entity, long rowId) {
        // The row id is ignored because the key is the caller-supplied uid_pid text, not the
        // SQLite rowid.
        return entity.getUid_pid();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AreaTwo entity) {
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
    
    /** Internal query for the AreaTwo rows belonging to the given area id. */
    public List<AreaTwo> _queryArea_AreaTwos(String AreaId) {
        synchronized (this) {
            // The query is built once under the DAO lock and reused; eq(null) only reserves
            // parameter slot 0 for setParameter below.
            if (area_AreaTwosQuery == null) {
                QueryBuilder<AreaTwo> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.AreaId.eq(null));
                area_AreaTwosQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads using the same query.
        Query<AreaTwo> query = area_AreaTwosQuery.forCurrentThread();
        query.setParameter(0, AreaId);
        return query.list();
    }
    private Query<AreaTwo> area_AreaTwosQuery;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Selects every AreaTwo column under alias T followed by every Area column under alias
            // T0, so the Area values start right after the AreaTwo ones in each row.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getAreaDao().getAllColumns());
            builder.append(" FROM AreaTwo T");
            // Joins each row's AREA_ID to an Area whose NAME matches it; with a LEFT JOIN a row
            // with no match is still returned, with null Area columns.
            builder.append(" LEFT JOIN AREA T0 ON T.'AREA_ID'=T0.'NAME'");
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected AreaTwo loadCurrentDeep(Cursor cursor, boolean lock) {
        AreaTwo entity = loadCurrent(cursor, 0, lock);
        // The Area columns start after the six AreaTwo columns, so offset is 6 here.
        int offset = getAllColumns().length;

        Area area = loadCurrentOther(daoSession.getAreaDao(), cursor, offset);
         // The Area stays unset when the join found no match.
         if(area != null) {
            entity.setArea(area);
        }

        return entity;    
    }

    public AreaTwo loadDeep(Long key) {
        // Requires exactly one primary-key column, which holds here since only UID_PID is a
        // primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is turned into text and bound as the only value for the single "T.UID_PID=?"
        // condition.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new AreaTwo objects. */
    public List<AreaTwo> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AreaTwo> list = new ArrayList<AreaTwo>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, so each row is loaded with
            // lock false; loadDeep, which reads one row, passes true.
            if (identityScope != null) {
                identityScope.lock();
                // Sizes the scope's cache for the row count before it is filled.
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<AreaTwo> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AreaTwo> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the SELECT and join, so it must begin with its
        // own keyword, for example "WHERE T.AREA_ID=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
