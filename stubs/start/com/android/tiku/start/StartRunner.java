/*
 * Host stand-in: runs the app under Robolectric as a user starts it. Android is the app's host and
 * Robolectric stands in for it: the manifest makes it create the Application and launch the
 * LAUNCHER activity, as a tap on the icon would. From there this drives the screens a new user
 * meets (permissions, guide, login, exam and box choice, home and its tabs), saves what each
 * screen shows as a PNG under target/start/ and prints the screens reached.
 * Run by tools/start.sh (Maven profile "start"), which starts the server stand-in first and
 * passes its address as -Dtiku.server.
 */
package com.android.tiku.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.FloatingActionLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    /** An account the server stand-in ships with; it has bought nothing, so locked entries answer with their prompt. */
    static final String USER = System.getProperty("start.user", "yaoshi2024");
    static final String PASSWORD = System.getProperty("start.password", "tiku123456");

    final File outDir = new File(System.getProperty("start.out", "target/start"));
    final List<String> reached = new ArrayList<>();
    final Set<String> visited = new LinkedHashSet<>();
    Application app;
    Activity current;
    int shot;
    int toastsSeen;
    final Map<ComponentName, ServiceController<? extends Service>> services = new HashMap<>();
    int startId;

    @Test
    public void start() throws Exception {
        // no native libraries on the JVM: the live class's SoLoader loads none (its own no-op loading)
        com.facebook.soloader.SoLoader.setInTestMode();
        // frames come every 16 ms as on a display, as the clock moves on (the live class's loading
        // animation never stops: frames run back to back, the looper never idles)
        ShadowChoreographer.setPaused(true);
        // Frames come only when the looper's clock moves, one per 16 ms of it, unlike a device,
        // where the display drives them in real time; settle and advance are what move that clock.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        outDir.mkdirs();
        app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName() + " in " + app.getPackageName());
        System.out.println("server: " + System.getProperty("tiku.server", "(not set)"));
        startBroker();
        // a service the app binds is created and bound by Robolectric itself, as the system would
        System.setProperty("robolectric.bindRealServices", "true");

        // the icon: the launcher intent the manifest declares
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest declares no LAUNCHER activity");
        }
        open(launch);
        for (int step = 0; step < 20 && current != null; step++) {
            drive(current);
            if (current == null) {
                break;
            }
            Intent next = nextStarted();
            if (next == null) {
                break;
            }
            open(next);
        }
        System.out.println();
        System.out.println("screens reached:");
        for (String line : reached) {
            System.out.println("  " + line);
        }
    }

    // ---------------------------------------------------------------- screens

    void drive(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        visited.add(name);
        switch (name) {
            case "WelcomeActivity":
                snap("welcome");
                grantRequestedPermissions();
                // the splash shows for a while, then the app moves on
                advance(4000);
                break;
            case "GuideActivity":
                ViewPager pager = find(ViewPager.class);
                if (pager != null && pager.getAdapter() != null) {
                    for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                        pager.setCurrentItem(i, false);
                        settle(200);
                    }
                    snap("guide-last-page");
                }
                click("btn_play");
                break;
            case "LoginActivity":
                type("et_username", USER);
                type("et_password", "wrong-" + PASSWORD);
                click("btn_login");
                settle(3000);
                snap("wrong-password");
                type("et_password", PASSWORD);
                snap("filled-in");
                click("btn_login");
                settle(5000);
                break;
            case "PhoneVerifyActivity":
                String phone = "13900001234";
                type("et_phone", phone);
                click("btn_verify");
                settle(2000);
                String code = smsCode(phone);
                type("et_authcode", code);
                snap("filled-in");
                click("btn_title_right");
                settle(3000);
                break;
            case "CourseManagerActivity":
            case "SelectExamActivity":
            case "SelectSubjectActivity":
                settle(5000);
                chooseFirst();
                settle(3000);
                if (!click("btn_title_right")) {
                    click("btn_ok");
                }
                settle(3000);
                if (name.equals("SelectSubjectActivity") && !activity.isFinishing()) {
                    // the box was chosen before (the union home's exam switch): the tap took it off
                    snap("none-chosen");
                    chooseFirst();
                    click("btn_title_right");
                    settle(3000);
                }
                break;
            case "HomeActivityForUnion":
                settle(5000);
                snap("home");
                // the home's tips (update, announcement): the user puts them off
                for (Dialog tip : ShadowDialog.getShownDialogs()) {
                    if (tip.isShowing() && ownedByCurrent(tip.getContext())) {
                        tip.onBackPressed();
                    }
                }
                settle(500);
                snap("grid");
                walkUnionHome();
                current = null; // the start ends at home
                return;
            case "HotVideoActivity":
            case "ExcellentCourseActivity":
                // the first lesson plays, the first course shows its details
                settle(3000);
                snap("list");
                chooseFirst();
                return;
            case "FivePapersActivity":
                // the five years' papers: its button opens their list
                settle(1000);
                snap("entry");
                if (!click("btn_five_real")) {
                    click("btn_five_simulate");
                }
                return;
            case "ExerciseActivity":
                // the daily practice first asks how many questions: the user keeps the count offered
                settle(1000);
                PopupWindow count = shadowOf(app).getLatestPopupWindow();
                if (count != null && count.isShowing()) {
                    count.getContentView().findViewById(app.getResources()
                            .getIdentifier("request_num_save", "id", app.getPackageName())).performClick();
                }
                settle(3000);
                break;
            case "WebLinkActivity":
            case "AppRecommendActivity":
                settle(3000);
                WebView page = find(WebView.class);
                System.out.println("   page: " + (page == null ? null : shadowOf(page).getLastLoadedUrl()));
                break;
            case "HomeActivityV3":
                settle(5000);
                snap("home-tab-0");
                for (int tab = 1; tab < 3; tab++) {
                    switchTab(tab);
                    settle(3000);
                    snap("home-tab-" + tab);
                }
                switchTab(0);
                settle(1000);
                current = null; // the start ends at home
                return;
            default:
                settle(3000);
                break;
        }
        snap("after");
    }

    /** Taps the first entry of the exam/box list on screen (opening its group first). */
    void chooseFirst() {
        ExpandableListView expandable = find(ExpandableListView.class);
        if (expandable != null && expandable.getExpandableListAdapter() != null
                && expandable.getExpandableListAdapter().getGroupCount() > 0) {
            expandable.expandGroup(0);
            settle(500);
            layout();
            if (expandable.getExpandableListAdapter().getChildrenCount(0) > 0) {
                long pos = ExpandableListView.getPackedPositionForChild(0, 0);
                int flat = expandable.getFlatListPosition(pos);
                View row = expandable.getChildAt(flat - expandable.getFirstVisiblePosition());
                expandable.performItemClick(row, flat, expandable.getItemIdAtPosition(flat));
            }
            snap("chosen");
            return;
        }
        AbsListView list = find(AbsListView.class);
        if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
            layout();
            View row = list.getChildAt(0);
            list.performItemClick(row, 0, list.getAdapter().getItemId(0));
            settle(500); // a locked entry answers with the app's prompt, drawn once laid out
            snap("chosen");
        }
    }

    /** The union home: its floating banner, drawer, menu grid and paper entries, and what each opens. */
    void walkUnionHome() {
        Activity home = current;
        // the floating banner opens its page
        View floating = ((FloatingActionLayout) view("home_floating_view")).getFloatingView();
        if (floating.isShown()) {
            floating.performClick();
            follow();
        }
        current = home;
        ((DrawerLayout) view("drawer")).openDrawer(Gravity.START, false);
        settle(500);
        snap("drawer");
        for (String entry : new String[] {"llt_feedback", "llt_setting", "manger_rlt"}) {
            current = home;
            click(entry);
            follow();
        }
        current = home;
        ((DrawerLayout) view("drawer")).closeDrawer(Gravity.START, false);
        AbsListView grid = (AbsListView) view("hgv_home_menu");
        int entries = grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
        for (int i = 0; i < entries; i++) {
            current = home;
            layout();
            grid.performItemClick(grid.getChildAt(i), i, grid.getAdapter().getItemId(i));
            follow();
        }
        for (String entry : new String[] {"iv_real_paper", "iv_simul_paper"}) {
            current = home;
            click(entry);
            follow();
        }
        // a related course opens its details with its goods' price
        current = home;
        AbsListView courses = (AbsListView) view("hgv_home_relative_course");
        if (courses != null && courses.isShown() && courses.getAdapter().getCount() > 0) {
            layout();
            courses.performItemClick(courses.getChildAt(0), 0, courses.getAdapter().getItemId(0));
            follow();
        }
        current = home;
    }

    /** Brings up the screen the app started and drives it, and the one that screen starts in turn. */
    void follow() {
        for (int depth = 0; depth < 2 && current != null; depth++) {
            Intent next = nextStarted();
            if (next == null) {
                return;
            }
            open(next);
            try {
                drive(current);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    void switchTab(int tab) {
        View bar = view("home_bottom_bar");
        if (bar instanceof ViewGroup && ((ViewGroup) bar).getChildCount() > tab) {
            ((ViewGroup) bar).getChildAt(tab).performClick();
        }
        View pager = view("home_view_pager");
        if (pager instanceof ViewPager && ((ViewPager) pager).getCurrentItem() != tab) {
            ((ViewPager) pager).setCurrentItem(tab, false);
        }
    }

    // ---------------------------------------------------------------- host

    /** Starts an activity the way the system would for this intent, and lets it come up. */
    void open(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(app.getPackageManager()));
        }
        if (intent.getComponent() == null) {
            System.out.println("no activity for " + intent);
            current = null;
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("manifest names a missing activity: " + intent.getComponent(), e);
        }
        if (current != null && !current.isFinishing()) {
            current.onWindowFocusChanged(false);
        }
        // setup() creates, starts and resumes the activity at once on this thread, and the screen
        // it replaces is never paused or stopped, only told it lost focus; on Android the system
        // pauses the old activity before the new one resumes.
        current = Robolectric.buildActivity(cls, intent).setup().get();
        // Android's window manager delivers focus changes itself; here they are called by hand, so
        // code that waits for window focus still runs.
        current.onWindowFocusChanged(true);
        settle(1500);
        String line = cls.getSimpleName();
        reached.add(line);
        System.out.println("-> " + line);
    }

    /** The next activity the app asked the system to start, if any. */
    Intent nextStarted() {
        Intent next;
        // An intent that no activity resolves is dropped here and the next one is taken, whereas
        // Android's startActivity throws ActivityNotFoundException for such an intent inside the
        // app.
        do {
            // the system's own screens (the permission prompt) are answered in grantRequestedPermissions
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && next.getComponent() == null
                && next.resolveActivity(app.getPackageManager()) == null);
        return next;
    }

    /**
     * The services the app started, as the system runs them: each created once, then handed every
     * intent sent to it (onStartCommand), and destroyed when it is stopped (stopService, stopSelf).
     * A service the app binds Robolectric holds bound itself; its bind is not a start.
     */
    void runServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            ComponentName name = intent.getComponent();
            if (name == null || boundByRobolectric(name)) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("manifest names a missing service: " + name, e);
                }
                services.put(name, service.create());
                System.out.println("   service " + name.getShortClassName() + " created");
            }
            // Flags are always 0 and start ids count up across all services together, while
            // Android numbers start ids per service from 1 and sets flags for a redelivered or
            // retried intent.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            stopService(intent.getComponent());
        }
        for (ComponentName name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stopService(name);
            }
        }
    }

    void stopService(ComponentName name) {
        // The service is destroyed at once, even if something is still bound to it; Android keeps
        // a started service that is also bound alive until its last client unbinds.
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
        }
    }

    /** Whether Robolectric holds this service bound (robolectric.bindRealServices; its own record). */
    static boolean boundByRobolectric(ComponentName name) {
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Field real = ShadowInstrumentation.class.getDeclaredField("realBoundServices");
            real.setAccessible(true);
            Object bound = real.get(instrumentation);
            Field records = bound.getClass().getDeclaredField("records");
            records.setAccessible(true);
            return ((Map<?, ?>) records.get(bound)).containsKey(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The push broker on the port the push service's address names (2001), on this machine: Moquette,
     * in memory. Publish a push to a user's exam topic as README.md says.
     */
    static void startBroker() throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "2001");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        new io.moquette.broker.Server().startServer(new io.moquette.broker.config.MemoryConfig(config));
        System.out.println("push broker: tcp://127.0.0.1:2001");
    }

    /** The system's permission prompt: the user allows what the app asks for. */
    void grantRequestedPermissions() {
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            snap("permission-dialog");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(300);
        }
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                shadowOf(current).getLastRequestedPermission();
        if (request != null) {
            // Every permission asked for is granted and the result goes straight to the activity;
            // Android lets the user deny each one and returns the result only after its own prompt
            // closes.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            settle(300);
        }
    }

    /**
     * Runs the main looper, its clock keeping pace with real time (the app's timers and the image
     * loader's batches), and the services the app starts, while its background work (network,
     * database) calls back.
     */
    void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // The main looper runs only inside these idle calls, 25 ms of its clock per pass,
            // while on Android it runs without pause; the real sleep gives background threads time
            // to post their results before the next pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            runServices();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run on, for timers such as a splash delay. */
    void advance(long millis) {
        // Each step moves the clock at least 275 ms (250 here, 25 more in settle) but waits only
        // about 25 ms of real time, so timers fire faster than on a device: advance(4000) takes 16
        // steps, about 4.4 s of clock in roughly 0.4 s.
        for (long t = 0; t < millis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            settle(25);
        }
    }

    void layout() {
        View decor = current.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
    }

    /** Saves what the screen shows (the window, with a toast or dialog on top) as a PNG. */
    void snap(String what) {
        if (current == null) {
            return;
        }
        String screen = current.getClass().getSimpleName();
        View decor = current.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 720;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null && ownedByCurrent(dialog.getContext())) {
            View dv = dialog.getWindow().getDecorView();
            if (dv.getWidth() > 0) {
                canvas.save();
                canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
        }
        // a toast shown since the last picture
        String toast = ShadowToast.shownToastCount() > toastsSeen ? ShadowToast.getTextOfLatestToast() : null;
        toastsSeen = ShadowToast.shownToastCount();
        String name = String.format("%02d-%s-%s.png", ++shot, screen, what);
        try (FileOutputStream out = new FileOutputStream(new File(outDir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        String line = "   " + name + (toast != null ? "   (toast: " + toast + ")" : "");
        reached.add(line);
        System.out.println(line);
    }

    /** Whether a dialog belongs to the current activity's window (its context is, or wraps, that activity). */
    boolean ownedByCurrent(Context context) {
        while (context != current && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == current;
    }

    // ---------------------------------------------------------------- views

    View view(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        return id == 0 || current == null ? null : current.findViewById(id);
    }

    boolean click(String idName) {
        View v = view(idName);
        if (v == null || !v.isShown() || !v.isEnabled()) {
            return false;
        }
        boolean done = v.performClick();
        settle(300);
        return done;
    }

    void type(String idName, String text) {
        View v = view(idName);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            settle(100);
        }
    }

    <T extends View> T find(Class<T> type) {
        return current == null ? null : find(current.getWindow().getDecorView(), type);
    }

    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The verify code the server stand-in's SMS gateway last sent to this phone. */
    static String smsCode(String phone) {
        String server = System.getProperty("tiku.server");
        if (server == null) {
            return "";
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "/stub/sms?phone=" + phone).openConnection();
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                String body = s.useDelimiter("\\A").hasNext() ? s.next() : "";
                return new org.json.JSONObject(body).optString("code", "");
            }
        } catch (Exception e) {
            return "";
        }
    }
}
