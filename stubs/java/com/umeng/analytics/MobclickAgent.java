package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): a plain analytics stand-in
 * that sends nothing anywhere and writes each page and event to logcat. (The served Umeng common AAR
 * lacks startWithConfigure, and its classes carry no stack map frames, so a JVM refuses to load them.)
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        Log.d(TAG, "start: appKey=" + config.appKey + ", channel=" + config.channelId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }
}
