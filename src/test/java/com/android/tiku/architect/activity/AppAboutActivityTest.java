/*
 * Drives the about screen's version check end to end under Robolectric. From settings it opens the
 * about screen, taps the check, and waits for the status text to report version 1.1.0. It then
 * finds the update tip among the window manager's views, clicks its confirm button, and runs the
 * started UpgradeService by hand, because Robolectric only records the start. The test passes when
 * an install intent for the downloaded package arrives with the package-archive type and the
 * non-empty APK as its data, and the status text has moved to the up-to-date message.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.tiku.architect.net.download.DownloadFileHelper;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppAboutActivityTest {

    /**
     * One server serves the whole class and is started before any test.
     */
    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void checkVersionFindsTheNewVersionAndItsDownloadGoesToTheInstaller() throws Exception {
        Activity settings = StartDriver.open(new Intent(StartDriver.app(), SettingActivity.class));
        StartDriver.tap(settings, R.id.rlyt_about);
        final Activity about = StartDriver.next();
        StartDriver.tap(about, R.id.rlty_check_version);
        final TextView state = (TextView) about.findViewById(R.id.tv_have_new_version);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.getText().toString().equals("发现新版本 1.1.0");
            }
        });

        // 立即更新 on the update tip starts the download service, which the system then runs
        View tip = null;
        // The tip is a window added through the window manager, not part of the activity's layout,
        // so every view the shadow window manager holds is searched. The first match is kept and
        // later windows are skipped.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(about.getWindowManager())).getViews()) {
            tip = tip != null ? tip : window.findViewById(R.id.btn_update_tip_yes);
        }
        tip.performClick();
        Intent service;
        // Recorded service starts are taken off in order until the UpgradeService one. If it was
        // never started, getNextStartedService returns null and the loop throws
        // NullPointerException.
        do {
            service = shadowOf(StartDriver.app()).getNextStartedService();
        } while (!service.getComponent().getClassName().endsWith("UpgradeService"));
        // The service class is loaded from the intent's component name, so the test needs no
        // compile-time reference to it. startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                .create().startCommand(0, 1);

        // A one-element array lets the anonymous Callable hand the intent back to the test.
        final Intent[] install = new Intent[1];
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                install[0] = shadowOf(StartDriver.app()).getNextStartedActivity();
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The file the download helper names for "2" must hold bytes, and its name must be the
        // install URI's last segment.
        File apk = DownloadFileHelper.getApkFile("2");
        assertTrue(apk.length() > 0);
        assertEquals(apk.getName(), install[0].getData().getLastPathSegment());
        assertEquals("已是最新版本", state.getText().toString());
    }
}
