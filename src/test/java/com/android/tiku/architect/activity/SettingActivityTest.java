/*
 * Checks that logging out from settings ends the signed-in screens. The shared driver starts the
 * local server once for the class and logs in to the home screen. The test then goes through the
 * bottom bar's third child to settings and taps logout; afterwards the login screen must come next
 * and no user may remain stored.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void logoutLeavesOnlyTheLoginScreen() throws Exception {
        Activity home = StartDriver.logInToHome();
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(2).performClick();
        StartDriver.tap(home, R.id.rlyt_my_setting);
        Activity settings = StartDriver.next();

        StartDriver.tap(settings, R.id.tv_logout);

        // next() polls for up to 15 seconds, so a logout that starts the login screen only after a
        // network answer still passes.
        assertTrue(StartDriver.next() instanceof LoginActivity);
        // Both earlier screens must be finishing, so going back from the login screen cannot
        // return to them.
        assertTrue(settings.isFinishing());
        assertTrue(home.isFinishing());
        assertNull(UserHelper.getUser(StartDriver.app()));
    }
}
