/*
 * Hosts a live class screen: it builds a set of view fragments and custom views, pairs each with a
 * presenter fed by services from the shared LiveClass object, and then logs in to the YY service
 * with credentials taken from the launch intent. Startup runs in this order: onCreate initialises
 * the services, builds and commits every fragment in one transaction, registers the service
 * listeners and logs in; onPostCreate then starts five presenters, the pay receiver and gesture
 * detection. Service callbacks arrive through static weak listener classes that forward to the
 * activity's show, hide and dialog methods. Teardown runs through release(), which the destroyed
 * flag lets run only once, whether it is reached by exiting, by a redirect or by onDestroy.
 */
package com.zaltenex.liveclass;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.balloon.BalloonPresenter;
import com.zaltenex.liveclass.balloon.BalloonView;
import com.zaltenex.liveclass.bar.ActionBarPresenter;
import com.zaltenex.liveclass.bar.ActionBarView;
import com.zaltenex.liveclass.chat.ChatHistoryFullPresenter;
import com.zaltenex.liveclass.chat.ChatHistoryFullView;
import com.zaltenex.liveclass.chat.ChatHistoryMinPresenter;
import com.zaltenex.liveclass.chat.ChatHistoryMinView;
import com.zaltenex.liveclass.chat.ChatInputPresenter;
import com.zaltenex.liveclass.chat.ChatInputView;
import com.zaltenex.liveclass.chat.QuickChatPresenter;
import com.zaltenex.liveclass.chat.QuickChatView;
import com.zaltenex.liveclass.common.WeakChatListener;
import com.zaltenex.liveclass.common.WeakCourseListener;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.liveclass.common.WeakYYListener;
import com.zaltenex.liveclass.course.CoursePresenter;
import com.zaltenex.liveclass.course.CourseView;
import com.zaltenex.liveclass.desktopshare.DesktopSharePresenter;
import com.zaltenex.liveclass.desktopshare.DesktopShareView;
import com.zaltenex.liveclass.exercise.ExercisePresenter;
import com.zaltenex.liveclass.exercise.ExerciseView;
import com.zaltenex.liveclass.goods.GoodsPresenter;
import com.zaltenex.liveclass.goods.GoodsView;
import com.zaltenex.liveclass.notice.NoticePresenter;
import com.zaltenex.liveclass.notice.NoticeView;
import com.zaltenex.liveclass.platform.StudentPresenter;
import com.zaltenex.liveclass.platform.StudentView;
import com.zaltenex.liveclass.platform.TeacherPresenter;
import com.zaltenex.liveclass.platform.TeacherView;
import com.zaltenex.liveclass.status.StatusPresenter;
import com.zaltenex.liveclass.status.StatusView;
import com.zaltenex.liveclass.title.TitlePresenter;
import com.zaltenex.liveclass.title.TitleView;
import com.zaltenex.liveclass.util.ScreenTool;
import com.zaltenex.liveclass.video.AppVideoPresenter;
import com.zaltenex.liveclass.video.AppVideoView;
import com.zaltenex.liveclass.web.AppWebPresenter;
import com.zaltenex.liveclass.web.AppWebView;
import com.zaltenex.liveclass.webshare.WebSharePresenter;
import com.zaltenex.liveclass.webshare.WebShareView;
import com.zaltenex.liveclass.whiteboard.WhiteboardPresenter;
import com.zaltenex.liveclass.whiteboard.WhiteboardThumbContract;
import com.zaltenex.liveclass.whiteboard.WhiteboardThumbPresenter;
import com.zaltenex.liveclass.whiteboard.WhiteboardThumbView;
import com.zaltenex.liveclass.whiteboard.WhiteboardView;
import com.zaltenex.liveclass.widget.CommonDialog;
import com.zaltenex.liveclass.widget.GuideWindow;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.UserChatInfo;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.zaltenex.whiteboard.WhiteboardService;

public class LiveClassActivity extends Activity
        implements WhiteboardThumbContract.ThumbVisibleChangeListener {

    /**
     * Shared entry point for every service used here; onCreate calls prepareLauncher and init on
     * it, and release() calls uninit on it.
     */
    LiveClass liveClass = LiveClass.INSTANCE;
    /** 监听云YY服务事件 */
    private WeakYYListener yyListener = new MyYYListener().setTarget(this);
    /** 监听直播课课程服务事件 */
    private WeakCourseListener courseListener = new MyCourseListener().attach(this);
    /** 监听云聊天服务事件 */
    private WeakChatListener chatListener = new MyChatListener().attach(this);
    /** 监听套件服务事件 */
    private WeakSuiteListener suiteListener = new MySuiteListener().setTarget(this);
    /** 响应后台UI事件 */
    private WeakEventHandler eventHandler = new EventHandler().attach(this);
    //
    private boolean exited = false;
    /**
     * Set once by release(), making later release calls do nothing; the gesture listener also
     * checks it and ignores touches after teardown.
     */
    boolean destroyed = false;
    //
    private View rootView;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private RelativeLayout topLayout;
    //
    private int screenWidth;
    private int rightWidth;
    /** 购买事件接收器 */
    private BroadcastReceiver payReceiver;
    //
    private WhiteboardView whiteboardView;
    private WhiteboardPresenter whiteboardPresenter;
    private StatusView statusView;
    private StatusPresenter statusPresenter;
    private AppWebView appWebView;
    private AppWebPresenter appWebPresenter;
    private AppVideoView appVideoView;
    private AppVideoPresenter appVideoPresenter;
    private CourseView courseView;
    private CoursePresenter coursePresenter;
    private DesktopShareView desktopShareView;
    private DesktopSharePresenter desktopSharePresenter;
    private WebShareView webShareView;
    private WebSharePresenter webSharePresenter;
    private StudentView studentView;
    private StudentPresenter studentPresenter;
    private TeacherView teacherView;
    private TeacherPresenter teacherPresenter;
    //
    private ActionBarView actionBarView;
    private ActionBarPresenter actionBarPresenter;
    private WhiteboardThumbView whiteboardThumbView;
    private WhiteboardThumbPresenter whiteboardThumbPresenter;
    private ChatHistoryMinView chatHistoryMinView;
    private ChatHistoryMinPresenter chatHistoryMinPresenter;
    private ChatHistoryFullView chatHistoryFullView;
    private ChatHistoryFullPresenter chatHistoryFullPresenter;
    private ChatInputView chatInputView;
    private ChatInputPresenter chatInputPresenter;
    private QuickChatView quickChatView;
    private QuickChatPresenter quickChatPresenter;
    private ExerciseView exerciseView;
    private ExercisePresenter exercisePresenter;
    private TitleView titleView;
    private TitlePresenter titlePresenter;
    private NoticeView noticeView;
    private NoticePresenter noticePresenter;
    private GoodsView goodsView;
    GoodsPresenter goodsPresenter;
    private BalloonView balloonView;
    private BalloonPresenter balloonPresenter;
    //
    private GestureDetector gestureDetector;
    private GestureDetector.OnGestureListener gestureListener;

    /**
     * 通过登录名来启动课堂
     * @param context  上下文
     * @param account  登录名
     * @param password 登录密码
     * @param clz 继承自直播课堂Activity的自定义Activity
     */
    protected static void startWithAccount(Context context, // 上下文
                                           String account, // 登录名
                                           String password, // 登录密码
                                           Class<?> clz) { // 继承自直播课堂Activity的自定义Activity
        //
        CLog.info("LC:LiveClassActivity",
                "startLiveAct account:%s",
                account);
        //
        if (clz == null)
            clz = LiveClassActivity.class;
        // Without a subclass the base activity is opened; the extras written here are read back by
        // loginYY, which takes the account/password path because no "passport" extra is present.
        Intent intent = new Intent(context, clz);
        intent.putExtra("account", account);
        intent.putExtra("password", password);
        context.startActivity(intent);
    }

    /**
     * 通过通行证来启动课堂
     * @param context  上下文
     * @param passport 通行证Id
     * @param password 密码
     * @param vendor   令牌
     * @param clz 继承自直播课堂Activity的自定义Activity
     */
    protected static void startWithPassport(Context context, // 上下文
                                            String passport, // 通行证Id
                                            String password, // 密码
                                            String vendor, // 令牌
                                            Class<?> clz) { // 继承自直播课堂Activity的自定义Activity
        //
        CLog.info("LC:LiveClassActivity",
                "startLiveAct passport:%s",
                passport);
        //
        if (clz == null)
            clz = LiveClassActivity.class;
        // The vendor argument is stored under the "token" key; the presence of "passport" is what
        // makes loginYY use loginWithToken.
        Intent intent = new Intent(context, clz);
        intent.putExtra("passport", passport);
        intent.putExtra("password", password);
        intent.putExtra("token", vendor);
        context.startActivity(intent);
    }


    /* ------------------------------------------------- 活动生命周期函数 --------------------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不还原之前保存的fragment
        if (savedInstanceState != null) {
            // Removing the saved fragment state before super.onCreate stops the framework from
            // re-creating old fragments, since initComponents adds a fresh set each time and
            // restored copies would otherwise stack under the same containers.
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
        CLog.info("LC:LiveClassActivity", "onCreate");
        // 设置活动属性
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.lc_activity_liveclass);
        exited = false;
        // 获取服务
        liveClass.prepareLauncher(this);
        liveClass.init(this);
        // 动态创建所有子界面
        initViews();
        initComponents();
        // 登录YY服务
        loginYY();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        CLog.debug("LC:LiveClassActivity", "onPostCreate");
        // These five presenters are started here and stopped in onDestroy as the same set; the
        // other presenters are created in initComponents but are not started or stopped by this
        // class.
        appWebPresenter.start();
        appVideoPresenter.start();
        coursePresenter.start();
        desktopSharePresenter.start();
        webSharePresenter.start();
        // Safe to reach more than once because registerPayReceiver checks payReceiver first.
        registerPayReceiver();//接收购买成功的广播事件
        initGestureDetector();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // hideTitleView also removes any pending auto-hide message, so no delayed hide runs while
        // the activity is paused.
        hideTitleView();
    }

    @Override
    protected void onDestroy() {
        // If exitActivity already called release, the release call at the end does nothing because
        // of the destroyed flag.
        super.onDestroy();
        CLog.debug("LC:LiveClassActivity", "onDestroy");
        appWebPresenter.stop();
        appVideoPresenter.stop();
        coursePresenter.stop();
        desktopSharePresenter.stop();
        webSharePresenter.stop();
        unregisterPayReceiver();
        release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CLog.warn("LC:LiveClassActivity", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CLog.warn("LC:LiveClassActivity", "onRestoreInstanceState");
    }

    @Override
    public void onBackPressed() {
        CLog.debug("LC:LiveClassActivity", "onBackPressed");
        // Back closes the topmost chat layer first: full history (reopening the small history),
        // then the text input, then quick chat; only when none is open does it ask to leave the
        // class.
        if (chatHistoryFullView.isVisible()) {
            closeChatHistoryFull(true);
        } else if (chatInputPresenter.isViewShown()) {
            hideChatInput();
        } else if (quickChatPresenter.isViewShown()) {
            hideQuickChatView();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CLog.debug("LC:LiveClassActivity", "onConfigurationChanged");
    }


    /* --------------------------------------------------- 初始化流程 --------------------------------------------------- */

    private void registerPayReceiver() {
        // Registers with the in-process LocalBroadcastManager, so only broadcasts sent through
        // that manager inside this app reach it; each PAY_SUCCESS broadcast calls
        // goodsPresenter.onPaySuccess(1).
        if (payReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("zaltenex.intent.action.PAY_SUCCESS");
            payReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    goodsPresenter.onPaySuccess(1);
                }
            };
            LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, filter);
        }
    }

    /**
     * Clearing the field afterwards lets a later registerPayReceiver register again.
     */
    private void unregisterPayReceiver() {
        if (payReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    private void initViews() {
        CLog.debug("LC:LiveClassActivity", "initActivity");
        rootView = findViewById(R.id.lc_liveclass_root);
        leftLayout  = (RelativeLayout) findViewById(R.id.lc_liveclass_left);
        rightLayout = (RelativeLayout) findViewById(R.id.lc_liveclass_right);
        topLayout = (RelativeLayout) findViewById(R.id.lc_liveclass_top);//各种viewfragment布局的总布局
        //
        ScreenTool.Screen screen = ScreenTool.getScreen(this);
        screenWidth  = screen.width;
        int chatToolbarWidth = getResources()
                .getDimensionPixelSize(R.dimen.lc_channel_chat_toolbar_height);
        int gap = getResources()
                .getDimensionPixelSize(R.dimen.lc_channel_camera_view_margin);
        rightWidth  = screen.height - chatToolbarWidth - gap;
        rightWidth  = rightWidth / 2 + gap * 2;
        //
        ViewGroup.LayoutParams rightParam = rightLayout.getLayoutParams();
        // Only the right layout gets a fixed width here; the left layout width is set later, by
        // setLeftPanelCollapsed.
        rightParam.width = rightWidth;
        rightLayout.setLayoutParams(rightParam);
    }

    private void initComponents() {
        CLog.info("LC:LiveClassActivity", "initComponent begin");
        //对页面中会进行切换的 板块（即各类viewfragment）进行初始化
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The returned service is not stored; the same getter is called again when listeners are
        // registered below.
        liveClass.getYyService();
        CourseService courseService = liveClass.getCourseService();

        MediaService mediaService = liveClass.getMediaService();
        ChatService chatservice = liveClass.getChatService();

        SuiteService suiteService = liveClass.getSuiteService();
        MicService micService = liveClass.getMicService();

        GrowthService growthService = liveClass.getGrowthService();
        WhiteboardService whiteboardService = liveClass.getWhiteboardService();

        LiveClassLauncher launcher = liveClass.getLauncher();
        //
        whiteboardView = new WhiteboardView();
        ft.add(R.id.lc_liveclass_left, whiteboardView);
        whiteboardPresenter = new WhiteboardPresenter(
                whiteboardView, mediaService, suiteService, whiteboardService);
        //
        statusView = new StatusView();
        ft.add(R.id.lc_liveclass_left, statusView);
        statusPresenter = new StatusPresenter(statusView);
        //
        appWebView = new AppWebView();
        ft.add(R.id.lc_liveclass_left, appWebView);
        appWebPresenter = new AppWebPresenter(appWebView, suiteService);
        //
        appVideoView = new AppVideoView();
        ft.add(R.id.lc_liveclass_left, appVideoView);
        appVideoPresenter = new AppVideoPresenter(appVideoView, mediaService, suiteService);

        courseView = new CourseView(this);
        coursePresenter = new CoursePresenter(courseView, launcher, courseService, suiteService);
        //
        desktopShareView = new DesktopShareView(this);
        desktopSharePresenter = new DesktopSharePresenter(desktopShareView, mediaService, suiteService);
        //
        webShareView = new WebShareView(this);
        webSharePresenter = new WebSharePresenter(webShareView, suiteService);
        //
        studentView = new StudentView();
        ft.add(R.id.lc_liveclass_top, studentView);
        studentPresenter = new StudentPresenter(
                studentView, courseService, mediaService, suiteService, micService, growthService);
        //
        teacherView = new TeacherView();
        ft.add(R.id.lc_liveclass_top, teacherView);
        teacherPresenter = new TeacherPresenter(
                teacherView, courseService, mediaService, suiteService, micService);
        //
        actionBarView = new ActionBarView();
        ft.add(R.id.lc_liveclass_top, actionBarView);
        actionBarPresenter = new ActionBarPresenter(
                actionBarView, this, mediaService, courseService, chatservice, suiteService, micService, whiteboardService);
        //
        goodsView = new GoodsView();
        ft.add(R.id.lc_liveclass_top, goodsView);
        goodsPresenter = new GoodsPresenter(goodsView, suiteService, launcher, courseService);
        //
        chatHistoryMinView = new ChatHistoryMinView();
        ft.add(R.id.lc_liveclass_top, chatHistoryMinView);
        chatHistoryMinPresenter = new ChatHistoryMinPresenter(chatHistoryMinView, this, chatservice);

        whiteboardThumbView = new WhiteboardThumbView();//缩略图view
        ft.add(R.id.lc_liveclass_top, whiteboardThumbView);
        whiteboardThumbPresenter = new WhiteboardThumbPresenter(whiteboardThumbView, whiteboardService);

        chatInputView = new ChatInputView(this);//聊天输入框
        chatInputPresenter = new ChatInputPresenter(chatInputView, this, chatservice);

        quickChatView = new QuickChatView();//快捷聊天框
        ft.add(R.id.lc_liveclass_top, quickChatView);
        quickChatPresenter = new QuickChatPresenter(quickChatView, this, chatservice);

        exerciseView = new ExerciseView();//答题view
        ft.add(R.id.lc_liveclass_top, exerciseView);
        exercisePresenter = new ExercisePresenter(exerciseView, growthService, suiteService);


        titleView = new TitleView();//标题view
        ft.add(R.id.lc_liveclass_top, titleView);
        // The title bar starts hidden and is only shown by showTitleView; the full chat history
        // below starts hidden in the same way.
        ft.hide(titleView);
        titlePresenter = new TitlePresenter(titleView, courseService, suiteService);

        noticeView = new NoticeView();//公告view
        ft.add(R.id.lc_liveclass_top, noticeView);
        noticePresenter = new NoticePresenter(noticeView, this, courseService, suiteService);

        balloonView = new BalloonView();//气泡view
        ft.add(R.id.lc_liveclass_root, balloonView);
        balloonPresenter = new BalloonPresenter(balloonView, suiteService);
        //
        chatHistoryFullView = new ChatHistoryFullView();
        ft.add(R.id.lc_liveclass_top, chatHistoryFullView);
        ft.hide(chatHistoryFullView);
        chatHistoryFullPresenter = new ChatHistoryFullPresenter(chatHistoryFullView, chatservice);
        //执行view的add动作
        ft.commit();
        //
        liveClass.getYyService().addListener(yyListener);
        liveClass.getCourseService().addListener(courseListener);
        liveClass.getChatService().addListener(chatListener);
        liveClass.getSuiteService().addListener(suiteListener);
        CLog.info("LC:LiveClassActivity", "initComponent end");
    }

    /**
     * 登录云YY服务
     */
    private void loginYY() {
        CLog.info("LC:LiveClassActivity", "loginYYService");
        Intent intent = getIntent();
        // A "passport" extra selects token login; otherwise the account and password extras are
        // used, and when an extra is missing getStringExtra returns null for it.
        if (intent.hasExtra("passport")) {
            String passport = intent.getStringExtra("passport");
            String password = intent.getStringExtra("password");
            String token = intent.getStringExtra("token");
            liveClass.getYyService().loginWithToken(passport, password, token);
        } else {
            String account  = intent.getStringExtra("account");
            String password = intent.getStringExtra("password");
            liveClass.getYyService().login(account, password);
        }
    }


    /* --------------------------------------------------- UI响应流程 --------------------------------------------------- */

    /**
     * 设置左侧白板是否为全屏
     * @param collapsed 收缩或扩张
     */
    public void setLeftPanelCollapsed(boolean collapsed) {
        // Collapsed means the left side leaves room for the right panel: with screenWidth 1920 and
        // rightWidth 510, collapsed gives 1410 and expanded gives 1920. The chosen width is also
        // passed to the whiteboard presenter so it can lay out its page.
        int width = screenWidth;
        if (collapsed) {
            width -= rightWidth;
        }
        ViewGroup.LayoutParams params = leftLayout.getLayoutParams();
        params.width = width;
        leftLayout.setLayoutParams(params);
        whiteboardPresenter.setPage(width);
    }

    /**
     * 显示顶部标题栏
     */
    public void showTitleView() {
        // Exceptions from the transaction, such as committing after the state has been saved, are
        // logged instead of thrown. Any earlier pending hide is removed before a new one is
        // posted, so each show restarts the 5000 ms auto-hide timer.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.show(titleView);
            ft.commit();
            eventHandler.removeMessages(EVENT_HIDE_TITLE);
            eventHandler.sendEmptyMessageDelayed(EVENT_HIDE_TITLE, TITLE_SHOW_DURATION);
        } catch (Exception e) {
            CLog.warn("LC:LiveClassActivity", "showTitleView fail " + e.getMessage());
        }
    }

    /**
     * 隐藏标题栏
     */
    public void hideTitleView() {
        try {
            // The pending hide is removed first so a delayed message cannot run after a manual
            // hide.
            eventHandler.removeMessages(EVENT_HIDE_TITLE);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(titleView);
            ft.commit();
        } catch (Exception e) {
            CLog.warn("LC:LiveClassActivity", "hideTitleView fail " + e.getMessage());
        }
    }

    /**
     * 显示退出确认对话框
     */
    public void showExitDialog() {
        // The left button exits the class, the right one only dismisses, and setCancelable(true)
        // lets the dialog be cancelled as well.
        new CommonDialog.Builder(this)
                .setTitle("您是否要退出课堂？")
                .setLeftButton("确定", new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        exitActivity();
                    }
                })
                .setRightButton("取消", new CommonDialog.OnButtonClickListener() {

                    @Override
                    public void onButtonClick(CommonDialog dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true).show();
    }

    /**
     * 离开课堂，页面要打开课程时调用
     */
    public void quitClass() {
        exitActivity();
    }

    /**
     * 发起微信支付：课堂本身不带支付，返回-1（未发起）；带支付的子类覆盖它，发起成功返回0
     */
    public int startWechatPay(String appId, String partnerId, String prepayId, String packageStr,
                              String nonceStr, String timeStamp, String sign) {
        // Callers can treat -1 as meaning no payment was started.
        return -1;
    }

    /**
     * 退出课堂
     */
    final void exitActivity() {
        // release runs before finish, so listeners and services are already detached when
        // onDestroy calls release again, and that second call does nothing.
        release();
        finish();
    }

    /**
     * 释放所有资源
     */
    private void release() {
        // Callbacks from the event handler and the four service listeners are unbound before
        // liveClass.uninit, and the destroyed flag keeps this block to a single run.
        if (!destroyed) {
            destroyed = true;
            whiteboardThumbView.refreshThumbs();
            //
            eventHandler.detach();
            //
            yyListener.clearTarget();
            courseListener.detach();
            chatListener.detach();
            suiteListener.clearTarget();
            liveClass.uninit();
        }
    }

    /**
     * The current class is released and finished before the new live id is launched, with this
     * activity as the context for the launch.
     */
    private void enterNewClass(long newLiveId) {
        release();
        finish();
        liveClass.launch(this, newLiveId);
    }

    /**
     * 显示聊天文本输入框
     */
    public void showChatInput() {
        // Nothing happens unless the course service reports audio as enabled; the limit hint is
        // shown only while the input view is not yet shown.
        if (liveClass.getCourseService().isAudioEnabled()) {
            if (!chatInputPresenter.isViewShown()) {
                chatInputPresenter.showLimitHint();
            }
        }
    }

    /**
     * 隐藏聊天文本输入框
     */
    public void hideChatInput() {
        if (chatInputPresenter.isViewShown()) {
            chatInputPresenter.showView();
        }
    }

    /**
     * 显示快捷聊天视图
     */
    public void showQuickChatView() {
        // Like the other chat entry points, this is gated on audio being enabled; hiding the title
        // first also cancels its pending auto-hide.
        if (liveClass.getCourseService().isAudioEnabled()) {
            CLog.debug("LC:LiveClassActivity", "showQuickChatView");
            hideTitleView();
            quickChatPresenter.showView();
        }
    }

    /**
     * 隐藏快捷聊天视图
     */
    public void hideQuickChatView() {
        quickChatPresenter.hideView();
    }

    /**
     * 显示最小图文聊天
     */
    public void showChatHistoryMin() {
        if (liveClass.getCourseService().isAudioEnabled()) {
            showFragment(chatHistoryMinView);
        }
    }

    /**
     * 隐藏最小图文聊天
     */
    public void hideChatHistoryMin() {
        hideFragment(chatHistoryMinView);
    }

    /**
     * 显示完整图文聊天
     */
    public void showChatHistoryFull() {
        // The report is made before the audio check, so it is recorded even when the panel does
        // not open.
        StateReporter.reportChatHistory();
        if (liveClass.getCourseService().isAudioEnabled()) {
            hideChatHistoryMin();
            showFragment(chatHistoryFullView);
        }
    }

    /**
     * 关闭完整图文聊天
     */
    public void closeChatHistoryFull(boolean showMinHistory) {
        // Pass true to fall back to the small history, for example from the back button;
        // applyChatState passes false so that no chat panel is left visible.
        hideFragment(chatHistoryFullView);
        if (showMinHistory) {
            showChatHistoryMin();
        }
    }

    public void showChatText(String text) {
        chatHistoryMinPresenter.showText(text);
    }

    /**
     * 显示底部操作栏
     */
    public void showActionBar() {
        actionBarPresenter.setBarVisible(true);
    }

    /**
     * 隐藏底部操作栏
     */
    public void hideActionBar() {
        actionBarPresenter.setBarVisible(false);
    }

    /**
     * 隐藏底部和缩略图
     */
    public void hideBarAndThumb() {
        hideActionBar();
        setWhiteboardThumbVisible(false);
    }

    public void showBar() {
        showActionBar();
    }

    /**
     * Hides the bar and shows the thumbnails with the first flag set to true, while
     * setWhiteboardThumbVisible always passes false for that flag; both register this activity as
     * the visibility listener.
     */
    public void prepareThumbView() {
        actionBarPresenter.setBarVisible(false);
        whiteboardThumbPresenter.setThumbVisible(true, true, this);
    }

    /**
     * 显示当前白板缩略图
     */
    public void setWhiteboardThumbVisible(boolean visible) {
        whiteboardThumbPresenter.setThumbVisible(false, visible, this);
    }

    /**
     * 当前白板缩略图可见性改变事件
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        // When the thumbnails disappear the action bar comes back, so hideBarAndThumb followed by
        // the thumbnails closing restores the bar.
        if (visible == false) {
            // 缩略图变的不可见！
            actionBarPresenter.setBarVisible(true);
        }
    }

    /**
     * 显示状态
     */
    public void showStatus(int type, String title) {
        // The status methods all hand their arguments straight to the status presenter;
        // setStatusType passes its type to showLoading.
        statusPresenter.showStatus(type, title);
    }

    /**
     * 设置状态提示类型
     */
    public void setStatusType(int type) {
        statusPresenter.showLoading(type);
    }

    /**
     * 显示带动画状态
     */
    public void showStatusAnimation(AnimationDrawable animation, String title) {
        statusPresenter.showAnimation(animation, title);
    }

    /**
     * 隐藏状态提示
     */
    public void hideStatus() {
        statusPresenter.hide();
    }

    public void loadWebPage(String url, boolean isSourceSupport, boolean isChangeMode) {
        appWebPresenter.showWeb(url, isSourceSupport, isChangeMode);
    }

    public void hideWebPage() {
        // Hiding the web page and stopping the video both go through the presenters' suite
        // callbacks, not through separate hide methods.
        appWebPresenter.onSuiteEvent();
    }

    public void updateVideoProgress(long current, long total) {
        appVideoPresenter.updateProgress(current, total);
    }

    public void stopVideo() {
        appVideoPresenter.onSuiteClosed();
    }

    /**
     * Exceptions from the transaction are logged with the fragment's class name instead of being
     * thrown, so a show or hide call after the state has been saved fails quietly.
     */
    private void showFragment(Fragment fragment) {
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.show(fragment);
            ft.commit();
        } catch (Exception e) {
            CLog.warn("LC:LiveClassActivity", "showFragment fail "
                    + fragment.getClass().getSimpleName() + ", " + e.getMessage());
        }
    }

    private void hideFragment(Fragment fragment) {
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(fragment);
            ft.commit();
        } catch (Exception e) {
            CLog.warn("LC:LiveClassActivity", "hideFragment fail "
                    + fragment.getClass().getSimpleName() + ", " + e.getMessage());
        }
    }

    /**
     * A tap closes quick chat if it is open; otherwise it toggles the title bar, and showing the
     * title restarts its auto-hide timer.
     */
    public void handleSingleTap() {
        if (quickChatPresenter.isViewShown()) {
            hideQuickChatView();
        } else if (titleView.isVisible()) {
            hideTitleView();
        } else {
            showTitleView();
        }
    }

    public void handleSwipeUp() {
        // The check keeps a repeated upward swipe from reopening a panel that is already open.
        if (!chatHistoryFullView.isVisible()) {
            showChatHistoryFull();
        }
    }

    /**
     * 初始化手势检测
     */
    private void initGestureDetector() {
        // The detector is created in onPostCreate, so onTouchEvent returns false for touches that
        // arrive before then.
        gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (destroyed) {
                    return false;
                }
                try {
                    handleSingleTap();
                } catch (Exception ex) {
                    CLog.error("LC:LiveClassActivity", "onSingleTapUp fail: " + ex.getMessage());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (destroyed) {
                    return false;
                }
                if (e1 != null && e2 != null) {
                    // xDistance is absolute but yDistance is signed: it is positive only when the
                    // finger moved up, because screen Y grows downward. A fling from (100,500) to
                    // (140,200) gives x 40 and y 300, so it counts as a swipe up; any downward
                    // fling gives a negative y and is never handled. Velocity is not used.
                    final float xDistance = Math.abs(e1.getX() - e2.getX());
                    final float yDistance = e1.getY() - e2.getY();
                    if (yDistance > xDistance) {
                        try {
                            // 防止ui操作抛出异常引起闪退
                            handleSwipeUp();
                        } catch (Exception ex) {
                            CLog.error("LC:LiveClassActivity", "onFling fail: " + ex.getMessage());
                        }
                        return true;
                    }
                } else {
                    // Either event can be null here, so the null case is only logged and the fling
                    // is reported as not handled.
                    if (e1 == null) {
                        CLog.warn("LC:LiveClassActivity", "onFling e1 is null");
                    }
                    if (e2 == null) {
                        CLog.warn("LC:LiveClassActivity", "onFling e2 is null");
                    }
                }
                return false;
            }
        };
        gestureDetector = new GestureDetector(this, gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity-level touches only reach here when no child view has consumed them.
        return gestureDetector != null ? gestureDetector.onTouchEvent(event) : false;
    }


    /* --------------------------------------------------- Events响应流程 --------------------------------------------------- */

    /**
     * 设置聊天面板
     */
    private void applyChatState(boolean enabled) {
        // Enabling only reopens the small history; disabling closes all four chat panels, without
        // bringing the small history back.
        if (enabled) {
            showChatHistoryMin();
        } else {
            hideChatInput();
            hideQuickChatView();
            hideChatHistoryMin();
            closeChatHistoryFull(false);
        }
    }

    /**
     * 显示直播加入失败对话框
     */
    private void showJoinFailedDialog(int respCode, String msg) {
        // Any waiting state in the course presenter is cancelled first. respCode 0 and 1 have
        // fixed messages; any other code shows both the code and the server message, and the
        // dialog's only button exits the class.
        coursePresenter.cancelWaiting();
        // 对话框消息body
        String dialogMsg = null;
        switch (respCode) {
            case 0:
                dialogMsg = "您被管理员请出教室，暂时无法进入";
                break;
            case 1:
                dialogMsg = "您被管理员加入黑名单, 无法进入教室";
                break;
            default:
                dialogMsg = "加入课堂失败(respCode:" + respCode
                        + ", msg:" + msg + ")";
                break;
        }
        new CommonDialog.Builder(this)
                .setMessage(dialogMsg)
                .setLeftButton(R.string.lc_common_ok,
                        new CommonDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(CommonDialog dialog, int which) {
                                //
                                exitActivity();
                            }
                        })
                .show();
    }

    private void showRedirectDialog(final long newLiveId) {
        // Releasing before the dialog appears unbinds every listener, so no further service events
        // arrive while it is open; enterNewClass calls release again, and that call does nothing.
        release();
        // 对话框消息body
        String body = "您被管理员拉进其他课堂, 现将退出进入新课堂";
        // 左/中下角的按钮字符串
        int leftbtn = R.string.lc_common_ok;
        CommonDialog.OnButtonClickListener positiveLsn = new CommonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(CommonDialog dialog, int which) {
                enterNewClass(newLiveId);
            }
        };
        new CommonDialog.Builder(this).setMessage(body).setLeftButton(leftbtn, positiveLsn).show();
    }

    private void showErrorDialog(int errcode, String msg, boolean isCancel) {
        //
        if (TextUtils.isEmpty(msg)) {
            exitActivity();
        } else {
            if (isCancel) {
                new CommonDialog.Builder(this)
                        .setMessage(msg)
                        .setLeftButton(R.string.lc_common_cancel,
                                new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog dialog, int which) {
                                        //
                                        exitActivity();
                                    }
                                })
                        .setRightButton(R.string.lc_common_ok,
                                new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog dialog, int which) {
                                        liveClass.getYyService().joinChannelWithMultiKick();
                                    }
                                })
                        .show();
            } else {
                new CommonDialog.Builder(this)
                        .setMessage(msg)
                        .setLeftButton(R.string.lc_common_ok,
                                new CommonDialog.OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(CommonDialog dialog, int which) {
                                        //
                                        exitActivity();
                                    }
                                })
                        .show();
            }

        }
    }

    // 默认不处理，返回0
    public int handleRequest(String first, String second, String third, String fourth,
                             String fifth, String sixth, String seventh) {
        // The base class ignores every argument and always returns 0.
        return 0;
    }

    /**
     * 退出课堂并返回0
     */
    public int requestExit() {
        // The return value is always 0, after the class has been exited.
        exitActivity();
        return 0;
    }


    /* --------------------------------------------------- 事件处理类 ---------------------------------------------------- */

    private static final int EVENT_HIDE_TITLE = 102;
    private static final int TITLE_SHOW_DURATION = 5000;

    /**界面消息处理器*/
    private static class EventHandler extends WeakEventHandler<LiveClassActivity> {
        @Override
        public void onMessage(LiveClassActivity activity, int what) {
            switch (what) {
                case EVENT_HIDE_TITLE:
                    activity.hideTitleView();
                    break;
            }
        }
    }

    /**YY服务事件监听器*/
    private static class MyYYListener extends WeakYYListener<LiveClassActivity> {
        @Override
        public void onLoginResult(LiveClassActivity activity, boolean success,
                              int respCode, int webResp, String msg) {
            if (!activity.exited) {
                String fullText = "(respCode:" + respCode
                        + ", udbRes: " + webResp
                        + ", msg: " + msg + ")";

                StateReporter.reportServices("HQ_CLASS_LOGIN_YY",
                        success, respCode, fullText);

                if (!success) {
                    Toast.makeText(activity, activity.getString(R.string.lc_live_join_failed)
                                    + fullText
                            , Toast.LENGTH_LONG).show();
                    // The listener is read from liveClass before exitActivity runs release and
                    // uninit, and it is notified only when webResp equals 15.
                    LiveClass.Listener lsn = activity.liveClass.getListener();
                    activity.exitActivity();
                    // udbRes为15时通知外部监听器
                    if (lsn != null && webResp == 15) {
                        lsn.onEvent();
                    }
                }
            }
        }

        @Override
        public void onChannelJoinResult(LiveClassActivity activity, boolean success, int respCode, String msg) {
            StateReporter.reportServices("HQ_CLASS_JOIN_CHANNEL",
                    success, respCode, msg);
            // Join results are reported whether they succeed or fail; only a failure opens the
            // dialog, which exits the class when confirmed.
            if (!success) {
                activity.showJoinFailedDialog(respCode, msg);
            }
        }

        @Override
        public void onSubChannelChanged(LiveClassActivity activity, long newLiveId) {
            // A sub-channel change always goes through the redirect dialog, which releases this
            // class before offering to enter the new one.
            activity.showRedirectDialog(newLiveId);
        }

        @Override
        public void onKickNotice(LiveClassActivity activity, int errCode, String msg, boolean isCancel) {
            // Kick notices carry their own message and cancel flag, which decide how
            // showErrorDialog behaves.
            activity.showErrorDialog(errCode, msg, isCancel);
        }
    }

    /**直播课课程服务事件监听器*/
    private static class MyCourseListener extends WeakCourseListener<LiveClassActivity> {
        @Override
        public void onAudioEnabledChanged(LiveClassActivity activity, boolean started) {
            // Chat panels follow the course audio state: true reopens the small history, false
            // closes every chat panel.
            activity.applyChatState(started);
        }
    }

    /**交谈服务事件监听器*/
    private static class MyChatListener extends WeakChatListener<LiveClassActivity> {
        /**
         * Holds -1 until the first chat message, when it becomes 1 if Setting reports a first
         * entry into the channel and 0 otherwise; after a 1 the guide is shown and the value drops
         * to 0, so each listener instance shows the guide at most once.
         */
        int guideState = -1;

        @Override
        public void onUserChat(LiveClassActivity activity, UserChatInfo userChatInfo) {
            if (guideState < 0) {
                guideState = Setting.checkFirstEnterChannel(activity) ? 1 : 0;
            }
            if (guideState > 0) {
                guideState = 0;
                GuideWindow.show(activity, activity.rootView, R.layout.lc_chat_guide);
            }
        }
    }

    /**课堂套件服务事件监听器*/
    private static class MySuiteListener extends WeakSuiteListener<LiveClassActivity> {
        @Override
        public void onClassEnd(LiveClassActivity activity, int event) {
            // The end of the class closes the whiteboard thumbnails, whatever the value.
            activity.setWhiteboardThumbVisible(false);
        }
    }

}
