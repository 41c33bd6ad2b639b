/*
 * Runs the home screen of a question-bank app. It shows the selected question box with its
 * activation badge, a menu grid, exercise statistics, banners and adverts, a live-course panel,
 * related courses, and a side drawer for switching boxes. onCreate starts many independent loads
 * through CommonDataLoader and CourseDataLoader. Three of those loads report back through
 * onDataRequestDone, which counts down pendingRequests and hides the loading overlay at zero
 * unless a background box update is still running. EventBus messages report the result of that
 * background update and of payments, and each result starts the reloads again. Shared state such
 * as boxId, questionBoxes, boxLoadStates and the counters is only touched from UI-thread
 * callbacks.
 */
package com.android.tiku.architect.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.HomeCourseGridViewAdapter;
import com.android.tiku.architect.adapter.HomeMenuAdapter;
import com.android.tiku.architect.adapter.ImgPagerAdapter;
import com.android.tiku.architect.adapter.SlideMenuAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.architect.common.ui.CircleIndicator.CircleIndicator;
import com.android.tiku.architect.common.ui.ExerciseInfoLayout;
import com.android.tiku.architect.common.ui.FadingTopBar.FadingTopBar;
import com.android.tiku.architect.common.ui.FadingTopBar.ObservableScrollView;
import com.android.tiku.architect.common.ui.FloatingActionLayout;
import com.android.tiku.architect.common.ui.LoopViewPager.LoopViewPager;
import com.android.tiku.architect.common.ui.ScrollListView;
import com.android.tiku.architect.common.ui.SuperGridView;
import com.android.tiku.architect.common.ui.countdownview.CountdownView;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.base.OnDataResponseListener;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.CourseBanner;
import com.android.tiku.architect.model.HomeLive;
import com.android.tiku.architect.model.Paper;
import com.android.tiku.architect.model.TempPraticeTotal;
import com.android.tiku.architect.model.TotalAnswer;
import com.android.tiku.architect.model.TotalWrong;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.download.UpgradePolicy;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.BoxVersionStorage;
import com.android.tiku.architect.storage.CategoriesStorage;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.PraticeTotalStorage;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.storage.bean.BoxVersion;
import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.PraticeTotal;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.ui.PraiseTipPopupWindow;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.ConnectivityReceiver;
import com.android.tiku.architect.utils.helper.QrScanHelper;
import com.android.tiku.pharmacist.R;
import com.google.common.base.Strings;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * The activity passes itself to every loader as both the context and the IEnvironment, and the
 * environment tag it supplies is what onBoxSwitched hands to HttpUtils.cancelRequests.
 */
public class HomeActivityForUnion extends BaseActivity implements View.OnClickListener, IEnvironment {
    /**
     * Request code for the subject picker; onActivityResult matches it, and the drawer list
     * listener in loadQuestionBoxes passes the same value as the literal 200.
     */
    private final int subjectRequestCode = 200;

    /**
     * Time of the last back press in milliseconds; starting at 0 means the first press always
     * shows the exit toast, because any current time minus 0 exceeds 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * Live-course H5 URL from the last successful live response; while it is null or empty, a
     * click on the live panel only shows a toast.
     */
    private String liveExamUrl;

    /**
     * Created at the end of onCreate, so it stays null when onCreate returns early; onDestroy
     * checks for that before releasing it and unregistering the receiver.
     */
    private UpgradePolicy upgradePolicy;
    /**
     * Makes checkOpenFrequency run once per activity instance, on the first focus change of either
     * kind.
     */
    private boolean hasFocusInit;
    //是否onResume里进行刷新的Flag
    private boolean resumeRefresh;

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null until then, so every setup and
     * load method must run after the bind call.
     */
    @Bind(R.id.rylt_container)
    RelativeLayout mRyltContainer;
    @Bind(R.id.drawer)
    DrawerLayout mDrawer;
    @Bind(R.id.menu_listview)
    ScrollListView mListView;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    @Bind(R.id.manger_category)
    TextView mCategoryName;

    @Bind(R.id.hgv_home_menu)
    SuperGridView mGridView;
    @Bind(R.id.hgv_home_relative_course)
    SuperGridView hgvHomeRelativeCourse;
    @Bind(R.id.tv_relative_course)
    TextView mTvRelativeCourse;

    @Bind(R.id.home_packages)
    LinearLayout mPackages;
    @Bind(R.id.home_packages_rlyt)
    RelativeLayout mPackagesPanel;
    @Bind(R.id.iv_real_paper)
    ImageView mIvRealPaper;
    @Bind(R.id.iv_simul_paper)
    ImageView mIvSimulPaper;

    @Bind(R.id.home_divider_1)
    View mDivider1;
    @Bind(R.id.home_divider_4)
    View mDivider4;
    @Bind(R.id.home_divider_5)
    View mDivider5;

    @Bind(R.id.home_live_panel)
    RelativeLayout mLivePanel;
    @Bind(R.id.live_introduce_icon)
    CircleImageView mCivLiveIcon;
    @Bind(R.id.live_course_info_name)
    TextView mTvLiveName;
    @Bind(R.id.live_course_info_teacher_name)
    TextView mTvLiveTeacherName;
    @Bind(R.id.live_course_info_time)
    TextView mTvLiveTime;

    @Bind(R.id.iv_bottom_advert)
    View mBottomAdvert;
    @Bind(R.id.lvp_advertise)
    LoopViewPager mLoopViewPager;
    @Bind(R.id.indicator)
    CircleIndicator mIndicator;

    @Bind(R.id.tv_box_name)
    TextView mTvTitle;
    @Bind(R.id.tv_activated)
    CheckedTextView tvActivated;
    @Bind(R.id.iv_unactivated_right_arrow)
    ImageView mIvUnactivatedRightArrow;

    @Bind(R.id.llyt_exercise_info)
    LinearLayout mLlytExerciseInfo;
    @Bind(R.id.rlyt_middle_advert)
    RelativeLayout mRlytMiddleAdvert;
    @Bind(R.id.llyt_home_middle_advert)
    LinearLayout mLlytMiddleAdvert;
    @Bind(R.id.rlyt_exercise_info_days)
    ExerciseInfoLayout rlytExerciseInfoDays;
    @Bind(R.id.rlyt_exercise_info_question_num)
    ExerciseInfoLayout rlytExerciseInfoQuestionNum;
    @Bind(R.id.rlyt_exercise_info_accuracy)
    ExerciseInfoLayout rlytExerciseInfoAccuracy;

    @Bind(R.id.iv_open_menu)
    ImageView ivOpenMenu;
    @Bind(R.id.rlyt_home_top_bar)
    FadingTopBar mTopBar;
    @Bind(R.id.sv_scrollview)
    ObservableScrollView mScrollView;
    @Bind(R.id.v_status_bar)
    FadingTopBar mStatusBar;
    @Bind(R.id.count_down_view)
    CountdownView mCountDownView;
    @Bind(R.id.home_floating_view)
    FloatingActionLayout mFloatingView;

    /**
     * Banners from the last non-empty loadBanners response.
     */
    List<Banner> banners;
    /**
     * While true, onResume's refresh and the two box-switch paths skip loadBoxInfo; loadCourseData
     * sets it to false before loading courses.
     */
    boolean courseLoading;
    /**
     * Set after loadBoxesFromStorage starts the background update; while true, onDataRequestDone
     * keeps the loading overlay up even at zero pending requests, until onBoxSwitched clears it.
     */
    boolean keepLoadingForUpdate;
    /**
     * Second-level category id read in loadPreferences and replaced in onActivityResult when the
     * subject changes; banners, live data, courses and the home-item config lookup all key on it.
     */
    String categoryId;
    /**
     * Id of the box whose data is on screen; each switch path compares it with the box id stored
     * in EduPrefStore to detect a change.
     */
    String boxId;
    String examUrl;
    /**
     * Reset to 0 when the subject picker returns, matching the first box that onActivityResult
     * selects.
     */
    int selectedBoxIndex;
    PraiseTipPopupWindow praisePopup;
    SlideMenuAdapter slideMenuAdapter;
    HomeMenuAdapter homeMenuAdapter;
    ImgPagerAdapter imgPagerAdapter;
    List<HomeItem> homeItems;
    List<QuestionBox> questionBoxes;
    /**
     * Scores per box id from loadBoxVersions; onBoxSwitched saves the current box's entry as a
     * BoxVersion after a successful update, then empties the map.
     */
    HashMap<Long, Double> boxScores;
    /**
     * Set when the subject picker returns with a usable category.
     */
    boolean boxChanged;
    /**
     * Per box id, true means the last background update of that box failed, because onBoxSwitched
     * stores the negation of success; loadBoxStatuses resets every box to false, and closing the
     * drawer on a box marked true starts its update again.
     */
    Map<Long, Boolean> boxLoadStates = new HashMap<>();
    /**
     * Boxes whose update failed with failType 19 or 20; closing the drawer does not retry them,
     * and nothing here removes entries.
     */
    HashSet<Long> failedBoxIds = new HashSet<>();
    /**
     * Activation state of the selected box (0, 1 or 2) as set by updateActivationState; it is
     * passed on when the chapter-exercise screen opens.
     */
    int permissionState;
    /**
     * Number of outstanding requests before the loading overlay may hide; loadCategoryData, the
     * practice-total half of loadBoxInfo and loadRelativeCourses each decrement it once, and each
     * batch of loads sets it to 2 or 3 first.
     */
    int pendingRequests;
    /**
     * Click listener that hides the floating banner.
     */
    View.OnClickListener floatingCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideFloatingBanner();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below KitKat nothing is set, and setupListeners hides the status-bar view to match.
        enableTranslucentStatusBar();
        setContentView(R.layout.act_home_);
        // Must come before any method that touches the @Bind fields.
        ButterKnife.bind(this);
        // Registration lets the onEventMainThread methods receive CommonMessage and PayMessage
        // events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // With no stored user this opens the login screen, and the call can finish this activity.
        checkLoginState();
        // Stops setup once the activity is finishing, since loadQuestionBoxes reads the user's
        // name and there is no user to read.
        if (isFinishing()) return;
        setupListeners();
        // Must precede loadQuestionBoxes, which uses categoryId to look up the category name.
        loadPreferences();
        // Fills questionBoxes and slideMenuAdapter, which loadBoxStatuses and the later callbacks
        // rely on, and may write the first box id into preferences.
        loadQuestionBoxes();
        loadHomeData();
        setupPackagesPanel();
        loadBannerData();
        // Uses the category id that loadQuestionBoxes just stored from the selected box as the
        // advert key.
        loadBoxData(EduPrefStore.getInstance().getCategoryId(this));
        loadCourseData();
        loadCategoryData();
        // Needs questionBoxes from loadQuestionBoxes to build the id array.
        loadBoxStatuses();
        loadLiveData();
        // Done together with initUpgradePolicy so that onDestroy can use upgradePolicy being
        // non-null as the sign that this receiver is registered.
        registerConnectivityReceiver();
        initUpgradePolicy();
        loadNoticeDataAnnounce();
    }

    private void loadPreferences() {
        categoryId = EduPrefStore.getInstance().getSecondCategoryId(this);
        boxId = EduPrefStore.getInstance().getBoxId(this);
        // Three matches the three counted requests of the first load: loadRelativeCourses,
        // loadCategoryData and the practice total from the loadBoxInfo that loadCourseData or
        // showNoCourseLayout triggers.
        pendingRequests = 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiido page tracking takes the user id as an int.
        HiidoSDK.instance().onResume(UserHelper.getUid(this).intValue(), this);
        // resumeRefresh is only set by onPause, so the onResume right after onCreate takes the
        // else branch and just clears the refresh flag; later resumes reload the box info when
        // another screen asked for a refresh.
        if (resumeRefresh && !courseLoading) {
            if (EduPrefStore.getInstance().isNeedRefresh(this)) {
                EduPrefStore.getInstance().setNeedRefresh(this, false);
                resumeRefresh = false;
                loadBoxInfo(boxId);
            }

            // Runs on every later resume while no course load is in progress, so a QR result
            // stored by the scan screen is handled on return.
            handleQrScan();
        } else {
            // Drops any refresh request raised during creation, since onCreate has just loaded
            // everything.
            EduPrefStore.getInstance().setNeedRefresh(this, false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocusInit) {
            // Waits for the first focus change, so the praise popup it may open has a window to
            // attach to.
            checkOpenFrequency();
            hasFocusInit = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HiidoSDK.instance().onPause(this, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);
        // Lets the next onResume check for a pending refresh and a QR result.
        resumeRefresh = true;
    }

    @Override
    protected void onDestroy() {
        // Releases the upgrade policy before EventBus unregisters and the receiver is removed.
        if (upgradePolicy != null) upgradePolicy.release();
        EventBus.getDefault().unregister(this);
        // registered with the upgrade policy at the end of onCreate, which a home with no user leaves early
        if (upgradePolicy != null) unregisterReceiver(ConnectivityReceiver.getInstance());
        super.onDestroy();
    }

    private void loadHomeData() {
        // Reads the stored id again because loadQuestionBoxes may have just written it.
        boxId = EduPrefStore.getInstance().getBoxId(this); // loadQuestionBoxes picks the first box on a first visit
        // Must run before loadPaperLists, which walks homeItems and whose callbacks call
        // homeMenuAdapter.
        loadHomeItems();
        loadCourseBanners(boxId);
        loadPaperLists();
    }

    private void initUpgradePolicy() {
        // The upgrade UI is attached to the root container view.
        upgradePolicy = UpgradePolicy.create(this, mRyltContainer);
        upgradePolicy.setCallBack(new UpgradePolicyCallback());
        // Results arrive in UpgradePolicyCallback, which records whether a forced update is
        // required.
        upgradePolicy.checkUpgrade();
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registers the app-wide ConnectivityReceiver singleton for connectivity changes.
        registerReceiver(ConnectivityReceiver.getInstance(), filter);
    }

    private void checkLoginState() {
        if (UserHelper.getUser(this) == null) {
            ActUtils.toLoginActivity(this, true);
        }
    }

    /**
     * Keeps a streak of daily openings and shows the praise popup once the streak spans
     * hiddenPeriodicity days. Two openings count as consecutive when less than 25 hours apart.
     * Example: with hiddenPeriodicity 5 the threshold is (5 - 1) * 24 hours = 96 hours; a user
     * opening once a day starting Monday morning reaches 96 hours on Friday morning, sees the tip,
     * and the streak restarts from that moment.
     */
    private void checkOpenFrequency() {
        Long lastOpenTime = EduPrefStore.getInstance().getLastOpenTime(this);
        Long continuousBeginTime = EduPrefStore.getInstance().getContinuousBeginTime(this);
        long currentTime = System.currentTimeMillis();

        Integer hiddenPeriodicity = EduPrefStore.getInstance().getHiddenPeriodicity(this);

        // The flag passed to DateUtils.formatDateTime only affects this debug output.
        LogUtils.debug(this, String.format("lastOpenTime=%s, contBeginTime=%s, curr=%s, hiddenPeriodicity=%s",
                DateUtils.formatDateTime(this, lastOpenTime, 131072),
                DateUtils.formatDateTime(this, continuousBeginTime, 131072),
                DateUtils.formatDateTime(this, currentTime, 131072),
                hiddenPeriodicity));

        // With no stored times, or with a clock now earlier than either stored time, both times
        // restart from now and no tip is shown.
        if (lastOpenTime == 0 || continuousBeginTime == 0 || currentTime < continuousBeginTime
                || currentTime < lastOpenTime) {
            EduPrefStore.getInstance().setLastOpenTime(this, currentTime);
            EduPrefStore.getInstance().setContinuousBeginTime(this, currentTime);
            return;
        }

        // Gaps shorter than 25 hours keep the streak going, so opening at slightly different times
        // each day still counts.
        if (currentTime - lastOpenTime < 25 * 3600 * 1000L) {
            // hiddenPeriodicity is unboxed here, and the multiplication is done in long because of
            // the trailing 1000L.
            if (currentTime - continuousBeginTime >= (hiddenPeriodicity - 1) * 24 * 3600 * 1000L) {
                // Restarting the streak when the tip shows means it cannot appear again until
                // another full period has passed.
                EduPrefStore.getInstance().setContinuousBeginTime(this, currentTime);
                showPraiseTip();
            }
        } else {
            // A gap of 25 hours or more breaks the streak, so counting starts again from this
            // opening.
            EduPrefStore.getInstance().setContinuousBeginTime(this, currentTime);
        }
        // Both branches record this opening so the next gap is measured from now.
        EduPrefStore.getInstance().setLastOpenTime(this, currentTime);
    }

    private void setupPackagesPanel() {
        mPackagesPanel.setOnClickListener(this);
    }

    private void enableTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void setupListeners() {
        // Hides the status-bar view on releases where enableTranslucentStatusBar set no
        // translucent flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) mStatusBar.setVisibility(View.GONE);
        // 设置抽屉式导航
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer,
                R.string.abc_toolbar_collapse_description, R.string.abc_action_bar_home_description) {
            // On close, the stored box id is compared with what is on screen; the drawer's box
            // list can change the stored id while it is open.
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                mGridView.setFocusable(false);
                String currentBoxId = EduPrefStore.getInstance().getBoxId(HomeActivityForUnion.this);
                // A box whose last background update failed, and which is not in failedBoxIds,
                // gets its update started again instead of a plain reload.
                if (Boolean.TRUE.equals(boxLoadStates.get(Long.valueOf(currentBoxId))) && !failedBoxIds.contains(Long.valueOf(currentBoxId))) {
                    ToastUtils.show2(getApplicationContext(), "正在获取最新数据，请稍后...");
                    showLoading();
                    startBackgroundTask(currentBoxId, EduPrefStore.getInstance().getCategoryId(HomeActivityForUnion.this));
                } else if (!boxId.equals(currentBoxId)) {
                    MobclickAgent.onEvent(HomeActivityForUnion.this, "switch_course");
                    HiidoUtil.reportEvent(HomeActivityForUnion.this, "switch_course");
                    boxId = currentBoxId;
                    showLoading();
                    // Two counted requests follow: loadCategoryData and, when courses are not
                    // loading, the practice total from loadBoxInfo.
                    pendingRequests = 2;
                    if (!courseLoading) loadBoxInfo(boxId);
                    loadBoxData(EduPrefStore.getInstance().getCategoryId(HomeActivityForUnion.this));
                    loadCategoryData();
                }
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mGridView.setFocusable(false);
            }
        };

        mDrawer.setDrawerListener(mDrawerToggle); // 设置mDrawerToggle对象的监听

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Top4");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Top4");

                // The event name carries the grid position, for example "Qbox_Main_F2" for the
                // third item.
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Qbox_Main_F" + position);
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Qbox_Main_F" + position);

                Intent intent = new Intent();

                String url = homeItems.get(position).getUrl();
                // Items without a URL are opened by id through openHomeItem.
                if (StringUtils.isEmpty(url)) {
                    openHomeItem(homeItems.get(position));
                    return;
                }

                // URLs containing "QuestionBank" open the native question-bank screen titled with
                // the item name; any other URL goes to the web link screen.
                if (url.contains("QuestionBank")) {
                    intent.setClass(HomeActivityForUnion.this, QuestionBankActivity.class);
                    intent.putExtra("title", homeItems.get(position).getName());
                } else {
                    intent.setClass(HomeActivityForUnion.this, WebLinkActivity.class);
                    intent.putExtra("url", url);
                }
                startActivity(intent);
            }
        });

        mIvRealPaper.setOnClickListener(this);
        mIvSimulPaper.setOnClickListener(this);
        mRlytMiddleAdvert.setOnClickListener(this);

        hgvHomeRelativeCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Home_KK_Video");
                HiidoUtil.reportEvent(HomeActivityForUnion.this, "Home_KK_Video");
                CourseBanner course = (CourseBanner) parent.getItemAtPosition(position);
                // The last argument is true exactly when the course has no good_id.
                ActUtils.openVideoDetailWithGood(HomeActivityForUnion.this, false, course.course_id, course.good_id, course.good_id == null);
            }
        });

        setupTopBar();
        setupExerciseInfo();
    }

    /** A menu item without a link opens the screen its id names (home_item_id_config.properties). */
    final void openHomeItem(HomeItem item) {
        // Ids not listed here fall through and nothing opens; item "2" also passes the current
        // permissionState.
        switch (item.getId()) {
            case "1":
                ActUtils.openExercise(this, 0L, 0, 0, 0, 1, item.getName(), false);
                break;
            case "2":
                ActUtils.openChapterExercise(this, item.getName(), permissionState, false);
                break;
            case "3":
                ActUtils.openHotVideo(this, item.getName(), false);
                break;
            case "4":
                ActUtils.openHistoryReal(this, item.getName(), false);
                break;
            case "5":
                ActUtils.openSimulExam(this, item.getName(), false);
                break;
            case "6":
                ActUtils.openExerciseRecord(this, false);
                break;
            case "7":
                ActUtils.openReviewProblem(this, false);
                break;
            case "8":
                ActUtils.openCollectList(this, false);
                break;
            case "9":
                ActUtils.openExcellentCourse(this, false);
                break;
            case "10":
                ActUtils.openQRScan(this, false);
                break;
            case "11":
                ActUtils.openIntensivelyTeach(this, item.getName(), false);
                break;
            case "12":
                ActUtils.openHighFrequency(this, item.getName(), false);
                break;
        }
    }

    private void showFloatingBanner(final Banner banner) {
        mFloatingView.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) mFloatingView.getFloatingView();
        // With an empty path the view keeps whatever image it had; a failed load shows the
        // launcher icon.
        if (!StringUtils.isEmpty(banner.path))
            Picasso.with(this).load(banner.path)
                    .error(R.mipmap.ic_launcher)
                    .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner's referenceId and beginTime are what the web link screen receives.
                WebLinkActivity.start(
                        HomeActivityForUnion.this, banner.referenceId, banner.beginTime);
            }
        });
    }

    final void hideFloatingBanner() {
        mFloatingView.setVisibility(View.GONE);
    }

    private void setupTopBar() {

        ivOpenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawer.openDrawer(Gravity.START);
            }
        });

        // Both bars follow the same scroll view, so the status-bar tint changes together with the
        // top bar's fade.
        mTopBar.setObservableScrollView(mScrollView);
        mTopBar.setOnReachValveListener(new FadingTopBar.OnReachValveListener() {
            @Override
            public void onReachValve(boolean reached) {
                // Past the scroll threshold the status bar turns green and the menu icon white;
                // back above it, the status bar is transparent and the dark icon returns.
                if (reached) {
                    mStatusBar.setColor(getResources().getColor(R.color.alpha_green));
                    ivOpenMenu.setImageResource(R.drawable.icon_home_menu_white);
                } else {
                    mStatusBar.setColor(getResources().getColor(R.color.transparent));
                    ivOpenMenu.setImageResource(R.drawable.icon_home_menu);
                }
            }
        });
        mStatusBar.setObservableScrollView(mScrollView);
    }

    private void setupExerciseInfo() {
        // Zero placeholders stay until refreshExerciseInfo receives real totals.
        rlytExerciseInfoAccuracy.setInfo(getString(R.string.integrated_accuracy), "0%");
        rlytExerciseInfoDays.setInfo(getString(R.string.exercise_days), "0天");
        rlytExerciseInfoQuestionNum.setInfo(getString(R.string.exercise_question_num), "0道");
    }

    private void loadQuestionBoxes() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Top1");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Top1");
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Slide_Qbox");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Slide_Qbox");
                // 200 is the same value as subjectRequestCode, so the result goes through the
                // subject branch of onActivityResult.
                ActUtils.toSubjectActivityForResult(HomeActivityForUnion.this, 200, false);
            }
        });
        tvUserName.setText(UserHelper.getUser(this).Name);
        questionBoxes = new ArrayList<>();
        // Comma-separated ids of the boxes chosen for the current subject.
        String box_ids = EduPrefStore.getInstance().getBoxIds(this);
        List<Categories> list = CategoriesStorage.getInstance().getCategories(categoryId, 2);
        if (!TextUtils.isEmpty(box_ids)) {
            // Wraps the ids into a SQL list, for example "12,15" becomes "(12,15)", which
            // loadBoxesByIds uses in its where clause; the category name comes from the first
            // matching category.
            loadBoxesByIds(list.get(0).getName(), "(" + box_ids + ")");
            String checkedId = EduPrefStore.getInstance().getBoxId(this);
            // When a box was chosen before, only that box is marked selected, and its category id
            // is stored for the advert and update loads.
            if (!TextUtils.isEmpty(checkedId)) {
                for (QuestionBox qb : questionBoxes) {
                    if (qb.getId().equals(Long.valueOf(checkedId))) {
                        qb.setIsSelected(true);
                        EduPrefStore.getInstance().setCategoryId(this, "" + qb.getCategory_id());
                        mTvTitle.setText(qb.getName());
                        break;
                    }
                }
            } else {
                // On a first visit the first box becomes the selection and is written to
                // preferences, which loadHomeData then reads.
                questionBoxes.get(0).setIsSelected(true);
                EduPrefStore.getInstance().setBoxId(this, "" + questionBoxes.get(0).getId());
                EduPrefStore.getInstance().setCategoryId(this, "" + questionBoxes.get(0).getCategory_id());
                mTvTitle.setText(questionBoxes.get(0).getName());
            }
        }
        slideMenuAdapter = new SlideMenuAdapter(this, questionBoxes);
        mListView.setAdapter(slideMenuAdapter);
        // Fetches fresh permissions from the server for every stored box after the list is shown.
        loadBoxesFromStorage();
    }

    private void loadBoxesByIds(String categoryName, String boxIds) {
        mCategoryName.setText(categoryName);
        // Replaces questionBoxes with a new list, so adapters holding the old list need setItems
        // afterwards.
        questionBoxes = QuestionBoxStorage.getInstance().query("where _id in " + boxIds);
        int userId = UserHelper.getUid(this);
        for (QuestionBox qb : questionBoxes) {
            qb.setIsSelected(false);
            // Permission codes: 0 when there is no record or the record has a direct permission, 1
            // when a checked sub-permission is granted, 2 when none is.
            Permission per = PermissionStorage.getInstance().getPermission(
                    StringUtils.getPermissionKey(userId, qb.getId()));
            if (per != null) {
                if (per.getPermisson() != null) {
                    qb.setPermission(0);
                } else {
                    List<PermissionTwo> perlist = per.getPermissionTwos();
                    // With two or more sub-permissions only the first two are checked, and either
                    // one being granted is enough; with exactly one, its own flag decides.
                    if (perlist.size() > 1) {
                        if (perlist.get(0).getPermission() || perlist.get(1).getPermission()) {
                            qb.setPermission(1);
                        } else {
                            qb.setPermission(2);
                        }
                    } else {
                        if (perlist.get(0).getPermission()) {
                            qb.setPermission(1);
                        } else {
                            qb.setPermission(2);
                        }
                    }
                }
            } else {
                qb.setPermission(0);
            }
        }
    }

    private void showLiveInfo(HomeLive live) {
        // Leaves the previous icon in place when the live entry has no image.
        if (!StringUtils.isEmpty(live.image))
            Picasso.with(this).load(live.image).into(mCivLiveIcon);
        mTvLiveName.setText(live.sectionName);
        // The teacher name is inserted into a formatted string resource.
        mTvLiveTeacherName.setText(getString(R.string.teacher_name, live.teacherName));
        mTvLiveTime.setText(formatTimeRange(live.startTime, live.endTime));

        // Kept for the live panel click, which adds token and app id before opening it.
        liveExamUrl = live.examinationUrlH5;
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDateTime(long timeStamp) {
        // Takes milliseconds and formats month, day, hour and minute in the device's time zone.
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
        return sdf.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatTime(long timeStamp) {
        // Takes milliseconds and formats hour and minute only.
        Date date = new Date(timeStamp);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    // startTime 和 endTime 分别是直播的起始时间和终止时间(单位为秒)
    private String formatTimeRange(long startTime, long endTime) {
        // Converts seconds to milliseconds before comparing and formatting.
        endTime = endTime * 1000;
        startTime = startTime * 1000;
        // Spans over one day show both ends with dates, for example start 0 s and end 90000 s
        // gives 90000000 ms > 86400000 ms; shorter spans show the end as time only.
        if (endTime - startTime > 24 * 60 * 60 * 1000) {
            // 超过一天的按照多少月多少日来显示
            return formatDateTime(startTime) + "-" + formatDateTime(endTime);
        } else {
            return formatDateTime(startTime) + "-" + formatTime(endTime);
        }
    }

    public void onDataRequestDone() {
        // Called once per finished counted request, success or failure; the overlay hides at zero
        // or below. Example: starting at 3, the third call brings it to 0 and hides the loading
        // unless keepLoadingForUpdate is set.
        pendingRequests--;
        LogUtils.info(this, "requestNum->=" + pendingRequests
                + ", mKeepLoadingForUpdateCKWhenFirstIn=" + keepLoadingForUpdate);
        if (pendingRequests <= 0 && !keepLoadingForUpdate) {
            hideLoading();
        }
    }

    private void loadBannerData() {
        CommonDataLoader.getInstance().loadBanners(this, this,
                new OnDataResponseListener<List<Banner>>() {
                    @Override
                    public void onDataResponse(
                            int status, List<Banner> responses, Object userData) {
                        // Only a non-empty list replaces the pager adapter, so a failed or empty
                        // response keeps the previous banners.
                        if (status == 0 && responses != null && responses.size() > 0) {
                            banners = responses;
                            imgPagerAdapter = new ImgPagerAdapter(
                                    banners, false, HomeActivityForUnion.this);
                            mLoopViewPager.setAdapter(imgPagerAdapter);
                            mIndicator.setViewPager(mLoopViewPager);

                            // Shows the announcement stored for this user, if any, once banners
                            // are available.
                            showAnnouncement();

                            // The first banner doubles as the floating banner.
                            showFloatingBanner(banners.get(0));
                        }
                    }
                }, categoryId, String.valueOf(6),
                String.valueOf(2));
    }

    private void loadBannerImage(Banner banner, String type) {
        try {
            // Only the last path segment is URL-encoded, so an image path ending in "a b.png"
            // turns into "a+b.png" while the directories stay as they were; a path without "/"
            // returns early.
            int index = banner.path.lastIndexOf("/");
            if (index < 0 || index > banner.path.length()) return;
            String imgName = banner.path.substring(
                    index + 1, banner.path.length());
            String requestPath = URLEncoder.encode(imgName, "UTF-8");
            banner.path = banner.path.substring(0, index + 1) + requestPath;
            Picasso.with(this)
                    .load(banner.path)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The floating view becomes visible only when the bitmap arrives;
                            // failures leave it unchanged.
                            mFloatingView.setVisibility(View.VISIBLE);
                            ((ImageView) mFloatingView.getFloatingView())
                                    .setImageBitmap(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void loadLiveData() {
        CommonDataLoader.getInstance().loadHomeLive(this, this,
                new OnDataResponseListener<HomeLive>() {
                    @Override
                    public void onDataResponse(int status, HomeLive responses, Object userData) {
                        // The panel appears and becomes clickable only after a successful
                        // response, so it stays hidden otherwise.
                        if (status == 0 && responses != null) {
                            mLivePanel.setVisibility(View.VISIBLE);
                            mLivePanel.setOnClickListener(HomeActivityForUnion.this);
                            showLiveInfo(responses);
                        }
                    }
                }, categoryId);
    }

    public void loadBoxData(String problemAdId) {

        // The parameter is passed as the advert key for the pager adverts.
        CommonDataLoader.getInstance().loadAdverts(this, this,
                "6", problemAdId, "0", new OnDataResponseListener<List<Banner>>() {
                    @Override
                    public void onDataResponse(int status, List<Banner> responses, Object userData) {
                        // A non-null list replaces the pager adverts and hides the bottom advert;
                        // unlike loadBannerData, an empty list is accepted here.
                        if ((status == 0) && responses != null) {
                            mLoopViewPager.setVisibility(View.VISIBLE);
                            imgPagerAdapter = new ImgPagerAdapter(responses, false, HomeActivityForUnion.this);
                            mLoopViewPager.setAdapter(imgPagerAdapter);

                            mIndicator.setViewPager(mLoopViewPager);
                            mBottomAdvert.setVisibility(View.GONE);
                        }
                    }
                });

        // The second request fetches the bottom advert by second-level category; the two callbacks
        // set mBottomAdvert's visibility independently, so whichever arrives last decides it.
        CommonDataLoader.getInstance().loadAdverts(this, this, "1", EduPrefStore.getInstance().getSecondCategoryId(this), "1",
                new OnDataResponseListener<List<Banner>>() {
                    @Override
                    public void onDataResponse(int status, List<Banner> responses, Object userData) {
                        if ((status == 0) && responses != null && responses.size() > 0) {
                            Banner banner = responses.get(0);
                            // Only a banner with an image path makes the bottom advert visible.
                            if (!StringUtils.isEmpty(banner.path)) {
                                mBottomAdvert.setVisibility(View.VISIBLE);
                                Picasso.with(HomeActivityForUnion.this).load(banner.path).into((ImageView) mBottomAdvert);
                            }
                        }
                    }
                });
    }

    public void loadCategoryData() {
        CommonDataLoader.getInstance().loadCategoryInfo(this, this, EduPrefStore.getInstance().getSecondCategoryId(this),
                new OnDataResponseListener<List<Categories>>() {
                    @Override
                    public void onDataResponse(
                            int status, List<Categories> responses, Object userData) {
                        // The response content is not read here; the call only counts toward
                        // pendingRequests.
                        onDataRequestDone();
                    }
                });
    }

    private void loadBoxInfo(final String boxId) {
        // Two requests run side by side: the box name for the title, and the practice total, which
        // is the counted one.
        CommonDataLoader.getInstance().loadQuestionBox(this, this,
                String.valueOf(boxId), new OnDataResponseListener<QuestionBox>() {
                    @Override
                    public void onDataResponse(int status, QuestionBox responses, Object userData) {
                        if (status == 0 && responses != null) {
                            mTvTitle.setText(responses.getName());
                        }
                    }
                });
        CommonDataLoader.getInstance().loadPracticeTotal(this, this, boxId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                TempPraticeTotal total = (TempPraticeTotal) data;
                // A null total is passed to onDataFail as DATA_EMPTY, so pendingRequests is still
                // decremented exactly once.
                if (total == null) {
                    onDataFail(DataFailType.DATA_EMPTY);
                } else {
                    onDataRequestDone();
                    // Missing parts default to zero so the subtraction below works, for example
                    // 120 answered with no wrong part gives 120 right.
                    if (total.total_answer == null) {
                        total.total_answer = new TotalAnswer();
                        total.total_answer.total = 0;
                    }
                    if (total.total_wrong == null) {
                        total.total_wrong = new TotalWrong();
                        total.total_wrong.total = 0;
                    }
                    // Saved per user and box, so the no-network branch can show the last totals
                    // later.
                    PraticeTotalStorage.getInstance().saveTotal(total, UserHelper.getUid(HomeActivityForUnion.this), boxId);
                    // Right answers are answered minus wrong, for example 120 answered and 30
                    // wrong gives 90 right and 75% accuracy.
                    refreshExerciseInfo(total.total_answer.total, total.total_answer.total - total.total_wrong.total);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                onDataRequestDone();
                switch (failType) {
                    case DATA_NO_NET:
                        // Without network the last saved totals for the stored box are shown
                        // instead; other failure types leave the display as it is.
                        List<PraticeTotal> totals = PraticeTotalStorage.getInstance().findByUserAndBox(
                                UserHelper.getUid(HomeActivityForUnion.this), EduPrefStore.getInstance().getBoxId(HomeActivityForUnion.this));
                        if (totals != null && totals.size() > 0 && totals.get(0).getTotal_answer() != null && totals.get(0).getTotal_wrong() != null) {
                            refreshExerciseInfo(totals.get(0).getTotal_answer(), totals.get(0).getTotal_answer() - totals.get(0).getTotal_wrong());
                        }
                }
            }
        });
    }

    private void loadCourseData() {
        // Without a category there is nothing to load courses for, and only the box info is shown.
        if (Strings.isNullOrEmpty(categoryId)) {
            showNoCourseLayout();
        } else {
            // The pay URL for the middle advert click carries the category and the user's token.
            examUrl = "http://mapp.exam.example/qbox/act/index?exam="
                    + categoryId + "&zaltenex_token="
                    + UserHelper.getToken(this) + "&os=android";
            courseLoading = false;
            CourseDataLoader.getInstance().loadCourses(this, this, new OnDataResponseListener() {
                @Override
                public void onDataResponse(
                        int status, Object responses, Object userData) {
                    if (status == 0) {
                        List<?> courses = (List<?>) responses;
                        if (courses != null && courses.size() > 0) {
                            // Resets the counter to 3 before loadBoxInfo adds its counted request.
                            pendingRequests = 3;
                            loadBoxInfo(boxId);
                            mLlytMiddleAdvert.setVisibility(View.GONE);
                            mLlytExerciseInfo.setVisibility(View.VISIBLE);
                            mDivider1.setVisibility(View.VISIBLE);
                        } else {
                            showNoCourseLayout();
                        }
                        // Box statuses are reloaded after any successful course response, empty or
                        // not.
                        loadBoxStatuses();
                    }
                }
            }, null, categoryId);
        }
    }

    final void showNoCourseLayout() {
        // Loads the box info and shows the exercise statistics in place of the middle advert.
        loadBoxInfo(boxId);
        mLlytMiddleAdvert.setVisibility(View.GONE);
        mLlytExerciseInfo.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
    }

    private void loadBoxStatuses() {
        // Every box starts as not failed, which clears earlier failures recorded in boxLoadStates.
        boxLoadStates.clear();
        for (int i = 0; i < questionBoxes.size(); i++)
            boxLoadStates.put(questionBoxes.get(i).getId(), false);
        Long[] idsLong = new Long[questionBoxes.size()];
        for (int i = 0; i < questionBoxes.size(); i++)
            idsLong[i] = questionBoxes.get(i).getId();
        // The response maps box id to score; it is kept for onBoxSwitched, and the slide menu is
        // refreshed.
        CommonDataLoader.getInstance().loadBoxVersions(idsLong, this, this, new OnDataResponseListener<HashMap<Long, Double>>() {
            @Override
            public void onDataResponse(int status, HashMap<Long, Double> response, Object o) {
                //更新加载状态
                if (status == 0 && response != null) {
                    boxScores = response;
                    slideMenuAdapter.setItems(questionBoxes);
                }
            }
        });
    }

    private void loadPaperList(String paperType, final String itemId) {
        // Without a selected box no paper request is sent.
        if (Strings.isNullOrEmpty(boxId)) return;

        Map<String, String> params = new HashMap<>();
        // Token, box, paper type and paging go in as request parameters; from 0 with rows 1 asks
        // for a single paper, the newest by the server's order.
        params.put("token", UserHelper.getUser(HomeActivityForUnion.this).Passport);
        params.put("boxId", boxId);
        params.put("paper_type", paperType);
        params.put("from", "0");
        params.put("rows", "1");
        params.put("is_lock", "1");
        CourseDataLoader.getInstance().loadPapers(getApplicationContext(),
                HomeActivityForUnion.this,
                new OnDataResponseListener<List<Paper>>() {
                    @Override
                    public void onDataResponse(int status, List<Paper> responses, Object userData) {
                        if (status == 0 && responses != null && responses.size() > 0) {
                            // The first paper's time range is shown as the tag of the home item
                            // whose id was passed in.
                            for (HomeItem homeItem : homeItems) {
                                if (homeItem.getId().equals(itemId)) {
                                    Paper paper = responses.get(0);
                                    long beginTime = paper.begintime_c;
                                    long endTime = paper.endtime_c;
                                    // The threshold is in seconds here; formatTimeRange then
                                    // compares milliseconds with a strict greater-than. Example:
                                    // exactly 86400 s passes here, but formatTimeRange shows the
                                    // end as time only because 86400000 is not greater than
                                    // 86400000.
                                    if (endTime - beginTime >= 24 * 3600) {
                                        homeItem.setTag(formatTimeRange(beginTime, endTime));
                                    } else {
                                        // Shorter papers show just the start time, converted from
                                        // seconds.
                                        homeItem.setTag(formatTime(beginTime * 1000));
                                    }
                                    break;
                                }
                            }
                            // Tags become visible only after the adapter is told the data changed.
                            homeMenuAdapter.notifyDataSetChanged();
                        }
                    }
                }, params);
    }

    private void loadPaperLists() {
        // Each call pairs a paper type with the home item that shows its tag: type 3 tags item 5
        // and type 2 tags item 4.
        loadPaperList("3", "5");
        loadPaperList("2", "4");

        // Items 11 and 12 get paper types 5 and 6, but only when they are on the current menu.
        for (HomeItem homeItem : homeItems) {
            if (homeItem.getId().equals("11")) {
                loadPaperList("5", "11");
            } else if (homeItem.getId().equals("12")) {
                loadPaperList("6", "12");
            }
        }
    }

    private void refreshExerciseInfo(int totalQuestNum, int rightNum) {
        int accuracy = 0;
        // With no questions answered, or a negative right count, accuracy stays 0.
        if (totalQuestNum > 0 && rightNum >= 0) {
            // Integer division rounds down, for example 7 right of 9 gives 700 / 9 = 77, shown as
            // "77%"; the clamps keep the result within 0 to 100.
            accuracy = rightNum * 100 / totalQuestNum;
            if (accuracy > 100) accuracy = 100;
            if (accuracy < 0) accuracy = 0;
        }

        rlytExerciseInfoAccuracy.setInfo(String.valueOf(accuracy) + "%");

        rlytExerciseInfoQuestionNum.setInfo(totalQuestNum + "道");

        // Exercise days come from saved practice totals for the user and the box stored in
        // preferences.
        rlytExerciseInfoDays.setInfo(PraticeTotalStorage.getInstance().getExerciseDays(
                UserHelper.getUid(this).intValue(), EduPrefStore.getInstance().getBoxId(this)) + "天");
    }

    private boolean isBoxChanged(String newBoxId) {
        // Compares with the current field, so callers must check before assigning the new id to
        // boxId, as onActivityResult does.
        return !newBoxId.equals(boxId);
    }

    final void loadHomeItems() {
        // The menu config id is looked up first by box id, then by prefix plus category id, then
        // by the default key, each time in home_item_id_config.properties.
        String question_Id = EduPrefStore.getInstance().getBoxId(this);
        String config_ID = null;
        if (!StringUtils.isEmpty(question_Id))
            config_ID = PropertiesUtils.getInstance()
                    .loadProperties(this, "home_item_id_config.properties")
                    .getProperty(question_Id);
        if (StringUtils.isEmpty(config_ID))
            config_ID = PropertiesUtils.getInstance()
                    .loadProperties(this, "home_item_id_config.properties")
                    .getProperty(PropertiesUtils.getInstance().getPrefix() + categoryId);
        if (StringUtils.isEmpty(config_ID)) {
            config_ID = PropertiesUtils.getInstance()
                    .loadProperties(this, "home_item_id_config.properties")
                    .getProperty(PropertiesUtils.DEFAULT_KEY);
        }

        homeItems = HomeItemStorage.getInstance().getItems(config_ID);
        // Sorts by ascending rank, so lower ranks appear first in the grid.
        Collections.sort(homeItems, new Comparator<HomeItem>() {
            @Override
            public int compare(HomeItem lhs, HomeItem rhs) {
                return lhs.getRank() - rhs.getRank();
            }
        });

        // Only a non-empty list replaces the adapter; otherwise the grid keeps the previous one.
        if (homeItems != null && homeItems.size() > 0) {
            homeMenuAdapter = new HomeMenuAdapter(homeItems, this);
            mGridView.setAdapter(homeMenuAdapter);
        }
    }

    private void loadCourseBanners(final String boxId) {
        loadRelativeCourses(boxId);
    }

    private void loadRelativeCourses(final String boxId) {
        CommonDataLoader.getInstance().loadRelativeCourses(this, this, new OnDataResponseListener<List<CourseBanner>>() {
            @Override
            public void onDataResponse(int status, List<CourseBanner> responses, Object userData) {
                // Counted before the checks, so failed and empty responses still let the overlay
                // hide.
                onDataRequestDone();
                if (status == 0 && responses != null) {
                    if (responses.size() == 0) {
                        // An empty list switches to the no-course layout only once no counted
                        // request is pending.
                        if (pendingRequests <= 0) showNoCourseLayout();
                        return;
                    }
                    mLlytExerciseInfo.setVisibility(View.VISIBLE);

                    // The adapter is given the box id stored in preferences at response time.
                    hgvHomeRelativeCourse.setAdapter(
                            HomeCourseGridViewAdapter.newInstance(
                                    HomeActivityForUnion.this, responses, EduPrefStore.getInstance().getBoxId(
                                            HomeActivityForUnion.this)));
                    setRelativeCourseVisible(View.VISIBLE);
                    mLlytMiddleAdvert.setVisibility(View.GONE);
                }
            }
        }, boxId);
    }

    private void setRelativeCourseVisible(int visibility) {
        mTvRelativeCourse.setVisibility(visibility);
        mDivider4.setVisibility(visibility);
        mDivider5.setVisibility(visibility);
        hgvHomeRelativeCourse.setVisibility(visibility);
        // The bottom advert takes the opposite visibility of the related-course section.
        mBottomAdvert.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        // The click-to-activate listener depends on the first box in the list having permission
        // code 2.
        QuestionBox qb = questionBoxes.get(0);
        if (qb != null && qb.getPermission().intValue() == 2) {
            mBottomAdvert.setOnClickListener(this);
        }
    }

    private void updateActivationState(int index) {
        // A null list or an index beyond the list leaves the badge unchanged.
        if (questionBoxes != null && index < questionBoxes.size()) {
            QuestionBox questionBox = questionBoxes.get(index);
            // A box without a permission value counts as free (0).
            permissionState = (questionBox.getPermission() == null) ? 0 : questionBox.getPermission();
            // 0 shows free, 1 shows activated, and 2 shows not activated with an arrow and a click
            // through to activation; only code 2 keeps a click listener.
            switch (permissionState) {
                case 0:
                    tvActivated.setChecked(false);
                    tvActivated.setText(getString(R.string.free));
                    mIvUnactivatedRightArrow.setVisibility(View.GONE);
                    tvActivated.setOnClickListener(null);
                    break;
                case 1:
                    tvActivated.setChecked(true);
                    tvActivated.setText(getString(R.string.activated));
                    mIvUnactivatedRightArrow.setVisibility(View.GONE);
                    tvActivated.setOnClickListener(null);
                    break;
                case 2:
                    tvActivated.setChecked(false);
                    tvActivated.setText(getString(R.string.nun_activated));
                    mIvUnactivatedRightArrow.setVisibility(View.VISIBLE);
                    tvActivated.setOnClickListener(this);
                    break;
            }
        }
    }

    private void loadBoxesFromStorage() {
        List<QuestionBox> boxs = QuestionBoxStorage.getInstance().getAll();
        StringBuilder sb = new StringBuilder();
        // Joins all stored box ids, for example 11 and 12 give "11,12," and the trailing comma is
        // then dropped to give "11,12".
        for (QuestionBox qb : boxs) {
            String id = qb.getId() + ",";
            sb.append(id);
        }

        // With no stored boxes no dialog is shown and no request is sent.
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
            showDialog(BaseFullLoadingFragment.class);
            Map<String, String> params = new HashMap<>();
            params.put("token", UserHelper.getUser(HomeActivityForUnion.this).Passport);
            params.put("box_ids", sb.toString());
            CourseDataLoader.getInstance().loadPermissions(getApplicationContext(), HomeActivityForUnion.this,
                    new OnDataResponseListener<List<Permission>>() {
                        @Override
                        public void onDataResponse(
                                int progress, List<Permission> success, Object object) {
                            // Only a successful, non-empty response changes anything; the
                            // permissions are saved before the boxes are updated.
                            if (progress == 0 && success != null && success.size() != 0) {
                                PermissionStorage.getInstance().saveAll(success);
                                for (Permission per : success) {
                                    for (QuestionBox box : questionBoxes) {
                                        if (box.getId().equals(per.getBox_id())) {
                                            // Boxes mapped to code 0 are also written back through
                                            // QuestionBoxStorage; codes 1 and 2 use the same rules
                                            // as loadBoxesByIds.
                                            if (per.getPermisson() != null) {
                                                box.setPermission(0);
                                                List<QuestionBox> list = new ArrayList<>();
                                                list.add(box);
                                                QuestionBoxStorage.getInstance().update(list);
                                            } else {
                                                List<PermissionTwo> perlist = per.getPermissionTwos();
                                                if (perlist.size() > 1) {
                                                    if (perlist.get(0).getPermission()
                                                            || perlist.get(1).getPermission()) {
                                                        box.setPermission(1);
                                                    } else {
                                                        box.setPermission(2);
                                                    }
                                                } else {
                                                    if (perlist.get(0).getPermission()) {
                                                        box.setPermission(1);
                                                    } else {
                                                        box.setPermission(2);
                                                    }
                                                }
                                            }
                                            // Ids are unique, so the inner loop stops at the first
                                            // matching box.
                                            break;
                                        }
                                    }
                                }

                                // The badge follows the box the slide menu has selected.
                                updateActivationState(
                                        slideMenuAdapter.getSelectedItemIndex());
                                slideMenuAdapter.setItems(questionBoxes);

                                // The stored box id is parsed as an int to read the saved counts.
                                int currentBoxId = Integer.valueOf(
                                        EduPrefStore.getInstance().getBoxId(HomeActivityForUnion.this));
                                refreshExerciseInfo(
                                        PraticeTotalStorage.getInstance().getQuestionCount(currentBoxId),
                                        PraticeTotalStorage.getInstance().getRightCount(currentBoxId));

                                // Paper tags are reloaded, since the permission change may affect
                                // what the papers show.
                                loadPaperLists();

                                StringBuilder ids = new StringBuilder();
                                for (QuestionBox box : questionBoxes) {
                                    ids.append(box.getId()).append(",");
                                }
                                if (ids.length() > 0) {
                                    ids.deleteCharAt(ids.length() - 1);
                                    // Starts one background update covering every box in the list;
                                    // keepLoadingForUpdate then holds the overlay until
                                    // onBoxSwitched.
                                    startBackgroundTask(ids.toString(),
                                            EduPrefStore.getInstance().getCategoryId(HomeActivityForUnion.this));
                                    keepLoadingForUpdate = true;
                                }
                            }
                        }
                    },
                    params);
        }
    }

    final void startBackgroundTask(String boxIds, String categoryId) {
        Intent intent = new Intent(this, BackgroundMultiTaskService.class);
        // The extra is named boxId but may hold a comma-separated list, as loadBoxesFromStorage
        // passes.
        intent.putExtra("boxId", boxIds);
        intent.putExtra("categoryId", categoryId);
        startService(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //科目Activity返回
        if (subjectRequestCode == requestCode) {
            // The subject picker leaves the chosen category and box ids in preferences; this
            // branch runs for every result code.
            String catId = EduPrefStore.getInstance().getSecondCategoryId(this);
            List<Categories> list = CategoriesStorage.getInstance().getCategories(catId, 2);
            // Without a category there are no boxes to show, so only a toast appears and no
            // loading starts.
            if (list != null && list.size() != 0) {
                loadBoxesByIds(list.get(0).getName(),
                        "(" + EduPrefStore.getInstance().getBoxIds(getApplicationContext()) + ")");
                // The first box of the new list becomes the selection and is stored, so the
                // comparisons below see it.
                EduPrefStore.getInstance().setBoxId(this, "" + questionBoxes.get(0).getId());
                EduPrefStore.getInstance().setCategoryId(this, "" + questionBoxes.get(0).getCategory_id());
                mTvTitle.setText(questionBoxes.get(0).getName());
                questionBoxes.get(0).setIsSelected(true);
                slideMenuAdapter.setItems(questionBoxes);
                loadBoxStatuses();
            } else {
                ToastUtils.show(getApplicationContext(), "请选择题库后再进行激活");
                return;
            }

            showLoading();
            boxChanged = true;
            updateActivationState(0);
            String newBoxId = EduPrefStore.getInstance().getBoxId(this);
            selectedBoxIndex = 0;

            // 判断是否需要刷新首页
            if (!categoryId.equals(catId)) {
                // 刷新菜单, 重新加载Course
                categoryId = catId;
                // A new category reloads the menu config and the courses, which in turn load box
                // info.
                loadHomeItems();
                loadCourseData();
            } else {
                // Within the same category, a reload happens only when the first box differs from
                // the one on screen.
                if (isBoxChanged(newBoxId)) {
                    loadHomeItems();
                    loadCourseBanners(newBoxId);
                    loadBoxInfo(newBoxId);
                }
            }

            // Assigned after isBoxChanged has compared against the old value.
            boxId = newBoxId;
            loadPaperLists();
        } else if (requestCode == 100 && data != null) {
            upgradePolicy.promptForceUpdate();
        }
    }

    private void onBoxSwitched(boolean updateSuccess) {
        // Records failure as true for the stored box, which is what the drawer-close retry checks.
        boxLoadStates.put(Long.valueOf(EduPrefStore.getInstance().getBoxId(HomeActivityForUnion.this)), !updateSuccess);
        boxId = EduPrefStore.getInstance().getBoxId(this);
        showLoading();
        // Cancels this screen's in-flight requests by environment tag before starting new ones, so
        // stale responses do not change the counter.
        if (pendingRequests > 0) HttpUtils.cancelRequests(HttpUtils.getClient(), getEnvironmentTag());
        // Two counted requests follow: loadCategoryData and the practice total from loadBoxInfo.
        pendingRequests = 2;
        if (!courseLoading) loadBoxInfo(boxId);
        loadBoxData(EduPrefStore.getInstance().getCategoryId(this));
        loadCategoryData();
        // After success the box's score from loadBoxVersions is saved as its version.
        if (updateSuccess && boxScores != null) {
            BoxVersion version = new BoxVersion(Long.valueOf(boxId),
                    boxScores.get(Long.valueOf(boxId)));
            BoxVersionStorage.getInstance().save(version);
        }
        // Scores are dropped after each switch, so a later success saves a version only after
        // loadBoxStatuses has fetched scores again.
        if (boxScores != null) boxScores.clear();

        // 选中的题库更新完成后, 不再需要在首页里更新
        keepLoadingForUpdate = false;
    }

    /**
     * EventBus calls this on the main thread for each CommonMessage posted after registration in
     * onCreate.
     */
    public void onEventMainThread(CommonMessage response) {
        switch (response.type) {
            case ON_UPDATE_SUCCESS:
                // Both outcomes reload the current box; only the toast and failure bookkeeping
                // differ.
                onBoxSwitched(true);
                ToastUtils.show(getApplicationContext(), "更新成功");
                break;
            case ON_UPDATE_FAIL: {
                onBoxSwitched(false);
                // For failType 19 and 20 the box is added to failedBoxIds so closing the drawer
                // will not retry it; only 19 shows a toast, while 20 is only logged.
                int failType = (Integer) response.getValue("failType");
                if (failType == 19) {
                    ToastUtils.show(getApplicationContext(), "没有教材，无需更新");
                    failedBoxIds.add(Long.valueOf(EduPrefStore.getInstance().getBoxId(HomeActivityForUnion.this)));
                } else if (failType == 20) {
                    LogUtils.debug(getApplicationContext(), "科目无章节数据");
                    failedBoxIds.add(Long.valueOf(EduPrefStore.getInstance().getBoxId(HomeActivityForUnion.this)));
                } else {
                    ToastUtils.show(getApplicationContext(), "更新失败");
                }
                break;
            }
        }
    }

    public void onEventMainThread(PayMessage response) {
        switch (response.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                // A completed payment reloads permissions so the activation badge and boxes
                // update.
                loadBoxesFromStorage();
                break;
        }
    }

    private void handleQrScan() {
        String qrValue = EduPrefStore.getInstance().getQrCodeResult(this);
        // The stored result is cleared before handling, so each scan is handled once.
        EduPrefStore.getInstance().setQrCodeResult(this, "");

        if (!TextUtils.isEmpty(qrValue)) {
            QrScanHelper.handleScanUrl(this, qrValue, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Only the back key's down event is handled here; all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Order of precedence: an upgrade tip is dismissed first, then an open praise popup;
            // only with neither does the exit logic run.
            if (upgradePolicy.dismissUpdateTip()) {
                // 升级提示框取消
            } else if (praisePopup != null && praisePopup.isShowing()) {
                praisePopup.dismiss();
            } else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showWithDuration(HomeActivityForUnion.this, "再按一次退出应用", Toast.LENGTH_SHORT);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                // Finishes this screen and then asks the application to exit.
                BaseApplication.getInstance().exit();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    private void showPraiseTip() {
        // Created once per activity and sized to the whole display; later calls reuse it.
        if (praisePopup == null) {
            //获取屏幕高度和宽度
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            View view = PraiseTipPopupWindow.createContentView(this, R.layout.layout_popup_prase_tip);
            praisePopup = new PraiseTipPopupWindow(view, width, height, false);
            praisePopup.setListener(new PraiseTipPopupWindow.PopupListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onConfirm(View view) {
                    switch (view.getId()) {
                        case R.id.good:
                            //好评
                            MobclickAgent.onEvent(HomeActivityForUnion.this, "FivePraise_Good");
                            HiidoUtil.onEvent(HomeActivityForUnion.this, "FivePraise_Good");
                            ActUtils.toMarketComment(HomeActivityForUnion.this);
                            if (praisePopup != null) praisePopup.dismiss();
                            break;
                        case R.id.commentary:
                            //吐槽
                            MobclickAgent.onEvent(HomeActivityForUnion.this, "FivePraise_Vent");
                            HiidoUtil.onEvent(HomeActivityForUnion.this, "FivePraise_Vent");
                            WebLinkActivity.start(HomeActivityForUnion.this,
                                    "http://m.exam.example/opinion/");
                            if (praisePopup != null) praisePopup.dismiss();
                            break;
                        case R.id.btn_no_praise:
                            MobclickAgent.onEvent(HomeActivityForUnion.this, "OnePraise_Faint");
                            HiidoUtil.onEvent(HomeActivityForUnion.this, "OnePraise_Faint");
                            // "No praise" switches the popup to its second layout instead of
                            // dismissing it.
                            praisePopup.getContentView().findViewById(R.id.btn_no_praise).setBackgroundResource(R.drawable.btn_nopraise_act);
                            praisePopup.getContentView().findViewById(R.id.btn_on).setVisibility(View.GONE);
                            praisePopup.getContentView().findViewById(R.id.layout_no).setVisibility(View.VISIBLE);
                            break;
                    }
                }
            });
        }

        // Skips a popup that is already showing.
        if (!praisePopup.isShowing()) {
            try {
                praisePopup.showAtLocation(mRyltContainer, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadNoticeDataAnnounce() {
        CommonDataLoader.getInstance().loadAnnounces(
                this, this, new OnDataResponseListener<List<Announce>>() {
                    @Override
                    public void onDataResponse(
                            int status, List<Announce> responses, Object userData) {
                        // Only the first announcement is saved; showAnnouncement reads it back by
                        // user id later.
                        if (status == 0 && responses != null && responses.size() > 0) {
                            Announce announce = responses.get(0);
                            AnnounceStorage.getInstance().save(announce);
                        }
                    }
                });
    }

    final void showAnnouncement() {
        // Reads the stored announcement for this user, which loadNoticeDataAnnounce may have saved
        // on an earlier load.
        Announce announce = AnnounceStorage.getInstance().getByUserId(Long.valueOf(UserHelper.getUid(HomeActivityForUnion.this).longValue()));
        if (announce != null) {
            showAnnounceDialog(announce);
        }
    }

    private void showAnnounceDialog(final Announce announce) {
        if (announce != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.announcedialog, null);
            builder.setView(view);
            final Dialog dialog = builder.create();
            // Neither back nor outside taps close it, so the button is the only way out, and it
            // also opens the detail screen.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
            TextView btnView = (TextView) view.findViewById(R.id.dialog_btn);
            titleView.setText(announce.getTitle());
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) dialog.dismiss();
                    openAnnounceDetail(announce);
                }
            });
            dialog.show();
            // Width is set after show(), for example a 1080 px wide display gives a 980 px dialog.
            int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = displayWidth - 100;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }
    }

    private void openAnnounceDetail(Announce announce) {
        Intent intent = new Intent();
        intent.setClass(this, AnnounceDetailActivity.class);
        intent.putExtra("title", announce.getTitle());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The push time is read as milliseconds and formatted in the device's time zone.
        String time = format.format(new Date(announce.getPush_time().longValue()));
        intent.putExtra("pushtime", time);
        intent.putExtra("content", announce.getContent());
        startActivity(intent);
    }

    public void onMenuClick(View view) {
        switch (view.getId()) {
            // Opens the subject picker with subjectRequestCode, so onActivityResult reloads boxes
            // on return.
            case R.id.manger_rlt:
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Course_management");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Course_management");
                MobclickAgent.onEvent(this, "Slide_SelectSubject");
                HiidoUtil.onEvent(this, "Slide_SelectSubject");
                ActUtils.toSubjectActivityForResult(HomeActivityForUnion.this, subjectRequestCode, false);
                break;
            case R.id.tiku_rlt:
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Activate");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Activate");
                // Records the payment entrance before opening activation, matching the other
                // activation paths.
                GlobalUtils.setPayEntrance(getApplicationContext(), "POP_BUY_Activate");
                ActUtils.toActivateActivity(this, false);
                break;
            case R.id.llt_feedback:
                Intent intent = new Intent(this, AppRecommendActivity.class);
                intent.putExtra("url", "http://m.exam.example/download/app/index.html");
                startActivity(intent);
                break;
            case R.id.llt_setting:
                MobclickAgent.onEvent(HomeActivityForUnion.this, "set");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "set");
                MobclickAgent.onEvent(this, "Slide_Setting");
                HiidoUtil.onEvent(this, "Slide_Setting");
                ActUtils.toSettingActivity(this, false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both paths open activation; updateActivationState and setRelativeCourseVisible
            // attach these listeners only for permission code 2.
            case R.id.tv_activated:
            case R.id.iv_bottom_advert:
                MobclickAgent.onEvent(this, "Home_BUY_Active");
                HiidoUtil.onEvent(this, "Home_BUY_Active");
                GlobalUtils.setPayEntrance(getApplicationContext(), "POP_BUY_Activate");
                ActUtils.toActivateActivity(this, false);
                break;
            case R.id.rlyt_middle_advert:
                GlobalUtils.setPayEntrance(getApplicationContext(), "POP_BUY_Activate");
                // examUrl is null until loadCourseData has run with a category.
                ActUtils.openPayUrl(this, 2, examUrl, false);
                break;
            case R.id.iv_simul_paper:
                // The flag picks the paper set: 0 for the simulated papers, 1 for the real ones.
                ActUtils.openFivePapers(this, 0, false);
                break;
            case R.id.iv_real_paper:
                ActUtils.openFivePapers(this, 1, false);
                break;
            case R.id.home_packages_rlyt:
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Home_ZT_Package");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Home_ZT_Package");
                UserExamListActivity.start(this);
                break;
            case R.id.home_live_panel:
                MobclickAgent.onEvent(HomeActivityForUnion.this, "Home_QT_Live");
                HiidoUtil.onEvent(HomeActivityForUnion.this, "Home_QT_Live");
                // With a token, it is added with "?" or "&" depending on whether the URL already
                // has a query, for example "path?a=1" becomes "path?a=1&token=T&appid=A"; without
                // a token the URL is opened unchanged.
                if (!TextUtils.isEmpty(liveExamUrl)) {
                    String url = liveExamUrl;
                    String token = UserHelper.getToken(getApplicationContext());
                    if (!TextUtils.isEmpty(token)) {
                        if (liveExamUrl.contains("?")) {
                            url += "&token=" + token;
                        } else {
                            url += "?token=" + token;
                        }
                        url += "&appid=" + Manifest.getAppId(getApplicationContext());
                    }
                    WebLiveActivity.start(this, url);
                } else {
                    ToastUtils.showResource(this, R.string.article_fragment_live_enter_empty_text);
                }
                break;
        }
    }

    private class UpgradePolicyCallback implements UpgradePolicy.UpgradePolicyCallBack {
        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void onVersionLoaded(int forceVersion, String version) {
            // A forced update is flagged when the installed version code is below the server's
            // minimum, for example 30 < 32 sets it true.
            int verCode = Manifest.getVersionCode(BaseApplication.getInstance());
            EduPrefStore.getInstance().setForceUpdate(HomeActivityForUnion.this, verCode < forceVersion);
        }

        @Override
        public void onVerifyFailed() {

        }
    }
}
