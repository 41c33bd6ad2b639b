/*
 * Plays a course's lesson videos, limits unpaid users to preview lessons, and records per-user
 * viewing progress. onCreate reads the course id and purchase flag from the intent and gets the
 * goods id either from the intent or from a bundled properties file. It then starts three async
 * loads: goods price, course details and, chained after the details, lesson download URLs. Course
 * details fill allLessons, and loadLessonUrls adds URLs and starts the first playable lesson. List
 * clicks and completion callbacks go through playLesson, which saves the previous lesson's
 * TimeKeeperBean, switches the timer to the new lesson and starts playback. Screen orientation
 * follows a gravity or accelerometer baseline, the controller buttons and the back key; EventBus
 * pay messages unlock the list.
 */
package com.android.tiku.architect.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.adapter.LessonListAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.message.VideoUploadMessage;
import com.android.tiku.architect.common.ui.ScrollListView;
import com.android.tiku.architect.common.ui.ijk.MediaController;
import com.android.tiku.architect.common.ui.ijk.TimeKeeper;
import com.android.tiku.architect.common.ui.ijk.VitamioLayout;
import com.android.tiku.architect.common.ui.ijk.widget.VideoView;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.CourseDetail;
import com.android.tiku.architect.model.GoodDetails;
import com.android.tiku.architect.model.TempLesson;
import com.android.tiku.architect.service.TimeKeeperService;
import com.android.tiku.architect.storage.TimeKeeperStorage;
import com.android.tiku.architect.storage.bean.TimeKeeperBean;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.MiscUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 视频详情页面播放容器
 */
public class VideoDetailActivity extends BaseActivity implements
        SensorEventListener, VitamioLayout.OnSizeChangeListener {

    /**
     * Tag passed to every LogUtils call in this activity.
     */
    static final String className = VideoDetailActivity.class.getName();

    /**
     * Switched between portrait and full-screen modes in onConfigurationChanged; each resize it
     * reports comes back through onSizeChange.
     */
    VitamioLayout videoContainer;

    ScrollListView lessonListView;

    View topDivider;

    RelativeLayout bottomLayout;

    /**
     * 源于界面上的切换
     */
    public int lessonTab;

    /**
     * Old-version lessons first, then new-version ones flagged with isNewVersionLesson; filled
     * once in loadCourseDetail, given download URLs in loadLessonUrls, and filtered into
     * displayLessons per tab.
     */
    List<TempLesson> allLessons;

    /**
     * 两个tab可能会合成一个list, 这里会根据当前选择的tab动态产生
     */
    LessonListAdapter lessonAdapter;

    /**
     * Set by playLesson or the automatic first play in loadLessonUrls; while it is null,
     * startPlayback does nothing.
     */
    Uri videoUri;

    /**
     * Playback position captured in onPause and sought back to in onResume; it is 0 before the
     * first pause.
     */
    private int savedPosition;

    private SensorManager sensorManager;

    /**
     * Preferred sensor; when the device has one, accelerometerSensor is never looked up and stays
     * null.
     */
    private Sensor gravitySensor;

    /**
     * Fallback used only when no gravity sensor exists; onResume and onPause register and
     * unregister whichever of the two initSensors chose.
     */
    private Sensor accelerometerSensor;

    /**
     * Reference reading per axis, taken from the first sensor event after resetBaseline is set;
     * later readings are compared against it to detect a large tilt.
     */
    private float[] baseValues;

    /**
     * Latest x, y, z reading, refreshed on every event and read by updateTiltState to tell normal
     * from reverse landscape.
     */
    private float[] currentValues;

    /**
     * Mirrors the controller's lock button; while true, onSensorChanged only records values and
     * never changes the requested orientation.
     */
    boolean orientationLocked;

    /**
     * Last orientation requested or detected, one of the ActivityInfo SCREEN_ORIENTATION_* values;
     * the back handlers and the completion listener test it for both landscape variants.
     */
    int orientationState;

    /**
     * Raised every time the code forces an orientation, so the device posture at that moment
     * becomes the new baseline and the sensor handler needs a fresh large tilt before it gives
     * orientation back to the sensor.
     */
    boolean resetBaseline;

    private boolean upsideDown;

    /**
     * Set by the expand button so that the following landscape configuration change picks reverse
     * landscape; cleared there.
     */
    boolean expandClicked;

    /**
     * Id string that MiscUtils.toIdString builds from every lesson id; it keeps its previous
     * value, null at first, when there are no lessons.
     */
    private String lessonIds;

    private int courseId;

    /**
     * Goods id used for price lookup and ordering; it is null when the properties file has no
     * entry for the course, and buyRunnable then refuses to order.
     */
    String goodId;

    /**
     * 当前播放的视频(lesson)的id
     */
    int lessonId;

    /**
     * Starts from the intent's is_right flag and becomes true when the course detail reports a
     * right or a pay-success message arrives; while false, only preview lessons can be played.
     */
    boolean purchased;

    /**
     * Scratch flag for the completion listener's forward search for the next preview lesson.
     */
    boolean foundPrelisten;

    private Thread timerThread;

    /**
     * Created on the first play, either automatic or through playLesson, and attached to
     * videoView; later lessons swap only its bean, through refreshKeeperBean.
     */
    TimeKeeper timeKeeper;

    /**
     * Null until the service connection completes; playLesson binds the service while this is
     * null, and otherwise only passes the new lesson id to it.
     */
    TimeKeeperService keeperService;

    /**
     * Progress record of the lesson in lessonId, loaded from TimeKeeperStorage or newly created
     * with zero progress.
     */
    TimeKeeperBean keeperBean;

    /**
     * Non-null once bindKeeperService has run; onDestroy unbinds it.
     */
    private ServiceConnection keeperConnection;

    /**
     * Position stamped onto the bean by saveKeeperBean; onPause takes it from the player, and a
     * lesson switch resets it.
     */
    long currentPosition;

    // ============= 控件 =============
    /**
     * 简介
     */
    TextView introView;

    /**
     * 具体的简介内容
     */
    TextView introDetailView;

    /**
     * Shown together with the intro views when the course has a description.
     */
    View middleDivider;

    /**
     * 显示在未开始播放前的封面
     */
    ImageView coverImage;

    /**
     * 课程列表区域的头部
     */
    LinearLayout listHeader;

    /**
     * 作为新版的ToggleButton按钮
     */
    TextView newTab;

    /**
     * 作为老版的ToggleButton按钮
     */
    TextView oldTab;

    /**
     * 课程名
     */
    TextView courseNameView;

    /**
     * 咨询按钮
     */
    RelativeLayout consultLayout;

    /**
     * 购买按钮
     */
    TextView buyView;

    /**
     * 课程价格
     */
    TextView priceView;

    VideoView videoView;

    MediaController mediaController;

    /**
     * 被选中显示的课程list (源自一开始的新旧版)
     */
    List<TempLesson> displayLessons = new ArrayList<TempLesson>();

    /**
     * Tracks whether the expand button and the last configuration change left the player in
     * landscape; onExpandOrCollapseClick branches on it.
     */
    boolean fullscreen = false;

    /**
     * 已经播放的课程和tab
     * <p>初始化为-1</p>
     */
    public int playedTab = -1;

    /**
     * 当前播放到的课程的索引(的实时变化)
     */
    int currentIndex = -1;

    /**
     * k: lesson_id, v: 带download_url的课程
     */
    Map<Integer, TempLesson> downloadUrls = new HashMap<>();

    /**
     * Runs when the user confirms a buy dialog: it asks the server for an order on goodId and
     * opens the order screen with the returned order id.
     */
    Runnable buyRunnable = new Runnable() {

        @Override
        public void run() {
            showLoading();
            if (!TextUtils.isEmpty(goodId)) {
                CommonDataLoader.getInstance().loadExcellentCourseOrder(goodId, VideoDetailActivity.this, VideoDetailActivity.this,
                        new IBaseLoadHandler() {
                            @Override
                            public void onDataBack(Object data) {
                                hideLoading();
                                try {
                                    // A non-String result throws ClassCastException here, and the
                                    // catch below reports it as DATA_FAIL just like an empty id.
                                    String orderId = (String) data;
                                    if (TextUtils.isEmpty(orderId)) {
                                        // An empty order id goes through the same onDataFail path,
                                        // which hides loading again and shows the failure message.
                                        onDataFail(DataFailType.DATA_FAIL);
                                    } else {
                                        GlobalUtils.recordEvent(getApplicationContext(), "POP_BUY_Activate");
                                        ActUtils.startOrderActivity(VideoDetailActivity.this, orderId, 1, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    onDataFail(DataFailType.DATA_FAIL);
                                }
                            }

                            @Override
                            public void onDataFail(DataFailType dataFailType) {
                                hideLoading();
                                ToastUtils.show2(getApplicationContext(), dataFailType.getMessage());
                            }
                        });
            } else {
                // Without a goods id no request is made; the spinner is closed and a "cannot buy"
                // toast is shown.
                hideLoading();
                ToastUtils.show2(getApplicationContext(), "无法购买");
            }
        }
    };

    // 播放控件的集中式监听
    MediaController.OnMediaControllerClickListener controllerClickListener =
            new MediaController.OnMediaControllerClickListener() {

                @Override
                public void onBackClick() {
                    // In either landscape the back button only returns to portrait; only from
                    // portrait does it stop the stream and close the screen.
                    if (orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            || orientationState == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        // Makes the current posture the reference, so the sensor handler does not
                        // hand orientation straight back to the sensor.
                        resetBaseline = true;
                        orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    } else {
                        videoView.stopPlayback();
                        finish();
                    }
                }

                @Override
                public void onExpandOrCollapseClick() {
                    // fullscreen decides the direction: collapsing requests portrait, expanding
                    // always requests reverse landscape, and expandClicked makes
                    // onConfigurationChanged keep that reverse mode.
                    if (fullscreen) {
                        if (videoView != null) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            fullscreen = false;
                        }
                    } else {
                        if (videoView != null) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            orientationState = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                            expandClicked = true;
                            fullscreen = true;
                        }
                    }
                    resetBaseline = true;
                }

                @Override
                public void onLockScreen(boolean isLocked) {
                    // Locking pins the orientation last stored in orientationState; unlocking
                    // returns control to the sensor.
                    orientationLocked = isLocked;
                    if (isLocked) {
                        setRequestedOrientation(orientationState);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }

                @Override
                public boolean iScreenHorizontal() {
                    // Reports horizontal for both normal and reverse landscape.
                    return orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            || orientationState == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_detail);

        introView = (TextView) findViewById(R.id.tv_video_introduce);
        introDetailView = (TextView) findViewById(R.id.tv_video_introduce_detail);
        middleDivider = findViewById(R.id.v_dirver_middle);

        coverImage = (ImageView) findViewById(R.id.iv_video_bg);
        listHeader = (LinearLayout) findViewById(R.id.ll_lv_header);

        newTab = (TextView) findViewById(R.id.tv_new);
        oldTab = (TextView) findViewById(R.id.tv_old);

        courseNameView = (TextView) findViewById(R.id.tv_name);
        consultLayout = (RelativeLayout) findViewById(R.id.rl_consult);
        buyView = (TextView) findViewById(R.id.tv_buy);
        priceView = (TextView) findViewById(R.id.tv_price);

        videoView = (VideoView) findViewById(R.id.vv_videoview);         // 播放器
        mediaController = (MediaController) findViewById(R.id.mc_mediacontroller); // 播放控件
        videoContainer = (VitamioLayout) findViewById(R.id.rl_video_container); // 播放器容器
        lessonListView = (ScrollListView) findViewById(R.id.slv_course_list); // 课程列表
        topDivider = findViewById(R.id.v_dirver_top);
        bottomLayout = (RelativeLayout) findViewById(R.id.rlyt_bottom); // 包含购买和咨询的下部栏目区

        // course_id must be a numeric string; a missing or non-numeric extra makes Integer.valueOf
        // throw NumberFormatException here.
        courseId = Integer.valueOf(getIntent().getStringExtra("course_id"));
        purchased = getIntent().getBooleanExtra("is_right", false);
        // For the "union" package suffix the goods id comes straight from the intent; otherwise
        // the properties file maps the course id as key to the goods id as value.
        if (Manifest.getPackageSuffix(getApplicationContext()).equals("union")) {
            // 这种情况下直接从Intent中拿good_id
            goodId = getIntent().getStringExtra("good_id");
        } else {
            Properties properties = PropertiesUtils.getInstance().loadProperties(this, "video_good_id.properties");
            goodId = properties.getProperty(String.valueOf(courseId)); //在资源里面写 key是课程id,值是商品id
        }

        videoView.setMediaController(mediaController);
        mediaController.setMcListener(controllerClickListener);

        // The container starts in portrait mode and goes full screen on landscape; see
        // onConfigurationChanged.
        videoContainer.setMode(VitamioLayout.MODE_PORTRAIT);
        // Every container resize calls onSizeChange, which re-applies the zoom layout.
        videoContainer.setOnSizeChangeListener(this);

        // 保持屏幕长亮
        keepScreenOn();

        // 默认非全屏
        setFullscreenFlag(false);

        // Must precede onResume, which registers the sensor chosen here.
        initSensors();

        bindPlayerListeners();  // 播放控件中增加自定义监听事件

        // Must run before loadCourseDetail, whose callback appends to allLessons and drives
        // lessonAdapter.
        initLessonList(); // 初始化课程list

        // 加载具体的课程详情
        loadCourseDetail();

        // Independent of the course detail load; the two async requests may complete in either
        // order.
        loadGoodDetails();  // 加载商品价格

        // 注册EventBus
        EventBus.getDefault().register(this);
    }

    /**
     * Shows the price only when it is positive; a failed load leaves the price view unchanged.
     */
    private void loadGoodDetails() {
        CommonDataLoader.getInstance().loadGoodDetails(this, this, goodId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                GoodDetails details = (GoodDetails) data;
                int price = 0;
                // Sale price wins whenever it is nonzero; otherwise the list price is used.
                if (details.salePrice != 0) {
                    price = details.salePrice;
                } else {
                    price = details.price;
                }

                if (price > 0) {
                    // The red span starts at index 5, the ￥ sign. For price 199 the text is
                    // "课程价格：￥199元" and "￥199元" turns red.
                    String priceText = "课程价格：￥" + String.valueOf(price) + "元";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(priceText);
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff5252)),
                            5, priceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    priceView.setText(ssb);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {

            }
        });
    }

    /**
     * 初始化课程列表
     */
    private void initLessonList() {
        // The adapter starts on this same list object, and refreshTabs and loadLessonUrls later
        // give it displayLessons instead.
        allLessons = new ArrayList<>();
        // 这里构造函数中第二个参数是有意义的, 其后会涉及lessons变量的变化(配合下面的refreshTabs方法)
        lessonAdapter = new LessonListAdapter(this, allLessons);

        lessonAdapter.setClickListener(new LessonListAdapter.OnClickListener() {
            @Override
            public void onLessonClick(final int position, TempLesson tempLesson) {
                // Any lesson other than a preview one (is_prelisten 1) is locked until purchase,
                // so clicking it offers the buy flow.
                if (!purchased && tempLesson.is_prelisten != 1) {
                    // 如果没有购买且视频不是试听的, 说明是无观看权
                    DialogUtil.show(VideoDetailActivity.this, "提示", "您还没有购买，确定跳到购买页面？", "确定", "取消", buyRunnable, null);
                } else {
                    // 切换tab时候已经播放视频的tab和当前选择的tab不相同
                    if (playedTab != lessonTab && playedTab != -1) {
                        playedTab = lessonTab;
                        currentIndex = position;
                        // 每次切换tab，都是从当前选定的position播视频，
                        // 所以先重置所有被选择的课程
                        for (TempLesson lesson : allLessons) {
                            lesson.isSelected = false;
                        }
                        playLesson(currentIndex);
                    } else { // 当前被选择tab已经播放过视频
                        // Also reached before anything has played (playedTab -1): currentIndex is
                        // still -1, so any row plays. Clicking the row that is already playing
                        // does nothing.
                        if (currentIndex != position) { // 选择的和正在播放的不同
                            currentIndex = position;
                            playedTab = lessonTab;
                            playLesson(currentIndex);
                        }
                    }
                }
            }
        });

        lessonListView.setAdapter(lessonAdapter);

        newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab 1 is the new-version list and tab 2 the old one; refreshTabs restyles both
                // buttons and rebuilds displayLessons.
                lessonTab = 1;
                refreshTabs();
            }
        });

        oldTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lessonTab = 2;
                refreshTabs();
            }
        });
    }

    /**
     * 对购买和咨询部分添加监听事件
     */
    final void bindBuyListeners() {
        // Bound only from loadCourseDetail, and only when the course turns out not to be
        // purchased.
        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 购买
                MobclickAgent.onEvent(VideoDetailActivity.this, "buy_course");
                HiidoUtil.reportEvent(VideoDetailActivity.this, "buy_course");
                DialogUtil.show(VideoDetailActivity.this, "提示", "您还没有购买，确定跳到购买页面？", "确定", "取消", buyRunnable, null);
            }
        });

        consultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 咨询
                boolean hasPermission = (ActivityCompat.checkSelfPermission(VideoDetailActivity.this,
                        "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED);

                if (hasPermission) {

                    DialogUtil.show(VideoDetailActivity.this, "提示", "确定拨打咨询电话吗？", "确定", "取消", new Runnable() {
                        @Override
                        public void run() {
                            MobclickAgent.onEvent(VideoDetailActivity.this, "tel_course");
                            HiidoUtil.reportEvent(VideoDetailActivity.this, "tel_course");
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                            // Checked again when the dialog is confirmed, so ACTION_CALL starts
                            // only if the permission is still granted at that moment.
                            boolean hasPermission = (ActivityCompat.checkSelfPermission(VideoDetailActivity.this,
                                    "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED);
                            if (hasPermission) {
                                startActivity(intent);
                            }
                        }
                    }, null);

                }
            }
        });
    }

    /**
     * 构造点击新旧版课程列表的tab时候的列表
     */
    final void refreshTabs() {
        // The selected tab gets white text and the checked background; the left and right tabs use
        // different drawables so each keeps its own shape.
        if (lessonTab == 1) {
            newTab.setTextColor(getResources().getColor(R.color.common_white_ffffff));
            newTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_checked);
            oldTab.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
            oldTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_normal);

            filterLessons(1);
            // displayLessons is the same list object every time; filterLessons refills it in place
            // before the adapter gets it.
            lessonAdapter.setLessons(displayLessons);
        } else { // 老版
            oldTab.setTextColor(getResources().getColor(R.color.common_white_ffffff));
            oldTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_checked_right);
            newTab.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
            newTab.setBackgroundResource(R.drawable.shape_video_detail_lv_header_bg_normal_right);

            filterLessons(2);
            lessonAdapter.setLessons(displayLessons);
        }
    }

    /**
     * 更新课程计时bean
     */
    private void refreshKeeperBean() {
        // Does nothing before the first timer exists. Otherwise the timer gets the bean for the
        // current lessonId, so callers must set lessonId first.
        if (timeKeeper != null) {
            keeperBean = loadKeeperBean();
            timeKeeper.setTimeKeeperBean(keeperBean);
        }
    }

    /**
     * 获取课程计时bean
     */
    final TimeKeeperBean loadKeeperBean() {
        // Looks the record up by lesson and current user. If there is none, it builds a
        // zero-progress bean for this lesson and course, which is persisted only when
        // saveKeeperBean runs later.
        TimeKeeperStorage storage = TimeKeeperStorage.getInstance();
        TimeKeeperBean bean = storage.findByUserAndLesson(lessonId, UserHelper.getUserId(this));
        if (bean == null) {
            bean = new TimeKeeperBean();
            bean.setCompleted(0);
            bean.setCurrent_time(0L);
            bean.setCurrent_position(0L);
            bean.setTotal_play_time(0L);
            bean.setLesson_id(lessonId);
            bean.setCourse_id(courseId);
        }
        return bean;
    }

    /**
     * 保存当前课程计时bean
     */
    private void saveKeeperBean() {
        // Persists the bean the timer currently holds, which is the lesson being left or paused,
        // stamped with currentPosition, under the current user.
        if (timeKeeper != null) {
            keeperBean = timeKeeper.getTimeKeeperBean();
            keeperBean.setCurrent_position(currentPosition);
            TimeKeeperStorage storage = TimeKeeperStorage.getInstance();
            storage.saveForUser(keeperBean, UserHelper.getUserId(this));
        }
    }

    /**
     * 加载解析课程具体内容
     */
    private void loadCourseDetail() {
        // The spinner is hidden in the loadLessonUrls callback, or here when the load fails or has
        // no lesson data.
        showLoading();
        CommonDataLoader.getInstance().loadCoursesDetails(this, this, String.valueOf(courseId), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                CourseDetail detail = (CourseDetail) data;
                if (!StringUtils.isNullOrEmpty(detail.name)) {
                    courseNameView.setText(detail.name);
                }

                if (!StringUtils.isNullOrEmpty(detail.description)) {
                    introView.setVisibility(View.VISIBLE);
                    introDetailView.setVisibility(View.VISIBLE);
                    middleDivider.setVisibility(View.VISIBLE);
                    introDetailView.setText(detail.description);
                }

                // Clears any running animation before the visibility changes, so the animation
                // does not override the new state.
                bottomLayout.clearAnimation();
                // The buy/consult bar is hidden when the intent flag or the server's right field
                // shows a purchase; otherwise it is shown and its listeners are bound.
                if (purchased) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    if (detail.right != 0) {
                        purchased = true;
                        bottomLayout.setVisibility(View.GONE);
                    } else {
                        purchased = false;
                        bottomLayout.setVisibility(View.VISIBLE);

                        bindBuyListeners();
                    }
                }

                bottomLayout.getVisibility();

                // 课程列表
                if (detail.lessons != null) {
                    // Both lists present: the tab header appears, the new tab is the default, and
                    // old lessons are added before the flagged new ones. With only one list
                    // present the header stays hidden.
                    if (detail.lessons.newdata != null && detail.lessons.newdata.size() > 0
                            && detail.lessons.old != null && detail.lessons.old.size() > 0) {
                        // 有新旧版课程
                        listHeader.setVisibility(View.VISIBLE);  // 出现tab
                        lessonTab = 1;
                        allLessons.addAll(detail.lessons.old);
                        for (TempLesson lesson : detail.lessons.newdata) {
                            lesson.isNewVersionLesson = true;
                            allLessons.add(lesson);
                        }
                    } else if (detail.lessons.newdata != null && detail.lessons.newdata.size() > 0) {
                        // 只有新版
                        lessonTab = 1;

                        for (TempLesson lesson : detail.lessons.newdata) {
                            lesson.isNewVersionLesson = true;
                            allLessons.add(lesson);
                        }
                    } else if (detail.lessons.old != null && detail.lessons.old.size() > 0) {
                        // 只有旧版
                        lessonTab = 2;
                        allLessons.addAll(detail.lessons.old);
                    } else {
                        // 新旧版都为空
                        LogUtils.debug(className, "new 和 old都为空 ");
                    }

                    // 拿到download_url 并构造当前list
                    loadLessonUrls(allLessons);
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                hideLoading();
            }
        });
    }

    /**
     * 组装要显示的lesson
     *
     * @param currentTab 当前选择的tab, 1代表新版,2代表老版
     */
    private void filterLessons(int currentTab) {
        // Rebuilds displayLessons from allLessons, keeping only the tab's version. Example: A and
        // B old, C new gives [C] for tab 1 and [A, B] for tab 2; any other tab value leaves the
        // list empty.
        if (displayLessons != null && displayLessons.size() > 0) {
            displayLessons.clear();
        }

        switch (currentTab) {
            case 2:
                for (TempLesson lesson : allLessons) {
                    if (!lesson.isNewVersionLesson) {
                        displayLessons.add(lesson);
                    }
                }
                break;

            case 1:
                for (TempLesson lesson : allLessons) {
                    if (lesson.isNewVersionLesson) {
                        displayLessons.add(lesson);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 收集所有课程的id
     */
    private int[] collectLessonIds(List<TempLesson> lessons) {
        // Returns null rather than an empty array for a null or empty list; loadLessonUrls checks
        // for both.
        int[] lessonIds = null;
        if (lessons != null && lessons.size() > 0) {
            lessonIds = new int[lessons.size()];
            for (int i = 0; i < lessons.size(); i++) {
                lessonIds[i] = lessons.get(i).lesson_id;
            }
        }
        return lessonIds;
    }

    /**
     * 初始化传感器相关
     */
    private void initSensors() {
        // Three slots, one per axis reported by the sensor.
        baseValues = new float[3];
        currentValues = new float[3];
        // 传感器管理对象
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取默认的重力传感器
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // If the device has neither sensor, both fields stay null.
        if (gravitySensor == null) {
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 如果重力传感器不存在，获取加速度传感器
        }

        // 默认竖屏
        orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * 开始播放
     */
    final void startPlayback() {
        // Does nothing until a URI has been chosen; the controller shows loading until playback
        // reports ready or buffering ends.
        if (videoUri != null && videoView != null) {
            mediaController.showLoading();

            LogUtils.debug(className, "test_6 startPlay  mRlLoadingContainer.visible");

            // Stops any current stream before pointing the view at the new URI.
            videoView.stopPlayback();
            videoView.setVideoURI(videoUri);

            coverImage.setVisibility(View.GONE);
        }
    }

    /**
     * 屏幕转动监听
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Landscape here means full screen: container, video layout, window flag and controller
        // style all switch together. Portrait reverses each of these.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                videoContainer.setMode(VitamioLayout.MODE_PORTRAIT);

                // A change to portrait clears fullscreen and the stored state, whatever requested
                // it, be it sensor, back key or collapse button.
                fullscreen = false;
                orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_SCALE);

                // 设置播放界面
                setFullscreenFlag(false);

                // 设置控制布局样式为竖屏内容
                mediaController.setBtnExpandCollapseStatus(true);

                if (mediaController.isDurationContainerShow()) {
                    mediaController.setDurationContainerHide();
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                videoContainer.setMode(VitamioLayout.MODE_FULL_SCREEN);

                fullscreen = true;
                // Reads the latest sensor values so that a device turned the other way is recorded
                // as reverse landscape.
                updateTiltState();
                // Example: the expand button sets expandClicked, so the state becomes reverse
                // landscape and the flag is consumed; a sensor-driven turn with positive x becomes
                // normal landscape.
                if (expandClicked || upsideDown) { // 点了全屏按钮 或者 倒过来的横屏
                    orientationState = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    expandClicked = false;
                } else {
                    orientationState = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
                videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM);

                // 设置播放界面
                setFullscreenFlag(true);

                // 设置控制布局样式为横屏内容
                mediaController.setBtnExpandCollapseStatus(false);

                if (mediaController.isDurationContainerShow()) {
                    mediaController.setDurationContainerHide();
                }
                break;
        }
        super.onConfigurationChanged(configuration);
    }

    /**
     * 是否倒过来的横屏
     */
    private void updateTiltState() {
        // The two clauses reduce to "x below zero and y not zero". Example: x = -9.5, y = 0.6
        // gives upsideDown true; x = 9.5 gives false.
        if ((currentValues[0] < 0.0F && currentValues[1] > 0.0F) || (currentValues[0] < 0.0F && currentValues[1] < 0.0F)) {
            upsideDown = true;
        } else {
            upsideDown = false;
        }
    }

    /**
     * 物理机返回按钮监听
     */
    @Override
    public void onBackPressed() {
        // Mirrors the controller's back button; return consumes the key so the activity stays open
        // while leaving landscape.
        if (orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientationState == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 必须先设定portrait
            resetBaseline = true;
            orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            return;
        }
        super.onBackPressed();
    }

    //  =========自定义监听===========
    private void bindPlayerListeners() {
        // Listeners route player state to the controller and chain lessons on completion.
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                fullscreen = false;
                mediaController.setOnPrepared();
            }
        });

        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Buffering start and end show and hide the controller's loading indicator; all
                // other info codes are ignored.
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        mediaController.showLoading();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        mediaController.hideLoading();
                        break;
                }

                return true;
            }
        });

        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors are logged and the stream stopped; the listener reports the error as
                // handled by returning true.
                LogUtils.error(className, "mIjkVideoView onError, what=" + what + ", extra=" + extra);
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                return true;
            }
        });

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                LogUtils.info(className, "mIjkVideoView onCompletion");
                // Advances only while another row exists in the adapter; after the last row the
                // screen returns to portrait and pauses.
                if (currentIndex + 1 < lessonAdapter.getCount()) {
                    currentIndex++;
                    // Unpurchased: scans forward from the next row for a preview lesson. Example:
                    // row 1 finishes, row 2 is locked and row 3 is a preview, so row 3 plays.
                    if (!purchased) { // 如果是未购买,选择下一个试听视频播放
                        // 先预判[currentIndex, displayLessons.size())中有没有预览视频, 有的话播放, 没有的话下一步
                        foundPrelisten = false;
                        for (int i = currentIndex; i < displayLessons.size(); i++) {
                            if (displayLessons.get(i).is_prelisten > 0) {
                                foundPrelisten = true;
                                currentIndex = i;
                                playLesson(currentIndex);
                                break;
                            }
                        }

                        // With no later preview lesson the player returns to portrait and pauses,
                        // leaving currentIndex one row past the finished lesson.
                        if (!foundPrelisten) { // 后面的视频全都不是预览的
                            // 停止播放, 且切换为竖屏模式
                            if (orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                                    || orientationState == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                resetBaseline = true;
                                orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                            }
                            if (videoView != null) {
                                mediaController.pausePlayer();
                            }
                        }
                    } else {
                        // 已经购买了直接顺序播放
                        playLesson(currentIndex);
                    }
                } else {
                    if (orientationState == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            || orientationState == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        resetBaseline = true;
                        orientationState = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                    if (videoView != null) {
                        mediaController.pausePlayer();
                    }
                }
            }
        });
    }

    //  =========自定义监听===========

    /**
     * 播放课程
     */
    private void playLesson(int index) {
        // The row is selected even when it has no URL; in that case nothing else changes and
        // playback does not start.
        lessonAdapter.selectPosition(index);
        String downloadUrl = lessonAdapter.getLesson(index).download_url;
        if (!StringUtils.isNullOrEmpty(downloadUrl)) {
            videoUri = Uri.parse(downloadUrl);
            mediaController.setVideoTitle(lessonAdapter.getLesson(index).title);
            lessonId = lessonAdapter.getLesson(index).lesson_id;
            // Order matters: the old bean is saved from the timer before refreshKeeperBean loads
            // the bean for the new lessonId.
            currentPosition = 0;
            saveKeeperBean();
            refreshKeeperBean();
            // Taken when no automatic first play created the timer, for example when the user
            // clicks before any preview play.
            if (timeKeeper == null) {
                keeperBean = loadKeeperBean();
                timeKeeper = new TimeKeeper(VideoDetailActivity.this, 2, keeperBean);
                videoView.setTimeKeeper(timeKeeper);
            }
            if (keeperService == null) { // 计时器的计时开关服务在这个时候绑定,第一次播放课程的时候
                bindKeeperService();
            } else {
                keeperService.setLessonId(lessonAdapter.getLesson(index).lesson_id);
            }
            startPlayback();
        }
    }

    /**
     * 保持屏幕长亮
     */
    private void keepScreenOn() {
        // The window stays awake for the whole life of this activity.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 设置是否全屏
     *
     * @param setFullScreen true
     */
    private void setFullscreenFlag(boolean setFullScreen) {
        // Sets or clears only the FLAG_FULLSCREEN bit; the other window flags are kept.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (setFullScreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(params);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignores events from any sensor other than the one chosen in initSensors.
        if (event.sensor != gravitySensor && event.sensor != accelerometerSensor) {
            return;
        }

        float[] values = event.values;

        // The first reading after an orientation was forced becomes the baseline.
        if (resetBaseline) {
            baseValues[0] = values[0];
            baseValues[1] = values[1];
            baseValues[2] = values[2];
            resetBaseline = false;
        }

        currentValues[0] = values[0];
        currentValues[1] = values[1];
        currentValues[2] = values[2];

        // Values are still recorded first, so updateTiltState sees current data even while the
        // screen is locked.
        if (orientationLocked || orientationState == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
            return;
        }

        // Threshold in m/s² per axis. Example: baseline (0, 9.8, 0) held upright, turned sideways
        // to (9.8, 0, 0): x changes by 9.8, which is at least 8, so orientation goes back to the
        // sensor and the next configuration change updates the state.
        float miniAccelerationRate = 8;
        if (Math.abs(baseValues[0] - values[0]) >= miniAccelerationRate ||
                Math.abs(baseValues[1] - values[1]) >= miniAccelerationRate
                || Math.abs(baseValues[2] - values[2]) >= miniAccelerationRate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onResume() {
        // 配合savedPosition恢复onPause时的播放位置
        if (videoView != null) {
            // Resumes from the position saved in onPause and shows loading until the player
            // reports buffering done.
            videoView.seekTo(savedPosition);
            videoView.start();
            if (mediaController != null) {
                mediaController.hideBtnPlayIcon();
                mediaController.showLoading();
            }
        }

        // Registers the same sensor that onPause unregisters, at normal delay.
        if (sensorManager != null) {
            if (gravitySensor != null) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Both positions come from the player: savedPosition for onResume, currentPosition for the
        // progress bean saved next.
        savedPosition = videoView.getCurrentPosition();   // 用于配合onResume恢复播放位置
        mediaController.pause();
        currentPosition = videoView.getCurrentPosition();

        // Persists progress of the current lesson each time the screen leaves the foreground.
        saveKeeperBean();

        // 注销传感器监听
        if (sensorManager != null) {
            if (gravitySensor != null) {
                sensorManager.unregisterListener(this, gravitySensor);
            } else {
                sensorManager.unregisterListener(this, accelerometerSensor);
            }
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop the stream, stop the timer, release the service binding, then stop
        // receiving EventBus messages.
        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (timeKeeper != null) {
            timeKeeper.onDestory();
        }

        // Unbinds only if a bind was ever started, and drops the service reference with it.
        if (keeperConnection != null) {
            unbindService(keeperConnection);
            keeperService = null;
        }

        if (timerThread != null) {
            timerThread.interrupt();
        }

        // 注销EventBus
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * 课程播放计时器
     */
    final void bindKeeperService() {
        // When connected, keeps the service and posts the current timer and lesson id through
        // EventBus so that other components can use them.
        keeperConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                keeperService = ((TimeKeeperService.KeeperInner) service).getService();
                EventBus.getDefault().post(new VideoUploadMessage(VideoUploadMessage.Type.VIDEO_ACTIVITY_PASS_DATA).put("timekeeper", timeKeeper).put("lid", lessonId));
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };

        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, TimeKeeperService.class), keeperConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 加载课程下载地址等信息
     */
    public void loadLessonUrls(List<TempLesson> tempLessons) {
        // With no lessons, lessonIds keeps its earlier value, initially null.
        int[] ids = collectLessonIds(tempLessons);
        if (ids != null && ids.length > 0) {
            lessonIds = MiscUtils.toIdString(ids);
        }

        CommonDataLoader.getInstance().loadLessonsDetailsList(this, this, lessonIds, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // Ends the loading started by loadCourseDetail.
                hideLoading();
                List<TempLesson> lessons = (List<TempLesson>) data;
                if (lessons != null && lessons.size() > 0) {
                    for (TempLesson tempLesson : lessons) {
                        // Indexed by lesson id; a duplicate id keeps the last entry.
                        downloadUrls.put(tempLesson.lesson_id, tempLesson);
                    }

                    // 将对应的download_url 赋进去
                    for (TempLesson t : allLessons) {
                        if (downloadUrls.containsKey(t.lesson_id)) {
                            t.download_url = downloadUrls.get(t.lesson_id).download_url;
                        }
                    }

                    // 构造出当前tab要显示的课程
                    filterLessons(lessonTab);
                    lessonAdapter.setLessonsAndUnlock(displayLessons, purchased);

                    // Unpurchased: the first preview lesson in the current tab starts
                    // automatically. If none exists, nothing plays and the cover stays visible.
                    if (!purchased) {
                        for (int i = 0; i < displayLessons.size(); i++) {
                            if (displayLessons.get(i).is_prelisten > 0) {
                                String downloadUrl = lessonAdapter.getLesson(i).download_url;
                                if (!StringUtils.isNullOrEmpty(downloadUrl)) {
                                    videoUri = Uri.parse(downloadUrl);
                                }
                                if (coverImage.getVisibility() == View.VISIBLE) {
                                    coverImage.setVisibility(View.GONE);
                                }
                                lessonAdapter.selectPosition(i);
                                currentIndex = i;
                                mediaController.setVideoTitle(lessonAdapter.getLesson(i).title);
                                lessonId = lessonAdapter.getLesson(i).lesson_id;
                                currentPosition = i;
                                // Sets up the timer for this lesson and binds the service, the
                                // same steps playLesson takes on a first play.
                                keeperBean = loadKeeperBean();
                                // The TimeKeeper is created here on this first automatic play.
                                // playLesson reuses it through refreshKeeperBean, or creates it
                                // when no automatic play did.
                                timeKeeper = new TimeKeeper(VideoDetailActivity.this, 2, keeperBean);
                                videoView.setTimeKeeper(timeKeeper);
                                bindKeeperService();
                                // Records the tab so that a later click on the other tab takes the
                                // tab-switch branch in the click listener.
                                playedTab = lessonTab;
                                startPlayback();
                                break;
                            }
                        }
                    } else {
                        // Purchased: the first row of the current tab is selected and played
                        // automatically.
                        String downloadUrl = lessonAdapter.getLesson(0).download_url;
                        if (!StringUtils.isNullOrEmpty(downloadUrl)) {
                            videoUri = Uri.parse(downloadUrl);
                        }

                        // 界面初始化时 显示一个封面图片,点击任意课程播放,且在播放时候隐藏
                        if (coverImage.getVisibility() == View.VISIBLE) {
                            coverImage.setVisibility(View.GONE);
                        }
                        // 默认选中第一个并播放

                        lessonAdapter.selectPosition(0);
                        currentIndex = 0;
                        mediaController.setVideoTitle(lessonAdapter.getLesson(0).title);
                        lessonId = lessonAdapter.getLesson(0).lesson_id;
                        currentPosition = 0;
                        keeperBean = loadKeeperBean();
                        timeKeeper = new TimeKeeper(VideoDetailActivity.this, 2, keeperBean);
                        videoView.setTimeKeeper(timeKeeper);
                        bindKeeperService();
                        playedTab = lessonTab;
                        startPlayback();
                    }
                }

            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                hideLoading();
            }
        });
    }

    @Override
    public void onSizeChange() {
        // Any container resize re-applies the zoom layout so the video fills the new size.
        videoView.setVideoLayout(VideoView.VIDEO_LAYOUT_ZOOM);
    }

    /**
     * 支付成功
     */
    public void onEventMainThread(PayMessage msg) {
        // EventBus delivers this on the main thread because of the onEventMainThread name; both
        // payment channels unlock the same way.
        switch (msg.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                // Hides the buy bar and re-unlocks every row of the current list now that the
                // course is bought.
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
                purchased = true;
                lessonAdapter.setLessonsAndUnlock(displayLessons, purchased);
                // After paying, the timing service is bound if a timer exists and no preview play
                // had bound it already; otherwise the first playLesson binds it.
                if (keeperService == null && timeKeeper != null) {
                    bindKeeperService();
                }
                break;
        }
    }

}
