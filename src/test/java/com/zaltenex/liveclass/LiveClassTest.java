/*
 * Drives the live class activity under Robolectric: each test starts it through the launcher from
 * a plain activity, builds it from the started intent, and lets time pass with idle(), which moves
 * the fake clock in fixed steps while the choreographer is paused. Tests then walk the view tree
 * for shown text and its place on screen, send touches and clicks, and check the member count,
 * chat, room notices, whiteboard tools, repeated chat text, the exit dialog and refused logins. A
 * second protocol session joins as another user, and a content provider of two photos feeds the
 * photo picker. Teardown takes down whichever class activity a test built.
 */
package com.zaltenex.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevik.outlet.LoginRequest;
import com.bratevik.protomgr.LiveServer;
import com.bratevik.protomgr.ProtoMgrImpl;
import com.facebook.soloader.SoLoader;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.utils.photo.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveClassTest {
    /**
     * Session and subsession ids given to the launcher; they are cast to int for room lookups and
     * joins, which 81001 and 81002 fit.
     */
    private static final long SID = 81001;
    private static final long SUB_SID = 81002;

    private ActivityController<LiveClassActivity> controller;
    private LiveClassActivity activity;

    @Before
    public void setUp() {
        // No native libraries on the JVM: SoLoader's own no-op loading, the engines are the stand-ins.
        SoLoader.setInTestMode();
        // The class's loading animation never stops: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true);
        // With frames paused, this sets how much fake time lies between frames as idle() moves the
        // clock on.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private void enterClass(String passport) {
        enterClass(passport, SID, SUB_SID);
    }

    /**
     * Launch must succeed and start LiveClassActivity; setup() runs the activity through to
     * visible, and idle() then lets 1.5 s pass so login and joining finish before a test looks at
     * the screen.
     */
    private void enterClass(String passport, long sid, long subSid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The passport is passed as the token as well, so an empty or null passport also means no
        // token.
        assertTrue(launcher(from, sid, subSid, passport, passport).launch());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LiveClassActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(LiveClassActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Only the ids, passport and token vary between tests; the other settings are the same for
     * every launch.
     */
    private static LiveClassLauncher launcher(Activity from, long sid, long subSid, String passport, String token) {
        return new LiveClassLauncher()
                .setContext(from)
                .setYySdkAppName("tiku").setYySdkAppVer("1.0").setYySdkLogPath("logs")
                .setAppName("tiku").setCourseName("药学专业知识").setMyName("zhang")
                .setSid(sid).setSubSid(subSid)
                .setPassport(passport).setPassword("").setToken(token);
    }

    @After
    public void leaveClass() {
        // A test that never builds the class, such as the refused launch or the photo picker,
        // leaves controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void classShowsItsMembersTheChatLineSentAndTheRoomsNotice() {
        enterClass("tok-7");
        View screen = activity.getWindow().getDecorView();
        // a tap on the class shows its title bar with the members in class
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the class area.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        idle();
        // Only this test's user is in the room, so the title counts one member.
        assertTrue(containsText(screen, "(1人)"));
        Rect title = onScreen(screen, "(1人)");

        // The chat input is a dialog; its first EditText and first Button, found depth first, are
        // the text field and send button.
        activity.showChatInput();
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull(input);
        ViewGroup root = (ViewGroup) input.getWindow().getDecorView();
        // Checking the text is absent first shows that its later appearance comes from sending it.
        assertFalse(containsText(screen, "第三题再讲一遍"));
        ((EditText) find(root, EditText.class)).setText("第三题再讲一遍");
        find(root, Button.class).performClick();
        idle();
        assertTrue(containsText(screen, "第三题再讲一遍"));
        Rect chat = onScreen(screen, "第三题再讲一遍");

        assertFalse(containsText(screen, "今晚八点模拟考试"));
        // Posting on the room with the class's session id is how the notice reaches the class.
        LiveServer.get().room((int) SID).postNotice("今晚八点模拟考试", "");
        idle();
        assertTrue(containsText(screen, "今晚八点模拟考试"));
        Rect notice = onScreen(screen, "今晚八点模拟考试");
        // each can be read: none lies over another
        assertFalse(Rect.intersects(title, chat) || Rect.intersects(title, notice) || Rect.intersects(chat, notice));
    }

    @Test
    public void titleCountsAStudentWhoJoinsAfterUs() {
        enterClass("tok-7");
        // A second session logs in with another token and joins the same session and subsession.
        ProtoMgrImpl other = new ProtoMgrImpl();
        other.getLogin().sendRequest(new LoginRequest.LoginReqLogin("tok-8", ""));
        other.getSess().join((int) SID, (int) SUB_SID, null, null);
        try {
            // Eight rounds of 1.5 s make the 12 s the heartbeat needs.
            for (int i = 0; i < 8; i++) {
                idle(); // 12 s: the online heartbeat goes out again and brings the new count
            }
            long now = SystemClock.uptimeMillis();
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 300, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 300, 0));
            idle();
            assertTrue(containsText(activity.getWindow().getDecorView(), "(2人)"));
        } finally {
            // Leaving in finally takes the second member out of the room even when the assertion
            // fails.
            other.getSess().leave();
        }
    }

    @Test
    public void whiteboardClassShowsTheBoardToolsTheTeacherGranted() {
        // These ids open the whiteboard class rather than the plain one.
        enterClass("tok-7", 81003, 81004);
        idle(); // the board logs in after the suite, then the teacher's grant comes
        assertTrue(activity.findViewById(R.id.lc_wbc_btn_add_page).isShown());
    }

    @Test
    public void thumbnailsHiddenBeforeTheFirstLayoutStayOffScreen() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(launcher(from, SID, SUB_SID, "tok-7", "tok-7").launch());
        // Stopping after create and start lets the bars be hidden before the first layout, as an
        // early answer card would.
        controller = Robolectric.buildActivity(LiveClassActivity.class, shadowOf(from).getNextStartedActivity()).create().start();
        activity = controller.get();
        activity.hideBarAndThumb(); // as an answer card coming at once does
        controller.postCreate(null).resume().visible();
        idle();
        // False means no part of the thumbnail list is visible on screen.
        assertFalse(activity.findViewById(R.id.lc_wbc_thumb_list).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void photoChosenForANewPageSurvivesTurningTheScreen() {
        ShadowChoreographer.setPaused(false); // the picker has no endless animation
        // The provider is registered under the authority of MediaStore URIs, so the picker's query
        // of the device's photos gets its two rows.
        Robolectric.setupContentProvider(TwoPhotos.class, "media");
        ActivityController<PhotoPickerActivity> picker =
                Robolectric.buildActivity(PhotoPickerActivity.class, new Intent()).setup();
        RecyclerView grid = (RecyclerView) picker.get().findViewById(R.id.lc_photo_grid);
        // Child 1 is the second row, b.jpg.
        grid.getChildAt(1).findViewById(R.id.lc_photo_item_select_halo).performClick();

        // Recreating the picker as a screen turn would; one child in the grid frame shows the
        // fragment was not added a second time.
        picker.recreate();
        ViewGroup frame = (ViewGroup) picker.get().findViewById(R.id.lc_photo_fragment_grid);
        assertEquals(1, frame.getChildCount());
        picker.get().findViewById(R.id.lc_photo_finish).performClick();

        // The result must hold only the photo chosen before recreation.
        assertEquals(Collections.singletonList("/sdcard/DCIM/b.jpg"),
                shadowOf(picker.get()).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    /** The device's photos, as the media store lists them. */
    public static class TwoPhotos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same two rows with only the DATA column, whatever the uri,
         * columns, filter or order.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {"/sdcard/DCIM/a.jpg"});
            cursor.addRow(new Object[] {"/sdcard/DCIM/b.jpg"});
            return cursor;
        }
        /**
         * Writes change nothing and the provider names no type.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void sameTextTwiceIsRefusedAndNotSent() {
        enterClass("tok-7");
        // The chat service is read straight from the activity's liveClass field.
        ChatService chat = activity.liveClass.getChatService();

        assertEquals(ChatService.CHAT_NO_ERROR, chat.sendText("听懂了"));
        // The same text sent again is refused with CHAT_REPEAT.
        assertEquals(ChatService.CHAT_REPEAT, chat.sendText("听懂了"));
        idle();

        // Only the first send reaches the user's chat history.
        assertEquals(1, chat.getUserChatHistory().size());
    }

    @Test
    public void backAndATapOnTheExitDialogsOkLeaveTheClass() {
        enterClass("tok-7");
        activity.onBackPressed();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The OK button is found by its text and tapped at the centre of its visible rectangle.
        Rect ok = onScreen(dialog, "确定");
        long now = SystemClock.uptimeMillis();
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, ok.centerX(), ok.centerY(), 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, ok.centerX(), ok.centerY(), 0));
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoginLeavesTheClassWithoutJoining() {
        // An empty passport still launches, but the login is refused, so the class finishes and
        // the room gains no member.
        enterClass("");

        assertTrue(activity.isFinishing());
        assertEquals(0, LiveServer.get().room((int) SID).memberCount());
    }

    @Test
    public void userWithoutPassportIsNotLaunched() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A null passport makes launch return false, and no activity is started.
        assertFalse(launcher(from, SID, SUB_SID, null, "tok-7").launch());
        assertNull(shadowOf(from).getNextStartedActivity());
    }

    /** Lets 1.5 s pass in steps, running what is due after each (a frame at most per step). */
    private static void idle() {
        // Six steps of 250 ms make 1.5 s, with the main looper run after each step.
        for (int i = 0; i < 6; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth first and in child order, the view itself first; gives the first match, or null when
     * none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Where on the screen the first text view under view that holds the text and can be seen is. */
    private static Rect onScreen(View view, String text) {
        Rect rect = new Rect();
        // getGlobalVisibleRect fills rect and returns false when the view is wholly clipped, so
        // shown text off screen is skipped and the search goes on.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)
                && view.getGlobalVisibleRect(rect)) {
            return rect;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Rect found = onScreen(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown text view under view holds the text. */
    private static boolean containsText(View view, String text) {
        // Unlike onScreen, text that is shown but clipped off screen still counts here.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (containsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
