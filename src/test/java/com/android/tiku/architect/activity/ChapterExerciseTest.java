package com.android.tiku.architect.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * J11: from the home screen's chapter entry to the chapter tree of the chosen box, with the question counts of its
 * knowledge points from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterExerciseTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void chapterEntryShowsTheBoxsChapterTree() throws Exception {
        // from the launcher, which seeds the bundled chapters and knowledge points, through the guide to login
        shadowOf(StartDriver.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE");
        StartDriver.open(StartDriver.app().getPackageManager().getLaunchIntentForPackage(StartDriver.app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity guide = StartDriver.next();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        StartDriver.tap(guide, R.id.btn_play);
        StartDriver.logIn(StartDriver.next());
        Activity choose = StartDriver.next();
        StartDriver.chooseFirstBox(choose);
        StartDriver.tap(choose, R.id.btn_title_right);
        final Activity home = StartDriver.next();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View entry = home.findViewById(R.id.home_item_chapter_exercise);
                return entry != null && entry.isShown();
            }
        });
        StartDriver.tap(home, R.id.home_item_chapter_exercise);
        final Activity chapters = StartDriver.next();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(chapters.getWindow().getDecorView(), "第一章 药物与药学专业知识");
            }
        });
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
