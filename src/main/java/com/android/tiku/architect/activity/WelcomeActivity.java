/*
 * Runs the app's launch screen. It first makes sure the runtime permissions are granted, then
 * starts a once-a-day auto login and shows a splash banner for 3.5 seconds. When the timer fires
 * it seeds local data from bundled resources if needed, starts DNS loading and sends the user to
 * login, verification, gesture setup or the index. The screen shares state between its
 * asynchronous steps: loadFailed is written by the login callback and read in goNext, and
 * bannerIntent is set by a banner tap and later used in routeByUser. Calls always go in this
 * order: onCreate, permissions, launchSplashFlow, the timer, then goNext.
 */
package com.android.tiku.architect.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.dataloader.UserDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.model.wrapper.ChapterAndKnowledge;
import com.android.tiku.architect.net.dns.DnsManager;
import com.android.tiku.architect.net.dns.DnsService;
import com.android.tiku.architect.service.YYPushService;
import com.android.tiku.architect.storage.ChapterStorage;
import com.android.tiku.architect.storage.DnsStorage;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.helper.QrScanHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.pharmacist.R;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class WelcomeActivity extends BaseActivity {

    /**
     * Permissions found not granted by collectDeniedPermissions; the dialog requests them and
     * onRequestPermissionsResult compares the granted count against this list's size.
     */
    List<String> deniedPermissions;
    private List<String> requiredPermissions;
    /**
     * Running total of granted results across permission callbacks; it is never reset, so it only
     * ever grows.
     */
    private int grantedCount;

    @Bind(R.id.iv_flash_pics)
    ImageView mIvFlashPic;

    /**
     * Set when the background auto login fails and read by goNext when the timer fires; volatile
     * makes the write visible if the callback runs on another thread.
     */
    volatile boolean loadFailed;

    /**
     * Stays null unless the user taps a banner before the timer ends; routeByUser then opens it on
     * top of the next screen.
     */
    Intent bannerIntent;



    /**
     * proceeds when the flash pic timer ends
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        ButterKnife.bind(this);
        String packageSuffix = Manifest.getPackageSuffix(this);
        if (packageSuffix.equals("pharmacist") || packageSuffix.equals("teacher")) {
            // For these two package suffixes the default flash image is cleared, so only a banner
            // (if any) is shown.
            mIvFlashPic.setImageResource(0);
        }
        // When permissions are still missing, the flow waits for onRequestPermissionsResult to
        // start the splash instead.
        if (checkPermissions()){
            launchSplashFlow();
        }
    }

    /**
     * Shows the banner whose id was saved as the splash banner and makes it clickable; returns
     * quietly when no id is stored or the banner cannot be loaded.
     */
    private void showBanner() {
        String bannerId = EduPrefStore.getInstance().getSplashBannerId(getApplicationContext());
        if (!StringUtils.isEmpty(bannerId)) {
            final Banner banner = EduPrefStore.getInstance().getBanner(getApplicationContext(), bannerId);
            if (banner == null) {
                return;
            }
            mIvFlashPic.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(this).load(banner.path).into(mIvFlashPic);
            mIvFlashPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only records an intent in bannerIntent; nothing is opened until
                    // routeByUser runs after the timer.
                    if (!StringUtils.isEmpty(banner.url)) {
                        MobclickAgent.onEvent(getApplicationContext(), "Opening_advertising");
                        HiidoUtil.onEvent(getApplicationContext(), "Opening_advertising");
                        if (banner.url.toLowerCase().startsWith("http")
                                || banner.url.toLowerCase().startsWith("https")) {
                            String url = banner.url;
                            // The login token is appended so the web page knows the user, e.g.
                            // page?a=1 with token abc becomes page?a=1&token=abc, while page
                            // becomes page?token=abc.
                            final String token = UserHelper.getToken(getApplicationContext());
                            if (!TextUtils.isEmpty(token)) {
                                if (url.contains("?")) {
                                    url += "&token=" + token;
                                } else {
                                    url += "?token=" + token;
                                }
                            }
                            bannerIntent = BannerDetailActivity.createIntent(WelcomeActivity.this, url);
                        } else if (banner.url.toLowerCase().startsWith("app")) {
                            // An app link such as one ending in ?courseid=12 opens course 12; if
                            // courseid is missing or not a number, parseInt throws and
                            // bannerIntent keeps its earlier value.
                            String courseId = Uri.parse(banner.url).getQueryParameter("courseid");
                            try {
                                int courseIdInt = Integer.parseInt(courseId);
                                bannerIntent = ExcellentCourseDetailActivity.createIntent(WelcomeActivity.this, courseIdInt);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The delayed message is handled by delayHandler, which calls goNext.
     */
    private void startSplashTimer() {
        showBanner();
        // every time we show the flash pic, check if need to transfer local data anew
        delayHandler.sendEmptyMessageDelayed(0, 3500);
    }

    /**
     * init local data on first lunch of the new version
     */
    private void initLocalData() {
        // Runs only on the first launch after a new version is installed: it clears cached config,
        // push ids and course_date, then marks the app as launched. Because of that, goNext's
        // hasLaunched check already reads true on that launch.
        if (EduPrefStore.getInstance().isNewVersionFirstLaunch(this)) {
            EduPrefStore.getInstance().setNewVersionFirstLaunch(this, false);
            EduPrefStore.getInstance().setCachedConfig(this, "");
            //reset push params
            EduPrefStore.getInstance().setPushClientId(this, "");
            EduPrefStore.getInstance().setPushToken(this, "");
            SpUtils.put(this, "course_date", "");
            EduPrefStore.getInstance().setLaunched(this, true);

            List<Chapter> chapters = ChapterStorage.getInstance().getAll();
            // Chapters are reloaded when the table is empty or when stored knowledge points lack a
            // category id.
            if (chapters == null || chapters.size() == 0 || needForceReload()) {
                saveChaptersFromRes(this);
                LocalLog.info(this, "update db, save necessary c&k data into db.");
            }

            List<HomeItem> homeItems = HomeItemStorage.getInstance().getAll();
            if (homeItems == null || homeItems.size() <= 0) {
                saveHomeItemsFromRes(this);
            }
            //load dns info
            if (!DnsStorage.getInstance().hasData()) {
                saveDnsFromRes(this);
            }
        }
    }

    /**
     * load dns info
     */
    private void initDns() {
        // The manager is set up before the service starts so the service can use it; the DNS data
        // was seeded just before by initLocalData if the store was empty.
        DnsManager.getInstance().init(BaseApplication.getInstance());
        Intent intent = new Intent(this, DnsService.class);
        startService(intent);
    }

    /**
     * Called once when the splash timer fires. Local data and DNS are prepared first because every
     * branch below leads to screens that rely on them.
     */
    final void goNext() {
        initLocalData();
        initDns();
        // firstLunch holds the launched flag, so the first branch runs only when that flag was
        // never set.
        boolean firstLunch = EduPrefStore.getInstance().hasLaunched(this);
        boolean firstSplash = EduPrefStore.getInstance().isFirstSplash(this);
        // The launch intent is handed to the QR helper before the next screen starts.
        QrScanHelper.handleIntent(getIntent());

        // The same seeding as initLocalData, for installs where the launched flag is still unset;
        // the user is then always sent to login.
        if (!firstLunch) {
            EduPrefStore.getInstance().setLaunched(this, true);

            List<Chapter> chapters = ChapterStorage.getInstance().getAll();
            if (chapters == null || chapters.size() == 0 || needForceReload()) {
                saveChaptersFromRes(this);
                LocalLog.info(this, "first in app save necessary c&k data into db.");
            }

            List<HomeItem> homeItems = HomeItemStorage.getInstance().getAll();
            if (homeItems == null || homeItems.size() <= 0) {
                saveHomeItemsFromRes(this);
            }
            //load dns info
            if (!DnsStorage.getInstance().hasData()) {
                saveDnsFromRes(this);
            }
            EduPrefStore.getInstance().setFirstSplash(this, false);
            ActUtils.startLogin(this, true);

        } else if (firstSplash) {
            // just update
            if (loadFailed) {
                //load failed
                ActUtils.startLogin(this, true);
                loadFailed = false;
            } else {
                //load success, then go index or unlock pwd activity.
                routeByUser(this);
            }
            // Cleared afterwards so later launches take the plain routing branch.
            EduPrefStore.getInstance().setFirstSplash(this, false);

        } else {
            routeByUser(this);
        }
    }

    /**
     * Picks the next screen from the saved user. No user goes to login, an unverified mobile goes
     * to verification, no gesture password goes to gesture setup, and otherwise the index opens.
     */
    private void routeByUser(Activity act) {
        User user = UserHelper.getUser(this);
        if (user != null) {
            if (user.IsMobileVerified) {
                String gesturePwd = EduPrefStore.getInstance().getGesturePassword(act);
                if (!TextUtils.isEmpty(gesturePwd)) {
                    Intent indexActivity = ActUtils.getIndexIntent(this, 0);
                    if (bannerIntent != null) {
                        // Both are started together so the banner target is on top and going back
                        // from it lands on the index.
                        startActivities(new Intent[]{indexActivity, bannerIntent});
                    } else {
                        startActivity(indexActivity);
                    }
                    finish();
                } else {
                    ActUtils.startGestureSetting(act, true, true);
                }
            } else {
                ActUtils.startMobileVerify(act, true);
            }
        } else {
            // no user who has old token login automatically
            if (bannerIntent != null) {
                // Without a user the banner target is passed to login as a redirect, so it opens
                // after signing in.
                LoginActivity.startWithRedirectAndHome(this, bannerIntent, true);
                finish();
            } else {
                ActUtils.startLogin(this, true);
            }
        }
    }

    /**
     * login automatically with name and pwd saved
     */
    private void autoLogin() {
        // The date is formatted with the default locale's date format; login runs only when it
        // differs from the stored login_date, i.e. at most once per calendar day after a success.
        final String today = SimpleDateFormat.getDateInstance().format(new Date());
        if (!today.equals((String) SpUtils.get(this, "login_date", ""))) {
            //today's first auto login!
            String name = EduPrefStore.getInstance().getLoginName(this);
            String password = EduPrefStore.getInstance().getLoginPassword(this);
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)) {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("password", password);
                params.put("deviceId", Manifest.getDeviceId2(this));
                IBaseLoadHandler successListener = new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        if (data != null) {
                            // The loader delivers a list whose first element is the logged-in
                            // user.
                            User user = (User) ((List) data).get(0);
                            if (user != null) {

                                user.lastLoginTime = System.currentTimeMillis();
                                UserHelper.saveUser(WelcomeActivity.this, user);
                                // Storing today's date only after success means a failed login is
                                // retried on the next launch the same day.
                                SpUtils.put(WelcomeActivity.this, "login_date", today);

                                startPushService();
                                Properties properties = PropertiesUtils.getInstance().load(WelcomeActivity.this, Constants.PROPERTIES);
                                // The tag is read from the properties file under a key built from
                                // the PropertiesUtils prefix plus userTag.
                                String userTag = properties.getProperty(PropertiesUtils.getInstance().getPrefix() + "userTag");
                                addUserTag(userTag);
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        loadFailed = true;
                    }
                };
                UserDataLoader.getInstance().login(this, null, successListener, params);
            }
        } else {
            // Already logged in today, so only the push service is started, using the saved user.
            startPushService();
        }
    }

    /**
     * Reads the bundled home items JSON and stores it. An empty list is skipped, and any read or
     * parse error is caught and printed, so the table is left as it was.
     */
    public static void saveHomeItemsFromRes(Context context) {
        try {
            Gson gson = new Gson();
            Type expectType = new TypeToken<ArrayList<HomeItem>>() {
            }.getType();
            List<HomeItem> homeItems = gson.fromJson(new InputStreamReader(ResourceHelper.open(context,
                            ResourceHelper.RES_DIR + File.separator + ResourceHelper.HOME_ITEMS_FILE), "UTF-8"),
                    expectType);
            if (!homeItems.isEmpty()) {
                HomeItemStorage.getInstance().saveAll(homeItems);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从assets中读章节和知识点
     */
    private static void saveChaptersFromRes(Context context) {
        try {
            // Underscore naming lets JSON keys such as parent_id fill camel-case fields such as
            // parentId.
            Gson gson = (new GsonBuilder()).setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setFieldNamingStrategy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            // All chapter files share one try block, so an error in one file stops the files after
            // it while the ones already saved stay saved.
            for (String file : ResourceHelper.listChapterFiles(context)) {
                ChapterAndKnowledge chapterAndKnowledge = gson.fromJson(new InputStreamReader(ResourceHelper.open
                        (context, ResourceHelper.getChapterDir() + "/" + file), "UTF-8"), ChapterAndKnowledge.class);
                //保存章节
                List<ChapterAndKnowledge.ChapterForGson> chactersForGson = chapterAndKnowledge.chapters;
                List<Chapter> chapters = new ArrayList<>();
                for (ChapterAndKnowledge.ChapterForGson temp : chactersForGson) {
                    chapters.add(temp.toChapter());
                }
                ChapterStorage.getInstance().saveAll(chapters);

                //保存知识点
                List<Knowledge> knowledges = chapterAndKnowledge.knowledges;
                KnowledgeStorage.getInstance().saveAll(knowledges);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从assets中读dns
     */
    public static void saveDnsFromRes(Context context) {
        try {
            String dnsJson = StringUtils.readStream(ResourceHelper.open(context,
                    ResourceHelper.DNS_FILE), "UTF-8");
            if (!StringUtils.isEmpty(dnsJson)) {
                String dnsJsonTrim = dnsJson.trim();
                DnsStorage.getInstance().save(dnsJsonTrim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 尝试开启推送服务
     */
    final void startPushService() {
        LogUtils.debug(this, String.format("tryStartPushService, has user=%s, choose to receive=%s",
                UserHelper.getUser(this) != null,
                EduPrefStore.getInstance().isPushEnabled(this)));
        // Push starts only when a user is saved and push is enabled; the service gets the exam id
        // and the user as extras.
        if (UserHelper.getUser(this) != null && EduPrefStore.getInstance().isPushEnabled(this)) {
            Intent pushIntent = YYPushService.createIntent(getApplicationContext(), "com.android.tiku.yy_push.ACTION_CONNECT");
            pushIntent.putExtra("examId", EduPrefStore.getInstance().getExamId(getApplicationContext()));
            pushIntent.putExtra("user", UserHelper.getUser(getApplicationContext()));
            startService(pushIntent);
        }
    }

    /**
     * Returns true as soon as any stored knowledge point has a null category id; an empty or null
     * table returns false.
     */
    private boolean needForceReload() {
        boolean needForceReload = false;
        List<Knowledge> knowledges = KnowledgeStorage.getInstance().getAll();
        if (knowledges != null && knowledges.size() > 0) {
            for (Knowledge k : knowledges) {
                if (k.getCategoryId() == null) {
                    //本地知识点没有categoryId，说明是非法数据，需要强制重新加载assets里的知识点
                    needForceReload = true;
                    break;
                }
            }
        }
        LogUtils.info(this, "needForceReloadLocalDataFromRes=" + needForceReload);
        return needForceReload;
    }

    /**
     * Sends the user tag with a start time of now and an end time a fixed offset later; the result
     * is only logged.
     */
    private void addUserTag(final String userTag) {
        IBaseLoadHandler successListener = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                LogUtils.info(this, "addUserTag success, code=" + data);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                LogUtils.warn(this, "addUserTag fail");
            }
        };
        UserDataLoader.getInstance().addUserTag(this, null, successListener, "1", userTag,
                System.currentTimeMillis(), System.currentTimeMillis() + 31449600000l);
    }

    private boolean checkPermissions(){
        // Runtime permissions exist only from Android M on, so older versions skip the check and
        // start the splash at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buildPermissionList();
            int count = collectDeniedPermissions();
            if (count>0){
                showPermissionDialog("进入本程序需要以下权限，请允许");
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void buildPermissionList() {
        requiredPermissions = new ArrayList<String>();
        requiredPermissions.add("android.permission.READ_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        requiredPermissions.add("android.permission.RECORD_AUDIO");
        requiredPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        requiredPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        requiredPermissions.add("android.permission.CAMERA");
        requiredPermissions.add("android.permission.READ_PHONE_STATE");
    }

    /**
     * Rebuilds deniedPermissions from scratch and returns how many are missing; for example, with
     * camera and audio denied it holds those two and returns 2.
     */
    private int collectDeniedPermissions() {
        deniedPermissions = new ArrayList<String>();
        for (int i = 0; i < requiredPermissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(this,
                    requiredPermissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(requiredPermissions.get(i));
            }
        }
        return deniedPermissions.size();
    }

    private void showPermissionDialog(String msg) {
        // The dialog cannot be dismissed, so confirming and requesting the permissions is the only
        // way forward.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions(deniedPermissions);
                    }
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    private void requestPermissions(List<String> notAcceptedPermissions) {
        String[] permissions = new String[notAcceptedPermissions.size()];
        notAcceptedPermissions.toArray(permissions);
        // Request code 1 is the value onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode==1){
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i]==PackageManager.PERMISSION_GRANTED){
                    grantedCount++;
                }
            }
            // The splash starts only if every requested permission was granted; for example, 3
            // requested and 2 granted closes the screen with a toast.
            if (grantedCount==deniedPermissions.size()){
                launchSplashFlow();
            }else {
                LogUtils.error(this,"onRequestPermissionsResult, failed! finish");
                ToastUtils.show(getApplicationContext(),"程序正在关闭，请授予相应权限后重新进入");
                finish();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void launchSplashFlow(){
        autoLogin();
        startSplashTimer();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending timer message so goNext cannot run after the activity is destroyed.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
