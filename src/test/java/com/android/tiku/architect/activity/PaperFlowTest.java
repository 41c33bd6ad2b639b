/*
 * Runs the past-paper flow against the test server, with purchases controlled per test through
 * StartDriver.grant. Box id "101" grants access, and empty strings take it back. Before each test
 * the permission stores' static instance fields are nulled by reflection, so each store rebuilds
 * for the current app. After each test the grant is withdrawn. The shared helpers wait for real
 * list rows, tap the first paper, and search the view tree for visible text, including text an
 * ImageTextView paints from its model.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.question.ImageTextView;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.PermissionThirdStorage;
import com.android.tiku.architect.storage.PermissionTwoStorage;
import com.android.tiku.pharmacist.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * From the home screen's past-papers entry to the paper list, the paper's brief with
 * its question groups from the server, and the paper itself in exam mode, handed in with two answers
 * (one wrong); the user's own paper list (mine tab) opening a paper. Papers are locked: a test grants
 * the box first, and an unpaid user's tap is answered with the app's prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperFlowTest {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    /** The permission stores keep the database of the first test that used them: each test's app reads its own. */
    @Before
    public void forgetPermissionsOfEarlierTests() throws Exception {
        // Every store class must declare a static field named "instance". Otherwise
        // getDeclaredField throws NoSuchFieldException and the test fails before it starts. The
        // null target passed to set is accepted only because the field is static.
        for (Class<?> store : new Class<?>[]{PermissionStorage.class, PermissionTwoStorage.class, PermissionThirdStorage.class}) {
            java.lang.reflect.Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** A purchase a test grants ends with it: every other test runs unpaid. */
    @After
    public void takeBackTheGrant() throws Exception {
        // Empty ids grant nothing. @After also runs after a failed test, so no grant leaks into
        // the next one.
        StartDriver.grant(StartDriver.USER, "", "");
    }

    @Test
    public void pastPaperIsHandedInFromHome() throws Exception {
        // Box 101 is granted before home opens, so the paper opens to its brief instead of the
        // activation prompt.
        StartDriver.grant(StartDriver.USER, "101", "");
        Activity home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_real_paper);
        openFirstPaper(StartDriver.next());

        final Activity brief = StartDriver.next();
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The brief counts as loaded once the heading of its question groups is shown.
                return shows(brief.getWindow().getDecorView(), "最佳选择题：");
            }
        });
        StartDriver.tap(brief, R.id.tv_paper_exam_mode);

        final Activity opened = StartDriver.next();
        assertTrue(opened instanceof PaperActivity);
        final PaperActivity paper = (PaperActivity) opened;
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(paper.getWindow().getDecorView(), "大多数药物通过生物膜的转运方式是");
            }
        });
        // the paper's first group (single choice) opens with its tips page; two of its questions follow
        int first = 0;
        // questionList is scanned for the first question of type 0. If none exists, get throws
        // IndexOutOfBoundsException.
        while (paper.questionList.get(first).type != 0) {
            first++;
        }
        // One answer is right and one wrong. answer_num below counts both, so it is 2 regardless
        // of correctness.
        StartDriver.answer(paper, first, true);
        StartDriver.answer(paper, first + 1, false);
        // in exam mode the bar's third button hands the paper in; not all answered, the screen asks first
        StartDriver.tap(paper, R.id.rlyt_see_answer);
        // The confirmation that appears because not every question was answered is read from
        // backTipPopup. Its save button completes the hand-in.
        paper.backTipPopup.getContentView().findViewById(R.id.btn_save).performClick();
        assertTrue(StartDriver.next() instanceof ExerciseReportActivity);

        // The first entry of the box's type-2 records is taken as this hand-in.
        JSONObject record = StartDriver.get("/qbox_api/v1/record/get_paper_record?box_id=101&paper_type=2")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(2, record.getInt("answer_num"));
        // start_time must be positive and no later than end_time.
        assertTrue(record.getLong("start_time") > 0 && record.getLong("start_time") <= record.getLong("end_time"));
    }

    @Test
    public void anUnpaidUserTappingALockedPaperIsAskedToActivate() throws Exception {
        // The grant is withdrawn here as well as in @After, so this test runs unpaid whatever ran
        // before it.
        StartDriver.grant(StartDriver.USER, "", "");
        Activity home = StartDriver.home();
        StartDriver.tap(home, R.id.home_item_real_paper);
        openFirstPaper(StartDriver.next());

        // The activation prompt is the latest dialog. No started activity means the tap did not
        // open the paper.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该题库未激活,确定激活吗？"));
        assertNull(shadowOf(StartDriver.app()).getNextStartedActivity());
    }

    @Test
    public void usersPaperListOpensAPaper() throws Exception {
        StartDriver.grant(StartDriver.USER, "101", "");
        final Activity home = StartDriver.home();
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(2).performClick();
        // The mine tab is the bar's child 2. Its papers entry may not be laid out yet, so the test
        // waits for it to be shown before tapping.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View papers = home.findViewById(R.id.tv_papers);
                return papers != null && papers.isShown();
            }
        });
        StartDriver.tap(home, R.id.tv_papers);
        Activity list = StartDriver.next();
        assertTrue(list instanceof UserExamListActivity);
        openFirstPaper(list);
        final Activity brief = StartDriver.next();
        assertTrue(brief instanceof PaperBriefActivity);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(brief.getWindow().getDecorView(), "最佳选择题：");
            }
        });
    }

    /** Taps the first paper once the list holds papers (its footer and header are no papers). */
    private static void openFirstPaper(Activity papers) throws Exception {
        // Both list screens used here hold their papers in a ListView with id listview.
        final ListView list = (ListView) papers.findViewById(R.id.listview);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Header and footer views are counted by the adapter, so a list holding only them
                // is not ready. For example, one header and one footer need a count of at least 3.
                return list.getAdapter() != null
                        && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        // The first paper comes right after the headers. Its id is taken from getItemIdAtPosition,
        // so the click listener receives the same id a real tap would give.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, list.getItemIdAtPosition(first));
    }

    /**
     * Searches depth-first for visible text. A TextView matches on its text, and an ImageTextView
     * matches on the text drawn from its model. A match that is not shown counts as no match, and
     * the search continues with its siblings.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ImageTextView && drawn((ImageTextView) view).contains(text)) {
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

    /** The text an ImageTextView draws: it paints its HTML elements itself instead of holding them as its text. */
    private static String drawn(ImageTextView view) {
        // mModel is private and read by reflection. A missing field or denied access becomes an
        // AssertionError carrying the cause. The list cast is unchecked, and a null model would
        // throw NullPointerException.
        try {
            java.lang.reflect.Field field = ImageTextView.class.getDeclaredField("mModel");
            field.setAccessible(true);
            StringBuilder text = new StringBuilder();
            for (HtmlElementWrapper element : (java.util.List<HtmlElementWrapper>) field.get(view)) {
                // Element values are joined with no separator, so text split across elements still
                // matches.
                text.append(element.value);
            }
            return text.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
