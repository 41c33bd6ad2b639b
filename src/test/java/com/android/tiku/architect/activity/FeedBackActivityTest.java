/*
 * Checks the feedback screen against the test server's stub feedback record, read as JSON. An
 * empty submission must show the app's empty-content toast and leave the stub's count unchanged. A
 * submission with content and a phone number must show the upload-success toast and appear as the
 * server's last feedback.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.tiku.pharmacist.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    /**
     * Base URL returned by startServer, used to build the stub URLs.
     */
    private static String server;

    @BeforeClass
    public static void server() throws Exception {
        server = StartDriver.startServer();
    }

    @Test
    public void anEmptyFeedbackShowsTheAppsMessageAndSendsNothing() throws Exception {
        // The count is read before the tap, so the check compares against this run's starting
        // value rather than a fixed number.
        int before = new JSONObject(StartDriver.fetch(server + "/stub/feedback")).getInt("count");
        Activity feedback = StartDriver.open(new Intent(StartDriver.app(), FeedBackActivity.class));

        StartDriver.tap(feedback, R.id.btn_title_right);

        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, new JSONObject(StartDriver.fetch(server + "/stub/feedback")).getInt("count"));
    }

    @Test
    public void aFeedbackWithItsPhoneReachesTheServer() throws Exception {
        // nanoTime makes the text unique, so "last" cannot match feedback from an earlier run.
        final String text = "案例题的解析能否再详细一些 " + System.nanoTime();
        Activity feedback = StartDriver.open(new Intent(StartDriver.app(), FeedBackActivity.class));
        StartDriver.type(feedback, R.id.ett_content, text);
        StartDriver.type(feedback, R.id.ett_phone, "13800138000");

        StartDriver.tap(feedback, R.id.btn_title_right);

        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "日志上传成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        String last = new JSONObject(StartDriver.fetch(server + "/stub/feedback")).getJSONObject("last").toString();
        // The received JSON is passed as the assertion message, so a failure shows what arrived.
        assertTrue(last, last.contains(text) && last.contains("13800138000"));
    }
}
