/*
 * Helpers that let Robolectric tests drive the app as a user would, against a local Python stub
 * server. startServer must run before anything else. It launches the server once per JVM, keeps
 * its base URL in a static field and publishes it through the tiku.server system property; fetch,
 * get, smsCode and grant all build on that URL. The UI helpers type, click and then idle the main
 * looper. waitUntil polls the looper until a condition holds, and next and startedService take the
 * intents the app started, which open builds into running screens.
 */
package com.android.tiku.architect.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * What the start tests share: the server stand-in (stubs/server/server.py) on a free port with the
 * app pointed at it through tiku.server, and driving screens as a user (typing, tapping, waiting
 * for the network while the main looper runs, following the activities the app starts).
 */
final class StartDriver {

    /**
     * The account the login helpers type in; the grant calls name it as the user whose purchases
     * change.
     */
    static final String USER = "yaoshi2024";
    static final String PASSWORD = "tiku123456";

    private static String server;

    private StartDriver() {
    }

    /** Starts the server stand-in once per test JVM and points the app at it. */
    static synchronized String startServer() throws IOException {
        // The null check under the class lock keeps a second test class from launching a second
        // server process.
        if (server == null) {
            // Port 0 makes the script pick a free port; stderr is merged into stdout so a start-up
            // error shows in the first line read below.
            final Process process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0", "--grants")
                    .redirectErrorStream(true).start();
            final BufferedReader out = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String first = out.readLine();
            // A null line means the process exited before printing anything; either way the
            // process is destroyed and the test class fails with what was read.
            if (first == null || !first.startsWith("listening on ")) {
                process.destroy();
                throw new IOException("server stand-in did not start: " + first);
            }
            // Everything after the first line is read and thrown away on a background thread so
            // the server never blocks on a full output pipe.
            Thread drain = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        while (out.readLine() != null) {
                            // keeps the server's pipe from filling up
                        }
                    } catch (IOException ignored) {
                    }
                }
            });
            // A daemon thread cannot keep the test JVM alive after the tests end.
            drain.setDaemon(true);
            drain.start();
            // The server process is only stopped when the JVM shuts down, so one server serves
            // every test class in the run.
            Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                @Override
                public void run() {
                    process.destroy();
                }
            }));
            server = "http://127.0.0.1:" + first.substring("listening on ".length()).trim();
        }
        // Set on every call, not only the first, so each caller leaves the property pointing at
        // the shared server.
        System.setProperty("tiku.server", server);
        return server;
    }

    /** The verify code the stand-in's SMS gateway last sent to this phone. */
    static String smsCode(String phone) throws Exception {
        // Reads the server's record of the last SMS for this phone; the JSON answer must carry a
        // "code" field or getString throws.
        return new org.json.JSONObject(fetch(server + "/stub/sms?phone=" + phone)).getString("code");
    }

    /** A purchase this test grants itself: the account owns these boxes and courses ("" for none). */
    static void grant(String user, String boxes, String courses) throws Exception {
        // The answer is read and dropped; an HTTP error status surfaces as an IOException from
        // openStream.
        fetch(server + "/stub/grant?user=" + user + "&boxes=" + boxes + "&courses=" + courses);
    }

    /** What the server stand-in answers for a URL of any of the app's hosts (the page a WebView shows). */
    static String fetch(String url) throws IOException {
        // Only the scheme and host are swapped for the local server; the path and query are kept,
        // so a page from any of the app's hosts is served locally.
        try (InputStream in = new URL(url.replaceFirst("^https?://[^/]+", server)).openStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body one token; an empty body has no token and
            // gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /** What the server stand-in answers to a GET of this path, for the signed-in user. */
    static org.json.JSONObject get(String path) throws Exception {
        // The stored passport of the signed-in user is sent as the token, so get only works after
        // a login has stored one.
        String token = com.android.tiku.architect.utils.UserHelper.getPassport(app());
        // The token is appended with "&" when the path already has a query and "?" otherwise, e.g.
        // "/a?box_id=101" becomes "/a?box_id=101&zaltenex_token=...".
        try (InputStream in = new URL(server + path + (path.contains("?") ? "&" : "?") + "zaltenex_token=" + token).openStream();
             Scanner s = new Scanner(in, "UTF-8")) {
            // Unlike fetch, an empty body throws here, because next() is called without hasNext().
            return new org.json.JSONObject(s.useDelimiter("\\A").next());
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run until the condition holds (the network answers on other threads). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fifteen seconds of wall-clock time in all, however often the condition is polled.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already posted to the main looper, so callbacks that network threads
            // posted get handled before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // A short sleep lets the network threads make progress between polls.
            Thread.sleep(20);
        }
        // Failing with AssertionError reports a timeout as a test failure, not as an error.
        throw new AssertionError("timed out waiting");
    }

    /** The next activity the app started, as the system would bring it up. */
    static Activity next() throws Exception {
        final Intent[] intent = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each next() call
                // consumes exactly one started activity in start order.
                intent[0] = shadowOf(app()).getNextStartedActivity();
                return intent[0] != null;
            }
        });
        // The activity is built only after the wait, because intent[0] is null until the condition
        // has seen it.
        return open(intent[0]);
    }

    /** The service of this class the app started, with its intent, for the test to run as the system would. */
    static <T extends Service> ServiceController<T> startedService(final Class<T> cls) throws Exception {
        final Intent[] intent = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll removes one started-service intent; intents for other service classes
                // are dropped, not kept for later calls.
                Intent next = shadowOf(app()).getNextStartedService();
                // Matching is on the component's class name, so the app must have started the
                // service with an explicit component.
                if (next != null && cls.getName().equals(next.getComponent().getClassName())) {
                    intent[0] = next;
                }
                return intent[0] != null;
            }
        });
        // The controller is returned uncreated; the caller runs create and startCommand itself.
        return Robolectric.buildService(cls, intent[0]);
    }

    static Activity open(Intent intent) throws Exception {
        // The class is loaded by the component's name; a component that is not an Activity throws
        // ClassCastException from asSubclass.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible before
        // it is returned.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling afterwards runs whatever the activity posted during start-up, such as its first
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Text is set without idling the looper; the taps that follow idle it.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the listener synchronously; the idle after it runs what the listener
        // posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the first box of the first exam on the exam screen once its list has loaded. */
    static void chooseFirstBox(Activity choose) throws Exception {
        // The exam screen's expandable list fills only after its data arrives, hence the wait
        // before touching it.
        final ExpandableListView list = (ExpandableListView) choose.findViewById(com.android.tiku.pharmacist.R.id.expandListview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter exists and has at least one group, i.e. one exam.
                return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
            }
        });
        // Group 0 must be expanded first, otherwise its children have no flat position to click.
        list.expandGroup(0);
        // Turns child 0 of group 0 into a position in the flat list; with no header views that is
        // 1, the row just below the group header.
        int child = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // The click goes through the list's item listener with a null view, so the listener must
        // not need the row view.
        list.performItemClick(null, child, list.getItemIdAtPosition(child));
    }

    /** Logs in as the stand-in's account, ticks the first box and comes to the home screen. */
    static Activity logInToHome() throws Exception {
        // The login screen is built directly, skipping the launcher and the guide that home()
        // walks through.
        logIn(open(new Intent(app(), LoginActivity.class)));
        Activity choose = next();
        chooseFirstBox(choose);
        // The title bar's right button confirms the ticked box and starts the home screen that
        // next() returns.
        tap(choose, com.android.tiku.pharmacist.R.id.btn_title_right);
        return next();
    }

    /**
     * From the launcher (which seeds the bundled chapters and knowledge points) through the guide, login
     * and the first box's choice to the home screen with its entries shown.
     */
    static Activity home() throws Exception {
        // Granting these permissions up front keeps the screens from stopping to ask for them.
        shadowOf(app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE");
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        // Advances the looper clock by four seconds so the launcher's delayed work, including
        // starting the guide, runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        Activity guide = next();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                guide.findViewById(com.android.tiku.pharmacist.R.id.view_pager);
        // Jumps straight to the guide's last page without animation, the page whose play button is
        // tapped next.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        tap(guide, com.android.tiku.pharmacist.R.id.btn_play);
        logIn(next());
        Activity choose = next();
        chooseFirstBox(choose);
        tap(choose, com.android.tiku.pharmacist.R.id.btn_title_right);
        final Activity home = next();
        // The home is returned only once the real-paper entry is shown, i.e. after its entries
        // have loaded.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View entry = home.findViewById(com.android.tiku.pharmacist.R.id.home_item_real_paper);
                return entry != null && entry.isShown();
            }
        });
        return home;
    }

    /** A question as the server stand-in's data holds it. */
    static org.json.JSONObject question(long questionId) throws Exception {
        // The path is relative to the working directory, so tests must run from the project root.
        String text = new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/questions.json")), StandardCharsets.UTF_8);
        org.json.JSONArray questions = new org.json.JSONObject(text).getJSONArray("questions");
        // A linear scan over the data file; the first question with a matching id wins.
        for (int i = 0; i < questions.length(); i++) {
            if (questions.getJSONObject(i).getLong("id") == questionId) {
                return questions.getJSONObject(i);
            }
        }
        // An unknown id fails the test instead of returning null.
        throw new AssertionError("no question " + questionId);
    }

    /** The right answer the server stand-in's data gives a question (e.g. "B"). */
    static String rightAnswer(long questionId) throws Exception {
        // The answer is read as stored; answer() uses only its first letter.
        return question(questionId).getString("answer");
    }

    /**
     * Turns the question screen to question index, waits for its options and taps the right one, or the
     * next one for a wrong answer; returns the letter tapped.
     */
    static String answer(final BaseQuestionActivity screen, final int index, boolean right) throws Exception {
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                screen.findViewById(com.android.tiku.pharmacist.R.id.practices_viewPager);
        final ViewGroup[] options = new ViewGroup[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The question list fills asynchronously, so the poll waits until it has an entry
                // at this index.
                if (screen.questionList.size() <= index) {
                    return false;
                }
                // Turned on every poll, since the pager may only have its pages once the list has
                // arrived.
                pager.setCurrentItem(index, false);
                View decor = screen.getWindow().getDecorView();
                // Forces a measure and layout at the decor's current size so the pager's pages get
                // their positions.
                decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, decor.getWidth(), decor.getHeight());
                for (int i = 0; i < pager.getChildCount(); i++) {
                    View page = pager.getChildAt(i);
                    // The page for the index is the one whose left edge lies at index times page
                    // width plus margin, e.g. index 2 with width 480 and margin 0 is at 960.
                    if (page.getLeft() == index * (pager.getWidth() + pager.getPageMargin())) {
                        options[0] = (ViewGroup) page.findViewById(com.android.tiku.pharmacist.R.id.llyt_option_panel);
                    }
                }
                // Done only when that page's option panel exists and has at least one option row.
                return options[0] != null && options[0].getChildCount() > 0;
            }
        });
        // Letters map to option rows by distance from 'A', so "B" is row 1.
        int option = rightAnswer(screen.questionList.get(index).questionId).charAt(0) - 'A';
        if (!right) {
            // A wrong answer is the next row, wrapping to the first, e.g. "D" of four options
            // gives row (3+1)%4 = 0, "A".
            option = (option + 1) % options[0].getChildCount();
        }
        options[0].getChildAt(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the letter of the row actually tapped, which differs from the stored answer when
        // right is false.
        return String.valueOf((char) ('A' + option));
    }

    /** Logs in on the login screen with the stand-in's account. */
    static void logIn(Activity login) throws Exception {
        // The password is typed after the user name and the login button is tapped last, so both
        // fields are filled when the click runs.
        type(login, com.android.tiku.pharmacist.R.id.et_username, USER);
        type(login, com.android.tiku.pharmacist.R.id.et_password, PASSWORD);
        tap(login, com.android.tiku.pharmacist.R.id.btn_login);
    }
}
