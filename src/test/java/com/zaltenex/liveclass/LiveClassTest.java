package com.zaltenex.liveclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevik.protomgr.LiveServer;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveClassTest {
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
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private void enterClass(String passport) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LiveClassLauncher launcher = new LiveClassLauncher()
                .setContext(from)
                .setYySdkAppName("tiku").setYySdkAppVer("1.0").setYySdkLogPath("logs")
                .setAppName("tiku").setCourseName("药学专业知识").setMyName("zhang")
                .setSid(SID).setSubSid(SUB_SID)
                .setPassport(passport).setPassword("").setToken(passport);
        assertTrue(launcher.launch());
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(LiveClassActivity.class.getName(), intent.getComponent().getClassName());

        controller = Robolectric.buildActivity(LiveClassActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void leaveClass() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void userLogsInJoinsTheChannelAndHearsTheTeacher() {
        enterClass("tok-7");
        assertTrue(activity.liveClass.getYyService().getUserUid() > 0);
        assertEquals(1, LiveServer.get().room((int) SID).memberCount());
        assertEquals(LiveServer.TEACHER_UID, activity.liveClass.getSuiteService().getTeacherUid());
        assertEquals(LiveServer.TEACHER_UID, activity.liveClass.getCourseService().getClassState());
    }

    @Test
    public void chatMessageSentComesBackIntoTheChatHistory() {
        enterClass("tok-7");
        activity.showChatInput();
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotNull(input);
        ViewGroup root = (ViewGroup) input.getWindow().getDecorView();
        ((EditText) find(root, EditText.class)).setText("老师好");
        find(root, Button.class).performClick();
        idle();

        assertEquals(1, activity.liveClass.getChatService().getUserChatHistory().size());
        assertTrue(containsText(activity.getWindow().getDecorView(), "老师好"));
    }

    @Test
    public void noticeFromTheRoomShows() {
        enterClass("tok-7");
        LiveServer.get().room((int) SID).postNotice("今晚八点模拟考试", "");
        idle();

        assertTrue(containsText(activity.getWindow().getDecorView(), "今晚八点模拟考试"));
    }

    /** Lets 1.5 s pass in steps, running what is due after each (a frame at most per step). */
    @Test
    public void refusedLoginLeavesTheClassWithoutJoining() {
        enterClass("");

        assertTrue(activity.isFinishing());
        assertEquals(0, LiveServer.get().room((int) SID).memberCount());
    }

    private static void idle() {
        for (int i = 0; i < 6; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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

    private static boolean containsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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
