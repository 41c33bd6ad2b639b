/*
 * Robolectric test that a lesson of a purchased course plays and that its watch time survives
 * reopening the screen. The test grants the account a course on the local server, makes every
 * media source one minute long and binds the time keeper service itself. It logs in, opens the
 * first course and plays it for five seconds of looper time, then ends the screen. A second screen
 * built from the same intent must come back with the lesson and time the first one saved. The
 * grant is withdrawn after the test.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.android.tiku.architect.service.TimeKeeperService;
import com.android.tiku.pharmacist.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * A lesson of a premium course plays; leaving the screen saves its watch time, which the
 * screen finds again when the course is opened once more.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /** The course bought here ends with the test: every other test runs unpaid. */
    @After
    public void takeBackTheGrant() throws Exception {
        // Empty box and course lists reset the account so it owns nothing.
        StartDriver.grant(StartDriver.USER, "", "");
    }

    @Test
    public void lessonPlaysAndItsWatchTimeIsFoundAgain() throws Exception {
        // Started inside the test because the class has no class-level setup.
        StartDriver.startServer();
        StartDriver.grant(StartDriver.USER, "", "501"); // the course bought (the test's own purchase): its lessons play
        // the host: the player's streams take a minute each, the time keeper's service binds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        // The service is built and created here and its binder registered, so the app's
        // bindService connects to it at once.
        Intent bind = new Intent(StartDriver.app(), TimeKeeperService.class);
        shadowOf(StartDriver.app()).setComponentNameAndServiceForBindService(
                new ComponentName(StartDriver.app(), TimeKeeperService.class),
                Robolectric.buildService(TimeKeeperService.class, bind).create().get().onBind(bind));

        StartDriver.logIn(StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class)));
        Activity choose = StartDriver.next();
        StartDriver.chooseFirstBox(choose);
        StartDriver.tap(choose, R.id.btn_title_right);
        StartDriver.next();
        // Clears activity starts still queued from logging in, so the later shadow read sees the
        // course screen's start.
        shadowOf(StartDriver.app()).clearNextStartedActivities();

        // the box's premium courses, as the union home opens them
        Activity courses = StartDriver.open(new Intent(StartDriver.app(), ExcellentCourseActivity.class));
        ListView list = (ListView) courses.findViewById(R.id.lv_course_list);
        // Clicks row 0 with a null view; the list must already have its rows when the screen is
        // built.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        Intent course = shadowOf(courses).getNextStartedActivity();
        // the course's goods (the union detail's price and 购买), and no entitlement for an account that owns nothing
        assertEquals("801", course.getStringExtra("good_id"));
        assertFalse(course.getBooleanExtra("is_right", true));

        // The controller is kept so the same instance can be paused, stopped and destroyed later.
        ActivityController<VideoDetailActivity> first = Robolectric.buildActivity(VideoDetailActivity.class, course).setup();
        final VideoDetailActivity watching = first.get();
        // Signals the surface as created, which the player needs before it can play.
        surfaceShown(watching);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return watching.timeKeeper != null;
            }
        });
        // Five seconds of looper time is the playback measured below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(watching.videoView.isPlaying());
        // Ending the screen is what saves the watch time into keeperBean.
        first.pause().stop().destroy();
        final int lesson = watching.keeperBean.getLesson_id();
        long watched = watching.keeperBean.getCurrent_time();
        // About five seconds of play is expected, with a second of slack either way.
        assertTrue("watched " + watched, watched > 4000 && watched < 6000);

        // A new screen built from the same intent must find the saved progress again.
        final VideoDetailActivity again = Robolectric.buildActivity(VideoDetailActivity.class, course).setup().get();
        surfaceShown(again);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.timeKeeper != null;
            }
        });
        assertEquals(lesson, again.keeperBean.getLesson_id().intValue());
        // The restored time must equal the saved one exactly.
        assertEquals(watched, again.keeperBean.getCurrent_time().longValue());
    }

    /** The system creates the player's surface once the screen shows. */
    private static void surfaceShown(VideoDetailActivity activity) {
        // Robolectric's surface view hands out a fake holder whose registered callbacks are called
        // here by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.videoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }
}
