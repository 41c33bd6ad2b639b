/*
 * Drives the app under Robolectric against one local test server through the review screens: the
 * wrong-question book, my collections, the exercise records and a question's error report, plus
 * isolated checks of the solution analysis and blank panels. Each flow test logs in through home()
 * and seeds the user's answers or favourites with get/post, which carry the logged-in user's
 * passport. It then opens a screen with mine() and reads the row counts with count() and find().
 * Asynchronous loads are awaited by StartDriver.waitUntil polling Callables such as pages() and
 * collect(). record() must be called before the action whose requests are checked, since it
 * captures only later requests.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.architect.adapter.ChapterExerciseRecordAdapter;
import com.android.tiku.architect.common.ui.question.SolutionAnalysisLayout;
import com.android.tiku.architect.common.ui.question.SolutionBlankPanel;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.RichText;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.helper.PlaySoundHelper;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * From the mine tab, the wrong-question book, my collections, the exercise records and a
 * question's error report, on what the user did before (answers and collections held by the server).
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewFlowTest {

    /**
     * Base URL from StartDriver.startServer; get, post and the static picture and sound URLs all
     * prefix it.
     */
    private static String server;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the first test, so every test of the class talks to this one server.
        server = StartDriver.startServer();
    }

    @Test
    public void wrongBookListsAWrongAnswerRemovesItAndRedoesTheCountChosen() throws Exception {
        Activity home = home();
        // Submitted straight to the server as a practice would; the check below is a lower bound
        // rather than an exact count, so other wrong answers already on the server do not break
        // it.
        answer("{\"question_id\":3002,\"topic_id\":30021,\"answer\":[\"A\"]}", "{\"question_id\":3003,\"topic_id\":30031,\"answer\":[\"A\"]}");
        Activity book = mine(home, R.id.tv_problem);
        int wrong = count(book, "道错题");
        assertTrue(wrong >= 2);
        tapInList(book, R.id.btn_check);
        // The solutions screen started by the box row's check button.
        final Activity solutions = StartDriver.next();
        // One pager page per wrong question means the solutions have loaded.
        StartDriver.waitUntil(pages(solutions, wrong));
        // The header's middle button removes the shown question from the book, which the pager
        // losing one page then proves.
        tapSeen(solutions, R.id.collection_header_iv_middle_middle);
        StartDriver.waitUntil(pages(solutions, wrong - 1));
        // Reopening the book reloads its row from the server, e.g. with wrong = 2 the row must now
        // read 1道错题.
        final Activity after = mine(home, R.id.tv_problem);
        assertEquals(wrong - 1, count(after, "道错题"));
        // The tap is retried inside the poll; peekNextStartedActivity does not consume the queued
        // start, so StartDriver.next() below still receives it.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // redo does nothing until the box's books have come
                tapInList(after, R.id.btn_wrong);
                return shadowOf(StartDriver.app()).peekNextStartedActivity() != null;
            }
        });
        // 重做 asks for the count chosen on 做题选择
        Activity choose = StartDriver.next();
        assertTrue(choose instanceof SelectQueNumForChapterExerciseActivity);
        // Recording starts before the count is chosen, so the request the exercise sends on start
        // is captured.
        final List<String> sent = record();
        StartDriver.tap(choose, R.id.request_num_5);
        // The start button is reached as the last child of the content root's first child, so
        // reordering that layout breaks this step.
        ViewGroup form = (ViewGroup) ((ViewGroup) choose.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(form.getChildCount() - 1).performClick();   // 开始做题
        assertTrue(StartDriver.next() instanceof ExerciseActivity);
        final String[] redo = new String[1];
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Iterates a copy, as the interceptor may add to the list while the poll runs; the
                // last matching URL wins.
                for (String url : new ArrayList<>(sent)) {
                    redo[0] = url.contains("/build_error_homework") ? url : redo[0];
                }
                return redo[0] != null;
            }
        });
        // The pattern needs num=5 as a whole parameter: "?num=5" or "&num=5&box_id=101" match,
        // while "num=50" fails because only & or the end may follow the 5, and [?&] keeps names
        // ending in num from matching.
        assertTrue(redo[0], redo[0].matches(".*[?&]num=5(&.*)?"));
    }

    @Test
    public void collectedQuestionShowsInMyCollectionsAndUncollectingRemovesIt() throws Exception {
        Activity home = home();
        answer("{\"question_id\":3004,\"topic_id\":30041,\"answer\":[\"B\"]}");
        get("/record/add_myfavorite?box_id=101&is_collect=0&question_id=3004");
        get("/record/add_myfavorite?box_id=101&is_collect=0&question_id=3006");   // never answered
        // Question 3004 was answered and 3006 never was; both are collected just before this.
        Activity list = mine(home, R.id.tv_favorite);
        // Reads the row text of the form N道收藏.
        int collected = count(list, "道收藏");
        tapInList(list, R.id.btn_check);
        final Activity solutions = StartDriver.next();
        // both show, the answered one with its last answer, the other with none
        StartDriver.waitUntil(pages(solutions, collected));
        // The collect toggle checked means the shown question is one of the collected ones.
        StartDriver.waitUntil(collect(solutions, true));
        // The header's middle-left button uncollects; the toggle turning unchecked shows the
        // server accepted it.
        tapSeen(solutions, R.id.collection_header_rlyt_middle_left);
        StartDriver.waitUntil(collect(solutions, false));
        // Reopening the collections must show exactly one fewer.
        assertEquals(collected - 1, count(mine(home, R.id.tv_favorite), "道收藏"));
    }

    /** A solution whose analysis has a picture: its cell in the picture grid shows it. */
    @Test
    public void analysisPictureShowsInItsCell() throws Exception {
        // Built on a bare activity, so no login or navigation is needed.
        SolutionAnalysisLayout analysis = new SolutionAnalysisLayout(Robolectric.setupActivity(Activity.class));
        RichText picture = new RichText();
        picture.url = server + "/static/analysis.png";
        SolutionWrapper solution = new SolutionWrapper();
        solution.pic = new ArrayList<>(Collections.singletonList(picture));
        analysis.setModel(new Question.Topic(), solution, "101");
        GridView grid = (GridView) analysis.findViewById(R.id.gv_img_analysis);
        // The cell is built straight from the adapter instead of waiting for the grid's layout; a
        // non-null drawable is taken as the picture shown.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertTrue(cell instanceof ImageView && ((ImageView) cell).getDrawable() != null);
    }

    /** A blank's solution shown with the user's answer, then with none or with answers hidden: its blank is empty. */
    @Test
    public void blankSolutionShownAgainWithoutItsAnswerShowsNone() throws Exception {
        SolutionBlankPanel panel = new SolutionBlankPanel(Robolectric.setupActivity(Activity.class));
        Question.Topic topic = new Question.Topic();
        // One option gives the panel one blank to fill.
        topic.option_list.add(new Question.Option());
        TopicAnswer answer = new TopicAnswer();
        answer.answer = new ArrayList<>(Collections.singletonList("排泄"));
        panel.setModel(topic, answer, true);
        // Fetched once and checked after each later setModel, so the panel must reuse the same
        // view rather than build a new one.
        TextView blank = (TextView) panel.findViewById(R.id.edtv_blank_input_answer);
        // Without an answer the earlier text must be cleared, not kept.
        panel.setModel(topic, null, true);
        assertEquals("", blank.getText().toString());
        panel.setModel(topic, answer, true);
        // Checks the same with the last flag false after the blank was filled again.
        panel.setModel(topic, null, false);
        assertEquals("", blank.getText().toString());
    }

    /** Two solutions' analysis sounds: a tap on the second plays it and stops the first's playing look. */
    @Test
    public void secondAnalysisSoundTappedPlaysAndStopsTheFirst() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout pages = new LinearLayout(activity);
        activity.setContentView(pages);
        List<View> indicators = new ArrayList<>();
        for (String url : new String[]{server + "/static/a1.mp3", server + "/static/a2.mp3"}) {
            // Each URL is given a 60-second duration and no preparation delay, so
            // ShadowMediaPlayer can play it without real media.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
            RichText sound = new RichText();
            sound.url = url;
            SolutionWrapper solution = new SolutionWrapper();
            solution.mp3 = new ArrayList<>(Collections.singletonList(sound));
            SolutionAnalysisLayout analysis = new SolutionAnalysisLayout(activity);
            analysis.setModel(new Question.Topic(), solution, "101");
            pages.addView(analysis);
            // Each layout's play indicator; its background is the AnimationDrawable checked below.
            indicators.add(analysis.findViewById(R.id.iv_play_indicator));
        }
        for (View indicator : indicators) {
            indicator.performClick();
            // Idling after each tap runs the posted work, so the first sound is playing before the
            // second is tapped.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shared player is busy with the second sound, and the first indicator's animation
        // must have stopped.
        assertTrue(PlaySoundHelper.getInstance().isPlaying());
        assertFalse(((AnimationDrawable) indicators.get(0).getBackground()).isRunning());
    }

    /** Taps a header button a user can see: shown, with a size on the screen. */
    private static void tapSeen(Activity activity, int id) {
        View button = activity.findViewById(id);
        // performClick works on hidden or zero-sized views too, so this guards that the user could
        // actually reach the button.
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        StartDriver.tap(activity, id);
    }

    @Test
    public void recordsListShowsThePracticeJustSubmittedAndOpensItsReport() throws Exception {
        WelcomeActivity.saveHomeItemsFromRes(StartDriver.app());   // as the launcher does at the first start: the tabs
        Activity home = home();
        // Builds a practice of two questions; the pattern depends on the server's JSON spacing
        // ("id": with one space).
        String homework = get("/pratice/build_random_homework?box_id=101&tech_id=201&num=2");
        Matcher id = Pattern.compile("\"exerciseInfo\": \\{\"id\": (\\d+)").matcher(homework);
        assertTrue(id.find());
        // The submission's user_homework_id is what the report below must be opened with.
        String submitted = post("/pratice/submit_homework", "homework_id=" + id.group(1) + "&json_answer_list="
                + URLEncoder.encode("[{\"question_id\":3001,\"topic_id\":30011,\"answer\":[\"B\"]}]", "UTF-8"));
        Matcher userHomework = Pattern.compile("\"user_homework_id\": (\\d+)").matcher(submitted);
        assertTrue(userHomework.find());

        final Activity records = mine(home, R.id.tv_record);
        // The chapter tab is the one whose list holds practices.
        StartDriver.tap(records, R.id.rb_chapter);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = practices(records.getWindow().getDecorView());
                // More children than headers means at least one data row is laid out.
                return list != null && list.getChildCount() > list.getHeaderViewsCount();   // rows on screen
            }
        });
        ListView list = practices(records.getWindow().getDecorView());
        // The first data row sits after the headers and is expected to be the practice just
        // submitted, showing its 2 questions.
        int first = list.getHeaderViewsCount();
        View row = list.getChildAt(first);
        assertEquals("共2道", ((TextView) row.findViewById(R.id.tv_quenum)).getText().toString());
        list.performItemClick(row, first, list.getItemIdAtPosition(first));
        Activity report = StartDriver.next();
        assertTrue(report instanceof ExerciseReportActivity);
        // The report receives the submission's id as a string extra.
        assertEquals(userHomework.group(1), report.getIntent().getStringExtra("userHomeworkId"));
    }

    @Test
    public void errorReportNeedsAnOptionAndSendsTheTwoTicked() throws Exception {
        Activity home = home();
        final List<String> sent = record();
        ActUtils.openCommitQBug(home, 3001, 3, 101, false);
        final Activity report = StartDriver.next();
        // With nothing ticked, submitting must only toast, not send.
        StartDriver.tap(report, R.id.btn_title_right);
        assertEquals(report.getString(R.string.no_checked_options), ShadowToast.getTextOfLatestToast());

        AbsListView options = (AbsListView) report.findViewById(R.id.gv_bug_options);
        options.getChildAt(0).performClick();   // 题干有误
        options.getChildAt(1).performClick();   // 答案有误
        StartDriver.tap(report, R.id.btn_title_right);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The report finishing is the sign the bug was sent and accepted.
                return report.isFinishing();
            }
        });
        String bug = null;
        for (String url : sent) {
            if (url.contains("/commit_question_bug")) {
                // Decoded so the brackets, comma and Chinese words compare as plain text; the last
                // matching URL wins.
                bug = URLDecoder.decode(url, "UTF-8");
            }
        }
        // The ticked options arrive as a list's string form, names joined by ", ".
        assertTrue(bug, bug.contains("error_type=[题干有误, 答案有误]") && bug.contains("question_id=3001"));
    }

    /** Login, the first box, home. */
    private static Activity home() throws Exception {
        // Logs in, takes the first box and confirms with the title's right button; the screen
        // started last is the home.
        StartDriver.logIn(StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class)));
        Activity choose = StartDriver.next();
        StartDriver.chooseFirstBox(choose);
        StartDriver.tap(choose, R.id.btn_title_right);
        return StartDriver.next();
    }

    /** The mine tab's entry, and the screen it opens. */
    private static Activity mine(final Activity home, final int entry) throws Exception {
        ((ViewGroup) home.findViewById(R.id.home_bottom_bar)).getChildAt(2).performClick();
        // Polls until the tab has switched and the entry is on screen, as the third tab (index 2)
        // is clicked just before.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View view = home.findViewById(entry);
                return view != null && view.isShown();
            }
        });
        StartDriver.tap(home, entry);
        return StartDriver.next();
    }

    /** The count a box row of the screen's expandable list shows, once the list has loaded. */
    private static int count(final Activity screen, final String unit) throws Exception {
        // -1 marks not found, since 0 is a valid count.
        final int[] found = {-1};
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = find(screen.getWindow().getDecorView(), unit);
                return found[0] >= 0;
            }
        });
        return found[0];
    }

    /**
     * Depth-first, returning the first shown TextView whose whole text is digits followed by unit:
     * "12道错题" gives 12, while "共12道错题" fails the ^ anchor; a hidden TextView is skipped.
     */
    private static int find(View view, String unit) {
        if (view instanceof TextView && view.isShown()) {
            // unit goes into the pattern as it is, so it must hold no regex metacharacters.
            Matcher m = Pattern.compile("^(\\d+)" + unit + "$").matcher(((TextView) view).getText());
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int n = find(((ViewGroup) view).getChildAt(i), unit);
                if (n >= 0) {
                    return n;
                }
            }
        }
        return -1;
    }

    /** The records screen's list of practices (its other tabs list papers). */
    private static ListView practices(View view) {
        // A ListView with headers wraps its adapter in HeaderViewListAdapter, so that is unwrapped
        // before the practice adapter's type is tested.
        if (view instanceof ListView) {
            android.widget.ListAdapter adapter = ((ListView) view).getAdapter();
            if (adapter instanceof android.widget.HeaderViewListAdapter) {
                adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            return adapter instanceof ChapterExerciseRecordAdapter ? (ListView) view : null;
        }
        // The instanceof test in the condition ends the loop at once for views that are not
        // groups, which then yield null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = practices(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Taps a button of the first box row. */
    private static void tapInList(Activity screen, int button) {
        // Only laid-out rows are children here; the first row with the button shown is tapped,
        // otherwise the test fails.
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.expandListview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(button);
            if (view != null && view.isShown()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button in the list");
    }

    private static Callable<Boolean> collect(final Activity solutions, final boolean collected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((Checkable) solutions.findViewById(R.id.ctv_collect)).isChecked() == collected;
            }
        };
    }

    private static Callable<Boolean> pages(final Activity solutions, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) solutions.findViewById(R.id.vp_solution);
                // The adapter stays null until the solutions arrive, so both conditions are
                // needed.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == count;
            }
        };
    }

    /** Answers handed in for box 101 by the logged-in user, as a practice submits them. */
    private static void answer(String... answers) throws Exception {
        // Sent with box_id and no homework_id, unlike the practice submitted in the records test.
        post("/pratice/submit_homework", "box_id=101&json_answer_list="
                + URLEncoder.encode("[" + String.join(",", answers) + "]", "UTF-8"));
    }

    private static String get(String path) throws Exception {
        // Joins the token with ? or &, e.g. "/a?x=1" becomes "/a?x=1&zaltenex_token=…".
        String sep = path.contains("?") ? "&" : "?";
        return read((HttpURLConnection) new URL(server + path + sep + "zaltenex_token="
                + UserHelper.getPassport(StartDriver.app())).openConnection());
    }

    private static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        // Enabling output makes the connection send a POST; the token goes at the end of the form
        // body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&zaltenex_token=" + UserHelper.getPassport(StartDriver.app())).getBytes("UTF-8"));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole stream as one token; an empty body makes next()
            // throw.
            String body = s.useDelimiter("\\A").next();
            // A substring check: "code": 4 fails and so does "code": 401, while "code": 0 passes.
            assertFalse(body, body.contains("\"code\": 4"));
            return body;
        }
    }

    /** The URLs the app requests from now on. */
    private static List<String> record() throws Exception {
        final List<String> urls = new ArrayList<>();
        // Replaces the private static client reflectively with one that also logs URLs, so every
        // later app request is seen.
        Field field = HttpUtils.class.getDeclaredField("mainClient");
        field.setAccessible(true);
        field.set(null, HttpUtils.getClient().newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws java.io.IOException {
                // Recorded before proceeding, so requests that fail still appear in the list.
                urls.add(chain.request().url().toString());
                return chain.proceed(chain.request());
            }
        }).build());
        return urls;
    }
}
