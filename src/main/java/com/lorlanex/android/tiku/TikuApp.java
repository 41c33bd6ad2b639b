/*
 * Sets up the whole app process at start-up: it reads ids and keys from the manifest, then
 * initialises networking, storage, routing, analytics, crash reporting, update, account, pay,
 * live, mall and push modules. onCreate does the light work in every process, and the main set-up
 * only in the process whose name matches the pharmacist package name. The privacy-bound SDKs are
 * grouped in initAppModules, which runs here only if privacy was already agreed. State is shared
 * through the static appId, dbProxy and instance fields. The activity list is kept by the
 * lifecycle callbacks, and the foreground fields are written by onStateChanged.
 */
package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.CursorWindow;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import com.bumptech.glide.Glide;
import com.duowan.appupdatelib.UpdateManager;
import com.velrono.data.DataApiConfig;
import com.velrono.data.DataApiFactory;
import com.velrono.data.DataConstant;
import com.velrono.data.courseschedule.AdminApiFactory;
import com.zaltenex.android.hqdns.DnsLog;
import com.zaltenex.android.hqdns.HQDns;
import com.zaltenex.android.hqdns.OkHttpHelper;
import com.zaltenex.newclass.mall.MallConfig;
import com.zaltenex.newclass.order.OrderConfig;
import com.zaltenex.newclass.pay.PayConfig;
import com.zaltenex.newclass.pay.PayConstant;
import com.zaltenex.newclass.storage.UniDbProxy;
import com.gu.toolargetool.ILogger;
import com.gu.toolargetool.TooLargeTool;
import com.lorlanex.android.account.AccountConfig;
import com.lorlanex.android.account.ModuleConfig;
import com.lorlanex.android.account.util.AccountPrefUtils;
import com.lorlanex.android.did.HqDid;
import com.lorlanex.android.liveplatform.LiveConfig;
import com.lorlanex.android.onekeylogin.core.IOneKeyLogin;
import com.lorlanex.android.onekeylogin.core.OneKeyLoginManager;
import com.lorlanex.android.platform.metrics.AppMetrics;
import com.lorlanex.android.platform.metrics.MetricsReportUtils;
import com.lorlanex.android.platform.share.ShareManager;
import com.lorlanex.android.platform.utils.ActivitiesStack;
import com.lorlanex.android.platform.utils.ClipboardUtils;
import com.lorlanex.android.platform.utils.Network;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.utils.WxShareUtil;
import com.lorlanex.android.player.PlayerConfig;
import com.lorlanex.android.push.HqPushLog;
import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.repository.RepositoryStartTask;
import com.lorlanex.android.repository.config.CommonModuleConfig;
import com.lorlanex.android.tiku.activity.WelcomeActivity;
import com.lorlanex.android.tiku.common.base.AbsApp;
import com.lorlanex.android.tiku.common.message.CommonMessage;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.kf.KFHelper;
import com.lorlanex.android.tiku.kickoff.KickOffChecker;
import com.lorlanex.android.tiku.net.DomainConfig;
import com.lorlanex.android.tiku.net.HttpConfig;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.push.PushMessageHandler;
import com.lorlanex.android.tiku.router.TikuUriHandler;
import com.lorlanex.android.tiku.service.MyIntentService;
import com.lorlanex.android.tiku.storage.DbProxy;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.lorlanex.android.tiku.storage.sp.PrefStore;
import com.lorlanex.android.tiku.ui.home.HomeActivity;
import com.lorlanex.android.tiku.upgrade.AppUpdateLogger;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.AppUtils;
import com.lorlanex.android.tiku.utils.BetaUpgradeDialogLifecycleListener;
import com.lorlanex.android.tiku.utils.ChannelUtils;
import com.lorlanex.android.tiku.utils.DensityUtil;
import com.lorlanex.android.tiku.utils.DeviceInfo;
import com.lorlanex.android.tiku.utils.DeviceUtils;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.NotificationUtils;
import com.lorlanex.android.tiku.utils.ThreadUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.local_log.LocalLog;
import com.lorlanex.android.wechatsale.AddChatRecommendActivity;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.components.DefaultLogger;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.sf.core.SFConfigOptions;
import com.sensorsdata.sf.core.SensorsFocusAPI;
import com.sensorsdata.sf.ui.listener.PopupListener;
import com.sensorsdata.sf.ui.view.SensorsFocusActionModel;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.yy.android.educommon.log.YLog;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

/**
 * Receives process-wide foreground and background events as a LifecycleEventObserver once onCreate
 * registers it, and supplies WorkManager's configuration as a Configuration.Provider.
 */
public class TikuApp extends AbsApp implements LifecycleEventObserver, Configuration.Provider {

    private static final String TAG = "TikuApp";
    /**
     * Set once at the top of onCreate from the manifest, and read by most init methods and by
     * reinitPush; it is null before onCreate runs.
     */
    public static String appId;
    /**
     * Created only by initDatabase, which runs only in the main process, so in any other process
     * getDbProxy returns null.
     */
    private static DbProxy dbProxy;
    /**
     * Holds every activity between its onActivityCreated and onActivityDestroyed callbacks; the
     * finish methods iterate this list.
     */
    private final ArrayList<Activity> activities = new ArrayList<>();
    /**
     * 1 after ON_START and 0 after ON_STOP; it is atomic so isForeground can be read from threads
     * other than the one delivering lifecycle events.
     */
    private final AtomicInteger foregroundState = new AtomicInteger(0);
    /**
     * One-shot flag raised on every ON_START and cleared by consumeForegroundFlag, so a caller
     * sees each return to the foreground only once.
     */
    private boolean foregroundPending = false;
    private static TikuApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "false/false/true");
        // appId is read before anything else because LocalLog.init and the later init steps take
        // it as an argument.
        appId = Manifest.getAppId(getApplicationContext());
        instance = this;
        LocalLog.init(this, "tikulog", false, appId);
        // From Android P a WebView data directory cannot be shared across processes, so each
        // process adds its own name as a suffix. This must happen before any WebView is created in
        // the process; a thrown exception is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                WebView.setDataDirectorySuffix(Application.getProcessName());
            } catch (Exception e) {
                YLog.e(this, "TikuApp setDataDirectorySuffix ", e);
            }
        }
        // Runs in every process, before the process check.
        KFHelper.preInit(this);
        // Every step inside this block runs only in the main process; readProcessName falls back
        // to the main name on a read error, so the block still runs then.
        if (isPharmacistProcess()) {
            // 只在主进程初始化
            initRxScheduler();
            // 监听应用进入前后台
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            NotificationUtils.createChannels(this);

            // Cached into a static once at start, so later changes to the stored mode are not seen
            // until the next process start.
            Constants.COURSE_CFG_MODE = EduPrefStore.getInstance().getCourseCfgMode(this);

            Constants.IM_KEY = Manifest.getAppImKey(this);

            // Must come before initAppModules, because initAccountModule and initPayAndDataModules
            // read Constants.WX_APP_ID, which this call fills.
            initWechat();
            // Registered before any activity can start, so the activities list and ActivitiesStack
            // see every activity of this process.
            registerActivityCallbacks();
            initRouter();
            initDatabase();
            // initDns sets up HQDns, OkHttpHelper, HttpUtils and the shared HttpConfig.userAgent
            // ahead of initServer's API factories.
            initDns(appId);
            initServer(appId);
            // Without privacy consent this only pre-initialises Umeng. With consent, initUmeng
            // runs here and then again inside initAppModules.
            initUmeng();
            if (PrefStore.getInstance().hasAgreedPrivacy()) {
                // 同意隐私协议以后，才开始初始化
                initAppModules();
            }

            // Runs after initDatabase, so it only affects CursorWindows created after this point.
            enlargeCursorWindow();
            initPlayer(appId);

        }
        // Reached in every process, whether or not the main set-up ran.
        onInitComplete();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the system's memory pressure on to Glide so it can release its in-memory caches.
        Glide.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Glide.get(this).onTrimMemory(level);
    }

    /**
     * 是否为测试环境
     */
    private boolean isTestEnvironment(){
        // Always false; its only use is the last argument to OkHttpHelper.init.
        return false;
    }

    private boolean isPharmacistProcess() {
        // Exact match against one fixed process name; every other process of the app gets only the
        // per-process steps at the top of onCreate.
        return "com.android.tiku.pharmacist".equals(readProcessName());
    }

    /**
     * 配置题库和数据服务
     */
    private void initServer(String appId) {
        // The three ids come from manifest metadata and go both to the tiku API factory and to the
        // repository module config.
        int orgId = Manifest.getOrgId(this);
        int sCHId = Manifest.getSCHId(this);
        int pschId = Manifest.getPSCHId(this);
        boolean isDevelop = isDebugMode();
        ApiFactory.setDebug(isDevelop);
        // The server and API base URLs come from DomainConfig, and the version name from AppUtils,
        // so they follow the installed build.
        ApiFactory.getInstance().initServerApi(DomainConfig.getInstance().getServerUrl(), DomainConfig.getInstance().getApiUrl(), appId,
                AppUtils.getVersionName(this), getUserAgent(), orgId, pschId, sCHId);

        AdminApiFactory.setDebug(isDevelop);
        AdminApiFactory.init(getUserAgent(), AppUtils.getVersionName(this), appId);
        // run() is called inline, so the repository start task executes on the thread running
        // onCreate, before initServer returns.
        RepositoryStartTask repositoryStartTask = new RepositoryStartTask(buildCommonModuleConfig(
                sCHId, pschId, appId));
        repositoryStartTask.run();
    }

    /**
     * Builds the repository module config. Unlike initServer, it passes a fixed version-name
     * literal instead of AppUtils.getVersionName, and debug comes from isDebugMode.
     */
    private CommonModuleConfig buildCommonModuleConfig(int schId, int pschId, String appId) {
        return new CommonModuleConfig.Builder()
                .setUserAgent(getUserAgent())
                .setAppId(appId)
                .setSchId(schId)
                .setPschId(pschId)
                .setVersionName("5.4.6")
                .setDebug(isDebugMode())
                .build();
    }

    /**
     * 是否为调试模式
     */
    private boolean isDebugMode() {
        return false;
    }

    private void initDns(String appId) {
        try {
            // Sends DNS library logs into YLog, the same log sink the rest of the app uses.
            DnsLog.setLogger(new DnsLog.ILog() {
                @Override
                public void i(String tag, String msg) {
                    YLog.i(tag, msg);
                }

                @Override
                public void e(String msg, Throwable e) {
                    YLog.e(msg, e);
                }
            });
            // Wrapped in the try so a failure inside HQDns is logged and start-up continues; the
            // OkHttpHelper and HttpUtils set-up below still runs.
            HQDns.getInstance().init(this, new OkHttpClient(), AppUtils.getVersionName(this), appId);
        } catch (Exception e) {
            YLog.e(this, "init dns error", e);
        }

        OkHttpHelper.init(this, 3, true, this.isTestEnvironment());

        HttpUtils.init(this);
        // Static user agent shared through HttpConfig; it is computed once here and not refreshed
        // later.
        HttpConfig.userAgent = getUserAgent();
    }

    /**
     * 初始化推送
     * @param appId
     */
    private void initPush(String appId){
        // Each call replaces the push logger and message handler, so reinitPush can run this again
        // without stacking handlers, as long as HqPushManager keeps one of each.
        HqPushLog.setLogger(new HqPushLog.ILog() {
            @Override
            public void log(String msg) {
                YLog.i("push", msg);
            }

            @Override
            public void e(String msg, Throwable e) {
                YLog.e("push", msg, e);
            }
        });
        // The push SDK gets the device id, version name, appId and the shared app executor from
        // ThreadUtils for its background work.
        HqPushManager.getInstance().init(this, DeviceUtils.getDeviceId(this), AppUtils.getVersionName(this),
                appId, ThreadUtils.getExecutor());
        HqPushManager.getInstance().setMessageHandler(new PushMessageHandler());
    }

    private void initPlayer(String appId) {
        String userAgent = getUserAgent();
        // Adds entries to the player's shared header map; put overwrites the same keys, so running
        // this again only refreshes their values.
        PlayerConfig.Companion.getHeaders().put("user_agent", userAgent);
        // The referer is the fixed prefix followed by appId, so each app id yields its own referer
        // header.
        String referer = "http://app.example/" + appId;
        PlayerConfig.Companion.getHeaders().put("referer", referer);
        // Routes the ijk player's debug, error, info and warning logs into YLog; verbose messages
        // are dropped by the empty v method.
        DebugLog.setLogger(new DebugLog.Logger() {
            @Override
            public void d(String tag, String msg) {
                YLog.d((Object) tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                YLog.e((Object) tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                YLog.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                YLog.w(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {

            }
        });
    }

    private void initSensorsData(String appId) {
        final String sa_url;
        sa_url= "https://api.analytics.example/sa?project=production";
        Log.d(TAG, "sa: " + sa_url);
        // The collection endpoint is fixed. SDK log output and the JavaScript bridge are both
        // turned off.
        final SAConfigOptions mSAConfigOptions = new SAConfigOptions(sa_url);
        // 开启全部自动采集事件类型
        mSAConfigOptions.setAutoTrackEventType(15).enableHeatMap(true);

        mSAConfigOptions.enableLog(false);
        //disable snda jsbridge
        mSAConfigOptions.enableJavaScriptBridge(false);
        mSAConfigOptions.enableVisualizedAutoTrack(true);
        SensorsDataAPI.startWithConfigOptions(this, mSAConfigOptions);

        //开启 Fragment 页面浏览采集
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
        // 忽略 ImageView 点击事件
        SensorsDataAPI.sharedInstance().ignoreViewType(ImageView.class);

        try {
            // Super properties are attached to every event the SDK sends afterwards: topOrgId
            // carries the PSCH id and orgId the org id, both as strings.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", "and");
            jsonObject.put("appName", appId);
            jsonObject.put("topOrgId", String.valueOf(Manifest.getPSCHId(this)));
            jsonObject.put("orgId", String.valueOf(Manifest.getOrgId(this)));
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {

            List<String> enableActivities = new ArrayList<>();
            // Reads one fully qualified class name per line and stops at end of file or at the
            // first empty line, because readLine returns null at the end and TextUtils.isEmpty
            // treats null and "" alike. Names whose class cannot be loaded are logged and left
            // out.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("enable_auto_track_activities")));
            String line;
            while (true) {
                line = reader.readLine();
                if (TextUtils.isEmpty(line))
                    break;
                try {
                    Class.forName(line);

                    enableActivities.add(line);
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "initSensorsData check enable activity: ", e);
                }
            }
            reader.close();
            // The manifest's activity list is the set to filter. If either asset file fails to
            // open, the catch below skips the rest of this block, and no activity or fragment
            // filter is applied.
            final PackageInfo packageInfo =
                    getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            // 未在白名单中的 Activity 不做自动采集
            List<Class<?>> ignoreActivities = new ArrayList<>();
            // Builds a whitelist: each manifest activity not listed in the asset is ignored for
            // auto-tracking. For example, with A and B listed and manifest activities A and C,
            // only C is ignored. The two named third-party activities are skipped, so they are
            // never added to the ignore list.
            for (ActivityInfo info : packageInfo.activities) {
                if (TextUtils.equals("com.mobile.auth.gatewayauth.LoginAuthActivity", info.name) ||
                        TextUtils.equals("com.unionpay.uppay.PayActivity", info.name)) {
                    continue;
                }
                if (!enableActivities.contains(info.name)) {
                    try {
                        ignoreActivities.add(Class.forName(info.name));
                    } catch (ClassNotFoundException e) {
                        Log.e(TAG, "initSensorsData: ", e);
                    }
                } else {
                    // Removing a matched name means each asset entry matches at most one manifest
                    // entry.
                    enableActivities.remove(info.name);
                }
            }
            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivities(ignoreActivities);

            // The fragment list is read the same way, but here the loaded Class objects are kept
            // and passed as the fragments to enable.
            final BufferedReader reader1 = new BufferedReader(new InputStreamReader(getAssets().open("enable_auto_track_fragments")));
            List<Class<?>> enableFragments = new ArrayList<>();
            while (true) {
                line = reader1.readLine();
                if (TextUtils.isEmpty(line))
                    break;
                try {
                    enableFragments.add(Class.forName(line));
                } catch (ClassNotFoundException e) {
                    Log.e(TAG, "initSensorsData: ", e);
                }
            }
            SensorsDataAPI.sharedInstance().enableAutoTrackFragments(enableFragments);
            reader1.close();
        } catch (PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
        }

        // Sets up the popup SDK with its own fixed endpoint. The listener handles clicks, and its
        // other callbacks only log. Inside it, this is the listener object, not the application.
        SensorsFocusAPI.startWithConfigOptions(this,
                new SFConfigOptions("https://popup.analytics.example/api/v2")
                        .setPopupListener(new PopupListener() {
                            @Override
                            public void onPopupClick(String popupId,
                                                     SensorsFocusActionModel sensorsFocusActionModel) {
                                // A click without an action model does nothing.
                                if (sensorsFocusActionModel == null) {
                                    return;
                                }
                                YLog.i(this, "onPopupClick: " + popupId);
                                // OPEN_LINK passes the model's value to AppRedirecter, and COPY
                                // puts it on the clipboard and shows a "content copied" toast.
                                // CLOSE and CUSTOMIZE do nothing here, and any other constant
                                // throws IllegalStateException.
                                switch (sensorsFocusActionModel){
                                    case CLOSE:
                                        break;
                                    case OPEN_LINK:
                                        AppRedirecter.redirect(getApplicationContext(), sensorsFocusActionModel.getValue(), null, null, null, null);
                                        break;
                                    case COPY:
                                        ClipboardUtils.copyText(getApplicationContext(), sensorsFocusActionModel.getValue());
                                        ToastUtil.showMessage(getApplicationContext(), "内容已复制");
                                        break;
                                    case CUSTOMIZE:
                                        break;
                                    default:
                                        throw new IllegalStateException("Unexpected value: " + sensorsFocusActionModel);
                                }
                            }

                            @Override
                            public void onPopupClose(String popupId) {
                                YLog.i(this, "onPopupClose: " + popupId);
                            }

                            @Override
                            public void onPopupLoadSuccess(String popupId) {
                                YLog.i(this, "onPopupLoadSuccess: " + popupId);
                            }

                            @Override
                            public void onPopupLoadFailed(String popupId, int errorCode, String errorMsg) {
                                YLog.i(this, "onPopupLoadFailed: " + popupId + "/" + errorCode + "/" + errorMsg);
                            }
                        })

        );

    }

    private void initUMShare(String umengKey) {

        // Share set-up errors are logged, so a failing share SDK cannot abort start-up.
        try {
            //友盟分享
            ShareManager.getInstance().init(this);
        } catch (Exception e) {
            YLog.e(this, " TikuApp iniUMShare ", e);
        }
    }

    private void initDatabase() {
        // Replaces the static proxy; initialize() runs before any caller can reach it through
        // getDbProxy, because this happens during onCreate.
        dbProxy = new DbProxy(this);
        dbProxy.initialize();
    }

    /**
     * 扩大 CursorWindow 的大小
     * sCursorWindowSize代表CursorWindow的最大大小
     */
    private void enlargeCursorWindow() {
        // Reflection on the platform's private static size field affects every CursorWindow
        // created afterwards in this process. If the field is missing or access is refused, the
        // stack trace is printed and the default size stays.
        try {
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            //设置大小为100M
            field.set(null, 100 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 /proc/[pid]/cmdline 读取当前进程名，读取失败时按主进程处理
     */
    private String readProcessName() {
        try {
            // The cmdline file holds the process name ended by NUL bytes. trim() removes them,
            // because it strips every character up to U+0020, including '\0'.
            File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            // Any failure, such as a missing file or an empty read that makes readLine return
            // null, counts as the main process, so the full set-up runs.
            return "com.android.tiku.pharmacist";
        }
    }


    /**
     * Null until initDatabase has run, and it stays null in non-main processes.
     */
    public static DbProxy getDbProxy() {
        return dbProxy;
    }

    public static String getSimpleAppName() {
        return TikuApp.class.getSimpleName();
    }

    /**
     * Set in onCreate, so it is null only if read before the Application has been created.
     */
    public static TikuApp getInstance() {
        return instance;
    }

    public String getUserAgent() {
        return AppUtils.getUserAgent(this, false);
    }

    private String getPackageUniqueName() {
        return Manifest.getPackageUniqueName(this);
    }

    /**
     * finish() only asks each activity to close; System.exit(0) then ends the process at once, so
     * later lifecycle callbacks of those activities may never run.
     */
    public void finishAllAndExit() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }

        System.exit(0);
    }

    /**
     * Entries leave the list later, when each activity's onActivityDestroyed fires, not during
     * this loop.
     */
    public void finishAllActivities() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }


    private void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                YLog.i(this,"onActivityCreated: " + activity);
                // Custom density is applied to every activity except those that request fixed
                // landscape orientation, which keep system density.
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    DensityUtil.setCustomDensity(activity, activity.getApplication());
                }
                activities.add(activity);
                // Mirrors the list into ActivitiesStack, which onStateChanged queries for the top
                // activity. HomeActivity's class name is passed along with each activity.
                ActivitiesStack.getInstance().add(activity, HomeActivity.class.getName());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Sets the label shown in the recent-apps screen to the app name for every
                    // activity, on Lollipop and later where TaskDescription exists.
                    activity.setTaskDescription(new ActivityManager.TaskDescription(
                            activity.getString(R.string.tiku_app_name)));
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Tells EventBus subscribers that the add-chat recommendation screen has closed,
                // before the activity is dropped from both lists.
                if (activity instanceof AddChatRecommendActivity) {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_ADD_CHAT_RECOMMEND_CLOSE));
                }
                activities.remove(activity);
                ActivitiesStack.getInstance().remove(activity);
            }
        });
    }

    private void initUmeng() {
        String channel = ChannelUtils.getChannel(this);
        final String uMengAPPKey = Manifest.getUmengKey(this);
        // With no Umeng key in the manifest, neither init nor preInit runs.
        if (TextUtils.isEmpty(uMengAPPKey)) {
            return;
        }
        // Full init only after privacy consent; before that, only preInit runs, which Umeng keeps
        // separate from full init so nothing is collected first.
        if (PrefStore.getInstance().hasAgreedPrivacy()) {
            UMConfigure.init(this, uMengAPPKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(isDebugMode());
            // 初始化分享，但是只有在同意协议之后才能调用
            initUMShare(uMengAPPKey);
            UMShareAPI.get(this);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Umeng's crash capture is off, so uncaught exceptions are left to other handlers such
            // as Bugly.
            MobclickAgent.setCatchUncaughtExceptions(false);
        } else {
            // 未同意隐私协议之前调用此初始化
            UMConfigure.preInit(this, uMengAPPKey, channel);
        }
    }

    private void initBugly() {
        String channel = ChannelUtils.getChannel(this);
        String buglyAppId = Manifest.MetaData.getString(getApplicationContext(),
                "BUGLY_APP_ID");
        // Bugly and its upgrade settings run only when BUGLY_APP_ID metadata is present;
        // TooLargeTool below starts either way.
        if (!TextUtils.isEmpty(buglyAppId)) {
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(this);
            // Crash upload is enabled in this process, and the ANR and native crash monitors are
            // turned off.
            userStrategy.setUploadProcess(true);
            userStrategy.setAppChannel(channel);
            userStrategy.setEnableANRCrashMonitor(false);
            userStrategy.setEnableNativeCrashMonitor(false);

            // 升级弹窗只在 HomeActivity 上显示
            Beta.canShowUpgradeActs.add(HomeActivity.class);
            // wifi 下不自动下载
            Beta.autoDownloadOnWifi = false;
            Beta.upgradeDialogLayoutId = R.layout.layout_upgrade_dialog;
            Beta.upgradeDialogLifecycleListener = new BetaUpgradeDialogLifecycleListener();

            Bugly.init(getApplicationContext(), buglyAppId, false, userStrategy);
        }
        // TooLargeTool logs at INFO into BuglyLog, so its messages go along with Bugly crash logs.
        TooLargeTool.startLogging(this, Log.INFO, "TooLargeTool",
                new ILogger() {
                             @Override
                             public void a(int priority, String tag, String message) {
                                 BuglyLog.i(tag, message);
                             }
                         }
        );
    }

    private void initUpdate() {

        //版本更新配置
        final UpdateManager builder = UpdateManager.INSTANCE
                .setAppId("YOUR_UPDATE_APP_ID")
                .setVersionName("5.4.6")
                .setDeviceId(HqDid.getInstance().getDid(this))
                .setChannel(ChannelUtils.getChannel(this))
                .setCountry("cn")
                .setAutoCheck(true)
                .setRetryCount(Integer.MAX_VALUE)
                .setCleanCache(true)
                .setDownloadDir("apk")
                .setLogger(new AppUpdateLogger())
                .setShowDialog(true);

        // The user id is attached only when someone is logged in at start-up.
        if (UserHelper.isLogined()){
            builder.setUid(String.valueOf(UserHelper.getUserId()));
        }

        // The flavor is the package unique name plus an ABI suffix: for example "name_arm64_v8a"
        // on 64-bit ARM devices, and "name_armeabi_v7a" on all others.
        if (com.lorlanex.android.platform.utils.DeviceUtils.isArm64()) {
            builder.setFlavor(getPackageUniqueName() + "_arm64_v8a");
        } else {
            builder.setFlavor(getPackageUniqueName() + "_armeabi_v7a");
        }

        builder.start(this);
    }

    /**
     * 初始化 OAID
     */
    private void initOAID() {
        YLog.i(this, "initOAID: " +
                HqDid.getInstance().getOaid(getApplicationContext()));
    }

    private void initWechat() {

        try {
            // Reads the WeChat app id and secret from manifest metadata into Constants; the share
            // utility gets only the id. Only NameNotFoundException is caught and logged.
            ApplicationInfo applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            Constants.WX_APP_ID = bundle.getString("WX_APP_ID");
            Constants.WX_APP_SECRET = bundle.getString("WX_APP_SECRET");
            WxShareUtil.setAppId(Constants.WX_APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            LocalLog.e(this, "wx app id init fail", e);
        }
    }

    private void initRouter() {

        // All URIs go through the root handler, with TikuUriHandler added as its child, and
        // Router.init must run before any routing call.
        RootUriHandler rootUriHandler = new DefaultRootUriHandler(this);
        rootUriHandler.addChildHandler(new TikuUriHandler(), 301);
        Router.init(rootUriHandler);

        // Router debug logging and debug mode are switched on only when isDebugMode returns true.
        if(isDebugMode()){
            Debugger.setLogger(new DefaultLogger(){
                @Override
                protected void handleError(Throwable throwable) {
                    super.handleError(throwable);
                }

            });
            Debugger.setEnableLog(true);
            Debugger.setEnableDebug(true);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can be loaded during onCreate.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Public and privacy-bound: onCreate calls it only after consent. Metrics come first, and push
     * and the intent service come last.
     */
    public void initAppModules() {
        KFHelper.init();
        initMetrics(appId);

        // 初始化更新模块
        initUpdate();

        initAccountModule(appId);

        // 初始化神策sdk
        initSensorsData(appId);
        initUmeng();
        // 初始化 Bugly
        initBugly();
        // 支付和数据模块初始化
        initPayAndDataModules(appId);
        // 推送功能初始化
        initPush(appId);

        try {
            // A failure to start the service is logged and printed, and the rest of the method
            // still runs.
            MyIntentService.start(getApplicationContext(),false);
        } catch (Exception e) {
            YLog.e(this, " TikuApp MyIntentService failed  ", e);
            e.printStackTrace();
        }

        // One-key login is pre-initialised only for a logged-out user, and only if the manager
        // returns an implementation.
        if (!AccountPrefUtils.isLoggedIn(this)) {
            IOneKeyLogin mOneKeyLogin = OneKeyLoginManager.getInstance().getOneKeyLogin();
            if (mOneKeyLogin != null) {
                mOneKeyLogin.preInit(this);
            }
        }
    }

    private void initAccountModule(String appId) {
        int orgId = Manifest.getOrgId(this);
        String deviceId = HqDid.getInstance().getDid(getApplicationContext());
        // Device info combines the current network type with the device id from HqDid and is
        // passed to the account module as JSON.
        DeviceInfo deviceInfo = new DeviceInfo(Network.getCurrentNetwork(this).type, deviceId);

        ModuleConfig.Builder builder = new ModuleConfig.Builder(this);
        builder.setAppId(appId);
        builder.setAppKey(Manifest.getUserAppKey(getApplicationContext()));
        builder.setAppSecret(Manifest.getUserAppSecret(getApplicationContext()));
        builder.setUserAgent(getUserAgent());
        builder.setVersionName("5.4.6");

        // Both legal URLs get "?appid=" plus appId; for example, appId "t1" yields the base URL
        // followed by "?appid=t1".
        builder.setPrivacyUrl(getString(R.string.private_protocol_url) + "?appid=" + appId);
        builder.setUserProtocolUrl(AppUtils.getUserProtocolUrl(this) + "?appid=" + appId);
        builder.setDeviceId(HqDid.getInstance().getDid(this));
        builder.setDeviceInfo(deviceInfo.toJson());
        builder.setDeviceModel(Build.MODEL);

        // WeChat id and secret come from Constants, which initWechat filled earlier in onCreate.
        builder.setWxAppId(Constants.WX_APP_ID);
        builder.setWxAppSecret(Constants.WX_APP_SECRET);
        builder.setOrgId(orgId);
        // One-key login is shown, while third-party and guest login are hidden.
        builder.setShowOneKeyLogin(true);
        builder.setShowThirdLogin(false);
        builder.setShowGuestLogin(false);
        builder.setDebug(isDebugMode());

        // A failing account init is logged and also sent as a metrics report with code -1 and the
        // exception message.
        try {
            AccountConfig.init(builder.build());
        } catch (Exception e) {
            YLog.e(this, "AppInit initAccountModule: error", e);
            MetricsReportUtils.report("AppInit", -1, "init account module error:" + e.getMessage());
        }
    }

    private void initMetrics(String appId) {
        AppMetrics.getInstance().init(this, "5.4.6.2879", appId,
                "2.3.2");
        // Logged-in users are reported with id, nickname and client info; otherwise only client
        // info is sent.
        if (UserHelper.isLogined()) {
            AppMetrics.getInstance().setUserInfo(UserHelper.getUserId().intValue(), UserHelper.getNickname(),
                    Constants.getClientInfo(this));
        } else {
            AppMetrics.getInstance().setClientInfo(Constants.getClientInfo(this));
        }
    }

    /**
     * Runs initPush again with the stored appId; it uses whatever device id and version
     * DeviceUtils and AppUtils return at call time.
     */
    public void reinitPush() {
        initPush(appId);
    }

    /**
     * Returns true once after each ON_START and false on every later call until the next ON_START.
     */
    public boolean consumeForegroundFlag() {
        if (!foregroundPending) {
            return false;
        }
        foregroundPending = false;
        return true;
    }

    /**
     * True only between an ON_START and the following ON_STOP.
     */
    public boolean isForeground() {
        return foregroundState.get() == 1;
    }

    private void onInitComplete() {
    }


    private void initPayAndDataModules(String appId) {
        // The order module gets the appId, debug flag and the WeChat app id from Constants.
        OrderConfig.ModuleConfig orderCfg = new OrderConfig.ModuleConfig.Builder(getApplicationContext())
                .setAppId(appId)
                .setDebug(isDebugMode())
                .setWxAppId(Constants.WX_APP_ID)
                .build();
        OrderConfig.init(orderCfg);

        // 格式为 key1:value1;key2:value2
        final Map<String, String> spAppIds = new HashMap<>();
        String spAppInfo = Manifest.MetaData.getString(this, "JD_PAY_MERCHANT_APP_ID");
        if (!TextUtils.isEmpty(spAppInfo)) {
            String[] appInfos = spAppInfo.split(";");
            for (String itemInfo : appInfos) {
                String[] itemArrays = itemInfo.split(":");
                spAppIds.put(itemArrays[0], itemArrays[1]);
            }
        }

        // All three pay channels are enabled, with PayConstant.PAY_TYPES as the type list. The JD
        // app id comes from manifest metadata, and the merchant id is a fixed string.
        PayConfig.ModuleConfig payCfg = new PayConfig.ModuleConfig.Builder(getApplicationContext())
                .setAppId(appId)
                .setDebug(isDebugMode())
                .setWxAppId(Constants.WX_APP_ID)
                .setPayTypes(PayConstant.PAY_TYPES)

                .setJdPayAppId(Manifest.MetaData.getString(this, "JD_PAY_APP_ID"))
                .setMerchantId("YOUR_PAY_MERCHANT_ID")
                .setJdMerchantAppIds(spAppIds)

                .setSupportAlipay(true)
                .setSupportWechatPay(true)
                .setSupportJdPay(true)

                .build();

        PayConfig.init(payCfg);

        int orgId = Manifest.getOrgId(this);
        int sCHId = Manifest.getSCHId(this);
        int pschId = Manifest.getPSCHId(this);
        // DataApiConfig.init is called twice. First it gets the manifest's pschId and schId. After
        // the factory is set up, it gets a config with app key, secret, sign key and the fixed ids
        // 14 and 2.
        DataApiConfig.init(new DataApiConfig.ModuleConfig.Builder()
                .setPschId(pschId)
                .setSchId(sCHId)
                .build());
        DataApiFactory.setDebug(isDebugMode());
        // The data API factory gets the user agent, a fixed version-name literal, appId and
        // DataConstant.APP_KEY, and setContext then hands it this Application.
        DataApiFactory.init(getUserAgent(), "5.4.6", appId, DataConstant.APP_KEY);
        DataApiFactory.getInstance().setContext(this);
        DataApiConfig.ModuleConfig moduleConfig = new DataApiConfig.ModuleConfig.Builder()
                .setAppId(appId)
                .setAppKey(DataConstant.APP_KEY)
                .setAppSecret(DataConstant.APP_SECRET)
                .setSignKey(DataConstant.SIGN_KEY)
                .setPschId(14)
                .setDebug(isDebugMode())
                .setSchId(2)
                .build();
        DataApiConfig.init(moduleConfig);
        UniDbProxy.init(this);

        // The live module reuses the IM key cached in onCreate, the WeChat id for both login and
        // share, and the manifest's sign key and ids.
        LiveConfig.init(new LiveConfig.ModuleConfig.Builder()
                .setAppId(appId)
                .setImKey(Constants.IM_KEY)
                .setOrgId(orgId)
                .setWxAppId(Constants.WX_APP_ID)
                .setShareWxAppId(Constants.WX_APP_ID)
                .setSignKey(Manifest.getAppSignKey(this))
                .setPschId(pschId)
                .setSchId(sCHId)
                .build());

        MallConfig.init(new MallConfig.ModuleConfig.Builder()
                .setWxAppId(Constants.WX_APP_ID)
                .build());
    }


    @Override
    public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
        // ProcessLifecycleOwner sends ON_START when the first activity of the process starts and
        // ON_STOP, after a short delay, once the last one stops. All other events are ignored
        // here.
        if (event == Lifecycle.Event.ON_START) {
            Log.i("TikuApp", "onStateChanged: onAppForegrounded");
            foregroundState.set(1);

            // The kick-off check starts only after privacy consent and when the top activity is
            // not WelcomeActivity; foregroundPending is raised in either case.
            if (PrefStore.getInstance().hasAgreedPrivacy()
                    && !(ActivitiesStack.getInstance().getTopActivity() instanceof WelcomeActivity)) {
                    Log.i("TikuApp", "onStateChanged: start check kick off");
                    KickOffChecker.getInstance().start(this);
            }

            foregroundPending = true;

        } else if (event == Lifecycle.Event.ON_STOP) {
            Log.i("TikuApp", "onStateChanged: onAppBackgrounded");
            foregroundState.set(0);
            // Stopping the checker on every ON_STOP pairs with the start above, so checks run only
            // while the app is in the foreground.
            KickOffChecker.getInstance().stop();
        }
    }

    public void initRxScheduler() {
        // rxjava 1.x 的 IO 调度使用应用自己的线程池
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            private final Scheduler ioScheduler = Schedulers.from(ThreadUtils.getExecutor());

            @Override
            public Scheduler call(Scheduler scheduler) {
                return ioScheduler;
            }
        });
    }

    /**
     * 实现 androidx.work.Configuration.Provider，自定义 WorkManager 配置
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // WorkManager gets a configuration whose only change is a minimum log level of INFO.
        return new Configuration.Builder()
                .setMinimumLoggingLevel(Log.INFO)
                .build();

    }
}
