/*
 * Describes one schema migration step: it applies itself, reports its versions and links to the
 * step before it.
 */
package com.android.tiku.architect.storage.migration;

import android.database.sqlite.SQLiteDatabase;

public interface IMigration {
    int applyMigration(SQLiteDatabase db, int currentVersion);

    int getTargetVersion();

    int getMigratedVersion();

    IMigration getPreviousMigration();
}
