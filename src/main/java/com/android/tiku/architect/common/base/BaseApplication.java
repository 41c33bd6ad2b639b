/*
 * Application object for the whole process. onCreate sets up feedback and crash logging, reads
 * version and channel values from the manifest into static fields, and publishes itself as the
 * singleton. It then starts analytics, DNS logging, the database, the HTTP client with a re-login
 * interceptor, image loading, the WeChat payment SDK, the stored course mode and push. It also
 * keeps the list of open activities that BaseActivity adds to on create and removes from on
 * destroy; currentEnvironmentTag, finishAll and exitApp read this list. The static getters return
 * fields that are set only in onCreate, so they hold null before it runs.
 */
package com.android.tiku.architect.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.net.HttpConfig;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.dns.DnsLog;
import com.android.tiku.architect.net.dns.DnsService;
import com.android.tiku.architect.net.request.PostLoginRequest;
import com.android.tiku.architect.net.request.PostPhpLoginRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.DbProxy;
import com.android.tiku.architect.storage.dao.DaoSession;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ChannelUtils;
import com.android.tiku.architect.utils.DeviceUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PushUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.helper.ReLoginHelper;
import com.android.tiku.architect.utils.local_log.CrashHandler;
import com.android.tiku.architect.utils.local_log.FeedbackController;
import com.android.tiku.architect.utils.local_log.FeedbackLogLevelEnum;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.OnStatisListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set partway through onCreate; getInstance, getApp and getContext all return it and give null
     * before that point.
     */
    private static BaseApplication instance;

    /**
     * Created by initDb; getDbProxy and getDaoSession depend on onCreate having reached that step.
     */
    private static DbProxy dbProxy;

    /**
     * Filled once from the manifest in onCreate; other code, such as the pay web screen, reads
     * channelAlias directly.
     */
    public static String versionName;
    public static String channel;
    public static String channelAlias;
    public static String appId;

    /**
     * Open screens in creation order, so the last element is the newest one still open.
     */
    private ArrayList<FragmentActivity> activities = new ArrayList<FragmentActivity>();

    @Override
    public void onCreate() {
        super.onCreate();
        LocalLog.init(null, null, true);
        LogUtils.enabled = true;
        // Feedback and crash handling are configured before any other setup step.
        initLogging();
        versionName = Manifest.getVersionName(getApplicationContext());
        channel = Manifest.getChannel(getApplicationContext());
        channelAlias = Manifest.getChannelAlias(getApplicationContext());
        appId = Manifest.getAppId(getApplicationContext());

        // Must come before initHiido, whose uid callback calls getInstance().
        instance = this;
        initHiido();
        initDnsLog();
        initDb();

        // The interceptor field is assigned by its initializer when the object is built, so it is
        // already set here even though it is declared further down.
        HttpUtils.init(this, interceptor);
        initImageLoading();

        // The WeChat app id comes from the WX_APP_ID meta-data entry. A NameNotFoundException is
        // only logged, which leaves Constants.wxAppId as it was and the SDK unregistered.
        try {
            //初始化微信支付sdk
            Constants.wxAppId = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("WX_APP_ID");
            IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.wxAppId);
            api.registerApp(Constants.wxAppId);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.logException(this, "wx app id init fail", e);
        }

        // Copies the saved course mode from preferences into Constants.pendingAppId on every
        // start.
        Constants.pendingAppId = EduPrefStore.getInstance().getCourseCfgMode(this);

        initPush();
    }

    /**
     * Under the server setting (HttpConfig.SERVER_PROPERTY) images load from that server too, each
     * keeping its path; without it Picasso stays as it comes.
     */
    private void initImageLoading() {
        if (System.getProperty(HttpConfig.SERVER_PROPERTY) == null) {
            return;
        }
        Picasso picasso = new Picasso.Builder(this).requestTransformer(new Picasso.RequestTransformer() {
            @Override
            public com.squareup.picasso.Request transformRequest(com.squareup.picasso.Request request) {
                // Requests without a URI, such as resource loads, are passed through unchanged.
                return request.uri == null ? request
                        : request.buildUpon().setUri(Uri.parse(HttpConfig.serverUrl(request.uri.toString()))).build();
            }
        }).build();
        try {
            Picasso.setSingletonInstance(picasso);
        } catch (IllegalStateException e) {
            // one Picasso a process: an application made again in the same process (test runs) keeps the first
            picasso.shutdown();
        }
    }

    private void initDnsLog(){
        DnsLog.setLogger(new DnsLog.ILog() {
            @Override
            public void log(String message) {
                LogUtils.info(this, message);
            }

            @Override
            public void logError(Throwable t) {
                LogUtils.error(this,"",t);
            }
        });
    }

    /**
     * hiido初始化
     */
    private void initHiido(){
        String hiidoKey = Manifest.MetaData.getMetaValue(this, "HIIDO_APPKEY");
        // This local shadows the static channelAlias, so Hiido and Umeng get the value from
        // ChannelUtils, not the manifest alias read in onCreate.
        String channelAlias = ChannelUtils.getChannel(this);
        Log.d("BaseApplication", "initHiido: " + channelAlias);
        HiidoSDK.instance().getOptions().isLogOn = true;
        HiidoSDK.instance().appStartLaunchWithAppKey(this.getApplicationContext(), hiidoKey,
                Manifest.getChannel(this), channelAlias, new OnStatisListener() {
                    @Override
                    public long getCurrentUid() {
                        Integer id = UserHelper.getUserId(BaseApplication.getInstance());
                        // When no user is saved, Hiido is given -1 as the uid.
                        if (id == null)
                            id = -1;
                        return id.intValue();
                    }
                });

        // 统计SDK配置
        String umengKey = Manifest.getUmengAppKey(this);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(this, umengKey,channelAlias));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private void initDb() {
        dbProxy = new DbProxy(this);
        dbProxy.initDatabase();
    }

    public static DbProxy getDbProxy() {
        return dbProxy;
    }

    public static BaseApplication getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public DaoSession getDaoSession() {
        return dbProxy.getDaoSession();
    }

    /**
     * Tag for requests no screen owns.
     */
    public static String getDefaultEnvironmentTag() {
        // Always BaseApplication, the class's simple name.
        return getTag();
    }

    public static String getEnvironment() {
        return getDefaultEnvironmentTag();
    }

    /**
     * Tag of the screen opened last, so its requests end with it; the default tag when it has
     * none.
     */
    public static String currentEnvironmentTag() {
        // For example, with screens A then B open, B's tag is returned. An empty list, or a last
        // entry that is not an IEnvironment, gives the default tag.
        List<FragmentActivity> opened = instance.activities;
        if (!opened.isEmpty() && opened.get(opened.size() - 1) instanceof IEnvironment) {
            return ((IEnvironment) opened.get(opened.size() - 1)).getEnvironmentTag();
        }
        return getDefaultEnvironmentTag();
    }

    public static String getTag() {
        return BaseApplication.class.getSimpleName();
    }

    public void addActivity(FragmentActivity activity) {
        activities.add(activity);
    }

    public void removeActivity(FragmentActivity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        // finish only asks each activity to close. Entries leave the list later through
        // BaseActivity.onDestroy, so the loop does not change the list it walks.
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void exit() {
        exitApp();
    }

    public void exitApp() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // System.exit ends the process right after the finish calls, so the activities' own
        // onDestroy steps may not run.
        stopService(new Intent(this, DnsService.class));
        System.exit(0);
    }
    /**
     * Runs on each request made through the client set up by HttpUtils.init. When a user is saved
     * and the time since lastLoginTime exceeds ReLoginHelper.reLoginInterval, it logs in again on
     * the request's thread, then always forwards the original request. For example, with an
     * interval of 3600000 and a login 4000000 ms ago, 4000000 > 3600000 triggers a re-login.
     */
    private Interceptor interceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            User currentUser = UserHelper.loadUser(BaseApplication.this);
            if (currentUser != null
                    && (System.currentTimeMillis() - currentUser.lastLoginTime) > ReLoginHelper.reLoginInterval) {
                // UserHelper.isOldApi chooses between the account login and the PHP login.
                if (UserHelper.isOldApi())
                    reloginWithAccount();
                else reloginWithPhp(BaseApplication.this);
            }
            return chain.proceed(request);
        }

        private void reloginWithAccount() throws IOException {
            final String name = EduPrefStore.getInstance()
                    .getName(BaseApplication.this.getApplicationContext());
            String pwd = EduPrefStore.getInstance()
                    .getPassword(BaseApplication.this.getApplicationContext());
            // Returns early only when the name is empty and a password is saved; every other
            // combination, including both empty, still sends a login.
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put("password", pwd);
            params.put("deviceId", Manifest.getDeviceId2(BaseApplication.this.getApplicationContext()));
            PostLoginRequest loginRequest = new PostLoginRequest(params);
            // Built with the application tag, so no screen's onDestroy cancels it. It is sent
            // through HttpUtils.getSimpleClient(), not through this chain.
            Request request = loginRequest.buildRequest(getTag());
            LocalLog.logWarn(this, "Expire, make new login by interceptor");
            // A network failure throws IOException out of intercept, so the original request fails
            // too. An unsuccessful HTTP status only skips the save.
            Response response = HttpUtils.getSimpleClient().newCall(request).execute();
            if (response.isSuccessful()) {
                LocalLog.logWarn(this, "Login by interceptor successful");
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    JSONArray data = object.optJSONArray("Data");
                    Type dataType = new TypeToken<List<User>>() {
                    }.getType();
                    List<User> userList = new Gson().fromJson(data.toString(), dataType);
                    if (userList != null && userList.size() > 0) {
                        User user = userList.get(0);
                        // Stamping the current time resets the interval check, so the following
                        // requests do not log in again.
                        user.lastLoginTime = System.currentTimeMillis();
                        UserHelper.saveUser(BaseApplication.this.getApplicationContext(), user);
                        LocalLog
                                .logWarn(this, "Login by interceptor got an user and save");
                    }
                } catch (Exception e) {
                    // Parse errors are logged and the original request still proceeds; this
                    // includes a missing Data array, whose null makes data.toString() throw.
                    LocalLog.logException(BaseApplication.this, "Login by interceptor exception", e);
                }
            }
        }

        // Same flow against the PHP login, sending the password as pwd together with the device
        // id, device info JSON and channel alias. Returns true only when status is 1 and the user
        // was saved; the interceptor ignores this result.
        private boolean reloginWithPhp(Context context) throws IOException {
            final String name = EduPrefStore.getInstance().getName(context);
            String pwd = EduPrefStore.getInstance().getPassword(context);
            if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
                return false;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", name);
            params.put("pwd", pwd);
            final String deviceId = Manifest.getDeviceId2(context);
            final String deviceInfo = Manifest.getDeviceInfoJson(context);
            final String channelAlias = Manifest.getChannelAlias(context);
            PostPhpLoginRequest loginRequest = new PostPhpLoginRequest(params, deviceId, deviceInfo, channelAlias);
            Request request = loginRequest.buildRequest(getTag());
            LocalLog.logWarn(context, "Expire, make new login by interceptor");
            Response response = HttpUtils.getSimpleClient().newCall(request).execute();
            if (response.isSuccessful()) {
                LocalLog.logWarn(context, "Login by interceptor successful");
                try {
                    JSONObject object = new JSONObject(response.body().string());
                    // Only status 1 counts as success. The data member is parsed into a user and
                    // stamped with the current time, as in the account path.
                    if (object.optInt("status") == 1) {
                        User user = UserHelper.parseUser(object.opt("data").toString());
                        user.lastLoginTime = System.currentTimeMillis();
                        UserHelper.saveUser(context, user);
                        LocalLog.logWarn(context, "Login by interceptor got an user and save");
                        return true;
                    }
                } catch (Exception e) {
                    LocalLog.logException(context, "Login by interceptor exception", e);
                }
            }
            return false;
        }

    };

    private void initLogging() {
        String channelAlias = ChannelUtils.getChannel(this);
        String url = "http://feedback.example/feedback.php";
        FeedbackController.getInstance().setConfig(Manifest.getChannel(this), url, channelAlias,
                "1", String.valueOf(Manifest.getVersionCode(this)),
                Manifest.getVersionName(this), DeviceUtils.getDeviceInfo(this), null);
        // Despite its name, this is the crash log file under external storage. When it is absent,
        // its parent directories are made and an empty file is created; a failure is only printed.
        File logDirectory = new File(Environment.getExternalStorageDirectory(),
                LocalLog.logDirectory + File.separator + LocalLog.crashLogFileName);
        if (!logDirectory.exists()) {
            try {
                logDirectory.getParentFile().mkdirs();
                logDirectory.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        CrashHandler.getInstance().init(logDirectory.getAbsolutePath(), null, this, new CrashHandler.OnCrashListener() {

            @Override
            public void onCrash(String s) {

            }

            @Override
            public void onCrashFile(String s, CrashHandler handler) {
                Log.i("app", "onSendCrashInfoToServer");
                // When no user is saved, the report is sent with an empty name and id 0.
                User user = UserHelper.loadUser(BaseApplication.getInstance());
                // 发送log
                FeedbackController.getInstance().submitFeedback(
                        "App crash",
                        s,
                        user != null ? user.Name : "",
                        user != null ? user.Id.intValue() : 0L,
                        FeedbackLogLevelEnum.CRASH, handler);
            }
        });
    }

    private void initPush(){
        // Push registration happens only in the main process, while the push SDK logger below is
        // set in every process that creates the application.
        if (isMainProcess()) {
            //注册mipush
            PushUtils.initPush(this);
        }

        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void log(String content, Throwable t) {
                Log.d("BaseApplication", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("BaseApplication", content);
            }

        });
    }

    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // The main process is the one whose pid matches this process and whose name equals the
            // package name; if no entry matches, false is returned.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


}
