/*
 * Drives a first launch of the app under Robolectric and follows the screens it opens. A local
 * server is started once for the class. The launcher intent opens the welcome screen, and the main
 * looper is advanced so its delayed step runs. The next screen must be the guide, with the chapter
 * and home-item stores already filled. The test then jumps the guide to its last page and taps its
 * button to reach login, with StartDriver handing over each activity in turn.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so every test shares this server.
        StartDriver.startServer();
    }

    @Test
    public void firstStartSeedsTheBundledDataShowsTheGuideAndThenLogin() throws Exception {
        Application app = StartDriver.app();
        assertTrue(app instanceof BaseApplication);
        // Granted before launch, so the welcome screen starts with every one of these permissions
        // already held.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity welcome = StartDriver.open(launch);
        assertTrue(welcome instanceof WelcomeActivity);
        // Moves the main looper's clock on by four seconds and runs every message posted with a
        // delay up to then; the move to the next screen depends on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Activity guide = StartDriver.next();
        assertTrue(guide instanceof GuideActivity);
        // The stores are checked only after the welcome step, so they must have been filled during
        // or before it.
        assertFalse(ChapterStorage.getInstance().getAll().isEmpty());
        assertFalse(HomeItemStorage.getInstance().getAll().isEmpty());

        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Jumps without animation to the final page, e.g. index 2 of a count of 3, where btn_play
        // is tapped.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        StartDriver.tap(guide, R.id.btn_play);
        assertTrue(StartDriver.next() instanceof LoginActivity);
    }
}
