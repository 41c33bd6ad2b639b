/*
 * Creates a version-1 db_edu database holding only a JS table with one row, then opens it through
 * DbProxy. The cached row must survive, and the DNS table must now exist and accept an insert.
 */
package com.android.tiku.architect.storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.bean.Dns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbProxyTest {

    @Test
    public void openingAnOlderDatabaseAddsTheMissingTables() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("db_edu", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE 'JS' ('LINK' TEXT PRIMARY KEY NOT NULL,'DATA' TEXT)");
        old.execSQL("INSERT INTO 'JS' VALUES ('http://host/a.js', 'cached')");
        // Version 1 makes DbProxy open this as an older database.
        old.setVersion(1);
        // Closed so that DbProxy opens the file itself.
        old.close();

        DbProxy proxy = new DbProxy(context);
        proxy.initDatabase();

        assertEquals("cached", proxy.getJsDao().load("http://host/a.js").getData());
        Dns dns = new Dns();
        dns.setJson("{}");
        proxy.getDnsDao().insert(dns);
        assertEquals(1, proxy.getDnsDao().count());
    }
}
