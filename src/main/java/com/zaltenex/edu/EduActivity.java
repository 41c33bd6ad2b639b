/*
 * Hosts a live class screen and ties the shared Edu session to a set of presenters and views.
 * onCreate runs setupEdu, which initializes Edu from the launching intent, builds every presenter
 * in initPresenters and then builds views for the current orientation. Portrait and landscape each
 * own a set of fragments that updateScreenOrientation swaps, while overlay views (initViews) and
 * app views (addAppViews) are created once and kept across rotations, with app views registered in
 * AppControl for layout. EventBus events, handled on the main thread, drive quitting, re-entering,
 * sharing, paying and opening external pages, the last either through picture-in-picture or a
 * floating-window service. Teardown goes through release, which the released flag limits to one
 * run whether it comes from finish or onDestroy.
 */
package com.zaltenex.edu;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Rational;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.zaltenex.classroom.ClassRoomService;
import com.zaltenex.edu.app.AppControl;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.app.camera.view.StudentCameraPresenter;
import com.zaltenex.edu.app.camera.view.StudentCameraView;
import com.zaltenex.edu.app.camera.view.TeacherCameraPresenter;
import com.zaltenex.edu.app.camera.view.TeacherCameraView;
import com.zaltenex.edu.app.control.AppControlPresenter;
import com.zaltenex.edu.app.control.AppControlView;
import com.zaltenex.edu.app.course.CoursePresenter;
import com.zaltenex.edu.app.course.CourseView;
import com.zaltenex.edu.app.deskshare.DeskSharePresenter;
import com.zaltenex.edu.app.deskshare.DeskShareView;
import com.zaltenex.edu.app.preview.PreviewPresenter;
import com.zaltenex.edu.app.preview.PreviewView;
import com.zaltenex.edu.app.whiteboard.WhiteboardPresenter;
import com.zaltenex.edu.app.whiteboard.WhiteboardView;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.event.LiveReportEvent;
import com.zaltenex.edu.base.model.LiveEventModel;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.component.ad.AdComponent;
import com.zaltenex.edu.component.answercard.AnswerCardComponent;
import com.zaltenex.edu.component.assistant.AssistantComponent;
import com.zaltenex.edu.component.camera.CameraComponent;
import com.zaltenex.edu.component.chat.RoomChatComponent;
import com.zaltenex.edu.component.conversation.ConversationComponent;
import com.zaltenex.edu.component.courseware.CoursewareComponent;
import com.zaltenex.edu.component.goods.GoodsComponent;
import com.zaltenex.edu.component.iap.broadcast.PayResultBroadcastHandler;
import com.zaltenex.edu.component.mic.MicComponent;
import com.zaltenex.edu.component.notice.NoticeComponent;
import com.zaltenex.edu.component.share.ShareComponent;
import com.zaltenex.edu.component.teacherinfo.TeacherInfoComponent;
import com.zaltenex.edu.component.videoquality.QualityComponent;
import com.zaltenex.edu.component.viewstate.Orientation;
import com.zaltenex.edu.component.viewstate.ViewStateComponent;
import com.zaltenex.edu.component.viewstate.message.ChangeScreenOrientationEvent;
import com.zaltenex.edu.component.viewstate.message.OnCloseMarqueeNoticeEvent;
import com.zaltenex.edu.component.viewstate.message.OnScreenOrientationChangedEvent;
import com.zaltenex.edu.component.whiteboard.WhiteboardComponent;
import com.zaltenex.edu.module.actionbar.view.ActionBarPresenter;
import com.zaltenex.edu.module.actionbar.view.ActionBarView;
import com.zaltenex.edu.module.activity.message.ConfirmQuitClassEvent;
import com.zaltenex.edu.module.activity.message.OnEduActivityEvent;
import com.zaltenex.edu.module.activity.message.OpenActionEvent;
import com.zaltenex.edu.module.activity.message.OpenAssistMiniprogramEvent;
import com.zaltenex.edu.module.activity.message.OpenCourseCenterEvent;
import com.zaltenex.edu.module.activity.message.QuitClassEvent;
import com.zaltenex.edu.module.activity.message.ReenterClassEvent;
import com.zaltenex.edu.module.ad.view.AdPresenter;
import com.zaltenex.edu.module.ad.view.AdView;
import com.zaltenex.edu.module.answercard.view.AnswerCardDialog;
import com.zaltenex.edu.module.answercard.view.AnswerCardPresenter;
import com.zaltenex.edu.module.assist.view.AssistPresenter;
import com.zaltenex.edu.module.broswer.view.BrowserPresenter;
import com.zaltenex.edu.module.broswer.view.BrowserView;
import com.zaltenex.edu.module.consultation.view.ConsultationPresenter;
import com.zaltenex.edu.module.consultation.view.ConsultationView;
import com.zaltenex.edu.module.coupon.view.CouponPresenter;
import com.zaltenex.edu.module.coupon.view.CouponView;
import com.zaltenex.edu.module.discuss.view.DiscussPresenter;
import com.zaltenex.edu.module.discuss.view.DiscussView;
import com.zaltenex.edu.module.failhandle.view.FailHandlePresenter;
import com.zaltenex.edu.module.failhandle.view.FailHandleView;
import com.zaltenex.edu.module.feedback.view.FeedbackPresenter;
import com.zaltenex.edu.module.feedback.view.FeedbackView;
import com.zaltenex.edu.module.floataction.view.FloatActionPresenter;
import com.zaltenex.edu.module.floataction.view.FloatActionView;
import com.zaltenex.edu.module.floatwindow.FloatWindowParamManager;
import com.zaltenex.edu.module.floatwindow.FloatWindowService;
import com.zaltenex.edu.module.gesture.view.GesturePresenter;
import com.zaltenex.edu.module.gesture.view.GestureView;
import com.zaltenex.edu.module.goods.message.ShowGoodsDetailEvent;
import com.zaltenex.edu.module.goods.view.GoodsPresenter;
import com.zaltenex.edu.module.goods.view.GoodsView;
import com.zaltenex.edu.module.goods.view.PintuanPresenter;
import com.zaltenex.edu.module.goods.view.PintuanView;
import com.zaltenex.edu.module.newfunctionguide.view.NewFunctionGuidePresenter;
import com.zaltenex.edu.module.newfunctionguide.view.NewFunctionGuideView;
import com.zaltenex.edu.module.notice.view.NoticePresenter;
import com.zaltenex.edu.module.notice.view.NoticeView;
import com.zaltenex.edu.module.portraitlayout.view.PortraitLayoutPresenter;
import com.zaltenex.edu.module.portraitlayout.view.PortraitLayoutView;
import com.zaltenex.edu.module.rank.RankComponent;
import com.zaltenex.edu.module.seckill.view.SeckillPresenter;
import com.zaltenex.edu.module.seckill.view.SeckillView;
import com.zaltenex.edu.module.share.message.WxShareEvent;
import com.zaltenex.edu.module.share.view.SharePresenter;
import com.zaltenex.edu.module.share.view.ShareView;
import com.zaltenex.edu.module.signal.SignalComponent;
import com.zaltenex.edu.module.signal.view.SignalPresenter;
import com.zaltenex.edu.module.signal.view.SignalView;
import com.zaltenex.edu.module.signin.view.SignInPresenter;
import com.zaltenex.edu.module.signin.view.SignInView;
import com.zaltenex.edu.module.slide.view.SlideControlPresenter;
import com.zaltenex.edu.module.slide.view.SlideControlView;
import com.zaltenex.edu.module.slide.view.SlidePresenter;
import com.zaltenex.edu.module.slide.view.SlideView;
import com.zaltenex.edu.module.tabbar.view.TabBarPresenter;
import com.zaltenex.edu.module.tabbar.view.TabBarView;
import com.zaltenex.edu.module.teacherappraise.view.TeacherAppraisePresenter;
import com.zaltenex.edu.module.teacherappraise.view.TeacherAppraiseView;
import com.zaltenex.edu.module.teacherinfo.view.TeacherInfoPresenter;
import com.zaltenex.edu.module.teacherinfo.view.TeacherInfoView;
import com.zaltenex.edu.module.team.view.TeamPresenter;
import com.zaltenex.edu.module.team.view.TeamView;
import com.zaltenex.edu.module.textinput.message.OnTextInputCloseEvent;
import com.zaltenex.edu.module.textinput.view.TextInputPresenter;
import com.zaltenex.edu.module.textinput.view.TextInputView;
import com.zaltenex.edu.module.title.view.TitlePresenter;
import com.zaltenex.edu.module.title.view.TitleView;
import com.zaltenex.edu.module.toolbar.view.ToolbarPresenter;
import com.zaltenex.edu.module.toolbar.view.ToolbarView;
import com.zaltenex.edu.module.toolbarmore.view.ToolbarMorePresenter;
import com.zaltenex.edu.module.toolbarmore.view.ToolbarMoreView;
import com.zaltenex.edu.module.whiteboardcontrol.view.WhiteboardControlPresenter;
import com.zaltenex.edu.module.whiteboardcontrol.view.WhiteboardControlView;
import com.zaltenex.edu.module.whiteboardcontrol.widget.LoadingDialog;
import com.zaltenex.edu.module.whiteboardthumb.view.WhiteboardThumbPresenter;
import com.zaltenex.edu.module.whiteboardthumb.view.WhiteboardThumbView;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.model.ActivityEvent;
import com.zaltenex.ghost.model.ScreenOrientation;
import com.zaltenex.ghost.pattern.mvp.IPresenter;
import com.zaltenex.ghost.pattern.mvp.IView;
import com.zaltenex.ghost.thirdsdk.wechat.WxPayInfo;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareInfo;
import com.zaltenex.ghost.thirdsdk.wechat.WxShareMedia;
import com.zaltenex.ghost.utils.FileUtils;
import com.zaltenex.ghost.utils.LayoutHelper;
import com.zaltenex.ghost.utils.PackageUtils;
import com.zaltenex.ghost.utils.PermissionUtils;
import com.zaltenex.ghost.utils.RomUtils;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.ghost.weak.WeakEventHandler;
import com.zaltenex.ghost.widget.base.BaseActivity;
import com.zaltenex.ghost.widget.dialog.CommonDialogView;
import com.zaltenex.im.MessageService;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.metrics.DevSettingInfo;
import com.zaltenex.metrics.MetricsEvent;
import com.zaltenex.metrics.event.EnvironmentEvent;
import com.zaltenex.whiteboard.WhiteboardService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

/**
 * Each instance registers with CacheActivity, so a new launch can close a previous one before Edu
 * is set up again.
 */
public class EduActivity extends BaseActivity {
    private static final String TAG = "LC:EduActivity";

    /**
     * Shared session singleton: onCreate checks its mInited flag, release calls uninit on it, and
     * every service, component and launcher value used here is read from it.
     */
    private Edu edu = Edu.INSTANCE;
    /**
     * Holds each app view under its AppType and lays them out per orientation; release clears it
     * and then sets it to null.
     */
    private AppControl appControl = new AppControl();
    /**
     * Shared by the overlay views and the mic and camera components; dismissAll is called before
     * entering picture-in-picture, and release clears and nulls it.
     */
    private GroupManager groupManager = new GroupManager();
    /**
     * Starts as None, so the first updateScreenOrientation call with Portrait or Landscape passes
     * the equality check and builds the views for that orientation.
     */
    private ScreenOrientation screenOrientation = ScreenOrientation.None;
    /**
     * Result of edu.init; when false, onStart, onStop, onPause, onResume and onDestroy return
     * early (onResume clears stopped first).
     */
    private boolean initialized = false;
    /**
     * Set at the start of release so a second call returns at once; onEduReady,
     * onConfigurationChanged, and the PAUSE and STOP posts also check it.
     */
    private boolean released = false;
    /**
     * Dispatches MSG_INIT to onEduReady and MSG_FINISH to finish; release removes both kinds of
     * pending message and then sets the field to null.
     */
    private Handler handler = new MyEventHandler().bind(this);
    /**
     * Set in setupEdu only when the saved orientation already matches the requested one; it also
     * decides between logging in at once and deferring onEduReady.
     */
    private boolean landscape = true;
    /**
     * Action string from the last OpenActionEvent, kept so onResume can retry opening it after the
     * user returns from the float-window permission settings.
     */
    private String pendingAppUrl = "";
    /**
     * Source of the last OpenActionEvent; in onOpenAppActivity, 1 and 2 pick their own belongSeat
     * labels and any other value picks the third.
     */
    private int actionType;
    /**
     * Keeps startFloatWindowService from starting the service twice; stopFloatWindowService resets
     * it.
     */
    private boolean floatWindowStarted = false;
    /**
     * Set when the user agrees to open the float-window permission settings; onResume consumes it
     * once and clears it.
     */
    private boolean waitingFloatPermission = false;
    /**
     * Remembers that the side panel was open when picture-in-picture began, so leaving
     * picture-in-picture (or release) can show it again.
     */
    private boolean slideControlOpened;
    /**
     * True from onStop until onResume or setupEdu; if picture-in-picture ends while it is true,
     * onPictureInPictureModeChanged treats it as a dismissal and leaves the class.
     */
    private boolean stopped;
    /**
     * Cached by initLayout; hidden while in picture-in-picture and shown again afterwards.
     */
    private View floatLayout;

    // presenters

    private TabBarPresenter tabBarPresenter;
    private DiscussPresenter discussPresenter;
    private ConsultationPresenter consultationPresenter;
    private TeacherInfoPresenter teacherInfoPresenter;
    private TeacherAppraisePresenter teacherAppraisePresenter;
    private ToolbarPresenter toolbarPresenter;
    private NoticePresenter noticePresenter;
    private WhiteboardControlPresenter whiteboardControlPresenter;
    private TextInputPresenter textInputPresenter;
    private WhiteboardThumbPresenter whiteboardThumbPresenter;
    private TitlePresenter titlePresenter;
    private GesturePresenter gesturePresenter;
    private GoodsPresenter goodsPresenter;
    private PintuanPresenter pintuanPresenter;
    private CouponPresenter couponPresenter;
    private SeckillPresenter seckillPresenter;
    private AdPresenter adPresenter;
    private TeamPresenter teamPresenter;
    private SharePresenter sharePresenter;
    private ActionBarPresenter actionBarPresenter;
    private WhiteboardPresenter whiteboardPresenter;
    private DeskSharePresenter deskSharePresenter;
    private PreviewPresenter previewPresenter;
    private AppControlPresenter appControlPresenter;
    private TeacherCameraPresenter teacherCameraPresenter;
    private StudentCameraPresenter studentCameraPresenter;
    private CoursePresenter coursePresenter;
    private FloatActionPresenter floatActionPresenter;
    private SlideControlPresenter slideControlPresenter;
    private SlidePresenter slidePresenter;
    private FailHandlePresenter failHandlePresenter;
    private PortraitLayoutPresenter portraitLayoutPresenter;
    private AnswerCardPresenter answerCardPresenter;
    private SignalPresenter signalPresenter;
    private AssistPresenter assistPresenter;
    private BrowserPresenter browserPresenter;
    private SignInPresenter signInPresenter;
    private FeedbackPresenter feedbackPresenter;
    private ToolbarMorePresenter toolbarMorePresenter;
    private NewFunctionGuidePresenter newFunctionGuidePresenter;

    // views

    private TabBarView tabBarView;
    private DiscussView discussView;
    private NoticeView noticeView;
    private TeacherInfoView teacherInfoView;
    private TeacherAppraiseView teacherAppraiseView;
    private ToolbarView toolbarView;
    private WhiteboardControlView whiteboardControlView;
    private LoadingDialog loadingDialog;
    private TextInputView textInputView;
    private WhiteboardThumbView whiteboardThumbView;
    private TitleView titleView;
    private GestureView gestureView;
    private ConsultationView consultationView;
    private GoodsView goodsView;
    private PintuanView pintuanView;
    private CouponView couponView;
    private SeckillView seckillView;
    private AdView adView;
    private TeamView teamView;
    private ShareView shareView;
    private ActionBarView actionBarView;
    private WhiteboardView whiteboardView;
    private DeskShareView deskShareView;
    private PreviewView previewView;
    private AppControlView appControlView;
    private TeacherCameraView teacherCameraView;
    private StudentCameraView studentCameraView;
    private CourseView courseView;
    private FloatActionView floatActionView;
    private SlideControlView slideControlView;
    private SlideView slideView;
    private FailHandleView failHandleView;
    private AnswerCardDialog answerCardDialog;
    private SignalView signalView;
    private BrowserView browserView;
    private SignInView signInView;
    private FeedbackView feedbackView;
    private ToolbarMoreView toolbarMoreView;
    private NewFunctionGuideView newFunctionGuideView;
    private PortraitLayoutView portraitLayoutView;

    /**
     * One reusable report model: initLiveEventModel fills the class fields once, and
     * reportLiveEvent overwrites the event fields before each report, so a report carries only the
     * values of its own call.
     */
    private LiveEventModel liveEventModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A set flag means an earlier session is still live, so any cached EduActivity instances
        // are finished before this one sets Edu up again.
        if (edu.mInited) {
            CacheActivity.finishAll();
        }

        App.init(this);

        // All fragments here are created fresh by the init methods and given presenters at that
        // point, so saved fragment state is dropped before super.onCreate can restore copies that
        // would have no presenter and would duplicate the new ones.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
        }

        super.onCreate(savedInstanceState);

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The soft keyboard does not resize or pan the class layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        setContentView(R.layout.lc_activity_liveclass);

        // Coming back into the activity ends any floating window left running by an earlier
        // departure through onOpenAppActivity.
        stopFloatWindowService();

        setupEdu();

        // Registered only after setupEdu, so an instance whose init failed (and was finished
        // inside setupEdu) is not added to the cache.
        CacheActivity.add(this);
    }

    /**
     * Guards every picture-in-picture call in this class; support is decided by RomUtils rather
     * than by API level alone.
     */
    private boolean isPipSupported() {
        return RomUtils.supportsPictureInPicture();
    }

    /**
     * release runs before super.finish so teardown happens while views and the window still exist;
     * the later onDestroy call to release then returns early on the released flag.
     */
    @Override
    public void finish() {
        release();
        super.finish();
    }

    private void finishQuietly() {
        quitClass(false);
    }

    /**
     * Tears down the activity's share of the session in a fixed order: restore UI state, stop
     * pending work and event delivery, remove every view set and destroy its presenters, then
     * uninit Edu and null the shared objects.
     */
    private void release() {
        CLog.info(TAG, "try release");
        if (released) {
            return;
        }


        released = true;

        // If picture-in-picture had hidden the side panel, it is shown again through its presenter
        // before the presenter is destroyed below.
        if (slideControlOpened) {
            if (slideControlPresenter != null) {
                slideControlPresenter.setVisible(slideControlOpened);
                slideControlOpened = false;
            }
        }

        // The floating window is stopped here only when this activity started it and the float
        // permission is still missing; with permission it keeps running after the activity is
        // gone.
        if (!PermissionUtils.hasFloatWindowPermission(this) && floatWindowStarted) {
            stopFloatWindowService();
        }

        CLog.info(TAG, "do release");

        // Removing pending MSG_INIT and MSG_FINISH keeps a delayed onEduReady or finish from
        // running against torn-down views.
        handler.removeMessages(MyEventHandler.MSG_INIT);
        handler.removeMessages(MyEventHandler.MSG_FINISH);
        handler = null;

        // Unregistering before views go away stops main-thread events from reaching views and
        // presenters that are about to be destroyed.
        EventBus.getDefault().unregister(this);
        PayResultBroadcastHandler.unregister(this);

        if (whiteboardThumbView != null) {
            whiteboardThumbView.release();
        }

        groupManager.clear();
        OrientationSetting.reset();

        // Passing true destroys the portrait and landscape presenters too; an orientation switch
        // passes false so they survive to be rebound.
        removePortraitViews(true);
        removeLandscapeViews(true);
        removeOverlayViews();
        removeAppViews();

        // Edu is uninitialized only after every view and presenter using its services and
        // components has been destroyed.
        edu.uninit();

        // These references become null, so any call that uses them after release would fail rather
        // than act on stale state.
        groupManager = null;
        appControl = null;
        screenOrientation = null;
    }

    /**
     * These getters read the ids held by the launcher that Edu kept from the starting intent.
     */
    public final long getSid2() {
        return edu.getLauncher().getSid();
    }

    public final long getSubSid2() {
        return edu.getLauncher().getSubSid();
    }

    public final long getRoomid2() {
        return edu.getLauncher().getRoomid();
    }

    public final long getLessonId2() {
        return edu.getLauncher().getLessonId();
    }

    /**
     * Returns -1 with a toast when no LivePlugin is available; otherwise builds a WxPayInfo from
     * the given fields plus a fixed source tag and returns the plugin's result unchanged.
     */
    public final int goWechatPay(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign) {
        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin == null) {
            Toast.makeText(this, "找不到 LivePlugin", Toast.LENGTH_SHORT).show();
            return -1;
        }

        final WxPayInfo wxPayInfo = new WxPayInfo(appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign, "from_live_class_sdk");
        int result = livePlugin.wechatPay(this, wxPayInfo);
        CLog.info(TAG, "goWechatPay result: " + result);
        return result;
    }

    /**
     * Same contract as goWechatPay: -1 with a toast when no LivePlugin, else the plugin's result
     * for the raw payData.
     */
    public final int goAlipay(String payData) {
        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin == null) {
            Toast.makeText(this, "找不到 LivePlugin", Toast.LENGTH_SHORT).show();
            return -1;
        }

        int result = livePlugin.alipay(this, payData);
        CLog.info(TAG, "goAlipay result: " + result);
        return result;
    }

    /**
     * Fills in the share before handing it to the plugin: the app id always comes from the
     * launcher, and a missing thumbnail defaults to a bundled raw image for mini-program shares or
     * to the launcher app's icon for every other media type. The passed object is modified in
     * place.
     */
    public final int goWechatShare(WxShareInfo shareInfo) {
        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin == null) {
            Toast.makeText(this, "找不到 LivePlugin", Toast.LENGTH_SHORT).show();
            return -1;
        }

        shareInfo.setAppId(edu.getLauncher().getWechatAppId());
        if (shareInfo.getThumb() == null) {
            if (shareInfo.getMedia().getType() == WxShareMedia.Type.MiniProgram) {
                shareInfo.setThumb(FileUtils.readRawResource(this, R.raw.lc_class_share));
            } else {
                shareInfo.setThumb(PackageUtils.getAppIcon(this, edu.getLauncher().getAppId()));
            }
        }

        int result = livePlugin.wechatShare(this, shareInfo);
        CLog.info(TAG, "goWechatShare result: " + result);

        return result;
    }

    /**
     * Opens an external app page through the LivePlugin, tagging the action with class and lesson
     * context; returns -1 when there is no plugin, else the plugin's result.
     */
    private int onOpenAppActivity(String url, boolean finish) {
        if (finish && url.startsWith("app://")) {
            startFloatWindowService();
            finishQuietly();
        }

        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin == null) {
            return -1;
        }

        long lessonId = getLessonId2();
        String lessonName = edu.getLauncher().getLessonName();
        long roomId = edu.getLauncher().getRoomid();
        String className = edu.getLauncher().getCourseName();
        String action = url
            + "&referCourselessonID="
            + lessonId
            + "&referCourselessonName="
            + lessonName
            + "&referclassID="
            + roomId
            + "&referclassName="
            + className
            + "&belongSeat="
            + (actionType == 1 ? "购物袋" : actionType == 2 ? "秒杀闪购" : "走马灯")
            + "&belongPage=直播间"
            + "&seatNum=1";

        int result = livePlugin.openAppActivity((Context) this, action);
        CLog.info(TAG, "onOpenAppActivity action: " + action);
        return result;
    }

    /**
     * Shows a toast and does nothing when the LivePlugin is missing; otherwise passes the event's
     * mini-program id to the plugin.
     */
    public void onEventMainThread(OpenAssistMiniprogramEvent e) {
        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin == null) {
            Toast.makeText(this, "找不到 LivePlugin", Toast.LENGTH_SHORT).show();
            return;
        }
        livePlugin.openAssistMiniprogram(EduActivity.this, e.miniprogramId);
    }

    public void onEventMainThread(OpenActionEvent e) {
        pendingAppUrl = e.action;
        actionType = e.source;
        if (pendingAppUrl.startsWith("app://")) {
            if (isPipSupported()) {
                // Picture-in-picture is entered from portrait, so landscape is switched back first
                // through the same event the rest of the UI uses.
                if (screenOrientation == ScreenOrientation.Landscape) {
                    EventBus.getDefault().post(new ChangeScreenOrientationEvent(ScreenOrientation.Portrait));
                }
                final PictureInPictureParams pipParams = new PictureInPictureParams.Builder()
                    .setAspectRatio(new Rational(16, 9))
                    .build();
                // Before shrinking to a 16:9 picture-in-picture window, dialogs in the group
                // manager, the team panel and the marquee notice are closed and the signal
                // indicator is set to its best state.
                groupManager.dismissAll();
                if (teamPresenter != null) {
                    teamPresenter.close();
                }
                if (signalPresenter != null) {
                    signalPresenter.showVeryGoodSignal();
                }
                EventBus.getDefault().post(new OnCloseMarqueeNoticeEvent());
                enterPictureInPictureMode(pipParams);
                // finish is false here because the class keeps playing in the picture-in-picture
                // window while the app page is open.
                onOpenAppActivity(pendingAppUrl, false);
            } else {
                // Without picture-in-picture, the class moves to a floating window, which needs
                // the overlay permission; without it the user is asked, and onResume resumes the
                // attempt on return.
                if (PermissionUtils.hasFloatWindowPermission(this)) {
                    onOpenAppActivity(pendingAppUrl, true);
                } else {
                    showFloatWindowPermissionDialog();
                }
            }
        } else if (pendingAppUrl.startsWith("hqclasssdk://open_course_shop")) {
            EventBus.getDefault().post(new ShowGoodsDetailEvent());
        }
    }

    /**
     * Returns -1 when there is no LivePlugin, else the plugin's result.
     */
    public final int openCourseCenter() {
        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin == null) {
            return -1;
        }

        int result = livePlugin.openCourseCenter(this);
        CLog.info(TAG, "onOpenCourseCenter result: " + result);
        return result;
    }

    /**
     * The class is finished first; openCourseCenter still runs afterwards with this activity as
     * its context.
     */
    public void onEventMainThread(OpenCourseCenterEvent e) {
        CLog.info(TAG, "OpenCourseCenterEvent");
        finishQuietly();
        openCourseCenter();
    }

    /**
     * Forwards to goWechatShare, which fills in the app id and thumbnail before sharing.
     */
    public void onEventMainThread(WxShareEvent event) {
        goWechatShare(event.getShareInfo());
    }

    /**
     * Leaves without a dialog; ConfirmQuitClassEvent is the path that asks first.
     */
    public void onEventMainThread(QuitClassEvent event) {
        CLog.info(TAG, "QuitClassEvent");
        quitClass(true);
    }

    /**
     * finishQuietly leads through finish and release to edu.uninit, so edu.restart starts from an
     * uninitialized Edu with the event's source, mode and extra.
     */
    public void onEventMainThread(ReenterClassEvent event) {
        CLog.info(TAG, "ReenterClassEvent");
        finishQuietly();
        edu.restart(this, event.getSource(), event.getMode(), event.getExtra());
    }

    /**
     * Requests the new orientation and reports a click whose button name depends on it, one string
     * for landscape and another for portrait; views change later, when the configuration change
     * reaches updateScreenOrientation.
     */
    public void onEventMainThread(ChangeScreenOrientationEvent e) {
        setScreenOrientation(e.getOrientation());
        final String eventName = getString(R.string.event_belong_seat_live);
        final String buttonName = e.getOrientation() == ScreenOrientation.Landscape ? getString(R.string.event_button_live_full) : getString(R.string.event_button_live_protrait);
        reportLiveEvent("LiveRoomClick", eventName, buttonName, null);

    }

    /**
     * Shows the confirmation dialog; quitting happens only if the user confirms.
     */
    public void onEventMainThread (ConfirmQuitClassEvent e) {
        showQuitDialog();
    }

    /**
     * 初始化SDK实体
     */
    private void setupEdu() {
        // Reset in case a previous run of this instance left them set.
        stopped = false;
        slideControlOpened = false;
        long startTime = System.currentTimeMillis();
        // On failure the activity finishes and is cleared from the cache, and initialized stays
        // false so every lifecycle callback after this returns early.
        initialized = edu.init(this, getIntent());

        if (!initialized) {
            finish();
            CacheActivity.clear();
            return;
        }

        CLog.info(TAG, "onCreate");
        // Registered only after a successful init, so subscribers never run on an uninitialized
        // session.
        EventBus.getDefault().register(this);
        initLayout();
        // Presenters must exist before any view is built, because every init*Views method passes
        // them to setPresenter.
        initPresenters();

        // If the saved orientation differs from the one requested, only the request is made here
        // and landscape keeps its default true. If they match, views are built now with addViews
        // equal to landscape: a matched Landscape builds overlay and app views at once, a matched
        // Portrait builds only the portrait fragments and leaves the rest to onEduReady.
        ScreenOrientation screenOrientation = OrientationSetting.getScreenOrientation(this);
        int requestedOrientation = getRequestedOrientation();
        if (!isOrientationMatched(screenOrientation, requestedOrientation)) {
            setScreenOrientation(screenOrientation);
        } else {
            landscape = screenOrientation == ScreenOrientation.Landscape;
            updateScreenOrientation(screenOrientation, landscape);

        }

        // 注册支付结果广播接收器
        PayResultBroadcastHandler.register(this);

        // In landscape (including the mismatch case) Edu logs in at once. In portrait the course
        // view is added straight away so something shows, and the rest of the views and the login
        // wait for MSG_INIT.
        if (landscape) {
            edu.login();
        } else {
            if (courseView == null) {
                final ViewGroup appContainer = (ViewGroup) findViewById(R.id.lc_liveclass_apps);
                courseView = new CourseView(this);
                courseView.setPresenter(coursePresenter);
                appContainer.addView(courseView);
                appControl.addApp(AppType.Course, courseView);
                appControl.updateLayout(this.screenOrientation);
            }

            // A slow setup gets a longer delay: if setup took 1200 ms, onEduReady is posted 1100
            // ms later; if it took 300 ms, 600 ms later.
            if (System.currentTimeMillis() - startTime > 1000) {
                handler.removeMessages(MyEventHandler.MSG_INIT);
                handler.sendEmptyMessageDelayed(MyEventHandler.MSG_INIT, 1100);
            } else {
                handler.removeMessages(MyEventHandler.MSG_INIT);
                handler.sendEmptyMessageDelayed(MyEventHandler.MSG_INIT, 600);
            }
        }

        // Runs after the orientation steps so isFullScreen reflects the orientation already
        // applied.
        initLiveEventModel();
    }

    /**
     * Copies class, lesson and exam identity from the launcher into a new report model; numbers
     * become decimal strings, a null exam name becomes the text "null", and with no launcher only
     * isFullScreen is set.
     */
    private void initLiveEventModel() {
        EduLauncher launcher = edu.getLauncher();
        liveEventModel = new LiveEventModel();
        if (launcher != null) {
            liveEventModel.classID = launcher.getRoomid() + "";
            liveEventModel.className = launcher.getCourseName();
            liveEventModel.CourselessonID = launcher.getLessonId() + "";
            liveEventModel.CourselessonName = launcher.getLessonName();
            liveEventModel.examinationID = launcher.getExamId()+ "";
            liveEventModel.examinationName = launcher.getExamName()+ "";
        }
        liveEventModel.isFullScreen = screenOrientation == ScreenOrientation.Landscape ? true : false;
    }

    /**
     * Builds the portrait fragments in one transaction. Tab bar, discuss and notice views are
     * reused when they still exist and are rebound to the current presenters; the teacher info,
     * teacher appraise, toolbar and whiteboard control views are created anew on every call.
     * Discuss, notice and teacher info share one container and start hidden.
     */
    private void initPortraitViews() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (tabBarView == null) {
            tabBarView = new TabBarView();
            tabBarView.setPresenter(tabBarPresenter);
            ft.add(R.id.lc_p_fragment_tab_bar, tabBarView);
        } else {
            tabBarView.setPresenter(tabBarPresenter);
        }
        if (discussView == null) {
            discussView = new DiscussView();
            discussView.setPresenter(discussPresenter);
            ft.add(R.id.lc_p_fragment_discuss_and_consultation, discussView);
            ft.hide(discussView);
        } else {
            discussView.setPresenter(discussPresenter);
        }
        if (noticeView == null) {
            noticeView = new NoticeView();
            noticeView.setPresenter(noticePresenter);
            ft.add(R.id.lc_p_fragment_discuss_and_consultation, noticeView);
            ft.hide(noticeView);
        } else {
            noticeView.setPresenter(noticePresenter);
        }
        teacherInfoView = new TeacherInfoView();
        teacherInfoView.setPresenter(teacherInfoPresenter);
        ft.add(R.id.lc_p_fragment_discuss_and_consultation, teacherInfoView);
        ft.hide(teacherInfoView);
        // These two are not fragments; they are built with the activity and the group manager and
        // are not added to the transaction.
        teacherAppraiseView = new TeacherAppraiseView(this, groupManager);
        teacherAppraiseView.setPresenter(teacherAppraisePresenter);
        toolbarView = new ToolbarView();
        toolbarView.setPresenter(toolbarPresenter);
        ft.add(R.id.lc_p_fragment_toolbar, toolbarView);
        whiteboardControlView = new WhiteboardControlView(this, groupManager);
        whiteboardControlView.setPresenter(whiteboardControlPresenter);
        // Allows state loss because an orientation switch can arrive after the activity's state
        // has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the landscape fragments that are missing; the action bar and title start hidden. The
     * commit flag skips the transaction when nothing was added, and the gesture view does not set
     * it because it is not added as a fragment.
     */
    private void initLandscapeViews() {
        boolean commit = false;
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (actionBarView == null) {
            commit = true;
            actionBarView = new ActionBarView();
            actionBarView.setPresenter(actionBarPresenter);
            ft.hide(actionBarView);
            ft.add(R.id.lc_liveclass_landscape_action_bar, actionBarView);
        }
        if (whiteboardThumbView == null) {
            commit = true;
            whiteboardThumbView = new WhiteboardThumbView();
            whiteboardThumbView.setPresenter(whiteboardThumbPresenter);
            ft.add(R.id.lc_liveclass_landscape_top, whiteboardThumbView);
        }
        if (titleView == null) {
            commit = true;
            titleView = new TitleView();
            titleView.setGroupManager(groupManager);
            titleView.setPresenter(titlePresenter);
            ft.hide(titleView);
            ft.add(R.id.lc_liveclass_landscape_top, titleView);
        }
        if (slideView == null) {
            commit = true;
            slideView = new SlideView();
            slideView.setPresenter(slidePresenter);
            ft.add(R.id.lc_l_side_fragment, slideView);
        }
        if (gestureView == null) {
            gestureView = new GestureView(this);
            gestureView.setPresenter(gesturePresenter);
        }
        if (commit) {
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Creates each overlay view once and binds its presenter; these are built with the activity
     * (most with the group manager) and are not added to the transaction, and they survive
     * orientation changes until removeOverlayViews.
     */
    private void initViews() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (goodsView == null) {
            goodsView = new GoodsView(this, groupManager);
            goodsView.setPresenter(goodsPresenter);
        }
        if (pintuanView == null) {
            pintuanView = new PintuanView(this, groupManager);
            pintuanView.setPresenter(pintuanPresenter);
        }
        if (consultationView == null) {
            consultationView = new ConsultationView(this, groupManager, edu.getLauncher().getLogoEnable());
            consultationView.setPresenter(consultationPresenter);
        }
        if (couponView == null) {
            couponView = new CouponView(this, groupManager);
            couponView.setPresenter(couponPresenter);
        }
        if (seckillView == null) {
            seckillView = new SeckillView(this, groupManager);
            seckillView.setPresenter(seckillPresenter);
        }
        if (adView == null) {
            adView = new AdView(this, groupManager);
            adView.setPresenter(adPresenter);
        }
        if (teamView == null) {
            teamView = new TeamView(this);
            teamView.setPresenter(teamPresenter);
        }
        if (shareView == null) {
            shareView = new ShareView(this, groupManager);
            shareView.setPresenter(sharePresenter);
        }
        if (floatActionView == null) {
            floatActionView = new FloatActionView(ScreenOrientation.Portrait, this);
            floatActionView.setPresenter(floatActionPresenter);
        }
        if (slideControlView == null) {
            // The side-panel control wraps the existing button from the layout instead of
            // inflating a new view.
            ImageView sidebtnView = (ImageView) findViewById(R.id.lc_btn_show_side);
            slideControlView = new SlideControlView(sidebtnView);
            slideControlView.setPresenter(slideControlPresenter);
        }
        if (failHandleView == null) {
            failHandleView = new FailHandleView(this);
            failHandleView.setPresenter(failHandlePresenter);
        }
        if (portraitLayoutView == null) {
            // The portrait layout view wraps the existing bottom background from the layout.
            View nameLayout = findViewById(R.id.lc_p_bottom_bg);
            portraitLayoutView = new PortraitLayoutView(nameLayout);
            portraitLayoutView.setPresenter(portraitLayoutPresenter);
        }
        if (answerCardDialog == null) {
            answerCardDialog = new AnswerCardDialog(this, groupManager);
            answerCardDialog.setPresenter(answerCardPresenter);
        }
        if (signalView == null) {
            signalView = new SignalView(this);
            signalView.setPresenter(signalPresenter);
        }
        if (browserView == null) {
            browserView = new BrowserView(this);
            browserView.setPresenter(browserPresenter);
        }
        if (signInView == null) {
            signInView = new SignInView(this, groupManager);
            signInView.setPresenter(signInPresenter);
        }
        if (textInputView == null) {
            textInputView = new TextInputView(this);
            textInputView.setPresenter(textInputPresenter);
        }
        if (feedbackView == null) {
            feedbackView = new FeedbackView(this);
            feedbackView.setPresenter(feedbackPresenter);
        }

        if (toolbarMoreView == null) {
            toolbarMoreView = new ToolbarMoreView(this, groupManager);
            toolbarMoreView.setPresenter(toolbarMorePresenter);
        }

        if (newFunctionGuideView == null) {
            newFunctionGuideView = new NewFunctionGuideView(this, groupManager);
            newFunctionGuideView.setPresenter(newFunctionGuidePresenter);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Pulls services and components from Edu and creates every presenter with the pieces it needs;
     * no view exists yet, so presenters are bound later by the init*Views and addAppViews methods.
     */
    private void initPresenters() {
        CLog.info(TAG, "initPresenters begin");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        MediaService mediaService = edu.getMediaService();
        CourseService courseService = edu.getCourseService();
        SuiteService suiteService = edu.getSuiteService();
        InteractiveService interactiveService = edu.getInteractiveService();
        WhiteboardService whiteboardService = edu.getWhiteboardService();
        ClassRoomService classRoomService = edu.getClassRoomService();
        EduLauncher launcher = edu.getLauncher();
        MessageService messageService = edu.getMessageService();

        // Each component is cast to the class matching its ComponentType, so Edu must register the
        // matching implementation for each type or these casts fail.
        MicComponent micComponent = (MicComponent) edu.getComponent(ComponentType.Mic);
        RoomChatComponent roomChatComponent = (RoomChatComponent) edu.getComponent(ComponentType.RoomChat);
        AssistantComponent assistantComponent = (AssistantComponent) edu.getComponent(ComponentType.Assistant);
        ConversationComponent conversationComponent = (ConversationComponent) edu.getComponent(ComponentType.Conversation);
        NoticeComponent noticeComponent = (NoticeComponent) edu.getComponent(ComponentType.Notice);
        CameraComponent cameraComponent = (CameraComponent) edu.getComponent(ComponentType.Camera);
        AnswerCardComponent answerCardComponent = (AnswerCardComponent) edu.getComponent(ComponentType.AnswerCard);
        ViewStateComponent viewStateComponent = (ViewStateComponent) edu.getComponent(ComponentType.ViewState);
        WhiteboardComponent whiteboardComponent = (WhiteboardComponent) edu.getComponent(ComponentType.Whiteboard);
        SignalComponent signalComponent = (SignalComponent) edu.getComponent(ComponentType.Signal);
        GoodsComponent goodsComponent = (GoodsComponent) edu.getComponent(ComponentType.Goods);
        QualityComponent qualityComponent = (QualityComponent) edu.getComponent(ComponentType.Quality);
        AdComponent adComponent = (AdComponent) edu.getComponent(ComponentType.Ad);
        ShareComponent shareComponent = (ShareComponent) edu.getComponent(ComponentType.Share);
        RankComponent rankComponent = (RankComponent) edu.getComponent(ComponentType.Rank);
        CoursewareComponent coursewareComponent = (CoursewareComponent) edu.getComponent(ComponentType.Courseware);
        TeacherInfoComponent teacherInfoComponent = (TeacherInfoComponent) edu.getComponent(ComponentType.TeacherInfo);
        // The teacher tab setting is applied to the component before the tab bar and teacher info
        // presenters receive it.
        teacherInfoComponent.setTeacherTabEnable(edu.getLauncher().getTeacherTabEnable());

        // Mic and camera share the activity's group manager with the overlay views.
        micComponent.setGroupManager(groupManager);
        cameraComponent.setGroupManager(groupManager);

        tabBarPresenter = new TabBarPresenter(courseService, viewStateComponent, roomChatComponent, teacherInfoComponent, noticeComponent);
        discussPresenter = new DiscussPresenter(launcher, roomChatComponent, viewStateComponent, suiteService, interactiveService,
            goodsComponent, assistantComponent);
        consultationPresenter = new ConsultationPresenter(this, launcher, assistantComponent, conversationComponent, viewStateComponent);
        teacherInfoPresenter = new TeacherInfoPresenter(launcher, teacherInfoComponent, viewStateComponent);
        teacherAppraisePresenter = new TeacherAppraisePresenter();
        toolbarPresenter = new ToolbarPresenter(signalComponent, courseService);
        noticePresenter = new NoticePresenter(noticeComponent, viewStateComponent);
        whiteboardControlPresenter = new WhiteboardControlPresenter();
        textInputPresenter = new TextInputPresenter(messageService, roomChatComponent);
        actionBarPresenter = new ActionBarPresenter(suiteService, goodsComponent, assistantComponent);
        whiteboardThumbPresenter = new WhiteboardThumbPresenter(suiteService, whiteboardService);
        titlePresenter = new TitlePresenter(courseService, noticeComponent, signalComponent, coursewareComponent, launcher);
        gesturePresenter = new GesturePresenter(this);
        goodsPresenter = new GoodsPresenter(interactiveService, courseService, launcher);
        pintuanPresenter = new PintuanPresenter(interactiveService, courseService, launcher);
        assistPresenter = new AssistPresenter(suiteService, launcher, this, groupManager);
        couponPresenter = new CouponPresenter(suiteService, launcher, courseService);
        seckillPresenter = new SeckillPresenter(interactiveService, launcher);
        adPresenter = new AdPresenter(adComponent, launcher.getAppToken());
        teamPresenter = new TeamPresenter(interactiveService);
        sharePresenter = new SharePresenter(shareComponent);
        floatActionPresenter = new FloatActionPresenter(
            suiteService,
            noticeComponent,
            goodsComponent
        );
        slideControlPresenter = new SlideControlPresenter();
        slidePresenter = new SlidePresenter(edu.getLauncher(), roomChatComponent, suiteService, assistantComponent);
        failHandlePresenter = new FailHandlePresenter(interactiveService, suiteService, whiteboardService, classRoomService);
        portraitLayoutPresenter = new PortraitLayoutPresenter();
        answerCardPresenter = new AnswerCardPresenter(answerCardComponent, rankComponent);
        signalPresenter = new SignalPresenter();
        browserPresenter = new BrowserPresenter();
        signInPresenter = new SignInPresenter(interactiveService, launcher.getAppUsername());

        whiteboardPresenter = new WhiteboardPresenter(suiteService, whiteboardService, courseService);
        deskSharePresenter = new DeskSharePresenter(suiteService);
        previewPresenter = new PreviewPresenter(courseService, cameraComponent, micComponent, mediaService, suiteService, edu.getLauncher().getFaceUrl());
        appControlPresenter = new AppControlPresenter(appControl);
        teacherCameraPresenter = new TeacherCameraPresenter(mediaService, courseService, suiteService);
        studentCameraPresenter = new StudentCameraPresenter(mediaService, courseService, suiteService);
        coursePresenter = new CoursePresenter(edu.getLauncher(), courseService, suiteService);

        feedbackPresenter = new FeedbackPresenter();
        toolbarMorePresenter = new ToolbarMorePresenter();
        newFunctionGuidePresenter =  new NewFunctionGuidePresenter(edu.getLauncher());

        ft.commit();



        CLog.info(TAG, "initPresenters end");
    }

    /**
     * Reached from MSG_INIT after setupEdu in portrait; it returns without doing anything if
     * release has already run.
     */
    public void onEduReady() {
        if (released) {
            return;
        }

        // Overlay and app views are built before OnScreenOrientationChangedEvent is posted, so
        // subscribers find them in place.
        initViews();
        addAppViews(screenOrientation);
        EventBus.getDefault().post(new OnScreenOrientationChangedEvent(screenOrientation));
        edu.login();

        // The new-function guide is shown only in portrait and only until its presenter records it
        // as shown.
        if (screenOrientation == ScreenOrientation.Portrait &&
            !newFunctionGuidePresenter.isGuideShown()) {
            newFunctionGuideView.showGuide();
        }
    }

    /**
     * Removes each landscape view and nulls its field so initLandscapeViews will rebuild it;
     * presenters are destroyed only when releasePresenter is true, otherwise they are kept for the
     * next rebuild.
     */
    private void removeLandscapeViews(boolean releasePresenter) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        if (detachView(actionBarView, ft)) {
            actionBarView = null;
        }
        if (releasePresenter && destroyPresenter(actionBarPresenter)) {
            actionBarPresenter = null;
        }

        if (detachView(whiteboardThumbView, ft)) {
            whiteboardThumbView = null;
        }
        if (releasePresenter && destroyPresenter(whiteboardThumbPresenter)) {
            whiteboardThumbPresenter = null;
        }

        if (detachView(titleView, ft)) {
            titleView = null;
        }
        if (releasePresenter && destroyPresenter(titlePresenter)) {
            titlePresenter = null;
        }

        if (detachView(slideView, ft)) {
            slideView = null;
        }
        if (releasePresenter && destroyPresenter(slidePresenter)) {
            slidePresenter = null;
        }

        if (detachView(gestureView, ft)) {
            gestureView = null;
        }
        if (releasePresenter && destroyPresenter(gesturePresenter)) {
            gesturePresenter = null;
        }
        // The commit can still throw once the activity is being destroyed, so the error is logged
        // and teardown continues.
        try {
           ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as removeLandscapeViews for the portrait set.
     */
    private void removePortraitViews(boolean releasePresenter) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (detachView(tabBarView, ft)) {
            tabBarView = null;
        }
        if (releasePresenter && destroyPresenter(tabBarPresenter)) {
            tabBarPresenter = null;
        }

        if (detachView(discussView, ft)) {
            discussView = null;
        }
        if (releasePresenter && destroyPresenter(discussPresenter)) {
            discussPresenter = null;
        }

        if (detachView(noticeView, ft)) {
            noticeView = null;
        }
        if (releasePresenter && destroyPresenter(noticePresenter)) {
            noticePresenter = null;
        }

        // The consultation presenter is destroyed here when releasing; because the field is then
        // nulled, the later call in removeOverlayViews finds null and skips it, so it is destroyed
        // once.
        if (releasePresenter && destroyPresenter(consultationPresenter)) {
            consultationPresenter = null;
        }

        if (detachView(teacherInfoView, ft)) {
            teacherInfoView = null;
        }
        if (releasePresenter && destroyPresenter(teacherInfoPresenter)) {
            teacherInfoPresenter = null;
        }

        if (detachView(teacherAppraiseView, ft)) {
            teacherAppraiseView = null;
        }
        if (releasePresenter && destroyPresenter(teacherAppraisePresenter)) {
            teacherAppraisePresenter = null;
        }

        if (detachView(toolbarView, ft)) {
            toolbarView = null;
        }
        if (releasePresenter && destroyPresenter(toolbarPresenter)) {
            toolbarPresenter = null;
        }

        if (detachView(whiteboardControlView, ft)) {
            whiteboardControlView = null;
        }
        if (releasePresenter && destroyPresenter(whiteboardControlPresenter)) {
            whiteboardControlPresenter = null;
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overlay views and presenters are removed together on every call, since this runs only from
     * release.
     */
    private void removeOverlayViews() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (detachView(goodsView, ft)) {
            goodsView = null;
        }
        if (destroyPresenter(goodsPresenter)) {
            goodsPresenter = null;
        }

        if (detachView(pintuanView, ft)) {
            pintuanView = null;
        }
        if (destroyPresenter(pintuanPresenter)) {
            pintuanPresenter = null;
        }

        // The assist presenter has no view, so only the presenter is destroyed.
        if (destroyPresenter(assistPresenter)) {
            assistPresenter = null;
        }

        if (detachView(consultationView, ft)) {
            consultationView = null;
        }
        if (destroyPresenter(consultationPresenter)) {
            consultationPresenter = null;
        }

        if (detachView(couponView, ft)) {
            couponView = null;
        }
        if (destroyPresenter(couponPresenter)) {
            couponPresenter = null;
        }

        if (detachView(seckillView, ft)) {
            seckillView = null;
        }
        if (destroyPresenter(seckillPresenter)) {
            seckillPresenter = null;
        }

        if (detachView(adView, ft)) {
            adView = null;
        }
        if (destroyPresenter(adPresenter)) {
            adPresenter = null;
        }

        if (detachView(teamView, ft)) {
            teamView = null;
        }
        if (destroyPresenter(teamPresenter)) {
            teamPresenter = null;
        }

        if (detachView(shareView, ft)) {
            shareView = null;
        }
        if (destroyPresenter(sharePresenter)) {
            sharePresenter = null;
        }

        if (detachView(floatActionView, ft)) {
            floatActionView = null;
        }
        if (destroyPresenter(floatActionPresenter)) {
            floatActionPresenter = null;
        }

        if (detachView(slideControlView, ft)) {
            slideControlView = null;
        }
        if (destroyPresenter(slideControlPresenter)) {
            slideControlPresenter = null;
        }

        if (detachView(failHandleView, ft)) {
            failHandleView = null;
        }
        if (destroyPresenter(failHandlePresenter)) {
            failHandlePresenter = null;
        }

        if (detachView(portraitLayoutView, ft)) {
            portraitLayoutView = null;
        }
        if (destroyPresenter(portraitLayoutPresenter)) {
            portraitLayoutPresenter = null;
        }

        if (detachView(answerCardDialog, ft)) {
            answerCardDialog = null;
        }
        if (destroyPresenter(answerCardPresenter)) {
            answerCardPresenter = null;
        }

        if (detachView(signalView, ft)) {
            signalView = null;
        }
        if (destroyPresenter(signalPresenter)) {
            signalPresenter = null;
        }

        if (detachView(browserView, ft)) {
            browserView = null;
        }
        if (destroyPresenter(browserPresenter)) {
            browserPresenter = null;
        }

        if (detachView(signInView, ft)) {
            signInView = null;
        }
        if (destroyPresenter(signInPresenter)) {
            signInPresenter = null;
        }

        if (detachView(textInputView, ft)) {
            textInputView = null;
        }
        if (destroyPresenter(textInputPresenter)) {
            textInputPresenter = null;
        }

        if (detachView(feedbackView, ft)) {
            feedbackView = null;
        }
        if (destroyPresenter(feedbackPresenter)) {
            feedbackPresenter = null;
        }

        if (detachView(toolbarMoreView, ft)) {
            toolbarMoreView = null;
        }
        if (destroyPresenter(toolbarMorePresenter)) {
            toolbarMorePresenter = null;
        }

        if (detachView(newFunctionGuideView, ft)) {
            newFunctionGuideView = null;
        }
        if (destroyPresenter(newFunctionGuidePresenter)) {
            newFunctionGuidePresenter = null;
        }

        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys every app view and presenter, then clears AppControl so no destroyed view stays
     * registered for layout.
     */
    private void removeAppViews() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (detachView(whiteboardView, ft)) {
            whiteboardView = null;
        }
        if (destroyPresenter(whiteboardPresenter)) {
            whiteboardPresenter = null;
        }

        if (detachView(deskShareView, ft)) {
            deskShareView = null;
        }
        if (destroyPresenter(deskSharePresenter)) {
            deskSharePresenter = null;
        }

        if (detachView(previewView, ft)) {
            previewView = null;
        }
        if (destroyPresenter(previewPresenter)) {
            previewPresenter = null;
        }

        if (detachView(appControlView, ft)) {
            appControlView = null;
        }
        if (destroyPresenter(appControlPresenter)) {
            appControlPresenter = null;
        }

        if (detachView(teacherCameraView, ft)) {
            teacherCameraView = null;
        }
        if (destroyPresenter(teacherCameraPresenter)) {
            teacherCameraPresenter = null;
        }

        if (detachView(studentCameraView, ft)) {
            studentCameraView = null;
        }
        if (destroyPresenter(studentCameraPresenter)) {
            studentCameraPresenter = null;
        }

        if (detachView(courseView, ft)) {
            courseView = null;
        }
        if (destroyPresenter(coursePresenter)) {
            coursePresenter = null;
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        appControl.clear();
    }

    /**
     * Cancel just closes the dialog; confirm leaves the class and records the dialog click for
     * analytics.
     */
    private void showQuitDialog() {

        new CommonDialogView.Builder(new Dialog(this, R.style.lc_dialog_fullscreen_dim))
            .setLayout(R.layout.lc_dlg_common_5)
            .setMessage("您是否要退出课堂？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    CLog.info(TAG, "did confirm quit class");
                    quitClass(true);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            })
            .setCancelable(true)
            .show();
    }

    /**
     * Fragments are removed through the given transaction and then destroyed; other views are only
     * destroyed. Returns true for a non-null view so the caller nulls its field.
     */
    private boolean detachView(IView view, FragmentTransaction ft) {
        if (view != null) {
            if (view instanceof Fragment) {
                ft.remove((Fragment) view);
                view.destroy();
            } else {
                view.destroy();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when a presenter was destroyed, so the caller can null its field.
     */
    private boolean destroyPresenter(IPresenter presenter) {
        if (presenter != null) {
            presenter.destroy();
            return true;
        }
        return false;
    }

    /**
     * The exit click is reported before finish, because finish runs release and edu.uninit; the
     * cache is cleared after this instance has finished.
     */
    private void quitClass(boolean reportEvent) {
        CLog.info(TAG, "quitClass");
        final String eventName = getString(R.string.event_belong_seat_live);
        final String buttonName = getString(R.string.event_button_live_exit);
        reportLiveEvent("LiveRoomClick", eventName, buttonName, null);
        finish();
        CacheActivity.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!initialized) {
            return;
        }
        // Records the app as foreground in the Environment metrics; onStop records background.
        MetricsEvent.getInstance().setName("Environment").put(EnvironmentEvent.Status.appState.getKey(), "foreground").commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!initialized) {
            return;
        }
        // Marks the stop for onPictureInPictureModeChanged; the STOP event is posted only while
        // views still exist.
        stopped = true;
        MetricsEvent.getInstance().setName("Environment").put(EnvironmentEvent.Status.appState.getKey(), "background").commit();
        CLog.info(TAG, "onStop");
        if (!released) {
            EventBus.getDefault().post(new OnEduActivityEvent(ActivityEvent.STOP));
        }
    }

    /**
     * Touches no view consumed go to the gesture presenter; returns false before presenters exist
     * or after release.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (gesturePresenter != null) {
            return gesturePresenter.onTouchEvent(event);
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // After finish, release has already run here and returns at once; the plugin is told of
        // destruction in either case.
        super.onDestroy();
        if (!initialized) {
            return;
        }
        CLog.info(TAG, "onDestroy");
        release();

        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin != null) {
            livePlugin.onDestroy(this);
        }
    }

    /**
     * Back never leaves directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        CLog.info(TAG, "onBackPressed");
        showQuitDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the initialized check so a PiP end after a resume is not read as a
        // dismissal.
        stopped = false;
        if (!initialized) {
            return;
        }
        CLog.info(TAG, "onResume");
        EventBus.getDefault().post(new OnEduActivityEvent(ActivityEvent.RESUME));
        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin != null) {
            livePlugin.onResume(this);
        }
        // Back from the permission settings: with permission granted, the pending app page opens
        // and the class moves to the floating window; without it, the service the dialog started
        // is stopped. Either way the wait ends.
        if (waitingFloatPermission && pendingAppUrl.startsWith("app://")) {
            if (PermissionUtils.hasFloatWindowPermission(this)) {
                onOpenAppActivity(pendingAppUrl, true);
            } else {
                stopFloatWindowService();
            }
            CLog.info(TAG, "onResume : " + pendingAppUrl);
            waitingFloatPermission = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!initialized) {
            return;
        }
        CLog.info(TAG, "onPause");
        // PAUSE is posted only while views and presenters still exist.
        if (!released) {
            EventBus.getDefault().post(new OnEduActivityEvent(ActivityEvent.PAUSE));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes the layout and switches the view sets; any exception is logged instead of
        // crashing the rotation.
        try{
            super.onConfigurationChanged(newConfig);
            if (released) {
                return;
            }
            CLog.debug(TAG, "onConfigurationChanged " + newConfig.orientation);
            ViewLayout.refresh(this, false);
            ScreenOrientation screenOrientation = ScreenOrientation.Portrait;
            // A picture-in-picture window counts as landscape, so it uses the landscape views
            // whatever its reported orientation; addViews is true so overlay and app views are
            // built if still missing.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || (isPipSupported() && isInPictureInPictureMode())) {
                screenOrientation = ScreenOrientation.Landscape;
            }
            updateScreenOrientation(screenOrientation, true);
        } catch (Exception e) {
            CLog.warn(TAG, "onConfigurationChanged with exception: " + e.getMessage());

        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPipMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPipMode, newConfig);
        // Ending picture-in-picture while stopped means the window was dismissed rather than
        // expanded, so the class is left.
        if (stopped && !isInPipMode) {
            finishQuietly();
            return;
        }
        // Shared setting kept for other code; entering hides the float layout and the side panel
        // if open, leaving restores both.
        OrientationSetting.inPictureInPicture = isInPipMode;
        if (isInPipMode) {
            floatLayout.setVisibility(View.GONE);
            slideControlOpened = OrientationSetting.isSlideControlOpened(this);
            if (slideControlOpened) {
                if (slideControlPresenter != null) {
                    slideControlPresenter.setVisible(false);
                }
            }
        } else {
            if (slideControlOpened) {
                if (slideControlPresenter != null) {
                    slideControlPresenter.setVisible(slideControlOpened);
                    slideControlOpened = false;
                }
            }
            floatLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The running class is finished and the new intent is started as a fresh activity instead
        // of being applied to this one.
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        finishQuietly();
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while the consultation view is showing; at any other time
        // they are dropped.
        if (consultationView != null && consultationView.isShowing()) {
            consultationView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (consultationView != null && consultationView.isShowing()) {
            consultationView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onEventMainThread(OnEduActivityEvent event) {
        // Lets other code close the activity by posting a FINISH activity event.
        if (event.getActivityEvent() == ActivityEvent.FINISH) {
            finish();
        }
    }

    public void onEventMainThread(OnTextInputCloseEvent event) {
    }

    /**
     * Turns handler messages into activity calls: MSG_INIT runs onEduReady and MSG_FINISH runs
     * finish on the bound activity.
     */
    private static class MyEventHandler extends WeakEventHandler<EduActivity> {
        public static final int MSG_INIT = 100;
        public static final int MSG_FINISH = 200;

        @Override
        public void onMessage(EduActivity eduActivity, int what) {
         if (what == MSG_INIT) {
            eduActivity.onEduReady();
            } else if (what == MSG_FINISH) {
             eduActivity.finish();
         }
        }
    }

    /**
     * Requests the platform orientation and saves the choice for the next setupEdu; portrait also
     * clears the shared landscape flag. Returns true on every path.
     */
    private boolean setScreenOrientation(ScreenOrientation screenOrientation) {
        CLog.info(TAG, "setScreenOrientation " + screenOrientation);

        if (screenOrientation == ScreenOrientation.Landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            OrientationSetting.isLandscape = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        OrientationSetting.saveScreenOrientation(this, screenOrientation);
        return true;
    }

    /**
     * True only for Portrait with a PORTRAIT request or Landscape with a LANDSCAPE request; for
     * example saved Landscape with a PORTRAIT request, or any None or unspecified value, gives
     * false and makes setupEdu request the saved orientation.
     */
    private boolean isOrientationMatched(ScreenOrientation screenOrientation, int requestedOrientation) {
        if (screenOrientation == ScreenOrientation.Portrait && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return true;
        }
        if (screenOrientation == ScreenOrientation.Landscape && requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return true;
        }
        return false;
    }

    /**
     * Adds each missing app view to the app container and registers it in AppControl under its
     * type; the preview and student camera views are both Student. Layout is updated on every
     * call, even when nothing was added.
     */
    private void addAppViews(ScreenOrientation screenOrientation) {
        final ViewGroup appContainer = (ViewGroup) findViewById(R.id.lc_liveclass_apps);
        if (whiteboardView == null) {
            whiteboardView = new WhiteboardView(this);
            whiteboardView.setPresenter(whiteboardPresenter);
            appContainer.addView(whiteboardView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            appControl.addApp(AppType.Other, whiteboardView);
        }
        if (deskShareView == null) {
            deskShareView = new DeskShareView(this);
            deskShareView.setPresenter(deskSharePresenter);
            appContainer.addView(deskShareView);
            appControl.addApp(AppType.Other, deskShareView);
        }
        if (previewView == null) {
            previewView = new PreviewView(this);
            previewView.setPresenter(previewPresenter);
            appContainer.addView(previewView);
            appControl.addApp(AppType.Student, previewView);
        }
        if (teacherCameraView == null) {
            teacherCameraView = new TeacherCameraView(this);
            teacherCameraView.setAppType(AppType.Teacher);
            teacherCameraView.setPresenter(teacherCameraPresenter);
            appContainer.addView(teacherCameraView);
            appControl.addApp(AppType.Teacher, teacherCameraView);
        }
        if (studentCameraView == null) {
            studentCameraView = new StudentCameraView(this);
            studentCameraView.setAppType(AppType.Student);
            studentCameraView.setPresenter(studentCameraPresenter);
            appContainer.addView(studentCameraView);
            appControl.addApp(AppType.Student, studentCameraView);
        }
        if (appControlView == null) {
            appControlView = new AppControlView(this);
            appControlView.setPresenter(appControlPresenter);
            appContainer.addView(appControlView);
            appControl.addApp(AppType.Control, appControlView);
        }
        if (courseView == null) {
            courseView = new CourseView(this);
            courseView.setPresenter(coursePresenter);
            appContainer.addView(courseView);
            appControl.addApp(AppType.Course, courseView);
        }

        appControl.updateLayout(screenOrientation);
    }

    /**
     * Does nothing when the orientation is unchanged, except relayout inside picture-in-picture.
     * Otherwise it swaps the orientation view sets, keeping their presenters, records screen size
     * and orientation in metrics, builds overlay and app views when addViews is true, and updates
     * the report model's full-screen flag.
     */
    private void updateScreenOrientation(ScreenOrientation screenOrientation, boolean addViews) {
        CLog.info(TAG, "updateScreenOrientation " + screenOrientation);
        if (this.screenOrientation == screenOrientation) {
            // In picture-in-picture the window size changes without a new orientation, so app
            // views still need a relayout.
            if (isPipSupported() && isInPictureInPictureMode()) {
                appControl.updateLayout(screenOrientation);
            }
            return;
        }

        this.screenOrientation = screenOrientation;
        Orientation.set(screenOrientation);

        String orientationName = "";
        if (screenOrientation == ScreenOrientation.Portrait) {
            removeLandscapeViews(false);
            initPortraitViews();
            orientationName = "portrait";
            DevSettingInfo.getInstance().setScreenWidth(ViewLayout.portraitScreenWidth);
            DevSettingInfo.getInstance().setScreenHeigh(ViewLayout.portraitScreenHeight);
        }

        if (screenOrientation == ScreenOrientation.Landscape) {
            removePortraitViews(false);
            initLandscapeViews();
            orientationName = "landscape";
            DevSettingInfo.getInstance().setScreenWidth(ViewLayout.landscapeScreenWidth);
            DevSettingInfo.getInstance().setScreenHeigh(ViewLayout.landscapeScreenHeight);
        }

        MetricsEvent.getInstance().setName("Environment").put(EnvironmentEvent.Status.ui.orientation.getKey(), orientationName).commit();

        if (addViews) {
            initViews();
            addAppViews(screenOrientation);
            EventBus.getDefault().post(new OnScreenOrientationChangedEvent(screenOrientation));
        }

        if(liveEventModel != null) {
            liveEventModel.isFullScreen = this.screenOrientation == ScreenOrientation.Landscape ? true : false;
        }
    }

    /**
     * Not cancelable, so the user must choose; confirming opens the permission settings and starts
     * the floating-window service at once, while cancel leaves waitingFloatPermission false so
     * onResume makes no retry.
     */
    private void  showFloatWindowPermissionDialog() {
        new CommonDialogView.Builder(new Dialog(this, R.style.lc_dialog_fullscreen_dim))
            .setLayout(R.layout.lc_dlg_common_5)
            .setMessage("是否前往开启悬浮窗权限？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    waitingFloatPermission = true;
                    FloatWindowParamManager.openPermissionSetting(getApplicationContext());
                    startFloatWindowService();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            })
            .setCancelable(false)
            .show();
    }

    /**
     * Starts the floating-window service once, passing the launcher so the service has the class
     * details.
     */
    private void startFloatWindowService() {
        if (!floatWindowStarted) {
            floatWindowStarted = true;

            Intent intent = new Intent(getApplicationContext(), FloatWindowService.class);
            intent.putExtra("KEY_LAUNCHER", edu.getLauncher());
            intent.setAction("action_service_type");
            startService(intent);
        }
    }

    /**
     * Sends the stop unconditionally, even if nothing was started, and resets the started flag.
     */
    private void stopFloatWindowService() {
        floatWindowStarted = false;

        Intent intent = new Intent(getApplicationContext(), FloatWindowService.class);
        intent.setAction("action_stop_service_type");
        stopService(intent);
    }

    /**
     * Sizes the main video placeholder and the toolbar container with the portrait video layout,
     * and caches the float layout used in picture-in-picture.
     */
    private void initLayout() {
        CLog.debug(TAG, "initLayout");
        LayoutHelper.apply(findViewById(R.id.lc_p_main_video_ph), ViewLayout.portraitVideoLayout);
        LayoutHelper.apply(findViewById(R.id.lc_p_fragment_toolbar), ViewLayout.portraitVideoLayout);
        floatLayout = findViewById(R.id.float_layout);
    }

    /**
     * Shows a toast when there is no LivePlugin and ignores an empty event name; otherwise writes
     * the four fields into the shared model and sends it. It needs liveEventModel, which is set
     * only at the end of setupEdu.
     */
    private void reportLiveEvent(String eventName, String belongSeat,String buttonName,String cardType) {
        ILivePlugin livePlugin = edu.getLivePlugin();
        if (livePlugin == null) {
            Toast.makeText(this, "找不到 LivePlugin", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(eventName)) {
            return;
        }
        liveEventModel.eventName = eventName;
        liveEventModel.belongSeat = belongSeat;
        liveEventModel.buttonName = buttonName;
        liveEventModel.cardType = cardType;
        livePlugin.reportLiveEvent(this, liveEventModel);
    }

    /**
     * 上报直播事件
     **/
    public void onEventMainThread(LiveReportEvent event) {
        reportLiveEvent(event.eventName, event.belongSeat, event.buttonName, event.cardType);
    }

    /**
     * Passes the outcome of a token refresh straight to Edu.
     */
    public final void updateEduToken(boolean success, String token) {
        edu.updateEduToken(success, token);
    }

}
