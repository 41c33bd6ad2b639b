/*
 * applyMigration ignores currentVersion and creates every table with the if-not-exists flag set,
 * so tables that already exist are left untouched, then reports version 2. It names no earlier
 * migration step.
 */
package com.android.tiku.architect.storage.migration;

import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.dao.DaoMaster;

/**
 * Brings a version 1 database to version 2: the tables added since are created, the rows of the
 * existing ones are kept.
 */
public class MigrateV1ToV2 implements IMigration {

    @Override
    public int applyMigration(SQLiteDatabase db, int currentVersion) {
        DaoMaster.createAllTables(db, true);
        return getTargetVersion();
    }

    @Override
    public int getTargetVersion() {
        return 2;
    }

    @Override
    public int getMigratedVersion() {
        return 1;
    }

    @Override
    public IMigration getPreviousMigration() {
        return null;
    }
}
