package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.BoxVersionStorage;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.pharmacist.R;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.Callable;

@RunWith(UnionHomeTest.UnionRunner.class)
public class UnionHomeTest {

    /** Runs the app from the union flavour's package (tools/android-build.sh packs it). */
    public static class UnionRunner extends RobolectricTestRunner {
        public UnionRunner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected Properties getBuildSystemApiProperties() {
            Properties properties = new Properties();
            properties.putAll(super.getBuildSystemApiProperties());
            properties.setProperty("android_resource_apk", properties.getProperty("android_resource_apk")
                    .replace("resources.ap_", "resources-union.ap_"));
            return properties;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    /**
     * Each store keeps the DAO of the first database it saw (see StoresTest): the box version, chapters and
     * knowledge points downloaded here are not left for the next test's application.
     */
    @After
    public void forgetStores() throws Exception {
        for (Class<?> store : new Class<?>[]{BoxVersionStorage.class, ChapterStorage.class, KnowledgeStorage.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theSubjectChosenAfterLoginOpensTheUnionHomeOnItsExam() throws Exception {
        Activity home = unionHome();
        assertEquals("执业药师", ((TextView) home.findViewById(R.id.manger_category)).getText().toString());
        assertEquals("药学专业知识（一）题库", ((TextView) home.findViewById(R.id.tv_box_name)).getText().toString());
    }

    /** The home downloads the chosen subject's chapters and knowledge points (更新成功); 章节练习 then shows their tree. */
    @Test
    public void theChapterPracticeOfTheUnionHomeShowsTheSubjectsChapters() throws Exception {
        final HomeActivityForUnion home = (HomeActivityForUnion) unionHome();
        StartDriver.startedService(BackgroundMultiTaskService.class).create().startCommand(0, 1);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("更新成功") && home.homeItems != null && !home.homeItems.isEmpty();
            }
        });
        GridView menu = (GridView) home.findViewById(R.id.hgv_home_menu);
        int entry = 0;
        while (!"章节练习".equals(home.homeItems.get(entry).getName())) {
            entry++;
        }
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        Activity chapters = StartDriver.next();
        assertTrue(chapters instanceof ChapterExerciseActivity);
        final ListView tree = (ListView) chapters.findViewById(R.id.tnv_tree);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tree.getAdapter() != null && tree.getAdapter().getCount() == 2;
            }
        });
    }

    /** From the launcher (which seeds the home's menu) through the guide and login, the first exam and subject, to the union home. */
    private static Activity unionHome() throws Exception {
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
        Activity exam = StartDriver.next();
        assertTrue(exam instanceof SelectExamActivity);

        StartDriver.chooseFirstBox(exam);
        final Activity subject = StartDriver.next();
        assertTrue(subject instanceof SelectSubjectActivity);
        final ListView subjects = (ListView) subject.findViewById(R.id.lv_subject_list);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subjects.getAdapter() != null && subjects.getAdapter().getCount() > 0;
            }
        });
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        StartDriver.tap(subject, R.id.btn_title_right);

        Activity home = StartDriver.next();
        assertTrue(home instanceof HomeActivityForUnion);
        return home;
    }
}
