/*
 * Logs in with the driver's user and a password made wrong by a prefix. It waits for any toast,
 * then checks the toast is the wrong-credentials message, no activity was started, and no user is
 * stored.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void aWrongPasswordShowsTheMessageAndStaysOnLogin() throws Exception {
        Activity login = StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class));
        StartDriver.type(login, R.id.et_username, StartDriver.USER);
        // Prefixing "not-" always produces a password different from the right one, whatever that
        // one is.
        StartDriver.type(login, R.id.et_password, "not-" + StartDriver.PASSWORD);

        StartDriver.tap(login, R.id.btn_login);

        // The wait accepts any toast, not this particular one. A different message therefore fails
        // the equality check below and shows its text, instead of timing out.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A null here means login started no screen, so the app stayed on login.
        assertNull(shadowOf(StartDriver.app()).getNextStartedActivity());
        assertNull(UserHelper.getUser(StartDriver.app()));
    }
}
