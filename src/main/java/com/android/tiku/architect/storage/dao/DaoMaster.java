/*
 * Sets up a greenDAO database at schema version 1: it creates and drops the tables of all 22 DAOs
 * and registers those same DAO classes. Registering fills the inherited config map that newSession
 * passes to each DaoSession, so the constructor must run before sessions are made. OpenHelper
 * builds every table when the database file is first created. DevOpenHelper handles any version
 * change by dropping all tables and building them again, which deletes all stored rows.
 */
package com.android.tiku.architect.storage.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file, so raising it
     * makes onUpgrade run on the next open.
     */
    public static final int SCHEMA_VERSION = 1;
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO writes its own CREATE TABLE; AreaTwoDao, for one, adds no foreign key to AREA,
        // so the order of these calls does not affect the result.
        MaterialeDao.createTable(db, ifNotExists);
        ChapterDao.createTable(db, ifNotExists);
        PraticeTotalDao.createTable(db, ifNotExists);
        AreaDao.createTable(db, ifNotExists);
        AreaTwoDao.createTable(db, ifNotExists);
        ChapterExerciseRecordDetailDao.createTable(db, ifNotExists);
        CourseDao.createTable(db, ifNotExists);
        CourseSecondDao.createTable(db, ifNotExists);
        QuestionBoxDao.createTable(db, ifNotExists);
        PermissionDao.createTable(db, ifNotExists);
        PermissionTwoDao.createTable(db, ifNotExists);
        PermissionThirdDao.createTable(db, ifNotExists);
        PaperRecordItemDao.createTable(db, ifNotExists);
        KnowledgeDao.createTable(db, ifNotExists);
        QuestionCollectDao.createTable(db, ifNotExists);
        JsDao.createTable(db, ifNotExists);
        AnnounceDao.createTable(db, ifNotExists);
        BoxVersionDao.createTable(db, ifNotExists);
        CategoriesDao.createTable(db, ifNotExists);
        DnsDao.createTable(db, ifNotExists);
        HomeItemDao.createTable(db, ifNotExists);
        TimeKeeperBeanDao.createTable(db, ifNotExists);
    }
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true a missing table is skipped instead of making the statement fail,
        // which DevOpenHelper relies on.
        MaterialeDao.dropTable(db, ifExists);
        ChapterDao.dropTable(db, ifExists);
        PraticeTotalDao.dropTable(db, ifExists);
        AreaDao.dropTable(db, ifExists);
        AreaTwoDao.dropTable(db, ifExists);
        ChapterExerciseRecordDetailDao.dropTable(db, ifExists);
        CourseDao.dropTable(db, ifExists);
        CourseSecondDao.dropTable(db, ifExists);
        QuestionBoxDao.dropTable(db, ifExists);
        PermissionDao.dropTable(db, ifExists);
        PermissionTwoDao.dropTable(db, ifExists);
        PermissionThirdDao.dropTable(db, ifExists);
        PaperRecordItemDao.dropTable(db, ifExists);
        KnowledgeDao.dropTable(db, ifExists);
        QuestionCollectDao.dropTable(db, ifExists);
        JsDao.dropTable(db, ifExists);
        AnnounceDao.dropTable(db, ifExists);
        BoxVersionDao.dropTable(db, ifExists);
        CategoriesDao.dropTable(db, ifExists);
        DnsDao.dropTable(db, ifExists);
        HomeItemDao.dropTable(db, ifExists);
        TimeKeeperBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a config for that DAO class to the map that sessions are later
        // built from.
        registerDaoClass(MaterialeDao.class);
        registerDaoClass(ChapterDao.class);
        registerDaoClass(PraticeTotalDao.class);
        registerDaoClass(AreaDao.class);
        registerDaoClass(AreaTwoDao.class);
        registerDaoClass(ChapterExerciseRecordDetailDao.class);
        registerDaoClass(CourseDao.class);
        registerDaoClass(CourseSecondDao.class);
        registerDaoClass(QuestionBoxDao.class);
        registerDaoClass(PermissionDao.class);
        registerDaoClass(PermissionTwoDao.class);
        registerDaoClass(PermissionThirdDao.class);
        registerDaoClass(PaperRecordItemDao.class);
        registerDaoClass(KnowledgeDao.class);
        registerDaoClass(QuestionCollectDao.class);
        registerDaoClass(JsDao.class);
        registerDaoClass(AnnounceDao.class);
        registerDaoClass(BoxVersionDao.class);
        registerDaoClass(CategoriesDao.class);
        registerDaoClass(DnsDao.class);
        registerDaoClass(HomeItemDao.class);
        registerDaoClass(TimeKeeperBeanDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope, which keeps loaded entities cached within this session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, for example IdentityScopeType.None to turn entity
     * caching off.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Leaves onUpgrade to subclasses; only creation of a new database is handled here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database file, so the plain CREATE TABLE without IF NOT
            // EXISTS is used.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows in every table are lost on any version change, whichever version the file
            // had before.
            dropAllTables(db, true);
            // Rebuilds every table empty at the current schema.
            onCreate(db);
        }
    }

}
