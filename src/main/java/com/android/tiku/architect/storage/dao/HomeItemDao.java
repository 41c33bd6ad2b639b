/*
 * Maps HomeItem objects to the HOME_ITEM table for the greenDAO base class. Unlike the Long-keyed
 * DAOs here, its key is a String ID that the caller must supply, so the database never generates
 * keys for it. Columns run ID, NAME, IMG_NAME, PRO, ORDER, matching Properties ordinals 0 to 4,
 * and bindValues and both readers depend on that order.
 */
package com.android.tiku.architect.storage.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.android.tiku.architect.storage.bean.HomeItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "HOME_ITEM".
 */
public class HomeItemDao extends AbstractDao<HomeItem, String> {

    public static final String TABLENAME = "HOME_ITEM";

    /**
     * Properties of entity HomeItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "ID");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property imgName = new Property(2, String.class, "imgName", false, "IMG_NAME");
        /**
         * A Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property pro = new Property(3, Boolean.class, "pro", false, "PRO");
        /**
         * ORDER is an SQL keyword; the CREATE statement quotes the column name so it can still be
         * used.
         */
        public final static Property order = new Property(4, Integer.class, "order", false, "ORDER");
    };

    public HomeItemDao(DaoConfig config) {
        super(config);
    }

    public HomeItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT PRIMARY KEY NOT NULL does not alias the rowid, so an insert without an id fails the
        // NOT NULL constraint instead of getting a generated key.
        db.execSQL("CREATE TABLE " + constraint + "'HOME_ITEM' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'IMG_NAME' TEXT," + // 2: imgName
                "'PRO' INTEGER," + // 3: pro
                "'ORDER' INTEGER);"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOME_ITEM'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, HomeItem entity) {
        // Clears old bindings from the reused statement so that null fields bind as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String imgName = entity.getImgName();
        if (imgName != null) {
            stmt.bindString(3, imgName);
        }
 
        Boolean pro = entity.getPro();
        if (pro != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(4, pro ? 1L: 0L);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            // order, ordinal 4, is parameter 5.
            stmt.bindLong(5, order);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string, unlike the Long keys of the other DAOs.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public HomeItem readEntity(Cursor cursor, int offset) {
        HomeItem entity = new HomeItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgName
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // pro
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // order
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HomeItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Any non-zero stored value reads as true.
        entity.setPro(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(HomeItem entity, long rowId) {
        // The rowid is ignored because the key is the text ID; the id already set on the entity is
        // returned unchanged.
        return entity.getId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(HomeItem entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Reports to the base class that HomeItem objects are updateable.
        return true;
    }

}
