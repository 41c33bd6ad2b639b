/*
 * Runs the app's union flavour under Robolectric, with UnionRunner swapping in that flavour's
 * resources, against the test server StartDriver starts. unionHome() goes from the launcher
 * through the guide, login, exam and subject choice to HomeActivityForUnion, and each test starts
 * there. The tests then check the home's box title, the chapter tree after the background update,
 * switching boxes from the drawer, totals after a handed-in practice, the praise card, the drawer
 * closing and a late update. totalsOfTheServer compares the home's two info numbers with the
 * totals the server reports. forgetStores clears the stores' static instances after each test so
 * the next test's application builds its own.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.BoxVersionStorage;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.R;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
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
            // Only the resource package name changes, e.g. ".../resources.ap_" becomes
            // ".../resources-union.ap_"; every other property is kept from the default.
            properties.setProperty("android_resource_apk", properties.getProperty("android_resource_apk")
                    .replace("resources.ap_", "resources-union.ap_"));
            return properties;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        // The returned URL is not kept; the tests reach the server through StartDriver.get.
        StartDriver.startServer();
    }

    /**
     * Each store keeps the DAO of the first database it saw (see StoresTest): the box version, chapters and
     * knowledge points downloaded here are not left for the next test's application.
     */
    @After
    public void forgetStores() throws Exception {
        // Each listed store must declare a static field named instance, which is set back to null.
        for (Class<?> store : new Class<?>[]{BoxVersionStorage.class, ChapterStorage.class, KnowledgeStorage.class}) {
            Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void theSubjectChosenAfterLoginOpensTheUnionHomeOnItsExam() throws Exception {
        Activity home = unionHome();
        // The names of the first exam and the first subject the server lists.
        assertEquals("执业药师", ((TextView) home.findViewById(R.id.manger_category)).getText().toString());
        assertEquals("药学专业知识（一）题库", ((TextView) home.findViewById(R.id.tv_box_name)).getText().toString());
    }

    /** The home downloads the chosen subject's chapters and knowledge points (更新成功); 章节练习 then shows their tree. */
    @Test
    public void theChapterPracticeOfTheUnionHomeShowsTheSubjectsChapters() throws Exception {
        final HomeActivityForUnion home = (HomeActivityForUnion) unionHome();
        // The service the home started is created and given a start command by hand (flags 0,
        // start id 1), as Robolectric does not run started services itself.
        StartDriver.startedService(BackgroundMultiTaskService.class).create().startCommand(0, 1);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("更新成功") && home.homeItems != null && !home.homeItems.isEmpty();
            }
        });
        GridView menu = (GridView) home.findViewById(R.id.hgv_home_menu);
        int entry = 0;
        // Finds the menu index by name; without that entry the loop runs off the list and throws.
        while (!"章节练习".equals(home.homeItems.get(entry).getName())) {
            entry++;
        }
        // The cell view comes from the adapter, so the grid need not be laid out.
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

    /** 切换考试 in the drawer, the same exam, 药事管理与法规 instead of 药学专业知识（一）: the paper lists are asked for box 102. */
    @Test
    public void switchingTheBoxAsksForThePaperListsOfTheNewBox() throws Exception {
        final HomeActivityForUnion home = (HomeActivityForUnion) unionHome();
        StartDriver.tap(home, R.id.manger_rlt);
        Activity exam = StartDriver.next();
        StartDriver.chooseFirstBox(exam);
        Activity subject = StartDriver.next();
        final ListView subjects = (ListView) subject.findViewById(R.id.lv_subject_list);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2;
            }
        });
        for (int row = 0; row < 2; row++) {
            subjects.performItemClick(subjects.getAdapter().getView(row, null, subjects), row, row);
        }
        StartDriver.tap(subject, R.id.btn_title_right);
        // Results are handed back by hand, innermost first: the subject screen's to the exam
        // screen, then the exam screen's to the home, as Robolectric does not pass them between
        // activities itself.
        shadowOf(exam).receiveResult(subject.getIntent(), Activity.RESULT_OK, null);
        shadowOf(home).receiveResult(exam.getIntent(), Activity.RESULT_OK, null);
        assertEquals("药事管理与法规题库", ((TextView) home.findViewById(R.id.tv_box_name)).getText().toString());
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
                    // The request is found in the log output; the trailing & keeps box_id=1020
                    // from matching.
                    if (log.msg.contains("/paper/get_paper_list?") && log.msg.contains("box_id=102&")) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** A daily practice with one question answered wrong, handed in: back on the home, the totals are the box's new ones. */
    @Test
    public void aHandedInPracticeChangesTheHomesTotals() throws Exception {
        final HomeActivityForUnion home = (HomeActivityForUnion) unionHome();
        // The starting totals must already match the server before they are kept for comparison.
        StartDriver.waitUntil(totalsOfTheServer(home));
        String before = totals(home);
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        // Paused by hand so that the resume below can reload the totals.
        system.callActivityOnPause(home);
        int entry = 0;
        while (!"1".equals(home.homeItems.get(entry).getId())) {
            entry++;
        }
        GridView menu = (GridView) home.findViewById(R.id.hgv_home_menu);
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        final ExerciseActivity practice = (ExerciseActivity) StartDriver.next();
        // Advances the clock so the question-count popup is shown before its buttons are clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        practice.questionNumPopup.getContentView().findViewById(R.id.request_num_35).performClick();
        practice.questionNumPopup.getContentView().findViewById(R.id.request_num_save).performClick();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return practice.questionList.size() > 0;
            }
        });
        // a single-choice question not yet among the wrong ones: answered wrong, it adds to them
        String wrong = StartDriver.get("/qbox_api/v1/error_record/get_error_questions_by_boxid?box_id=101")
                .getJSONObject("data").getJSONArray("question_ids").toString();
        int index = 0;
        // qtype 0 marks a single-choice question; the id test is a substring of the array text, so
        // id 30 is also skipped when 3001 is listed, which only makes the choice stricter.
        while (practice.questionList.get(index).question.qtype != 0
                || wrong.contains(String.valueOf(practice.questionList.get(index).questionId))) {
            index++;
        }
        StartDriver.answer(practice, index, false);
        StartDriver.tap(practice, R.id.rlyt_answer_card);
        StartDriver.tap(practice, R.id.btn_commit);
        // Saving in the back prompt hands the practice in.
        practice.backTipPopup.getContentView().findViewById(R.id.btn_save).performClick();
        StartDriver.next(); // the report: the practice is in
        system.callActivityOnResume(home);
        StartDriver.waitUntil(totalsOfTheServer(home));
        assertNotEquals(before, totals(home));
    }

    /** Opened daily for ten days, the home shows its praise card: 好评 / 吐槽 / 残忍拒绝, and a refusal shows its words. */
    @Test
    public void thePraiseCardShowsOnlyTheButtonsThisHomeHandles() throws Exception {
        long now = System.currentTimeMillis();
        // Last opened an hour ago and a continuous run begun ten days ago, so the home counts ten
        // days in a row.
        EduPrefStore.getInstance().setLastOpenTime(StartDriver.app(), now - 3600 * 1000L);
        EduPrefStore.getInstance().setContinuousBeginTime(StartDriver.app(), now - 10 * 24 * 3600 * 1000L);
        HomeActivityForUnion home = (HomeActivityForUnion) unionHome();
        // Focus is given directly; the card is expected once the window has it.
        home.onWindowFocusChanged(true);
        View card = home.praisePopup.getContentView();
        assertFalse(card.findViewById(R.id.iv_praise_tip_close).isShown());
        card.findViewById(R.id.btn_no_praise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A height above zero after idling means the refusal words were laid out and shown.
        assertTrue(card.findViewById(R.id.layout_no).getHeight() > 0);
    }

    /** Opened again with the current box (101) not among the saved ones (102), its drawer opened and closed: the home stays. */
    @Test
    public void closingTheDrawerWhenTheCurrentBoxIsNotSavedKeepsTheHome() throws Exception {
        Activity first = unionHome();
        // The saved boxes list only 102 while the current box stays 101.
        EduPrefStore.getInstance().setQuestionIds(StartDriver.app(), "102");
        HomeActivityForUnion home = (HomeActivityForUnion) StartDriver.open(first.getIntent());
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
        // Opened and closed without animation; idling then runs the drawer's posted work.
        drawer.openDrawer(Gravity.START, false);
        drawer.closeDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());
    }

    /** Opened again while the server is out of reach (no box versions), then the update the first home asked for ends: 更新成功. */
    @Test
    public void anUpdateEndingAfterTheBoxVersionsFailedIsReported() throws Exception {
        Activity first = unionHome();
        // Takes the update service the first home started before that home is destroyed.
        ServiceController<BackgroundMultiTaskService> update = StartDriver.startedService(BackgroundMultiTaskService.class);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(first);
        // Nothing listens on port 1 of the local host, so the reopened home's box-version request
        // fails; the server is started again before the update runs.
        System.setProperty("tiku.server", "http://127.0.0.1:1");
        StartDriver.open(first.getIntent());
        StartDriver.startServer();
        update.create().startCommand(0, 1);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast("更新成功");
            }
        });
    }

    private static String totals(Activity home) {
        return text(home, R.id.rlyt_exercise_info_accuracy) + " " + text(home, R.id.rlyt_exercise_info_question_num);
    }

    private static String text(Activity home, int info) {
        return ((TextView) home.findViewById(info).findViewById(R.id.tv_exercise_info_num)).getText().toString();
    }

    /** The home shows the box's totals as the server counts them (综合正确率, 做题数). */
    private static Callable<Boolean> totalsOfTheServer(final Activity home) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                JSONObject total = StartDriver.get("/qbox_api/v1/pratice/get_pratice_total?box_id=101").getJSONObject("data");
                int answered = total.getJSONObject("total_answer").getInt("total");
                int right = answered - total.getJSONObject("total_wrong").getInt("total");
                // Integer percent, truncated: 3 answered with 1 wrong gives 2 * 100 / 3 = 66, so
                // "66% 3道"; none answered gives "0% 0道" with no division.
                return totals(home).equals((answered > 0 ? right * 100 / answered : 0) + "% " + answered + "道");
            }
        };
    }

    /** Signed out in the settings, 跳过 on the login screen: the union home, with no user, gives way to the login. */
    @Test
    public void skippingTheLoginAfterSigningOutLeadsBackToTheLogin() throws Exception {
        StartDriver.tap(unionHome(), R.id.llt_setting);
        StartDriver.tap(StartDriver.next(), R.id.tv_logout);
        StartDriver.tap(StartDriver.next(), R.id.btn_skip);
        Activity home = StartDriver.next();
        assertTrue(home instanceof HomeActivityForUnion && home.isFinishing());
        assertTrue(StartDriver.next() instanceof LoginActivity);
    }

    /** From the launcher (which seeds the home's menu) through the guide and login, the first exam and subject, to the union home. */
    private static Activity unionHome() throws Exception {
        // Granted up front so the launcher does not stop at permission prompts.
        shadowOf(StartDriver.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE");
        StartDriver.open(StartDriver.app().getPackageManager().getLaunchIntentForPackage(StartDriver.app().getPackageName()));
        // Advances four seconds of clock for the launcher's delayed move to the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity guide = StartDriver.next();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        // Jumps to the last guide page, where the play button sits.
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
        // Picks the first subject through the adapter's view, so the list need not be laid out.
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        StartDriver.tap(subject, R.id.btn_title_right);

        Activity home = StartDriver.next();
        assertTrue(home instanceof HomeActivityForUnion);
        return home;
    }
}
