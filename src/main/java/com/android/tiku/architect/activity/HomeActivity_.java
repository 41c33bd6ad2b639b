/*
 * Runs the home screen. At creation it binds its views and reads the question boxes saved in local
 * storage into a drawer list. It picks the home feature tiles from a properties file, then starts
 * several network loads (banners, live course, practice totals, box versions, announcements,
 * permissions) whose callbacks fill in the page. The shared counter mPendingRequests tracks
 * outstanding loads: onRequestDone lowers it and dismisses the loading fragment at zero, unless
 * mKeepLoadingForUpdate says a box update is still running. Switching boxes either switches at
 * once or starts a background service, whose outcome arrives as an EventBus message handled by
 * onUpdateFinished. The category picker returns through onActivityResult, which reloads the boxes,
 * tiles, courses and papers.
 */
package com.android.tiku.architect.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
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

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.architect.adapter.ExcellentCourseListAdapter;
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
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.CourseList;
import com.android.tiku.architect.model.ExcellentCourse;
import com.android.tiku.architect.model.HomeLive;
import com.android.tiku.architect.model.Paper;
import com.android.tiku.architect.model.PaperTypeItem;
import com.android.tiku.architect.model.PracticeTotal;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.download.UpgradePolicy;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.net.request.base.NetworkRequestCallBack;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.BoxVersionStorage;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.PraticeTotalStorage;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.storage.bean.BoxVersion;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.ui.PraiseTipPopupWindow;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.FileUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.NetworkUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.ConnectivityReceiver;
import com.android.tiku.architect.utils.helper.QrScanHelper;
import com.android.tiku.pharmacist.R;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;
import com.yy.hiidostatis.api.HiidoSDK;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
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
import java.util.Properties;

/**
 * 首页界面
 * 1. FadingTopBar：滑动渐入渐出的topbar
 * 2. 广告位
 */
public class HomeActivity_ extends BaseActivity implements View.OnClickListener, IEnvironment {

    /**
     * Root container; it is passed to the upgrade policy and used as the anchor view for the
     * praise popup.
     */
    @Bind(R.id.rylt_container) RelativeLayout mRyltContainer;
    @Bind(R.id.iv_open_menu) ImageView ivOpenMenu;

    @Bind(R.id.sv_scrollview) ObservableScrollView mScrollView;
    @Bind(R.id.lvp_advertise) LoopViewPager mLoopViewPager;
    @Bind(R.id.indicator) CircleIndicator mIndicator;
    @Bind(R.id.tv_box_name) TextView mTvTitle;
    @Bind(R.id.v_status_bar) FadingTopBar mStatusBar;
    @Bind(R.id.rlyt_home_top_bar) FadingTopBar mTopBar;
    @Bind(R.id.hgv_home_menu) SuperGridView mGridView;
    @Bind(R.id.menu_listview) ScrollListView mListView;
    @Bind(R.id.tvUserName) TextView tvUserName;
    @Bind(R.id.home_floating_view) FloatingActionLayout mFloatingView;
    @Bind(R.id.llyt_exercise_info) LinearLayout mLlytExerciseInfo;
    @Bind(R.id.home_divider_1) View mDivider1;
    @Bind(R.id.home_divider_4) View mDivider4;
    @Bind(R.id.home_divider_5) View mDivider5;
    @Bind(R.id.home_live_panel) RelativeLayout mLivePanel;
    @Bind(R.id.tv_relative_course) TextView mTvRelativeCourse;
    @Bind(R.id.manger_category) TextView mCategoryName;
    @Bind(R.id.live_introduce_icon) CircleImageView mCivLiveIcon;
    @Bind(R.id.live_course_info_name) TextView mTvLiveName;
    @Bind(R.id.live_course_info_teacher_name) TextView mTvLiveTeacherName;
    @Bind(R.id.live_course_info_time) TextView mTvLiveTime;
    @Bind(R.id.home_packages_rlyt) RelativeLayout mPackagesPanel;
    @Bind(R.id.home_packages) LinearLayout mPackages;
    @Bind(R.id.iv_simul_paper) ImageView mIvSimulPaper;
    @Bind(R.id.iv_real_paper) ImageView mIvRealPaper;
    @Bind(R.id.hgv_home_relative_course) SuperGridView hgvHomeRelativeCourse;
    @Bind(R.id.drawer) DrawerLayout mDrawer;
    @Bind(R.id.rlyt_exercise_info_days) ExerciseInfoLayout rlytExerciseInfoDays;
    @Bind(R.id.rlyt_exercise_info_question_num) ExerciseInfoLayout rlytExerciseInfoQuestionNum;
    @Bind(R.id.rlyt_exercise_info_accuracy) ExerciseInfoLayout rlytExerciseInfoAccuracy;
    /**
     * Counts down to the end time of the first bottom banner; it is hidden when there is no future
     * end time, when the load fails, or while a box update runs.
     */
    @Bind(R.id.count_down_view) CountdownView mCountDownView;
    /**
     * Bottom advert; its click goes to onClick, which opens the pay screen.
     * setRelativeCourseVisibility shows it only while the course grid is hidden.
     */
    @Bind(R.id.iv_bottom_advert) View mBottomAdvert;
    @Bind(R.id.rlyt_middle_advert) RelativeLayout mRlytMiddleAdvert;
    @Bind(R.id.iv_unactivated_right_arrow) ImageView mIvUnactivatedRightArrow;
    @Bind(R.id.tv_activated) CheckedTextView tvActivated;
    @Bind(R.id.llyt_home_middle_advert) LinearLayout mLlytMiddleAdvert;

    /**
     * 更新策略类
     */

    private UpgradePolicy mUpgradePolicy;

    /**
     * Set in onPause and read in onResume, so that the practice-total refresh flag is cleared on
     * the first resume after creation.
     */
    private boolean mPaused;

    String mBoxId; //当前题库ID
    String mCategoryId; //当前分类ID
    String mCourseUrl; // 正在直播课程的URL
    private String mExaminationUrl; //模拟考试的URL
    boolean mCourseLoading; //是课程信息正在加载
    SlideMenuAdapter mSlideMenuAdapter;
    HomeMenuAdapter mHomeMenuAdapter;
    PraiseTipPopupWindow mPraiseTipPopup;

    /**
     * Makes sure checkOpenPeriod runs only on the first window focus change of this instance.
     */
    private boolean mFocusHandled;

    /**
     * Request code passed to the exam selection screen in onMenuClick; onActivityResult matches it
     * to know the category or box choice changed.
     */
    private final int mRequestCode = 200;
    int mCurrentBoxIndex; //当前选中的题库Index
    /**
     * Set to 3 by initState, to 2 or 3 when a box update starts, and to 1 or 2 by
     * onUpdateFinished; each completed load lowers it through onRequestDone, and updateBox refuses
     * to switch while it is above zero.
     */
    int mPendingRequests; //正在请求的网络请求数
    /**
     * 0 means free, 1 activated, 2 not activated, as set by updateActivationState from the
     * selected box's permission.
     */
    int mPermissionState; //当前题库的激活状态
    /**
     * While true, onRequestDone keeps the loading fragment up even at zero pending requests;
     * onUpdateFinished clears it.
     */
    boolean mKeepLoadingForUpdate;  //用于标识更新时是否需要提前进入主页面，

    /**
     * Box id to flag. loadBoxVersions resets every box to false, a direct switch to an already
     * downloaded box sets true, and onUpdateFinished stores the opposite of the update's success.
     */
    Map<Long, Boolean> mBoxSelectedMap = new HashMap<>();
    /**
     * Ids of boxes whose update failed with type 19 or 20; updateBox switches to these directly
     * instead of starting another update.
     */
    HashSet<Long> mFailedBoxIds = new HashSet<>();
    List<QuestionBox> mQuestionBoxes;
    List<HomeItem> mHomeItems;
    List<ExcellentCourse> mExcellentCourses;
    List<Banner> mBanners;
    /**
     * Latest version per box id from the server. It is null until loadLatestVersion succeeds and
     * is cleared after each update finishes, so updateBox must cope with a missing entry.
     */
    HashMap<Long, Double> mBoxVersionMap;

    boolean mCategoryChanged;

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Receives the carousel bitmaps that loadBannerImage fetches with request "2".
     */
    ImgPagerAdapter imgPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableTranslucentStatusBar();
        setContentView(R.layout.act_home_);
        // Views must be bound before any of the setup calls below touch them.
        ButterKnife.bind(this);
        // Registers the onEventMainThread handlers; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        checkUserLogin();
        // If the activity is already finishing, for instance after checkUserLogin sent the user to
        // login, setup stops here and mUpgradePolicy stays null; onDestroy tests for that before
        // releasing and unregistering.
        if (isFinishing()) return;
        setupListeners();
        // Must run before initState and loadBoxVersions, because it fills mQuestionBoxes, which
        // setRelativeCourseVisibility and the version id array both read.
        setupBoxList();
        // Sets mCategoryId and mBoxId, which loadAdvertData, loadBannerList and loadBoxDetail use,
        // so it has to precede those loads.
        initState();
        setupPackagesClick();
        loadAdvertData();
        loadCategoryData(EduPrefStore.getInstance().getCurrentQuestionCategoryId(this));
        loadExamInfo();
        loadCategoryInfo();
        loadBoxVersions();
        loadBannerList();
        // The receiver is registered just before the upgrade policy is created; onDestroy
        // unregisters it only when mUpgradePolicy is non-null, and that holds once this point is
        // reached.
        registerNetworkReceiver();
        setupUpgradePolicy();
        loadStartupData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 实时统计活跃用户

        HiidoSDK.instance().onResume(UserHelper.getUserId(this).intValue(), this);

        // On the first resume after creation mPaused is still false, so a pending refresh flag is
        // dropped; the totals then come from the loads started in onCreate instead of a second
        // request.
        if (!mPaused || mCourseLoading) {
            // 避免刚开始请求，直播课程还没刷新的时候，刷新数据
            EduPrefStore.getInstance().setPracticeTotalNeedRefresh(HomeActivity_.this, false);
        }
        // The flag is set elsewhere once practice has been recorded; loadBoxDetail fetches fresh
        // totals and, like every load, counts down mPendingRequests through onRequestDone.
        if (EduPrefStore.getInstance().isPracticeTotalNeedRefresh(this)) {
            // 去刷题时有记录刷题, 返回后更新数据
            EduPrefStore.getInstance().setPracticeTotalNeedRefresh(HomeActivity_.this, false);
            mPaused = false;

            loadBoxDetail(mBoxId);
        }

        // A pending question QR result wins; the knowledge QR result is looked at only when there
        // is no question to open. Both helpers clear their stored value, so each scan is acted on
        // once.
        if (!handlePendingQrCode()) {
            if (!handlePendingQrCategory()) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once per instance, after the window exists, so the praise popup shown by
        // checkOpenPeriod has a window to attach to.
        if (!mFocusHandled) {
            checkOpenPeriod();
            mFocusHandled = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 实时统计活跃用户
        HiidoSDK.instance().onPause(this, HiidoSDK.PageActionReportOption.REPORT_ON_FUTURE_RESUME);

        mPaused = true;
    }

    @Override
    protected void onDestroy() {
        // The policy is released before the receiver goes away; both are skipped when onCreate
        // returned early without creating the policy.
        if (mUpgradePolicy != null) {
            mUpgradePolicy.release();
        }
        // Unregistering here matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // registered with the upgrade policy at the end of onCreate, which a home with no user leaves early
        if (mUpgradePolicy != null) {
            unregisterReceiver(ConnectivityReceiver.getInstance());
        }
        super.onDestroy();
    }

    /**
     * 初始化状态
     */
    private void initState() {
        mCategoryId = EduPrefStore.getInstance().getSecondCategoryLegacy(this);
        mBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        // Three completions are expected, from the callbacks of loadCategoryInfo, loadActTime and
        // loadBoxDetail. Since onRequestDone tests for <= 0, any extra completions only push the
        // count below zero and still allow the dismiss.
        mPendingRequests = 3;
        // loadHomeItems must come before loadPaperData, which walks mHomeItems to decide which
        // extra paper types to load.
        loadHomeItems();
        loadExcellentCourses();
        loadPaperData();
    }

    private void setupUpgradePolicy() {
        mUpgradePolicy = UpgradePolicy.create(this, mRyltContainer);
        // The callback saves in preferences whether the server's version code is higher than the
        // installed one.
        mUpgradePolicy.setCallBack(new UpgradePolicyCallback());
        mUpgradePolicy.checkUpgrade();
    }

    /**
     * 注册网络监听器
     */
    private void registerNetworkReceiver() {
        IntentFilter mNetworkFilter = new IntentFilter();
        mNetworkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is one shared instance obtained from ConnectivityReceiver; onDestroy
        // unregisters that same instance.
        registerReceiver(ConnectivityReceiver.getInstance(), mNetworkFilter);
    }

    /**
     * 检查用户登录状态
     */
    private void checkUserLogin() {
        // With no stored user, the login screen is opened; onCreate then checks isFinishing before
        // doing any further setup.
        if (UserHelper.loadUser(this) == null) {
            ActUtils.openLogin(this, true);
        }
    }

    /**
     * 检查连续打开天数，满足周期时弹出好评提示
     */
    private void checkOpenPeriod() {
        // The streak is kept in two stored times: the last open, and the start of the current run
        // of consecutive opens.
        Long lastOpenTime = EduPrefStore.getInstance().getLastOpenTime(this);
        Long contBeginTime = EduPrefStore.getInstance().getContinuousOpenBeginDay(this);
        long currentTime = System.currentTimeMillis();
        Integer hiddenPeriodicity = EduPrefStore.getInstance().getHiddenPeriodicity(this);

        LogUtils.info(this, String.format("lastOpenTime=%s, contBeginTime=%s, curr=%s, hiddenPeriodicity=%s",
                DateUtils.formatDateTime(this, lastOpenTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, contBeginTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, currentTime, DateUtils.FORMAT_NUMERIC_DATE),
                hiddenPeriodicity));

        // A zero value means the time was never stored, and a current time before either stored
        // time means the clock moved back; both cases restart the streak at now. Example with
        // periodicity 3: begin at day 0 09:00, last open at day 1 10:00, now day 2 09:30. The gap
        // is 23.5 h, under 25 h, and 48.5 h have passed since the begin, at least (3 - 1) * 24 =
        // 48 h, so the streak restarts and the tip is shown.
        if (lastOpenTime != 0 && contBeginTime != 0 && currentTime >= contBeginTime && currentTime >= lastOpenTime) {
            // 超过25小时没有打开算作中断，重新计算连续天数
            if (currentTime - lastOpenTime < 25 * 60 * 60 * 1000L) {
                // The first day of the run counts as day one, hence periodicity minus one; with a
                // periodicity of 1 the threshold is zero and every continuous open shows the tip.
                if (currentTime - contBeginTime >= (hiddenPeriodicity - 1) * 24 * 60 * 60 * 1000L) {
                    EduPrefStore.getInstance().setContinuousOpenBeginDay(this, currentTime);
                    showPraiseTip();
                }
            } else {
                // A gap of 25 hours or more breaks the run, so the new run begins now and no tip
                // is shown.
                EduPrefStore.getInstance().setContinuousOpenBeginDay(this, currentTime);
            }
            // The last open time moves forward on every continuous open, whether or not the tip
            // was shown.
            EduPrefStore.getInstance().setLastOpenTime(this, currentTime);
        } else {
            EduPrefStore.getInstance().setLastOpenTime(this, currentTime);
            EduPrefStore.getInstance().setContinuousOpenBeginDay(this, currentTime);
        }
    }

    private void setupPackagesClick() {
        // Clicks on the packages panel go to onClick, which opens the user exam list.
        mPackagesPanel.setOnClickListener(this);
    }

    /**
     * 开启状态栏透明状态
     */
    private void enableTranslucentStatusBar() {
        // The translucent status flag exists from API 19 on; setupListeners hides the status bar
        // spacer on older versions to match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 初始化监听器
     */
    private void setupListeners() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mStatusBar.setVisibility(View.GONE);
        }
        // The two string ids are the accessibility descriptions for the drawer open and close
        // actions; the override only calls through.
        mDrawer.setDrawerListener(new ActionBarDrawerToggle(this, mDrawer, R.string.abc_toolbar_collapse_description, R.string.abc_action_bar_home_description) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });

        // Tile clicks do nothing without a network connection.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkUtils.isNetWorkConnective(HomeActivity_.this)) {
                    // With no current box in preferences, the drawer is opened so the user can
                    // pick one.
                    if (TextUtils.isEmpty(EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this))) {
                        ToastUtils.showWithDuration(HomeActivity_.this, "主人请先选择题库～", Toast.LENGTH_SHORT);
                        mDrawer.openDrawer(Gravity.START);
                    } else {
                        // Guards the index; before the box list is loaded, or if it shrank, the
                        // click is ignored.
                        if (mQuestionBoxes != null && mQuestionBoxes.size() > mCurrentBoxIndex) {
                            QuestionBox questionBox = mQuestionBoxes.get(mCurrentBoxIndex);

                            // The position indexes mHomeItems directly, since the grid's adapter
                            // was built from this same list.
                            HomeItem item = mHomeItems.get(position);
                            // A null permission means the box's state was never worked out, so
                            // nothing is opened.
                            if (questionBox.getPermission() == null) {
                                ToastUtils.show("题库为未获取状态");
                                return;
                            } else {
                                // Permission 2 is the unactivated state; then only items marked
                                // public can be opened. Free (0) and activated (1) boxes open
                                // everything.
                                if (questionBox.getPermission() == 2 && !item.isPublic) {
                                    //未激活的题库只能打开公开的版块
                                    ToastUtils.show(getString(R.string.un_permision_by_state));
                                    return;
                                }
                            }

                            // Each tile id maps to one screen. Ids 5 and 6 also pass the box's
                            // category, and id 12 also needs a non-empty mBoxId plus the box name.
                            if (item.getId().equals("1")) {
                                ActUtils.openKnowledge(HomeActivity_.this, mBoxId);
                            } else if (item.getId().equals("2")) {
                                ActUtils.openReadPaper(HomeActivity_.this, mBoxId);
                            } else if (item.getId().equals("3")) {
                                ActUtils.openSimulationPaper(HomeActivity_.this, mBoxId);
                            } else if (item.getId().equals("7")) {
                                ActUtils.openAnswerCard(HomeActivity_.this);
                            } else if (item.getId().equals("4")) {
                                ActUtils.openAllMock(HomeActivity_.this, mBoxId);
                            } else if (item.getId().equals("5")) {
                                ActUtils.openAllSimulation(HomeActivity_.this, mBoxId, questionBox.getCategory_id());
                            } else if (item.getId().equals("6")) {
                                ActUtils.openAllReadPaper(HomeActivity_.this, mBoxId, questionBox.getCategory_id());
                            } else if (item.getId().equals("8")) {
                                ActUtils.openForecast(HomeActivity_.this);
                            } else if (item.getId().equals("9")) {
                                ActUtils.openLiveList(HomeActivity_.this, mBoxId);
                            } else if (item.getId().equals("10")) {
                                ActUtils.openUserExamActivity(HomeActivity_.this);
                            } else if (item.getId().equals("11")) {
                                ActUtils.openAllRealPaper(HomeActivity_.this, mBoxId);
                            } else if (item.getId().equals("12")) {
                                if (!TextUtils.isEmpty(mBoxId)) {
                                    ActUtils.openHandoutList(HomeActivity_.this, mBoxId, questionBox.getName());
                                }
                            }

                            // Only ids 1, 2, 3, 7, 9, 10 and 12 record an analytics event. The
                            // switch picks the event name, and the last argument is true when the
                            // box is not activated (permission other than 1, so free boxes count
                            // too).
                            if (item.getId().equals("1") || item.getId().equals("2") || item.getId().equals("3") || item.getId().equals("7")
                                    || item.getId().equals("9") || item.getId().equals("10") || item.getId().equals("12")) {
                                StringBuilder builder = new StringBuilder();
                                switch (item.getId()) {
                                    case "1":
                                        builder.append("tab_home_function_knowledge");
                                        break;
                                    case "2":
                                        builder.append("tab_home_function_examjx");
                                        break;
                                    case "3":
                                        builder.append("tab_home_function_exammenu");
                                        break;
                                    case "7":
                                        builder.append("tab_home_function_ydk");
                                        break;
                                    case "9":
                                        builder.append("tab_home_function_live");
                                        break;
                                    case "10":
                                        builder.append("tab_home_function_unit_exam");
                                        break;
                                    case "12":
                                        builder.append("tab_home_function_handout");
                                        break;
                                }

                                GlobalUtils.recordEventWithType(HomeActivity_.this, builder.toString(),
                                        questionBox.getPermission() != 1);
                            }
                        }
                    }
                }
            }
        });

        // mExcellentCourses is filled before the grid gets an adapter, so a click implies the list
        // exists. Only live and on-demand courses open a screen; H5 and WeChat types do nothing
        // here.
        hgvHomeRelativeCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mExcellentCourses.size() > position) {
                    ExcellentCourse excellentCourse = mExcellentCourses.get(position);
                    if (excellentCourse != null) {
                        switch (excellentCourse.type) {
                            case ExcellentCourse.TYPE_LIVE:
                                ActUtils.openLiveDetail(HomeActivity_.this, excellentCourse);
                                break;
                            case ExcellentCourse.TYPE_VOD:
                                ActUtils.openVODPlay(HomeActivity_.this, excellentCourse);
                                break;
                            case ExcellentCourse.TYPE_H5:
                                break;
                            case ExcellentCourse.TYPE_WEIXIN:
                                break;
                        }
                    }
                }
            }
        });
        setupTopBar();
        setupExerciseInfo();
    }

    /**
     * 展示右侧浮动Banner广告位
     */
    void showFloatingBanner(final Banner banner) {
        // Several floating banners share this one view, so when loadCategoryData shows more than
        // one, the last banner's image and click are the ones that remain.
        mFloatingView.setVisibility(View.VISIBLE);
        ImageView v = (ImageView) mFloatingView.getFloatingView();
        // With an empty path no image is requested; a failed load shows the launcher icon.
        if (!StringUtils.isNullOrEmpty(banner.path)) {
            Picasso.with(this).load(banner.path).error(R.mipmap.ic_launcher).into(v);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click records an event with the banner id and hides the view. It then opens
                // the banner path in a browser for URL banners, or the pay screen for buy banners;
                // other jump types only hide.
                GlobalUtils.recordEvent(HomeActivity_.this, "home_advert_float_click", banner.id.toString());

                hideFloatingView();
                if (banner.jumpType == Banner.JUMP_TYPE_URL) {
                    ActUtils.openBrowser(HomeActivity_.this, banner.path);
                } else if (banner.jumpType == Banner.JUMP_TYPE_BUY) {
                    ActUtils.openPay(HomeActivity_.this, false);
                }
            }
        });
    }

    /**
     * 隐藏右侧Banner
     */
    final void hideFloatingView() {
        // Also called after each banner bitmap that loadBannerImage loads.
        mFloatingView.setVisibility(View.GONE);
    }

    /**
     * 初始化TopBar
     */
    private void setupTopBar() {
        ivOpenMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.openDrawer(Gravity.START);
            }
        });
        // The top bar fades as mScrollView scrolls. Once the fade passes its threshold, the
        // listener swaps the drawer icon so it stays visible against the new background.
        mTopBar.setObservableScrollView(mScrollView);
        mTopBar.setOnReachValveListener(new FadingTopBar.OnReachValveListener() {
            @Override
            public void onReachValve(boolean reached) {
                ivOpenMenu.setImageResource(reached ? R.drawable.remake_360_hreheader_ic_drawer : R.drawable.remake_360_hreheader_drawer);
            }
        });
        // The status bar spacer follows the same scroll view, so the two fade together.
        mStatusBar.setObservableScrollView(mScrollView);
    }

    /**
     * 初始化练习信息
     */
    private void setupExerciseInfo() {
        // Shows zero values until updateExerciseInfo receives real practice totals.
        rlytExerciseInfoAccuracy.setInfo(getString(R.string.integrated_accuracy), "0%");
        rlytExerciseInfoDays.setInfo(getString(R.string.exercise_days), "0天");
        rlytExerciseInfoQuestionNum.setInfo(getString(R.string.exercise_question_num), "0道");
    }

    /**
     * 设置题库List
     */
    private void setupBoxList() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Box count is read from storage; with two or more boxes and no WiFi, the user
                // must confirm first. The positive button is the cancel action and does nothing,
                // and the neutral button continues.
                List<QuestionBox> boxes = QuestionBoxStorage.getInstance().loadAll();
                if (boxes.size() >= 2 && !NetworkUtils.isWifiConnective(HomeActivity_.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity_.this);
                    builder.setTitle(getString(R.string.tips))
                            .setMessage(getString(R.string.please_use_wifi))
                            .setPositiveButton("取消", null)
                            .setNeutralButton("继续", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    updateBox(position, view);
                                }
                            }).show();
                } else {
                    updateBox(position, view);
                }
            }

            /**
             * 更新题库
             *
             * @param position
             * @param view
             */
            private void updateBox(int position, View view) {
                LogUtils.debug(HomeActivity_.this, "setOnItemClickListener->position=" + position + ", getCurrentQuestionBoxId=" +
                        EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this));
                // While earlier loads are still pending, the switch is refused so their callbacks
                // cannot mix with the new box's data.
                if (mPendingRequests > 0) {
                    ToastUtils.show2(HomeActivity_.this, "题库更新中");
                    return;
                }

                // Clicking the box that is already selected does nothing.
                if (mQuestionBoxes.get(position).getIsSelected() == false) {
                    // Compares the locally stored version of the box with the latest version from
                    // the server; a stored version of 0 means the box was never downloaded.
                    BoxVersion boxVersion =
                            BoxVersionStorage.getInstance().findByKey(mQuestionBoxes.get(position).getId());
                    if (mBoxVersionMap == null) {
                        mBoxVersionMap = new HashMap<>();
                    }
                    Double latestVersion = mBoxVersionMap.get(mQuestionBoxes.get(position).getId());
                    // First case: downloaded but outdated, for example local 3.0 against latest
                    // 4.0. The box is updated in a background service while the loading fragment
                    // stays up (mKeepLoadingForUpdate) until onUpdateFinished.
                    if (boxVersion != null && boxVersion.version != 0 &&
                            latestVersion != null && boxVersion.version < latestVersion) {
                        ToastUtils.show2(HomeActivity_.this, "题库更新中....");
                        startBackgroundTask(mQuestionBoxes.get(position).getId() + "", mQuestionBoxes.get(position).getCategory_id() + "");
                        updateExerciseInfo(0, 0);
                        mPendingRequests = 2;
                        mCountDownView.setVisibility(View.GONE);
                        mKeepLoadingForUpdate = true;
                    } else if (mFailedBoxIds.contains(mQuestionBoxes.get(position).getId()) || (boxVersion != null && boxVersion.version != 0)
                            || (mBoxVersionMap.containsKey(mQuestionBoxes.get(position).getId()) && latestVersion != null && latestVersion == 0)) {
                        //更新后没有数据，或者已经下载了没有更新的题库，直接切换
                        EduPrefStore.getInstance().setCurrentQuestionBoxId(
                                HomeActivity_.this, mQuestionBoxes.get(position).getId() + "");
                        EduPrefStore.getInstance().setCurrentQuestionCategoryId(
                                HomeActivity_.this, mQuestionBoxes.get(position).getCategory_id() + "");
                        // Selection, title, index and activation panel are all moved to the
                        // clicked position before the loads finish.
                        mSlideMenuAdapter.setItemSelectedState(position);
                        mSlideMenuAdapter.notifyDataSetChanged();
                        mTvTitle.setText(mQuestionBoxes.get(position).getName());
                        mCurrentBoxIndex = position;
                        updateActivationState(position);
                        // Storing the local version as the latest keeps the next click on this box
                        // on the direct path.
                        if (boxVersion != null && boxVersion.version != 0) {
                            mBoxVersionMap.put(mQuestionBoxes.get(position).getId(), boxVersion.version);
                            mBoxSelectedMap.put(mQuestionBoxes.get(position).getId(), true);
                        }
                        // The guard above left the count at zero or below, so this decrement lets
                        // the loading fragment close unless an update is still running.
                        onRequestDone();
                    } else {
                        // Third case: the box was never downloaded. It needs a network connection,
                        // and unactivated boxes (permission 2) get only the toast, with no
                        // download.
                        ToastUtils.show2(HomeActivity_.this, "题库更新中");
                        if (!NetworkUtils.isNetWorkConnective(HomeActivity_.this)) {
                            ToastUtils.showWithDuration(HomeActivity_.this, "您的网络已关闭,请打开网络后再试", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (mQuestionBoxes.get(position).getPermission() != 2) {
                            mPendingRequests = 3;
                            mCountDownView.setVisibility(View.GONE);
                            mKeepLoadingForUpdate = true;
                            // The clicked row shows its update label, disabled so it cannot be
                            // pressed again while the service runs.
                            TextView tv = (TextView) view.findViewById(R.id.tv_update);
                            tv.setVisibility(View.VISIBLE);
                            tv.setEnabled(false);
                            startBackgroundTask(mQuestionBoxes.get(position).getId() + "", mQuestionBoxes.get(position).getCategory_id() + "");
                            updateExerciseInfo(0, 0);
                        }
                    }
                }
            }
        });

        // loadUser is called twice; the name is shown only when a user is stored.
        if (UserHelper.loadUser(this) != null) {
            tvUserName.setText(UserHelper.loadUser(this).Name);
        }
        // Starts empty so the adapter and the size checks in other methods work when no box ids
        // are stored.
        mQuestionBoxes = new ArrayList<>();

        // The stored ids are comma-separated and get wrapped for an SQL IN clause, e.g. "12,15"
        // becomes "(12,15)" and the query "where _id in (12,15)".
        String questionIds = EduPrefStore.getInstance().getQuestionIds(this);
        if (!TextUtils.isEmpty(questionIds)) {
            String categoryName = EduPrefStore.getInstance().getCategoryName(this);
            String ids = "(" + questionIds + ")";

            loadQuestionBoxes(categoryName, ids);
            String sCurrentBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
            // The stored current box is marked selected, and its category is written back so the
            // two preferences agree.
            if (!TextUtils.isEmpty(sCurrentBoxId)) {
                for (QuestionBox box : mQuestionBoxes) {
                    if (box.getId().equals(Long.valueOf(sCurrentBoxId))) {
                        box.setIsSelected(true);
                        EduPrefStore.getInstance().setCurrentQuestionCategoryId(HomeActivity_.this, box.getCategory_id() + "");
                        mTvTitle.setText(box.getName());
                        break;
                    }
                }
            } else {
                // With no stored current box, the first loaded box becomes current; this relies on
                // the query returning at least one box.
                mQuestionBoxes.get(0).setIsSelected(true);
                EduPrefStore.getInstance().setCurrentQuestionBoxId(this, mQuestionBoxes.get(0).getId() + "");
                EduPrefStore.getInstance().setCurrentQuestionCategoryId(HomeActivity_.this, mQuestionBoxes.get(0).getCategory_id() + "");
                mTvTitle.setText(mQuestionBoxes.get(0).getName());
            }
        }
        mSlideMenuAdapter = new SlideMenuAdapter(this, mQuestionBoxes);
        mListView.setAdapter(mSlideMenuAdapter);
        // Asks the server for permissions of every stored box, behind a full-screen loading
        // fragment.
        loadUserCourses();
    }

    /**
     * 从数据库中加载QuestionBox
     *
     * @param categoryName
     * @param ids
     */
    private void loadQuestionBoxes(String categoryName, String ids) {
        // Replaces mQuestionBoxes with the query result and clears every selection flag; callers
        // mark the chosen box afterwards.
        mCategoryName.setText(categoryName);
        mQuestionBoxes = QuestionBoxStorage.getInstance().queryWhere("where _id in " + ids);
        int uid = UserHelper.getUserId(HomeActivity_.this);
        for (QuestionBox questionBox : mQuestionBoxes) {
            questionBox.setIsSelected(false);
            // Permission records are keyed by the user id joined with the box id, so each user has
            // their own state per box.
            Permission permission = PermissionStorage.getInstance().findByKey(StringUtils.concatLongs(uid, questionBox.getId()));
            if (permission != null) {
                // No record, or a record whose first permission field is set, means free (0).
                // Otherwise the PermissionTwo flags decide. With two or more entries the box is
                // unactivated (2) only if both of the first two flags are false, e.g. [false,
                // true] gives activated (1). With a single entry its flag decides, so the list
                // must not be empty.
                if (permission.getPermisson() != null) {
                    questionBox.setPermission(0);
                } else {
                    List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                    if (permissionTwos.size() > 1) {
                        if (!permissionTwos.get(0).getPermission() && !permissionTwos.get(1).getPermission()) {
                            //没有权限
                            questionBox.setPermission(2);
                        } else {
                            //有权限
                            questionBox.setPermission(1);
                        }
                    } else {
                        if (permissionTwos.get(0).getPermission()) {
                            //有权限
                            questionBox.setPermission(1);
                        } else {
                            //没有权限
                            questionBox.setPermission(2);
                        }
                    }
                }
            } else {
                questionBox.setPermission(0);
            }
        }
    }


    void showLiveInfo(HomeLive homeLive) {
        // Times in HomeLive are seconds and formatTimeRange converts them; the examination URL is
        // kept for the live panel click in onClick.
        if (!StringUtils.isNullOrEmpty(homeLive.image)) {
            Picasso.with(this).load(homeLive.image).into(mCivLiveIcon);
        }
        mTvLiveName.setText(homeLive.sectionName);
        mTvLiveTeacherName.setText(getString(R.string.teacher_name, homeLive.teacherName));
        mTvLiveTime.setText(formatTimeRange(homeLive.startTime, homeLive.endTime));
        mExaminationUrl = homeLive.examinationUrlH5;
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDateTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private String formatTimeRange(long startTime, long endTime) {
        // Both inputs are seconds and are turned into milliseconds here. A 2-hour session gives
        // "MM月dd日 HH:mm-HH:mm", while a span over 86,400,000 ms (more than one day) repeats the
        // date. A span of exactly one day still uses the short form, because the test is strict.
        endTime = endTime * 1000;
        startTime = startTime * 1000;
        if ((endTime - startTime) > 1000 * 60 * 60 * 24) {
            // 开始时间与结束时间相差超过1天
            return formatDateTime(startTime) + "-" + formatDateTime(endTime);
        } else {
            return formatDateTime(startTime) + "-" + formatTime(endTime);
        }
    }

    /**
     * 请求数据结束
     */
    public void onRequestDone() {
        // Each finished load calls this once. With mPendingRequests at 1 and no update running,
        // the count drops to 0 and the loading fragment is dismissed.
        mPendingRequests--;
        LogUtils.debug(HomeActivity_.this, "requestNum->=" + mPendingRequests + ", mKeepLoadingForUpdateCKWhenFirstIn=" + mKeepLoadingForUpdate);
        if (mPendingRequests <= 0 && !mKeepLoadingForUpdate) {
            dismissCurrentFragment();
        }
    }

    /**
     * 加载广告
     */
    private void loadAdvertData() {
        // Flash pictures for mCategoryId; only banners with show type 1 are carousel images. They
        // are fetched with request "2" so their bitmaps go into the pager adapter, and failures
        // are ignored.
        CommonDataLoader.getInstance().loadFlashPics(HomeActivity_.this, HomeActivity_.this, new NetworkRequestCallBack<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> result) {
                if (result != null && result.size() > 0) {
                    for (Banner banner : result) {
                        if (banner.showType == 1) { //显示类型 是轮播图的
                            loadBannerImage(banner, "2");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int failType) {

            }
        }, mCategoryId, String.valueOf(6), String.valueOf(2));
    }


    private void loadBannerImage(final Banner banner, final String request) {
        //编码处理
        try {
            // Only the last path segment is URL-encoded, e.g. "dir/b c.png" becomes "dir/b+c.png".
            // A path with no slash loads nothing.
            String url = null;
            int indexOf = banner.path.lastIndexOf("/");
            if (indexOf >= 0 && indexOf <= banner.path.length()) {
                url = URLEncoder.encode(banner.path.substring(indexOf + 1,
                        banner.path.length()), "UTF-8");
                // The encoded URL is written back into banner.path, so later uses of this banner,
                // such as saveUrlResource, see the encoded form.
                url = banner.path = banner.path.substring(0, indexOf + 1) + url;
                // Both memory cache policies are turned off, so each call fetches the image again
                // rather than reusing a cached bitmap.
                Picasso.with(HomeActivity_.this).load(url)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(
                                new Target() {
                                    @Override
                                    public void onBitmapLoaded(
                                            Bitmap bitmap, Picasso.LoadedFrom from) {
                                        // Request "1" saves the bitmap to a file and records the
                                        // banner as a URL resource; request "2" appends it to the
                                        // carousel.
                                        if (request.equals("1")) {
                                            FileUtil.SaveBitmapFromFile(HomeActivity_.this, bitmap);
                                            GlobalUtils.saveUrlResource(HomeActivity_.this, banner);
                                        } else if (request.equals("2")) {
                                            imgPagerAdapter.addItem(bitmap);
                                        }
                                        hideFloatingView();
                                    }

                                    @Override
                                    public void onBitmapFailed(Drawable errorDrawable) {
                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                                    }
                                }
                        );
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Banner列表
     */
    private void loadBannerList() {
        // Banners for the current category; the first one feeds the bottom advert (saved to file
        // with request "1") and its countdown.
        CommonDataLoader.getInstance().loadLiveClass(HomeActivity_.this, HomeActivity_.this, new NetworkRequestCallBack<List<Banner>>() {
            @Override
            public void onSuccess(List<Banner> result) {
                if (result == null) {
                    return;
                }
                mBanners = result;
                if (mBanners.size() > 0) {
                    Banner banner = mBanners.get(0);
                    loadBannerImage(banner, "1");
                    mBottomAdvert.setOnClickListener(HomeActivity_.this);
                    // endTime is an absolute time in milliseconds. If it is 90,000 ms in the
                    // future, the view counts down 90 s and then resets to zero and hides; a
                    // missing or past end hides it at once.
                    if (banner.endTime != null && banner.endTime > System.currentTimeMillis()) {
                        mCountDownView.start(banner.endTime - System.currentTimeMillis(), new CountdownView.OnCountdownEndListener() {
                            @Override
                            public void onCountdownEnd(CountdownView cv) {
                                mCountDownView.resetTime(0, 0, 0, 0);
                                mCountDownView.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mCountDownView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int failType) {
                // On failure the bottom advert loses its click, so it no longer opens the pay
                // screen.
                mBottomAdvert.setOnClickListener(null);//不跳转
                mCountDownView.setVisibility(View.GONE);
            }
        }, mCategoryId);
    }

    /**
     * 加载当前页面和广告位数据
     *
     * @param categoryId 当前分类ID
     */
    public void loadCategoryData(String categoryId) {
        // Results of this first banner request are not used here.
        CommonDataLoader.getInstance().loadBanner(this, this, "6", categoryId, "0", new NetworkRequestCallBack<List<Banner>>() {

            @Override
            public void onSuccess(List<Banner> result) {
            }

            @Override
            public void onFailure(int failType) {
            }
        });

        // 浮动广告列表
        CommonDataLoader.getInstance().loadBanner(this, this, "1",
                EduPrefStore.getInstance().getCurrentQuestionCategoryId(HomeActivity_.this), "1", new NetworkRequestCallBack<List<Banner>>() {

                    @Override
                    public void onSuccess(List<Banner> result) {
                        if (result != null && result.size() > 0) {
                            for (Banner banner : result) {
                                if (banner.showType == Banner.SHOW_TYPE_FLOATING_ON_RIGHT) {
                                    showFloatingBanner(banner);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int failType) {
                    }
                });
    }

    /**
     * 加载分类信息
     */
    public void loadCategoryInfo() {
        // The result is not used; the request matters only as one of the completions counted by
        // mPendingRequests, which are lowered on success and failure alike.
        CommonDataLoader.getInstance().loadMaterialeList(this, this,
                EduPrefStore.getInstance().getCurrentQuestionCategoryId(HomeActivity_.this), new NetworkRequestCallBack<List<PaperTypeItem>>() {
                    @Override
                    public void onSuccess(List<PaperTypeItem> result) {
                        onRequestDone();
                    }

                    @Override
                    public void onFailure(int failType) {
                        onRequestDone();
                    }
                }
        );
    }

    /**
     * 加载刷题数据
     *
     * @param boxId
     */
    void loadBoxDetail(final String boxId) {
        // The box id is captured; if the user switched boxes before the response arrived, the
        // totals are dropped so the wrong box's numbers are not shown.
        CommonDataLoader.getInstance().loadPracticeTotal(this, this, String.valueOf(boxId), new NetworkRequestCallBack<PracticeTotal>() {
            @Override
            public void onSuccess(PracticeTotal result) {
                if (result != null && !isBoxChanged(boxId)) {
                    updateExerciseInfo(result.questionCount, result.correctQuestionCount);
                }
                // Called on both outcomes, so a failed request still lets the loading fragment
                // close.
                onRequestDone();
            }

            @Override
            public void onFailure(int failType) {
                onRequestDone();
            }
        });
    }

    /**
     * 加载模考信息
     */
    private void loadExamInfo() {
        // Without a category name there is no live course to look up, so the page falls straight
        // back to the layout without a course.
        String categoryName = GlobalUtils.getCategoryName(this);
        if (Strings.isNullOrEmpty(categoryName)) {
            showNoCourseLayout();
        } else {
            // Default course URL built from the category name and the user's passport; a loaded
            // result replaces it.
            mCourseUrl = "http://mapp.example/qbox/act/index?exam=" + categoryName
                    + "&zaltenex_token=" + UserHelper.getPassport(HomeActivity_.this) + "&os=android";
            mCourseLoading = false;
            CourseDataLoader.getInstance().loadActTime(this, this, new NetworkRequestCallBack<List<HomeLive>>() {

                @Override
                public void onSuccess(List<HomeLive> result) {
                    // The completion is counted before the result is examined, so a bad payload
                    // cannot hold the loading fragment open.
                    onRequestDone();

                    boolean courseEnd = true;
                    if (null != result && result.size() > 0) {
                        HomeLive homeLive = result.get(0);
                        // startTime is seconds. Only a course that has not yet started replaces
                        // the middle advert with the live info; a started or past one, or an empty
                        // list, leads to the layout without a course.
                        if (homeLive.startTime * 1000 > System.currentTimeMillis()) {
                            mLlytMiddleAdvert.setVisibility(View.GONE);
                            mDivider1.setVisibility(View.GONE);
                            showLiveInfo(homeLive);
                            courseEnd = false;
                        }

                        // Whenever a result exists, its study URL replaces the default, or an
                        // empty string if it has none.
                        mCourseUrl = TextUtils.isEmpty(homeLive.studyUrl) ? "" : homeLive.studyUrl;
                    }
                    if (courseEnd) {
                        showNoCourseLayout();
                    }
                }

                @Override
                public void onFailure(int result) {
                    onRequestDone();
                }
            }, null, categoryName);
        }

    }


    /**
     * 展示无课程时的布局
     */
    final void showNoCourseLayout() {
        // Also fetches the practice totals for the current box, and that request counts toward
        // mPendingRequests.
        loadBoxDetail(mBoxId);
        mLlytMiddleAdvert.setVisibility(View.GONE);
        mLlytExerciseInfo.setVisibility(View.VISIBLE);
        mDivider1.setVisibility(View.VISIBLE);
    }

    /**
     * 加载每一个题库最新版本，从这个版本信息列表中
     * 判断
     */
    private void loadBoxVersions() {
        // Every known box starts as not selected before the server's versions arrive.
        mBoxSelectedMap.clear();
        for (int j = 0; j < mQuestionBoxes.size(); j++) {
            mBoxSelectedMap.put(mQuestionBoxes.get(j).getId(), false);
        }
        Long[] boxIds = new Long[mQuestionBoxes.size()];
        for (int i = 0; i < mQuestionBoxes.size(); i++) {
            boxIds[i] = mQuestionBoxes.get(i).getId();
        }

        // On success the server's map replaces mBoxVersionMap; on failure the old map (possibly
        // null) stays, and updateBox creates an empty one when needed.
        CommonDataLoader.getInstance().loadLatestVersion(boxIds, this, this, new NetworkRequestCallBack<HashMap<Long, Double>>() {

            @Override
            public void onSuccess(HashMap<Long, Double> result) {
                mBoxVersionMap = result;
            }

            @Override
            public void onFailure(int failType) {

            }
        });
    }

    /**
     * 加载试卷列表
     *
     * @param type 试卷类型
     * @param id   ID
     */
    private void loadPaperList(String type, final String id) {
        // Needs a current box and a stored user, because the passport is read without a null
        // check. The request asks for one unlocked-paper row starting at 0, and the response is
        // not used here.
        if (!Strings.isNullOrEmpty(mBoxId)) {
            Map<String, String> para = new HashMap<>();
            para.put("token", UserHelper.loadUser(this).Passport);
            para.put("boxId", mBoxId);
            para.put("paper_type", type);
            para.put("from", "0");
            para.put("rows", "1");
            para.put("is_lock", "1");
            CourseDataLoader.getInstance().loadPaperList(getApplicationContext(), this, new NetworkRequestCallBack<List<Paper>>() {
                @Override
                public void onSuccess(List<Paper> result) {
                }

                @Override
                public void onFailure(int failType) {
                }
            }, para);
        }

    }

    /**
     * 加载试卷信息
     */
    private void loadPaperData() {
        // Paper types "3" and "2" are requested for every box; types "5" and "6" only when the
        // tiles include ids 11 or 12. mHomeItems must already be loaded.
        loadPaperList("3", "5");
        loadPaperList("2", "4");
        for (HomeItem homeItem : mHomeItems) {
            if (homeItem.getId().equals("11")) {
                loadPaperList("5", "11");
            } else if (homeItem.getId().equals("12")) {
                loadPaperList("6", "12");
            }
        }
    }

    void updateExerciseInfo(int questionCount, int correctQuestionCount) {
        int rightRate = 0;
        // Integer division truncates: 45 correct of 60 gives 4500 / 60 = 75%, and 2 of 3 gives
        // 66%. The result is clamped to 0..100, and zero questions shows 0%.
        if (questionCount > 0 && correctQuestionCount >= 0) {
            rightRate = correctQuestionCount * 100 / questionCount;
            if (rightRate > 100) {
                rightRate = 100;
            }

            if (rightRate < 0) {
                rightRate = 0;
            }
        }
        rlytExerciseInfoAccuracy.setInfo(String.valueOf(rightRate) + "%");
        rlytExerciseInfoQuestionNum.setInfo(questionCount + "道");

        // Exercised days come from local storage for the user and the box id in preferences, not
        // from the server totals.
        rlytExerciseInfoDays.setInfo(PraticeTotalStorage.getInstance()
                .getExercisedDay(UserHelper.getUserId(HomeActivity_.this).intValue()
                        , EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this)) + "天");
    }

    private boolean isBoxChanged(String sCurrentBoxId) {
        // The argument must be non-null; it is compared with mBoxId as it is now, which may have
        // changed since the request started.
        return !sCurrentBoxId.equals(mBoxId);
    }

    final void startBackgroundTask(String boxId, String categoryId) {
        // Ids travel as string extras; this class handles update outcomes in
        // onEventMainThread(CommonMessage) through ON_UPDATE_SUCCESS and ON_UPDATE_FAIL.
        Intent i = new Intent(HomeActivity_.this, BackgroundMultiTaskService.class);
        i.putExtra("boxId", boxId);
        i.putExtra("categoryId", categoryId);
        startService(i);
    }

    /**
     * 加载首页功能版块列表
     */
    final void loadHomeItems() {

        String ids = null;

        // Tile ids are looked up in three steps: a key equal to the current box id; then the
        // default suffix plus mCategoryId; then the default name entry. For example a box with no
        // entry of its own falls back to its category's entry.
        String sCurrentBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        if (!StringUtils.isNullOrEmpty(sCurrentBoxId)) {
            String currentBoxPropertyKey = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(sCurrentBoxId);
            ids = currentBoxPropertyKey;
        }

        if (StringUtils.isNullOrEmpty(ids)) {
            // 获取 Key
            String defaultKey = PropertiesUtils.getInstance().getDefaultSuffix() + mCategoryId;
            ids = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(defaultKey);
        }

        if (StringUtils.isNullOrEmpty(ids)) {
            // 如果该题库没有，从默认题库获取
            ids = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(PropertiesUtils.defaultName);
        }

        // findByIds takes the comma-separated id string taken from the properties file.
        mHomeItems = HomeItemStorage.getInstance().findByIds(ids);

        // Sorts by weight in ascending order, so lower weights appear first in the grid.
        Collections.sort(mHomeItems, new Comparator<HomeItem>() {
            @Override
            public int compare(HomeItem lhs, HomeItem rhs) {
                return lhs.weight - rhs.weight;
            }
        });
        // The adapter is replaced only when items were found; otherwise the grid keeps whatever it
        // showed before.
        if (mHomeItems != null && mHomeItems.size() > 0) {
            mHomeMenuAdapter = new HomeMenuAdapter(mHomeItems, HomeActivity_.this);
            mGridView.setAdapter(mHomeMenuAdapter);
        }
    }

    /**
     * 加载BoxInfo
     */
    private void loadBoxInfo() {
        CommonDataLoader.getInstance().loadCourseList(this, this, new NetworkRequestCallBack<CourseList>() {
            @Override
            public void onSuccess(CourseList result) {
                // Only the first live entry is shown; an empty list or a failure falls back to the
                // layout without a course, which also reloads the practice totals.
                if (result != null && result.liveList != null && result.liveList.size() > 0) {
                    showLiveInfo(result.liveList.get(0));
                } else {
                    showNoCourseLayout();
                }
            }

            @Override
            public void onFailure(int failType) {
                showNoCourseLayout();
            }
        }, mBoxId);
    }

    /**
     * 加载精品课程
     */
    final void loadExcellentCourses() {
        // Also refreshes the live course panel for the current box before building the course
        // grid.
        loadBoxInfo();
        String categoryId = EduPrefStore.getInstance().getCurrentQuestionCategoryId(HomeActivity_.this);

        final Properties courses = PropertiesUtils.getInstance().loadProperties(this, "video_good_id.properties");
        if (courses != null && !StringUtils.isNullOrEmpty(categoryId)) {
            // The property keyed by category id is a comma-separated list lined up by position
            // with the bundled course list. For example "0,15,-1" skips index 0, gives index 1 the
            // course id "15", and gives index 2 the id "-1".
            String ids = courses.getProperty(categoryId, "");
            if (StringUtils.isNullOrEmpty(ids)) {
                setRelativeCourseVisibility(View.GONE);
            } else {
                String[] excellentCourseIds = ids.split(",");
                // split drops trailing empty strings, so a value such as "," yields an empty array
                // and hides the section.
                if (excellentCourseIds.length < 1) {
                    setRelativeCourseVisibility(View.GONE);
                } else {
                    List<ExcellentCourse> tmpCourses = readExcellentCourseList();
                    mExcellentCourses = new ArrayList<>();
                    // The bundled list must have at least as many entries as the property has ids,
                    // since it is read by the same index.
                    if (tmpCourses != null && tmpCourses.size() != 0) {
                        for (int i = 0; i < excellentCourseIds.length; i++) {
                            String excellentCourseId = excellentCourseIds[i];
                            if (excellentCourseId.equals("0")) { //为0 说明不显示
                                continue;
                            } else {
                                ExcellentCourse excellentCourse = tmpCourses.get(i);
                                // A type-2 course with id "-1" takes its URL from the property
                                // keyed by mCategoryId, not by the category id from preferences
                                // used above.
                                if (excellentCourse.type == 2 && excellentCourseId.equals("-1")) {
                                    excellentCourse.url = courses.getProperty(mCategoryId);
                                }
                                excellentCourse.courseId = excellentCourseId;
                                mExcellentCourses.add(excellentCourse);
                            }
                        }
                    }
                    // Courses end up in ExcellentCourse's natural order, not the order of the
                    // property.
                    Collections.sort(mExcellentCourses);
                    if (mExcellentCourses.size() > 0) {
                        setRelativeCourseVisibility(View.VISIBLE);
                        ExcellentCourseListAdapter adapter = new ExcellentCourseListAdapter(HomeActivity_.this, mExcellentCourses);
                        hgvHomeRelativeCourse.setAdapter(adapter);
                    } else {
                        setRelativeCourseVisibility(View.GONE);
                    }
                }
            }
        } else {
            setRelativeCourseVisibility(View.GONE);
        }
    }

    /**
     * 设置精品课程可见性
     *
     * @param visibility
     */
    private void setRelativeCourseVisibility(int visibility) {
        mTvRelativeCourse.setVisibility(visibility);
        mDivider4.setVisibility(visibility);
        mDivider5.setVisibility(visibility);
        hgvHomeRelativeCourse.setVisibility(visibility);

        // The bottom advert takes the place of the course grid: it is shown when the grid is
        // hidden and hidden when the grid is shown.
        mBottomAdvert.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
        // 还要判断权限后再设置监听器
        QuestionBox questionBox = mQuestionBoxes.size() > mCurrentBoxIndex ? mQuestionBoxes.get(mCurrentBoxIndex) : null;
        if (questionBox != null && questionBox.getPermission().intValue() == 2) {
            mBottomAdvert.setOnClickListener(HomeActivity_.this);
        }
    }


    private List<ExcellentCourse> readExcellentCourseList() {
        List<ExcellentCourse> tmpCourses = null;
        try {
            Gson gson = new Gson();
            // A TypeToken is needed so Gson builds a typed list of ExcellentCourse from the
            // bundled JSON. Any exception yields null, which loadExcellentCourses treats like an
            // empty list.
            Type type = new TypeToken<ArrayList<ExcellentCourse>>() {
            }.getType();
            tmpCourses = gson.fromJson(new InputStreamReader(ResourceHelper.openResource(this,
                    ResourceHelper.RES_DIR + File.separator + ResourceHelper.EXCELLENT_COURSE_FILE), "UTF-8"), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmpCourses;
    }

    /**
     * 更新RightPanel View
     *
     * @param position
     */
    private void updateActivationState(int position) {
        if (mQuestionBoxes != null && position < mQuestionBoxes.size()) {
            QuestionBox box = mQuestionBoxes.get(position);
            // A null permission is shown as free (0). Only the unactivated state makes the label
            // clickable; onClick then opens the pay screen.
            mPermissionState = box.getPermission() == null ? 0 : box.getPermission();
            switch (mPermissionState) {
                case 1: //已激活
                    tvActivated.setChecked(true);
                    tvActivated.setText(getString(R.string.activated));
                    mIvUnactivatedRightArrow.setVisibility(View.GONE);
                    tvActivated.setOnClickListener(null);
                    break;
                case 2: //未激活
                    tvActivated.setChecked(false);
                    tvActivated.setText(getString(R.string.nun_activated));
                    mIvUnactivatedRightArrow.setVisibility(View.VISIBLE);
                    tvActivated.setOnClickListener(HomeActivity_.this);
                    break;
                case 0: //免费
                    tvActivated.setChecked(false);
                    tvActivated.setText(getString(R.string.free));
                    mIvUnactivatedRightArrow.setVisibility(View.GONE);
                    tvActivated.setOnClickListener(null);
                    break;
            }
        }
    }

    private void loadUserCourses() {
        List<QuestionBox> boxes = QuestionBoxStorage.getInstance().loadAll();
        // Joins all stored box ids, e.g. "3,8," trimmed to "3,8". With no boxes nothing is
        // requested and no loading fragment is shown.
        StringBuilder sb = new StringBuilder();
        for (QuestionBox box : boxes) {
            sb.append(box.getId()).append(",");
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);
            showDialog(BaseFullLoadingFragment.class);
            Map<String, String> para = new HashMap<>();
            para.put("token", UserHelper.loadUser(HomeActivity_.this).Passport);
            para.put("box_ids", sb.toString());

            // The returned map is not used here; the full loading fragment is dismissed on either
            // outcome.
            CourseDataLoader.getInstance().loadPermissions(getApplicationContext(), HomeActivity_.this, new NetworkRequestCallBack<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> map) {
                    dismissCurrentFragment();
                }

                @Override
                public void onFailure(int failType) {
                    dismissCurrentFragment();
                }
            }, para);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 comes from the exam selection screen. With no data the box list stays,
        // but the category check below still runs.
        if (mRequestCode == requestCode) {
            if (data != null) {
                String categoryName = data.getStringExtra("second_category_name");
                String questionIds = data.getStringExtra("question_ids");
                String ids = "(" + questionIds + ")";
                // An empty id list means no box was chosen, so the user is asked to pick one and
                // the boxes are left unchanged.
                if (TextUtils.isEmpty(questionIds)) {
                    ToastUtils.show2(getApplicationContext(), "请选择题库后再进行激活");
                } else {
                    // The first box of the new selection becomes current, in both preferences and
                    // the drawer, and the server versions are fetched again for the new set.
                    loadQuestionBoxes(categoryName, ids);
                    EduPrefStore.getInstance().setCurrentQuestionBoxId(HomeActivity_.this, mQuestionBoxes.get(0).getId() + "");
                    EduPrefStore.getInstance().setCurrentQuestionCategoryId(HomeActivity_.this, mQuestionBoxes.get(0).getCategory_id() + "");
                    mTvTitle.setText(mQuestionBoxes.get(0).getName());
                    mQuestionBoxes.get(0).setIsSelected(true);
                    mSlideMenuAdapter.setItems(mQuestionBoxes);
                    loadBoxVersions();
                    showLoadingFragment();
                    mCategoryChanged = true;

                    updateActivationState(0);
                }
            }

            // Preferences now hold the choice; it is compared with mCategoryId and mBoxId to
            // decide what to reload. mCategoryId must be non-null, as initState sets it.
            final String curQBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this);
            final String curQCategoryId = EduPrefStore.getInstance().getSecondCategoryLegacy(this);
            // A new category resets the box index and reloads the tiles and the live course info;
            // a new box in the same category reloads only the tiles.
            if (!mCategoryId.equals(curQCategoryId)) {
                mCurrentBoxIndex = 0;
                mCategoryId = curQCategoryId;
                // 二级变化时，首页信息要重新加载
                loadHomeItems();
                // 重新加载模考信息
                loadExamInfo();
            } else if (isBoxChanged(curQBoxId)) {
                // 题库变化时
                loadHomeItems();
            }
            // 精品课程推荐
            loadExcellentCourses();
            loadPaperData();
        } else if (requestCode == 100 && data != null) {
            mUpgradePolicy.promptForceUpdate();
        }
    }

    /**
     * 更新结束后
     *
     * @param boxUpdate 更新是否成功
     */
    private void onUpdateFinished(boolean boxUpdate) {
        //切换到更新完的题库
        mBoxSelectedMap.put(Long.valueOf(EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this)), !boxUpdate);

        // mBoxId follows preferences from here on, so later isBoxChanged checks compare against
        // the updated box.
        mBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this);
        showLoadingFragment();

        // Requests still running carry this activity's environment tag; cancelling them keeps
        // their late callbacks from counting down the new total.
        if (mPendingRequests > 0) {
            HttpUtils.cancelRequests(HttpUtils.getInstance(), getEnvironmentTag());
        }
        // One completion (loadCategoryInfo) is expected, plus the practice totals when no course
        // load is running.
        mPendingRequests = mCourseLoading ? 1 : 2;
        // 判断是否正在加载直播课程信息, 如果正在加载则放弃更新刷题数据
        if (!mCourseLoading) {
            loadBoxDetail(mBoxId);
        }
        loadCategoryData(EduPrefStore.getInstance().getCurrentQuestionCategoryId(HomeActivity_.this));
        loadCategoryInfo();
        // After a successful update the server's latest version is saved as the local one, so the
        // next click on this box switches directly.
        if (boxUpdate && mBoxVersionMap != null) {
            BoxVersion boxVersion = new BoxVersion(
                    Long.valueOf(mBoxId), mBoxVersionMap.get(Long.valueOf(mBoxId)));
            BoxVersionStorage.getInstance().saveBoxVersion(boxVersion);
        }
        if (mBoxVersionMap != null) {
            // Clearing the map means latestVersion is null in updateBox until loadBoxVersions runs
            // again.
            mBoxVersionMap.clear();
        }
        // Lets the loading fragment close once the pending count reaches zero.
        mKeepLoadingForUpdate = false;
    }

    // ***************************EventBus**********************************//
    public void onEventMainThread(CommonMessage commonMessage) {
        // Named handlers like this one are called on the main thread by EventBus, so views can be
        // changed directly.
        switch (commonMessage.type) {
            case ON_UPDATE_SUCCESS:
                onUpdateFinished(true);
                ToastUtils.show2(getApplicationContext(), "更新成功");
                break;
            case ON_UPDATE_FAIL:
                onUpdateFinished(false);
                // The message must carry an Integer named failType. Types 19 and 20 mean there is
                // no content to download; the box is remembered so later clicks switch to it
                // without retrying.
                int failType = (Integer) commonMessage.getValue("failType");
                if (failType == 19) {
                    ToastUtils.show2(getApplicationContext(), "没有教材，无需更新");
                    mFailedBoxIds.add(Long.valueOf(EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this)));
                } else if (failType == 20) {
                    LogUtils.info(getApplicationContext(), "科目无章节数据");
                    mFailedBoxIds.add(Long.valueOf(EduPrefStore.getInstance().getCurrentQuestionBoxId(HomeActivity_.this)));
                } else {
                    ToastUtils.show2(getApplicationContext(), "更新失败");
                }
                break;
            case ON_QR_KNOWLEDGE_RESCAN_CLICK:
                // 点击【重新扫描】
                ActUtils.openQRScan(HomeActivity_.this, false);
                break;
        }
    }

    public void onEventMainThread(PayMessage message) {
        // After a successful payment, permissions are fetched again so newly bought boxes can be
        // unlocked.
        switch (message.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                loadUserCourses();
                break;
            default:
                break;
        }
    }


    /**
     * 二维码
     */
    private boolean handlePendingQrCode() {
        // The stored value is cleared before it is used, so a scanned question opens only once;
        // true means a screen was opened.
        boolean canvasShown = false;
        String solution = EduPrefStore.getInstance().getWannaQrSolution(this);
        EduPrefStore.getInstance().setWannaQrSolution(this, "");
        if (!TextUtils.isEmpty(solution)) {
            QrScanHelper.openQuestionById(HomeActivity_.this, solution, false);
            canvasShown = true;
        }

        return canvasShown;
    }


    /**
     * Same pattern as handlePendingQrCode, for a scanned knowledge point.
     */
    private boolean handlePendingQrCategory() {
        boolean canvasShown = false;
        String knowledge = EduPrefStore.getInstance().getWannaQrKlgSolution(this);
        EduPrefStore.getInstance().setWannaQrKlgSolution(this, "");
        if (!TextUtils.isEmpty(knowledge)) {
            QrScanHelper.openKnowledgeById(HomeActivity_.this, knowledge, false);
            canvasShown = true;
        }

        return canvasShown;
    }

    /**
     * *****************************************************************************
     */
    private class UpgradePolicyCallback implements UpgradePolicy.UpgradePolicyCallBack {

        /**
         * Example: installed version code 40 and server version 41 store true; equal or higher
         * installed codes store false.
         */
        @Override
        public void onVersionLoaded(int version, String lastModify) {
            int lastVer = Manifest.getVersionCode(BaseApplication.getInstance());
            EduPrefStore.getInstance().setHaveUpdate(HomeActivity_.this, lastVer < version);
        }

        @Override
        public void onDownloadFinished() {

        }

        @Override
        public void onVerifyFailed() {

        }
    }

    /**
     * Time of the last back press that showed the exit hint; 0 until the first press.
     */
    private long mLastBackPressTime = 0;

    /**
     * Back is handled in order: an update tip is dismissed first, then the praise popup; otherwise
     * two presses within 2000 ms exit. Presses at t=0 and t=1500 exit, while t=0 and t=2500 only
     * show the hint again. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!mUpgradePolicy.dismissUpdateTip()) {
                if (mPraiseTipPopup != null && mPraiseTipPopup.isShowing()) {
                    mPraiseTipPopup.dismiss();
                } else {
                    if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
                        ToastUtils.showWithDuration(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                        mLastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                        BaseApplication.getInstance().exit();
                    }
                }
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showPraiseTip() {
        // The popup is built once, sized to the full screen, and reused; its button only dismisses
        // it.
        if (mPraiseTipPopup == null) {
            Display display = getWindowManager().getDefaultDisplay();
            int screenHeight = display.getHeight();
            int screenWidth = display.getWidth();

            View inflate = PraiseTipPopupWindow.inflateView(this,
                    R.layout.layout_popup_prase_tip);

            mPraiseTipPopup = new PraiseTipPopupWindow(inflate, screenWidth, screenHeight, false);
            mPraiseTipPopup.setListener(new PraiseTipPopupWindow.OnPraiseButtonListener() {
                @Override
                public void onPraiseButtonClick() {
                    mPraiseTipPopup.dismiss();
                }
            });
        }

        // A popup that is already showing is not shown again; any exception from showing is
        // printed and the tip is skipped.
        if (!mPraiseTipPopup.isShowing()) {
            try {
                mPraiseTipPopup.showAtLocation(mRyltContainer, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载启动时需要加载的数据
     */
    private void loadStartupData() {
        // Announcements are saved locally first; then the first one stored for the current user is
        // shown. Empty or failed loads do nothing.
        CommonDataLoader.getInstance().loadAnnounce(this, this, new NetworkRequestCallBack<List<Announce>>() {
            @Override
            public void onSuccess(List<Announce> result) {
                if (result != null && result.size() > 0) {
                    AnnounceStorage.getInstance().saveAnnounceList(result);
                    showAnnounceIfAny();
                }
            }

            @Override
            public void onFailure(int failType) {
            }
        });
    }

    /**
     * 显示Dialog公告
     */
    final void showAnnounceIfAny() {
        Announce announce = AnnounceStorage.getInstance().findFirstByUid(UserHelper.getUserId(this).longValue());
        if (announce != null) {
            showAnnounceDialog(announce);
        }
    }


    /**
     * 显示公告
     *
     * @param announce
     */
    private void showAnnounceDialog(final Announce announce) {

        if (null != announce) {
            final AlertDialog.Builder builderNo = new AlertDialog.Builder(this);
            View noviceview = LayoutInflater.from(this).inflate(R.layout.announcedialog, null);
            builderNo.setView(noviceview);
            // The dialog cannot be cancelled by back or by an outside touch, so its button is the
            // only way out; it also opens the detail screen.
            final Dialog noticedia = builderNo.create();
            noticedia.setCanceledOnTouchOutside(false);
            noticedia.setCancelable(false);
            final TextView titletv = (TextView) noviceview.findViewById(R.id.dialog_title);
            TextView btntv = (TextView) noviceview.findViewById(R.id.dialog_btn);
            titletv.setText(announce.getTitle());
            btntv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    noticedia.dismiss();
                    openAnnounceDetail(announce);
                }
            });
            // The window width is set after show(): the screen width minus 100 pixels, with height
            // fitted to the content.
            noticedia.show();
            WindowManager wm = this.getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams params = noticedia.getWindow().getAttributes();
            params.width = width - 100;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            noticedia.getWindow().setAttributes(params);
        }
    }

    /**
     * 打开闪屏公告内容
     *
     * @param announce
     */
    private void openAnnounceDetail(Announce announce) {
        Intent intent = new Intent();
        intent.setClass(this, AnnounceDetailActivity.class);
        intent.putExtra("title", announce.getTitle());
        // push_time is treated as milliseconds and passed to the detail screen as formatted text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = simpleDateFormat.format(new Date(announce.getPush_time()));
        intent.putExtra("pushtime", time);
        intent.putExtra("content", announce.getContent());
        startActivity(intent);
    }

    /**
     * Handles drawer menu items by view id and reports analytics events. The manage item opens
     * exam selection for a result that returns to onActivityResult with mRequestCode.
     */
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.manger_rlt:  //课程管理
                MobclickAgent.onEvent(this, "Course_management");
                HiidoUtil.reportEvent(HomeActivity_.this, "Course_management");
                ActUtils.openExamSelectForResult(this, mRequestCode, false);
                break;
            case R.id.tiku_rlt: //课程激活
                MobclickAgent.onEvent(this, "Activate");
                HiidoUtil.reportEvent(HomeActivity_.this, "Activate");
                GlobalUtils.recordEvent(getApplicationContext(), "POP_BUY_Activate");
                ActUtils.openPay(this, false);
                break;
            case R.id.llt_setting: //设置
                MobclickAgent.onEvent(this, "set");
                HiidoUtil.reportEvent(HomeActivity_.this, "set");
                startActivity(new Intent(HomeActivity_.this, HomeActivityV3.class));
                break;
            case R.id.llt_feedback: //反馈
                startActivity(new Intent(HomeActivity_.this, ExcellentCourseDetailActivity.class));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_packages_rlyt:
                UserExamListActivity.start(this);
                break;
            // The activation label and the bottom advert both open the pay screen and record the
            // same event.
            case R.id.tv_activated:
            case R.id.iv_bottom_advert:
                ActUtils.openPay(this, false);
                GlobalUtils.recordEvent(getApplicationContext(), "POP_BUY_Activate");
                break;
            case R.id.home_live_panel:
                // The token is appended with "&" when the URL already has a query and with "?"
                // otherwise, followed by the channel as appid. Example: "exam?id=5" becomes
                // "exam?id=5&token=T&appid=C". With no token the URL is opened as is, and with no
                // URL a toast is shown.
                if (!TextUtils.isEmpty(mExaminationUrl)) {
                    String url = mExaminationUrl;
                    String token = UserHelper.getPassport(getApplicationContext());
                    if (!TextUtils.isEmpty(token)) {
                        if (mExaminationUrl.contains("?")) {
                            url += "&token=" + token;
                        } else {
                            url += "?token=" + token;
                        }
                        url += "&appid=" + Manifest.getChannel(getApplicationContext());
                    }
                    WebLiveActivity.start(HomeActivity_.this, url);
                } else {
                    ToastUtils.showResource(HomeActivity_.this, R.string.article_fragment_live_enter_empty_text);
                }
                break;
        }
    }
}
