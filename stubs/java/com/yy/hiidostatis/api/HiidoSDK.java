package com.yy.hiidostatis.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Hiido analytics SDK (com.yy.hiidostatis.api.HiidoSDK): a plain analytics stand-in
 * that sends nothing anywhere. It keeps the listener and writes each call to logcat when
 * {@link Options#isLogOn} is set.
 */
public class HiidoSDK {
    private static final String TAG = "HiidoSDK";
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public enum PageActionReportOption {
        REPORT_ON_FUTURE_RESUME
    }

    public static class Options {
        public boolean isLogOn;
    }

    private final Options options = new Options();
    private OnStatisListener listener;

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public Options getOptions() {
        return options;
    }

    public void appStartLaunchWithAppKey(Context context, String appKey, String from, String channel,
                                         OnStatisListener listener) {
        this.listener = listener;
        log("start: appKey=" + appKey + ", from=" + from + ", channel=" + channel);
    }

    public void onResume(long uid, Activity activity) {
        log("resume: uid=" + uid + ", page=" + activity.getClass().getName());
    }

    public void onPause(Activity activity, PageActionReportOption option) {
        log("pause: uid=" + (listener == null ? 0 : listener.getCurrentUid())
                + ", page=" + activity.getClass().getName() + ", " + option);
    }

    public void reportTimesEvent(long uid, String eventId) {
        log("event: uid=" + uid + ", " + eventId);
    }

    private void log(String message) {
        if (options.isLogOn) {
            Log.d(TAG, message);
        }
    }
}
