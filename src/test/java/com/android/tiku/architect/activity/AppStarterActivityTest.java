/*
 * Signs a user in through the login screen, then hands AppStarterActivity a deep link whose op is
 * enterclass. It checks that the link leads through TikuLiveActivityProxy to LiveClassActivity.
 * Permissions are granted and SoLoader is put in test mode before any screen opens. Recorded
 * activity starts are cleared after login so the link's starts are read from a fresh queue. Each
 * later stage is built by hand from the intent the previous stage started, since Robolectric only
 * records the start.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.tiku.architect.utils.UserHelper;
import com.facebook.soloader.SoLoader;
import com.zaltenex.liveclass.LiveClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A link into a live channel takes a signed-in user, through the proxy and the server's udb token, into the class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStarterActivityTest {

    @Test
    public void linkTakesASignedInUserIntoTheLiveClass() throws Exception {
        // The server is started inside the test because this class has only one test.
        StartDriver.startServer();
        SoLoader.setInTestMode();
        shadowOf(StartDriver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Activity login = StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class));
        StartDriver.logIn(login);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserHelper.isLoggedIn(StartDriver.app());
            }
        });
        // Login leaves its own started activities queued. Clearing them means the loop below sees
        // only what the link starts.
        shadowOf(StartDriver.app()).clearNextStartedActivities();

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("edu24oltikuforarchitect://startapp?op=enterclass&sid=81001&ssid=81002&name=live"));
        Robolectric.buildActivity(AppStarterActivity.class, link).setup();

        Intent started;
        // Other started activities are skipped until the proxy. If none is found, started ends as
        // null and the assertion below throws NullPointerException.
        do {
            started = shadowOf(StartDriver.app()).getNextStartedActivity();
        } while (started != null && !started.getComponent().getClassName().equals(TikuLiveActivityProxy.class.getName()));
        assertEquals(TikuLiveActivityProxy.class.getName(), started.getComponent().getClassName());

        // The proxy is created and set up from the recorded intent. It must run before it can
        // start the live class.
        final Activity proxy = Robolectric.buildActivity(TikuLiveActivityProxy.class, started).setup().get();
        final Intent[] live = new Intent[1];
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the screens the login itself goes on to may come first
                live[0] = shadowOf(proxy).getNextStartedActivity();
                // Polling goes past any other start until the LiveClassActivity one appears, so
                // the order of starts does not matter.
                return live[0] != null && live[0].getComponent().getClassName().equals(LiveClassActivity.class.getName());
            }
        });
        assertEquals(LiveClassActivity.class.getName(), live[0].getComponent().getClassName());
    }
}
