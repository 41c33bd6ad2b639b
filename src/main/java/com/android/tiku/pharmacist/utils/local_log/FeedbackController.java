/*
 * Holds app and device settings for feedback reports in a lazily created singleton and runs
 * feedback calls off the caller's thread. init must run first to fill the settings. feedback()
 * checks them and, when any required one is empty, logs them and returns false. feedbackAsync
 * wraps its arguments in a FeedbackRunnable, runs it on the supplied executor or a new thread, and
 * hands the boolean result to an optional listener. getDeviceInfo is a standalone static helper
 * that gathers the package version and Build fields into one string.
 */
package com.android.tiku.pharmacist.utils.local_log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.ExecutorService;

public class FeedbackController {
    private static final String FB_MD5_KEY = "YOUR_FEEDBACK_MD5_KEY";
    private static final String TAG = FeedbackController.class.getSimpleName();

    private static FeedbackController me;
    private String mAppId;
    private String mUrl;
    private String mChannel;
    private String mPlatform;
    private String mVersionCode;
    private String mVersionName;
    private String mDeviceInfo;

    private ExecutorService mExecutorService;


    /**
     * The token is the MD5 hash of the decimal digits of now followed by FB_MD5_KEY; for example,
     * now = 1000 hashes "1000" plus the key.
     */
    private String getFeedBackToken(long now) {
        StringBuilder sb = new StringBuilder();
        sb.append(now);
        sb.append(FB_MD5_KEY);
        return Hash.md5(sb.toString());
    }

    private FeedbackController() {
    }

    /**
     * Double-checked locking: the unsynchronized first test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads from each creating one.
     */
    public static FeedbackController getInstance() {
        if (me == null) {
            synchronized (FeedbackController.class) {
                if (me == null) {
                    me = new FeedbackController();
                }
            }
        }
        return me;
    }

    /**
     * Every value is stored as given, with no check; feedback() validates them later. deviceInfo
     * may stay empty, since checkInitParams does not test it.
     */
    public void init(String appId, String url, String channel, String platform, String versionCode,
                     String versionName, String deviceInfo, ExecutorService executorService) {
        this.mAppId = appId;
        this.mUrl = url;
        this.mChannel = channel;
        this.mPlatform = platform;
        this.mVersionCode = versionCode;
        this.mVersionName = versionName;
        this.mDeviceInfo = deviceInfo;
        this.mExecutorService = executorService;
    }

    /**
     * Returns true when any required setting is null or empty, meaning init has not been called or
     * was given blanks.
     */
    private boolean checkInitParams() {
        return TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mUrl) ||
                TextUtils.isEmpty(mChannel) || TextUtils.isEmpty(mPlatform) ||
                TextUtils.isEmpty(mVersionCode) || TextUtils.isEmpty(mVersionName);
    }

    private void printInitParams() {
        final StringBuffer sb = new StringBuffer("FeedbackController{");
        sb.append("mAppId='").append(mAppId).append('\'');
        sb.append(", mUrl='").append(mUrl).append('\'');
        sb.append(", mChannel='").append(mChannel).append('\'');
        sb.append(", mPlatform='").append(mPlatform).append('\'');
        sb.append(", mVersionCode='").append(mVersionCode).append('\'');
        sb.append(", mVersionName='").append(mVersionName).append('\'');
        sb.append(", mDeviceInfo='").append(mDeviceInfo).append('\'');
        sb.append('}');
        LocalLog.w(this, sb.toString());
    }

    public void feedbackAsync(final String message, final String filePath, final String username,
                              final long yyuid, final FeedbackLogLevelEnum logLevelEnum) {
        feedbackAsync(message, filePath, username, yyuid, logLevelEnum, null);
    }

    /**
     * The listener is called on the worker thread, not the caller's, so it must not assume it runs
     * on the main thread.
     */
    public void feedbackAsync(final String message, final String filePath, final String username,
                              final long yyuid, final FeedbackLogLevelEnum logLevelEnum,
                              final OnFeedbackListener onFeedbackListener) {

        FeedbackRunnable feedbackRunnable = new FeedbackRunnable(
                message, filePath, username, yyuid, logLevelEnum, onFeedbackListener);
        // Without an executor, each call starts its own thread.
        if (mExecutorService != null) {
            mExecutorService.submit(feedbackRunnable);
        } else {
            new Thread(feedbackRunnable).start();
        }
    }

    public boolean feedback(final String message, final String filePath, final String username,
                            final long yyuid, final FeedbackLogLevelEnum logLevelEnum) {
        if (checkInitParams()) {
            LocalLog.e(this, "feedback init params is error!");
            printInitParams();
            return false;
        }

        return false;
    }

    /**
     * Timeouts in milliseconds, 10,000 each.
     */
    public final int HTTP_CONNECTION_POOL_TIMEOUT = 1000 * 10;
    public final int HTTP_CONNECTION_TIMEOUT = 1000 * 10;
    public final int HTTP_CONNECTION_SOTIMEOUT = 1000 * 10;

    /**
     * Returns null if the package lookup fails, or if reading or storing any Build field throws.
     * Failures on Build.VERSION fields are skipped instead.
     */
    public static String getDeviceInfo(Context ctx) {
        String result = null;
        Properties mDeviceCrashInfo = new Properties();

        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // Properties is a Hashtable and rejects null values, hence the "not set"
                // substitute.
                mDeviceCrashInfo.put("versionName", pi.versionName == null ? "not set" : pi.versionName);
                mDeviceCrashInfo.put("versionCode", pi.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.e("", "Error while collect package info", e);
            return result;
        }

        // Get devices info
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                // setAccessible allows non-public fields to be read, and get(null) reads a static
                // field's value.
                field.setAccessible(true);
                mDeviceCrashInfo.put(field.getName(), field.get(null));
            } catch (Exception e) {
                LocalLog.e("", "Error while collect crash info", e);
                return result;
            }
        }

        Field[] sdkFields = Build.VERSION.class.getDeclaredFields();
        for (Field field : sdkFields) {
            try {
                field.setAccessible(true);
                mDeviceCrashInfo.put(field.getName(), field.get(null));
            } catch (Exception e) {
                // ignore error
            }
        }

        // Properties.toString gives the map in {key=value, ...} form, in hash order.
        result = mDeviceCrashInfo.toString();
        return result;
    }

    private class FeedbackRunnable implements Runnable {
        private String message;
        private String filePath;
        private String username;
        private long yyuid;
        private FeedbackLogLevelEnum logLevelEnum;
        private OnFeedbackListener onFeedbackListener;

        private FeedbackRunnable(String message, String filePath, String username, long yyuid,
                                 FeedbackLogLevelEnum logLevelEnum, OnFeedbackListener onFeedbackListener) {
            this.message = message;
            this.filePath = filePath;
            this.username = username;
            this.yyuid = yyuid;
            this.logLevelEnum = logLevelEnum;
            this.onFeedbackListener = onFeedbackListener;
        }

        @Override
        public void run() {
            // Runs the synchronous check on this worker thread; the result goes to the listener if
            // one was given.
            boolean ret = feedback(message, filePath, username, yyuid, logLevelEnum);
            if (onFeedbackListener != null) {
                onFeedbackListener.onFinish(ret);
            }
        }
    }

    public interface OnFeedbackListener {
        void onFinish(boolean success);
    }
}
