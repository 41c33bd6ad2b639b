package com.android.tiku.architect.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.tiku.architect.storage.bean.Dns;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbProxyTest {

    private static QuestionBox box(long id, String name, long courseSecondId) {
        QuestionBox box = new QuestionBox(id);
        box.setName(name);
        box.setIsSelected(false);
        box.setCourseSecondId(courseSecondId);
        return box;
    }

    @Test
    public void boxesAndTheirPermissionsAreReadBackByCourse() {
        DbProxy proxy = new DbProxy(RuntimeEnvironment.getApplication());
        proxy.initDatabase();

        proxy.getQuestionBoxDao().insertOrReplaceInTx(Arrays.asList(
                box(100, "law", 11), box(101, "tax", 11), box(200, "audit", 12)));
        List<QuestionBox> course11 = proxy.getQuestionBoxDao().findByCourseSecondId(11);
        assertEquals(2, course11.size());
        assertEquals("law", course11.get(0).getName());
        assertEquals(Boolean.FALSE, course11.get(0).getIsSelected());
        assertEquals(11, course11.get(1).getCourseSecondId());

        Permission permission = new Permission("7100", true, 100, 7);
        PermissionTwo lock = new PermissionTwo("71003");
        lock.setId(3);
        lock.setPermission(false);
        lock.setLock_type(2);
        lock.setPermissionId("7100");
        lock.setUserid(7);
        PermissionThird key = new PermissionThird("710039");
        key.setKey_id(9);
        key.setPermissionTwoId("71003");
        proxy.getPermissionThirdDao().insertOrReplaceInTx(Arrays.asList(key));
        proxy.getPermissionTwoDao().insertOrReplaceInTx(Arrays.asList(lock));
        proxy.getPermissionDao().insertOrReplaceInTx(Arrays.asList(permission));

        // A fresh session, as each DbProxy getter opens one, reads the rows back from the table.
        Permission loaded = proxy.getPermissionDao().load("7100");
        assertEquals(Long.valueOf(100), loaded.getBox_id());
        assertTrue(loaded.getPermisson());
        List<PermissionTwo> locks = loaded.getPermissionTwos();
        assertEquals(1, locks.size());
        assertEquals(Integer.valueOf(2), locks.get(0).getLock_type());
        assertFalse(locks.get(0).getPermission());
        assertEquals(Integer.valueOf(9), proxy.getPermissionThirdDao().findByPermissionTwoId("71003").get(0).getKey_id());
    }

    @Test
    public void openingAnOlderDatabaseAddsTheMissingTables() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("db_edu", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE 'JS' ('LINK' TEXT PRIMARY KEY NOT NULL,'DATA' TEXT)");
        old.execSQL("INSERT INTO 'JS' VALUES ('http://host/a.js', 'cached')");
        old.setVersion(1);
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
