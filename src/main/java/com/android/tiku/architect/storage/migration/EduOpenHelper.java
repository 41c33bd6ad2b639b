/*
 * Opens the app database through DaoMaster.OpenHelper and handles its lifecycle. On first creation
 * it builds the schema through the superclass and then deletes the database kept under the old
 * package name. On upgrade it picks a migration step by the old schema version.
 */
package com.android.tiku.architect.storage.migration;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.dao.DaoMaster;

public class EduOpenHelper extends DaoMaster.OpenHelper {

	 private Context mContext;

    public EduOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        deleteOldDb();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only a version 1 database runs a migration. Any other old version falls to default and
        // is left as it is.
        switch (oldVersion) {
            case 1: {
                new MigrateV1ToV2().applyMigration(db, oldVersion);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Creates the tables a database made by an earlier schema does not have yet; tables that
     * exist are left as they are.
     */
    public void migrate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, true);
    }

    // Removes the database left over from the old package name
    public void deleteOldDb() {
        mContext.deleteDatabase("com.android.tiku");
    }
}
