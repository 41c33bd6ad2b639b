/*
 * Uploads feedback or crash reports to a configured server as a multipart form post over OkHttp.
 * setConfig supplies the app identity, the URL and an optional executor. submitFeedback wraps its
 * arguments in a FeedbackRunnable and runs it on that executor or on a fresh thread. The runnable
 * calls the blocking sendFeedback and reports the boolean result to an OnFeedbackListener.
 * sendFeedback refuses to send when the required config is empty, signs the form with a
 * timestamp-based MD5 token and returns true only for a successful HTTP response.
 */
package com.android.tiku.architect.utils.local_log;

import android.text.TextUtils;

import com.android.tiku.architect.net.request.PostUploadCrashRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.FilenameUtils;

/**
 * 反馈类
 *
 */
public class FeedbackController  implements IEnvironment{
    private static FeedbackController instance;
    public final int connectTimeout = 10000;
    public final int readTimeout = 10000;
    public final int writeTimeout = 10000;
    private ExecutorService executor;
    private OkHttpClient httpClient;

    private String appId;
    private String url;
    private String channel;
    private String platform;
    private String versionCode;
    private String versionName;
    private String deviceInfo;

    private FeedbackController() {
    }

    public static FeedbackController getInstance() {
        if (instance == null) {
            // Double-checked locking: the lock is taken only while no instance exists yet.
            synchronized (FeedbackController.class) {
                if (instance == null) {
                    instance = new FeedbackController();
                }
            }
        }
        return instance;
    }

    /**
     * Stores values as given, and executor may be null; until this has supplied every required
     * field, sendFeedback returns false.
     */
    public void setConfig(String appId, String url, String channel, String platform, String versionCode,
                          String versionName, String deviceInfo, ExecutorService executor) {
        this.appId = appId;
        this.url = url;
        this.channel = channel;
        this.platform = platform;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.deviceInfo = deviceInfo;
        this.executor = executor;
    }

    private boolean isConfigIncomplete() {
        // deviceInfo and the executor are not required; for example, an empty channel alone makes
        // sendFeedback return false without any network call.
        return TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(url) ||
                TextUtils.isEmpty(channel) ||
                TextUtils.isEmpty(platform) ||
                TextUtils.isEmpty(versionCode) ||
                TextUtils.isEmpty(versionName);
    }

    private void logConfig() {
        StringBuffer sb = new StringBuffer("FeedbackController{");
        sb.append("mAppId='").append(appId).append('\'');
        sb.append(", mUrl='").append(url).append('\'');
        sb.append(", mChannel='").append(channel).append('\'');
        sb.append(", mPlatform='").append(platform).append('\'');
        sb.append(", mVersionCode='").append(versionCode).append('\'');
        sb.append(", mVersionName='").append(versionName).append('\'');
        sb.append(", mDeviceInfo='").append(deviceInfo).append('\'');
        sb.append('}');
        LocalLog.logError(this, sb.toString());
    }

    /**
     * Returns at once; the result arrives later through onFeedbackListener on the background
     * thread, if a listener is given.
     */
    public void submitFeedback(String msg, String attachmentPath, String phoneNumber, long uid,
                               FeedbackLogLevelEnum feedbackLogLevel, OnFeedbackListener onFeedbackListener) {
        FeedbackRunnable feedbackRunnable = new FeedbackRunnable(msg, attachmentPath,
                phoneNumber, uid, feedbackLogLevel, onFeedbackListener);
        if (executor != null) {
            executor.submit(feedbackRunnable);
        } else {
            new Thread(feedbackRunnable).start();
        }
    }

    /**
     * Blocking network call, so it belongs off the Android main thread, as submitFeedback
     * arranges.
     */
    public boolean sendFeedback(String msg, String attachmentPath, String phoneNumber, long uid, FeedbackLogLevelEnum feedbackLogLevel) {
        if (isConfigIncomplete()) {
            LocalLog.logDebug(this, "feedback init params is error!");
            logConfig();
            return false;
        }
        // Built on the first send and then reused, with 5 s connect, 10 s write and 10 s read
        // timeouts.
        if (httpClient == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder().connectTimeout(5L, TimeUnit.SECONDS)
                    .writeTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS);

            httpClient = okHttpClientBuilder.build();
        }
        // Seconds, for example 1234567890123 ms becomes 1234567890; the time field and the token
        // both derive from this one value.
        long timeStamp = System.currentTimeMillis() / 1000;
        MultipartBody requestBody;
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The attachment is optional and is named by its last path segment, so
        // "/sdcard/a/tiku_crash.log" is sent as "tiku_crash.log".
        if (!StringUtils.isNullOrEmpty(attachmentPath)) {
            File file = new File(attachmentPath);
            bodyBuilder
                    .addFormDataPart("file", FilenameUtils.getName(attachmentPath),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }

        // feedbackLogLevel must be non-null, since its value is read unconditionally; an empty
        // deviceInfo is sent as "".
        bodyBuilder.
                addFormDataPart("appid", appId).
                addFormDataPart("time", String.valueOf(timeStamp)).
                addFormDataPart("filetoken", createFileToken(timeStamp)).
                addFormDataPart("platform", platform).
                addFormDataPart("channel", channel).
                addFormDataPart("version_name", versionName).
                addFormDataPart("version_code", versionCode).
                addFormDataPart("version_code", versionCode).
                addFormDataPart("yyuid", String.valueOf(uid)).
                addFormDataPart("username", phoneNumber).
                addFormDataPart("msg", msg).
                addFormDataPart("deviceInfo", TextUtils.isEmpty(deviceInfo) ? "" : deviceInfo).
                addFormDataPart("loglevel", feedbackLogLevel.getValue());
        requestBody = bodyBuilder.build();

        try {
            PostUploadCrashRequest request = new PostUploadCrashRequest(requestBody);
            Request selfRequest = request.buildRequest(getEnvironmentTag());
            Response response = httpClient.newCall(selfRequest).execute();
            LogUtils.info("FeedbackController", "feedback response=" + response);
            // isSuccessful means a 2xx status; any other status returns false.
            return response != null && response.isSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
            LocalLog.logException(this, "", e);
        }
        return false;
    }

    /**
     * Use to return the controller environment tag.
     */
    @Override
    public String getEnvironmentTag() {
        return "FeedbackController";
    }

    /**
     * The token is the MD5 hex of the timestamp digits followed by a fixed suffix string; Hash.md5
     * yields null if MD5 is unavailable.
     */
    private String createFileToken(long timeStamp) {
        String source = timeStamp + "YOUR_FILE_TOKEN_SALT";
        return Hash.md5(source);
    }

    public interface OnFeedbackListener {
        void onFeedbackResult(boolean success);
    }

    /**
     * Carries one submitFeedback call's arguments to the background thread.
     */
    private class FeedbackRunnable implements Runnable {
        private String message;
        private String filePath;
        private String username;
        private long uid;

        private FeedbackLogLevelEnum level;
        private OnFeedbackListener listener;

        private FeedbackRunnable(String message, String filePath, String username, long uid, FeedbackLogLevelEnum level, OnFeedbackListener listener) {
            this.message = message;
            this.filePath = filePath;
            this.username = username;
            this.uid = uid;
            this.level = level;
            this.listener = listener;
        }

        @Override
        public void run() {
            // The listener receives false both for an incomplete config and for a failed or
            // non-2xx request.
            boolean success = sendFeedback(message, filePath, username, uid, level);
            if (listener != null)
                listener.onFeedbackResult(success);
        }
    }
}
