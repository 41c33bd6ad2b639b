/*
 * Single-instance enum that sets up a live classroom session and tears it down again. init reads
 * an EduLauncher from the launching Intent, loads native libraries, and then creates the metrics,
 * classroom, course, media, suite, interactive, whiteboard and IM services in that order. It
 * finishes with a ComponentManager that looks those services up through a getter over the fields.
 * login asks the classroom service to log in, and its onEnterClassroom callback then logs the
 * media, suite, whiteboard, IM and interactive services in with the live token. Service callbacks
 * turn state changes into EventBus events such as class state, permissions and main-display
 * switches. If suite login fails, a delayed handler message works out class state from the
 * whiteboard teacher and the media streams instead, and uninit releases everything in the reverse
 * order of init.
 */
package com.zaltenex.edu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.emoji2.bundled.BundledEmojiCompatConfig;
import androidx.emoji2.text.EmojiCompat;

import com.zaltenex.classroom.ClassRoomListener;
import com.zaltenex.classroom.ClassRoomListenerImpl;
import com.zaltenex.classroom.ClassRoomService;
import com.zaltenex.classroom.LiveProperty;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.app.common.message.ChangeMainDisplayEvent;
import com.zaltenex.edu.app.common.message.OnAppUsingEvent;
import com.zaltenex.edu.base.component.ComponentManager;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.component.IComponent;
import com.zaltenex.edu.base.event.RoomFreeEvent;
import com.zaltenex.edu.base.service.IServiceGetter;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.camera.message.OnClassPermissionChangedEvent;
import com.zaltenex.edu.component.chat.model.SmileysUtils;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;
import com.zaltenex.edu.component.handup.message.OnClassroomBehaviorBegin;
import com.zaltenex.edu.component.handup.message.OnClassroomBehaviorEnd;
import com.zaltenex.edu.component.log.Path;
import com.zaltenex.edu.component.message.message.ReLoginIMEvent;
import com.zaltenex.edu.component.robot.message.OnRobotNumberUpdateEvent;
import com.zaltenex.edu.module.activity.message.RetryClassEvent;
import com.zaltenex.edu.module.failhandle.view.FailMsgEvent;
import com.zaltenex.edu.module.feedback.FeedbackCallback;
import com.zaltenex.edu.module.feedback.FeedbackController;
import com.zaltenex.edu.module.textinput.expression.sticker.StickersUtils;
import com.zaltenex.edu.service.course.CourseService;
import com.zaltenex.edu.service.growth.event.OnMediaFailEvent;
import com.zaltenex.edu.service.media.MediaListenerImpl;
import com.zaltenex.edu.service.media.MediaService;
import com.zaltenex.ghost.app.App;
import com.zaltenex.ghost.utils.FileUtils;
import com.zaltenex.ghost.utils.StringUtils;
import com.zaltenex.ghost.weak.WeakEventHandler;
import com.zaltenex.im.IMListener;
import com.zaltenex.im.IMListenerImpl;
import com.zaltenex.im.IMLog;
import com.zaltenex.im.MessageService;
import com.zaltenex.im.user.RoleType;
import com.zaltenex.interactive.InteractiveService;
import com.zaltenex.liveclass.SuiteListener;
import com.zaltenex.liveclass.SuiteListenerImpl;
import com.zaltenex.liveclass.SuiteService;
import com.zaltenex.metrics.DevSettingInfo;
import com.zaltenex.metrics.MetricsEvent;
import com.zaltenex.metrics.MetricsService;
import com.zaltenex.metrics.event.MediaEvent;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.lorlanex.android.highavailable.log.HALog;
import com.lorlanex.android.highavailable.log.HALogger;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Entry, holding all service and manager
 */
public enum Edu {

    /**
     * The only instance, so every field below lives for the whole process and is reused across
     * each init/uninit cycle.
     */
    INSTANCE;

    private static final String TAG = "LC:Edu";

    /**
     * Receives the messages posted through mEventHandler and hands them to the attached Edu; only
     * MSG_BEGIN_CLASS is acted on, and any other what value is ignored.
     */
    private static class MyEventHandler extends WeakEventHandler<Edu> {

        /**
         * Delayed message id used by startSignalBeginClass and stopSignalClass; removing by this
         * id before sending keeps at most one pending copy.
         */
        public static final int MSG_BEGIN_CLASS = 100;

        @Override
        public void onHandleMessage(Edu parent, int what) {
            if (what == MSG_BEGIN_CLASS) {
                parent.loginSuiteFailVideo();
            }
        }
    }

    /**
     * Guards init and uninit: init returns true at once while it is set, and uninit returns at
     * once while it is clear, so repeated calls do nothing.
     */
    protected boolean mInited = false;
    /**
     * Set by the media token-expiry callback; onRefreshLiveToken reads it to choose between a full
     * media login and a plain token renewal.
     */
    private boolean isLiveToken = false;
    /**
     * True from a live-platform change until a successful switch; while set, media token-expiry
     * callbacks do not request another refresh, so the two refresh paths do not overlap.
     */
    private boolean isSwitchLiveing = false;
    /**
     * Taken from the Intent in init; nearly every init and login step reads ids and tokens from
     * it, so it must be set before any service is created.
     */
    private EduLauncher mLauncher;
    /**
     * Live plugin
     */
    private ILivePlugin mLivePlugin;
    // EduSdk service and listener
    private ClassRoomService mClassRoomService;
    /**
     * Kept in a field so uninitClassRoomService can remove the same listener it added.
     */
    private ClassRoomListener mClassRoomListener;
    private CourseService mCourseService;
    private MediaService mMediaService;
    private MediaListenerImpl mMediaListener;
    private MessageService mMessageService;
    private IMListener mMessageListener;
    private SuiteService mSuiteService;
    private SuiteListener mSuiteListener;
    private InteractiveService mInteractiveService;
    private WhiteboardService mWhiteboardService;
    private WhiteboardListener mWhiteboardListener;
    /**
     * Whether login suite service fail
     */
    private boolean isSuiteLoginFail;
    /**
     * Whether open EDU session
     */
    private boolean isOpenSession;
    /**
     * Component manager
     */
    private ComponentManager mComponentManager;

    /**
     * JSON of the launcher's extend data, built in initMetrics and passed to suite init and
     * metrics room updates, so initMetrics must run before initSuiteService.
     */
    private String extendData = "";

    /**
     * Set to null in uninit and recreated in init, so the timer methods do nothing only between
     * an uninit and the next init.
     */
    private Handler mEventHandler = new MyEventHandler().attach(this);

    /**
     * Creates the classroom service from launcher values and registers the listener that drives
     * the rest of login; the log directory is created first, and the result of mkdirs is not
     * checked.
     */
    private void initClassRoomService(final Context context, final String logPath) {
        // Create log dir if not exist
        File file = new File(logPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        // Init class room service
        mClassRoomService = new ClassRoomService();
        final long roomId = mLauncher.getRoomid();
        final String appId = mLauncher.getAppId();
        final int orgId = mLauncher.getOrgId();
        final String versionName = "2.3.2";
        final String signKey = mLauncher.getSignKey();
        final String deviceId = DevSettingInfo.getInstance().getDeviceId();
        final String macAddress = DevSettingInfo.getInstance().getMacAddress();
        CLog.info(TAG, "initClassRoomService roomId : " + roomId + ",appId:" + appId + ",orgId:" + orgId + ",versionName:" + versionName + "," + mLauncher.getDebugEnable());
        mClassRoomService.init(roomId, mLauncher.getLessonId(), logPath, appId, orgId, versionName, signKey, deviceId, macAddress, mLauncher.getDebugEnable());
        mClassRoomListener = new ClassRoomListenerImpl() {
            @Override
            public void onNetStatusChanged(int status) {
                CLog.info(TAG, "onNetStatusChanged:" + status);
            }

            @Override
            public void onEnterClassroom(boolean success, boolean isBoss, String liveToken) {
                CLog.info(TAG, "onEnterClassroom:" + success + "," + liveToken + "," + isBoss);
                if (success) {
                    loginService(liveToken);
                    EventBus.getDefault().post(new RoomFreeEvent(isBoss));
                }
            }

            @Override
            public void onLogin(boolean silent, int errorCode, String errorMsg) {
                // 1018: token expired
                if (errorCode == 1018) {
                    CLog.info(TAG, "onLogin TokenExpired");
                    if (mLivePlugin != null) {
                        CLog.info(TAG, "livePlugin update tokenExpired");
                        mLivePlugin.onNetworkChanged((EduActivity)context, false);
                    }
                }
            }

            @Override
            public void onRefreshLiveToken(byte[] bytes) {
                if (mMediaService != null) {
                    LiveProperty liveProperty = mClassRoomService.getCurLivePlatform();
                    if (isLiveToken && "agoralive".equals(liveProperty.platform)) {
                        mMediaService.login(new String(bytes), String.valueOf(mLauncher.getRoomid()), mLauncher.getAppUid(), liveProperty);
                    } else {
                        mMediaService.renewToken(new String(bytes));
                    }
                }
            }

            @Override
            public void onLivePlatformChanged(LiveProperty liveProperty) {
                if (liveProperty != null) {
                    if (!StringUtils.isEmpty(liveProperty.platform)) {
                        if (mClassRoomService != null) {
                            isSwitchLiveing = true;
                            mClassRoomService.refreshLiveToke(true);
                        }
                    }
                }
            }

            @Override
            public void onSwitchLiveToken(int errCode, int subErrCode, String liveToken) {
                CLog.info(TAG, "onSwitchLiveToken : " + errCode + "," + subErrCode + "," + liveToken);
                // The switch counts as a success only when both codes are zero, for example 0 and
                // 0; any other pair, such as 0 and 3, posts a media failure with code 6 and a
                // message telling the user to enter again.
                if (errCode == 0 && subErrCode == 0) {
                    LiveProperty liveProperty = mClassRoomService.getCurLivePlatform();
                    mMediaService.switchPlatform(liveToken, mLauncher.getAppUid(), liveProperty);
                    isSwitchLiveing = false;
                } else {
                    String errorMsg = "老师切换了直播平台，需要重新进入";
                    EventBus.getDefault().post(new OnMediaFailEvent(6, errorMsg));
                }
            }
        };
        mClassRoomService.addListener(mClassRoomListener);
    }

    /**
     * Builds the ComponentManager once. The getter reads the fields at call time, so components
     * get whatever service is current, or null after uninit; for example Media returns
     * mMediaService, and an unlisted type returns null.
     */
    private void initComponents(Context context) {
        if (mComponentManager == null) {
            IServiceGetter serviceGetter = new IServiceGetter() {
                @Override
                public Object getService(ServiceType type) {
                    if (type == ServiceType.ClassRoom) return mClassRoomService;
                    if (type == ServiceType.Media) return mMediaService;
                    if (type == ServiceType.IM) return mMessageService;
                    if (type == ServiceType.Suite) return mSuiteService;
                    if (type == ServiceType.Interactive) return mInteractiveService;
                    if (type == ServiceType.Course) return mCourseService;
                    if (type == ServiceType.Whiteboard) return mWhiteboardService;
                    if (type == ServiceType.Launcher) return mLauncher;
                    return null;
                }
            };
            mComponentManager = new ComponentManager(serviceGetter);
            mComponentManager.init(context);
        }
    }

    /**
     * Needs the classroom service to exist first because it is passed in; the (int) cast keeps
     * only the low 32 bits of the app uid.
     */
    private void initCourseService(String productName, String courseName, String appUserName) {

        CLog.info(TAG, "initCourseService");
        mCourseService = new CourseService();
        mCourseService.init(mLauncher, appUserName, courseName, productName, mClassRoomService);
        mCourseService.setMyUid((int) mLauncher.getAppUid());
    }

    /**
     * Uses the emoji font bundled with the app, so no font has to be downloaded.
     */
    private void initEmoji(Context context) {
        EmojiCompat.init(new BundledEmojiCompatConfig(context));
    }

    /**
     * Creates the IM service as a STUDENT. Its log calls go to CLog at the matching level, and an
     * empty listener is registered so uninitIMService has a listener to remove.
     */
    private void initIMService(final Context context, final String imLogPath) {
        // Create log dir if not exist
        File file = new File(imLogPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        // Init im service
        mMessageService = new MessageService(context, mLauncher.getOrgId(), mLauncher.getAppId(), mLauncher.getAppIMKey(), RoleType.STUDENT, imLogPath, new IMLog() {
            @Override
            public void d(String tag, String msg) {
                CLog.debug(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                CLog.info(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                CLog.warn(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                CLog.error(tag, msg);
            }
        }, mLauncher.getDebugEnable());
        mMessageListener = new IMListenerImpl() {

        };
        mMessageService.addListener(mMessageListener);
    }

    /**
     * Depends on the classroom service context, so it must run after initClassRoomService.
     */
    private void initInteractiveService() {
        CLog.info(TAG, "initInteractiveService");
        mInteractiveService = new InteractiveService();
        mInteractiveService.init(mClassRoomService.getCtx(), Path.getLogDir());
    }

    /**
     * Gives the media service the application context so it does not hold onto an Activity; the
     * media log directory is created first.
     */
    private void initMediaService(Context context) {
        // Create log dir if not exist
        final String logPath = Path.getMediaLogDir();
        File file = new File(logPath);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        CLog.info(TAG, "initMediaService");
        mMediaService = new MediaService();
        mMediaService.init(context.getApplicationContext(), logPath, mLauncher.getDebugEnable());
        mMediaListener = new MediaListenerImpl() {
            @Override
            public void onTokenExpired(boolean liveToken) {
                if (!isSwitchLiveing && mClassRoomService != null) {
                    isLiveToken = liveToken;
                    mClassRoomService.refreshLiveToke(false);
                }
            }

            @Override
            public void onJoinRoomSuccess(String uid, String mediaToken, int err) {
                CLog.info(TAG, "onJoinRoomSuccess : channel : " + uid + ",uid : " + mediaToken + ",elapsed : " + err);
            }
        };
        mMediaService.addListener(mMediaListener);
    }

    /**
     * Creates a metrics folder in the app cache directory, starts the metrics service and enters
     * the room with launcher ids. It also builds extendData, which later steps reuse.
     */
    private void initMetrics(final Context context) {
        final File cacheDir = context.getCacheDir();
        final File metricsDir = new File(cacheDir, "metrics");
        if (!metricsDir.exists()) {
            final boolean result = metricsDir.mkdirs();
            CLog.info(TAG, "mkdirs cache result " + result);
        }
        final String metricsPath = metricsDir.getAbsolutePath();
        CLog.info(TAG, metricsPath + "," + metricsDir.exists());
        MetricsService.getInstance().init(metricsPath, mLauncher.getAppId(), mLauncher.getAppVer(), "2.3.2");
        extendData = new Gson().toJson(mLauncher.getExtendData());
        MetricsService.getInstance().enterRoom(mLauncher.getAppUid(), mLauncher.getAppUsername(),
                mLauncher.getRoomid(),
                mLauncher.getSid(),
                mLauncher.getSubSid(),
                mLauncher.getLessonId(),
                mLauncher.getCourseName(),
                mLauncher.getDebugEnable(),
                extendData);
    }

    /**
     * Creates the suite service on the classroom context with launcher ids and extendData, then
     * registers the listener that sets class state, permissions and the displayed app.
     */
    private void initSuiteService(Context context) {

        CLog.info(TAG, "initSuiteService");
        mSuiteService = new SuiteService();
        mSuiteService.setMyUid(mLauncher.getAppUid());
        mSuiteService.init(mClassRoomService.getCtx(), Path.getLogDir(), mLauncher.getOrgId(), mLauncher.getAppId(), 1410, extendData);
        mSuiteListener = new SuiteListenerImpl() {

            @Override
            public void onLessonIdChange(long lessonId) {
                if (lessonId > 0) {
                    CLog.info(TAG, "onLessonIdChange lessonId: " + lessonId);
                    mLauncher.setLessonId(lessonId);
                    MetricsService.getInstance().updateRoom(mLauncher.getRoomid(),
                            mLauncher.getSid(),
                            mLauncher.getSubSid(),
                            lessonId, mLauncher.getCourseName(),
                            mLauncher.getDebugEnable(),
                            extendData);
                }
            }

            @Override
            public void onPermissionChanged(int reason, boolean status, long myUid, String myNickname, String myIcon) {
                // permission bits: 1 video, 2 audio
                boolean videoGrant = mSuiteService.permContains(reason, 1);
                boolean audioGrant = mSuiteService.permContains(reason, 2);
                CLog.info(TAG, "video : " + videoGrant + ",audio:" + audioGrant + ",permission : " + status + ",fromUid:" + myUid + "," + myNickname + "," + myIcon);
                EventBus.getDefault().post(new OnClassPermissionChangedEvent(videoGrant, audioGrant, status, myUid, myNickname, myIcon));
            }

            @Override
            public void onRobotNumberUpdate(boolean candle, int count) {
                // When the flag is false, the count is forced to 0, so listeners receive 0 instead
                // of the reported number.
                if (!candle) count = 0;
                EventBus.getDefault().post(new OnRobotNumberUpdateEvent(count));
            }

            @Override
            public void onClassBegin(long teacherUid) {
                CLog.info(TAG, "suite class begin, teacher uid: " + teacherUid);
                mInteractiveService.setTeacherUid(teacherUid);
                mCourseService.setTeacherUid((int) teacherUid);
                mCourseService.setClassOn(true);
                mMediaService.setVrTeacherUids(mSuiteService.getVrTeacherUids());
                EventBus.getDefault().post(new OnClassStateChangedEvent(ClassState.On));
            }

            @Override
            public void onLogin(boolean success, int error, String errMsg) {
                boolean isTeacher = false;
                if (success) {
                    isSuiteLoginFail = false;
                    stopSignalClass();
                    long teacherUid = mSuiteService.getTeacherUid();
                    CLog.info(TAG, "suite login success, teacher uid: " + teacherUid);
                    mInteractiveService.setTeacherUid(teacherUid);
                    if (teacherUid != 0) {
                        isTeacher = true;
                    }
                    mCourseService.setClassOn(isTeacher);
                    mMediaService.setVrTeacherUids(mSuiteService.getVrTeacherUids());
                    if (teacherUid > 0) {
                        EventBus.getDefault().post(new OnClassStateChangedEvent(ClassState.On));
                    } else {
                        EventBus.getDefault().post(new OnClassStateChangedEvent(ClassState.Before));
                    }
                } else {
                    CLog.warn(TAG, "suite login fail, reason: " + error);
                    if (!isSuiteLoginFail) {
                        isSuiteLoginFail = true;
                        startSignalBeginClass();
                    }
                }
            }

            @Override
            public void onClassEnd(int type) {
                CLog.info(TAG, "suite class end");
                mCourseService.setClassOn(false);
                EventBus.getDefault().post(new OnClassStateChangedEvent(ClassState.After));
            }

            @Override
            public void onClassroomBehaviorBegin(int type) {
                EventBus.getDefault().post(new OnClassroomBehaviorBegin(type));
            }

            @Override
            public void onClassroomBehaviorEnd(int type) {
                EventBus.getDefault().post(new OnClassroomBehaviorEnd(type));
            }

            @Override
            public void onFetchLog(String feedbackKey) {
                FeedbackController.fetchLog(new FeedbackCallback() {
                    @Override
                    public void onResult(boolean allSuccess) {
                        mSuiteService.requestFetchLogResp(allSuccess);
                    }
                }, feedbackKey);
            }

            @Override
            public void onTeachingAppUse(int subSid) {
                if (!mCourseService.isClassOn()) {
                    return;
                }
                CLog.info(TAG, "onTeachingAppUse appId : " + subSid);
                if (subSid == 0) {
                    subSid = AppId.DEFAULT;
                }
                CLog.info(TAG, "appId : " + subSid);
                EventBus.getDefault().post(new OnAppUsingEvent(subSid));
                if (subSid == AppId.TEACHER_PRIMARY || subSid == AppId.TEACHER_SECONDARY) {
                    EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Teacher));
                } else {
                    if (subSid == AppId.DEFAULT) {
                        EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Other));
                    }
                }
            }
        };
        mSuiteService.addListener(mSuiteListener);
    }

    /**
     * Prepares a cache folder and the whiteboard folder, starts the whiteboard on the classroom
     * service and sets fixed drawing settings. It also installs the session listener that arms and
     * cancels the suite-fail fallback.
     */
    private void initWhiteboardService(Context context, String whiteboardPath, long uid) {

        CLog.info(TAG, "initWhiteboardService");
        File cacheRoot = new File(context.getCacheDir(), "whiteboard");
        if (!cacheRoot.exists()) {
            cacheRoot.mkdirs();
        }
        mWhiteboardService = new WhiteboardService();
        File file = new File(whiteboardPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        mWhiteboardService.init(whiteboardPath, cacheRoot.getAbsolutePath(), mClassRoomService.getClassroomService(), uid);
        mWhiteboardService.setBackgroundColor(-13619151);
        mWhiteboardService.setDrawingType(9999);
        mWhiteboardListener = new WhiteboardListenerImpl() {

            @Override
            public void onRoleChanged(int role, int reason) {

            }

            @Override
            public void onSessionClose() {
                isOpenSession = false;
                stopSignalClass();
            }

            @Override
            public void onSessionOpen() {
                isOpenSession = true;
                if (isSuiteLoginFail) {
                    startSignalBeginClass();
                }
            }

            @Override
            public void onLoginSuccess(String roomId) {
                CLog.info(TAG, "login whiteboard success");
            }
        };
        mWhiteboardService.addListener(mWhiteboardListener);
        // Only the missing pause file triggers the copy. The three resources are copied on a
        // background thread, with the pause file written second, so an interrupted run is repeated
        // on a later init.
        if (!new File(mWhiteboardService.getAudioPausePath()).exists()) {
            new Thread() {
                @Override
                public void run() {
                    FileUtils.copyResource(App.getContext(), R.drawable.lc_content_type_audio_play, mWhiteboardService.getAudioPlayPath());
                    FileUtils.copyResource(App.getContext(), R.drawable.lc_content_type_audio_pause, mWhiteboardService.getAudioPausePath());
                    FileUtils.copyResource(App.getContext(), R.drawable.lc_content_type_video, mWhiteboardService.getVideoPath());
                }
            }.start();
        }
    }

    /**
     * Login im service
     */
    private void loginIMService() {
        // An app uid of 0 or below skips IM login and only logs a warning.
        if (mLauncher.getAppUid() > 0) {
            mMessageService.login(mLauncher.getAppUid(), mLauncher.getAppToken(), mLauncher.getSid(), mLauncher.getSubSid());
        } else {
            CLog.warn(TAG, "app user uid is " + mLauncher.getAppUid() + ", not login im service");
        }
    }

    /**
     * Login interactive service
     */
    private void loginInteractiveService() {
        CLog.info(TAG, "loginInteractiveService");
        if (mInteractiveService != null) {
            mInteractiveService.login(mLauncher.getAppUid());
        }
    }

    /**
     * Login suite service
     */
    private void loginSuiteService() {
        CLog.info(TAG, "loginSuiteService");
        if (mSuiteService != null) {
            mSuiteService.login(mLauncher.getLessonId());
        }
    }

    /**
     * Login whiteboard service
     */
    private void loginWhiteboardService() {
        CLog.info(TAG, "loginWhiteboardService");
        if (mWhiteboardService != null) {
            mWhiteboardService.login();
        }
    }

    /**
     * Login service
     * @param token live token
     */
    private void loginService(final String token) {

        // Two platform names are rejected with failure code 7 and a return, before any service
        // logs in. Otherwise the platform is tagged in metrics, and media, suite, whiteboard, IM
        // and interactive log in in that order, followed by the room name if there is one.
        LiveProperty livePlatform = mClassRoomService.getCurLivePlatform();
        if (livePlatform.platform.equals("yylive")) {
            String errorMsg = "不支持尚云直播平台";
            EventBus.getDefault().post(new OnMediaFailEvent(7, errorMsg));
            return;
        } else if (livePlatform.platform.equals("trtclive")) {
            String errorMsg = "当前版本不支持TRTC直播平台，请更新最新版本";
            EventBus.getDefault().post(new OnMediaFailEvent(7, errorMsg));
            return;
        }
        Map<String, String> globalLabel = new HashMap<>();
        globalLabel.put("media_platform", livePlatform.platform);
        globalLabel.put("media_appid", livePlatform.appId);
        MetricsService.getInstance().setGlobalLabel(globalLabel);
        MetricsEvent.obtain().put(MediaEvent.Status.platform.appId.key(), livePlatform.appId)
                .put(MediaEvent.Status.platform.extra.key(), livePlatform.extra)
                .put(MediaEvent.Status.platform.type.key(), livePlatform.platform).commit();
        CLog.info(TAG, "initLivePlatform:" + livePlatform.platform + "," + livePlatform.appId + "," + livePlatform.extra);
        mMediaService.login(token, String.valueOf(mLauncher.getRoomid()), mLauncher.getAppUid(), livePlatform);
        loginSuiteService();
        loginWhiteboardService();
        loginIMService();
        loginInteractiveService();
        final String roomName = mClassRoomService.getRoomName();
        if (!StringUtils.isEmpty(roomName)) {
            mCourseService.setRoomName(roomName);
        }
    }

    /**
     * Start suite login fail timing task
     */
    private void startSignalBeginClass() {
        // Removing before sending restarts the countdown: a failure at 0 s followed by a session
        // opening at 4 s makes the message fire at 14 s. After uninit the handler is null and
        // nothing is scheduled.
        if (mEventHandler != null) {
            mEventHandler.removeMessages(MyEventHandler.MSG_BEGIN_CLASS);
            mEventHandler.sendEmptyMessageDelayed(MyEventHandler.MSG_BEGIN_CLASS, 10 * 1000);
        }
    }

    /**
     * Cancels any pending fallback message; does nothing while the handler is null.
     */
    private void stopSignalClass() {
        if (mEventHandler != null) {
            mEventHandler.removeMessages(MyEventHandler.MSG_BEGIN_CLASS);
        }
    }

    /**
     * Uninit ClassRoomService and relative listener
     */
    private void uninitClassRoomService() {
        // Removes the listener, logs out and uninits, then nulls both fields so the next init
        // builds fresh ones.
        if (mClassRoomService != null) {
            mClassRoomService.removeListener(mClassRoomListener);
            mClassRoomService.logout();
            mClassRoomService.uninit();
            mClassRoomService = null;
            mClassRoomListener = null;
        }
    }

    /**
     * Uninit components
     */
    private void uninitComponents() {
        if (mComponentManager != null) {
            mComponentManager.uninit();
            mComponentManager = null;
        }
    }

    private void uninitCourseService() {
        if (mCourseService != null) {
            CLog.info(TAG, "uninitCourseService");
            mCourseService.uninit();
            mCourseService = null;
        }
    }

    private void uninitIMService() {
        if (mMessageService != null) {
            mMessageService.removeListener(mMessageListener);
            mMessageService.logout();
            mMessageService.destroy();
            mMessageService = null;
            mMessageListener = null;
        }
    }

    private void uninitInteractiveService() {
        if (mInteractiveService != null) {
            CLog.info(TAG, "uninitInteractiveService");
            mInteractiveService.uninit();
            mInteractiveService = null;
        }
    }

    private void uninitMediaService() {
        CLog.info(TAG, "uninitMediaService");
        // The log line is written before the null check, so it also appears when media was never
        // created.
        if (mMediaService != null) {
            mMediaService.removeListener(mMediaListener);
            mMediaService.release();
            mMediaService = null;
            mMediaListener = null;
        }
    }

    /**
     * Clears the metrics listener and leaves the room; there is no inited check here because the
     * metrics service is a single shared instance.
     */
    private void uninitMetrics() {
        MetricsService.getInstance().setMetricsListener(null);
        MetricsService.getInstance().leaveRoom();
    }

    private void uninitSuiteService() {
        if (mSuiteService != null) {
            CLog.info(TAG, "uninitSuiteService");
            mSuiteService.removeListener(mSuiteListener);
            mSuiteService.uninit();
            mSuiteService = null;
            mSuiteListener = null;
        }
    }

    private void uninitWhiteboardService() {
        if (mWhiteboardService != null) {
            CLog.info(TAG, "uninitWhiteboardService");
            mWhiteboardService.removeListener(mWhiteboardListener);
            mWhiteboardService.logout();
            mWhiteboardService.uninit();
            mWhiteboardService = null;
            mWhiteboardListener = null;
        }
    }

    /**
     * Get ClassRoomService
     * @return ClassRoomService
     */
    public ClassRoomService getClassRoomService() {
        return mClassRoomService;
    }

    /**
     * Get specific ComponentType by mComponentManager
     * @param type type
     * @return IComponent
     */
    public IComponent getComponent(ComponentType type) {
        // Returns null with a warning before init or after uninit, because the manager only exists
        // between the two.
        if (mComponentManager != null) {
            return mComponentManager.getComponent(type);
        }
        CLog.warn(TAG, "ComponentManager is null");
        return null;
    }

    public CourseService getCourseService() {
        return mCourseService;
    }

    /**
     * Get InteractiveService
     * @return InteractiveService
     */
    public InteractiveService getInteractiveService() {
        return mInteractiveService;
    }

    /**
     * Get EduLauncher
     * @return EduLauncher
     */
    public EduLauncher getLauncher() {
        return mLauncher;
    }

    /**
     * Get ILivePlugin
     * @return ILivePlugin
     */
    public ILivePlugin getLivePlugin() {
        return mLivePlugin;
    }

    /**
     * Get MediaService
     * @return MediaService
     */
    public MediaService getMediaService() {
        return mMediaService;
    }

    /**
     * Get MessageService
     * @return MessageService
     */
    public MessageService getMessageService() {
        return mMessageService;
    }

    /**
     * Get SuiteService
     * @return SuiteService
     */
    public SuiteService getSuiteService() {
        return mSuiteService;
    }

    /**
     * Get WhiteboardService
     * @return WhiteboardService
     */
    public WhiteboardService getWhiteboardService() {
        return mWhiteboardService;
    }

    /**
     * Init Edu
     * @param context application context
     * @return whether init edu success
     */
    public synchronized boolean init(Context context, Intent intent) {
        // Synchronized with uninit. An earlier uninit set the handler to null, so it is created
        // again here before any callback can arm the timer.
        if (mInited) return true;
        if (mEventHandler == null) {
            mEventHandler = new MyEventHandler().attach(this);
        }

        // initialize the smileys utils
        try {
            SmileysUtils.getInstance().init(context);
            StickersUtils.getInstance().init(context);
            initEmoji(context);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        // Native libraries are loaded before any service that relies on them is created.
        SoLoader.init(context.getApplicationContext(), false);
        SoLoader.loadLibrary("hqwxbase");
        SoLoader.loadLibrary("hqwxclassroom");
        SoLoader.loadLibrary("hqwxwhiteboard");

        // Init Launcher
        try {
            // A missing extra or one of the wrong type leaves the launcher null, and init then
            // returns false without setting mInited.
            mLauncher = (EduLauncher) intent.getSerializableExtra("KEY_LAUNCHER");
        } catch (Exception e) {
            mLauncher = null;
            Log.e(TAG, "got null launcher error", e);
        }
        if (mLauncher == null) {
            Log.e(TAG, "got null launcher");
            return false;
        }
        // Just keep launcher serializable
        mLauncher.setContext(null);

        // Init live plugin
        try {
            // If the plugin class cannot be instantiated, the plugin stays null; the token-expiry
            // path checks for null before using it.
            mLivePlugin = (ILivePlugin) mLauncher.getPluginClass().newInstance();
        } catch (Exception e) {
            mLivePlugin = null;
        }

        // Init dependent library when need
        CLog.init(context);
        // Installs a logger whose methods are empty, so that library's log messages are dropped.
        HALog.setLogger(new HALogger() {
            @Override
            public void d(String tag, String message) {
            }

            @Override
            public void e(String tag, String message) {
            }

            @Override
            public void i(String tag, String message) {
            }

            @Override
            public void w(String tag, String message) {
            }
        });
        // Registering routes ReLoginIMEvent and RetryClassEvent to the onEvent methods below;
        // uninit unregisters.
        EventBus.getDefault().register(this);
        CLog.info(TAG, "Edu: 2.3.2, 1410");
        CLog.info(TAG, "EduSdk: 2.1.8-1088, 1088");
        CLog.info(TAG, "Whiteboard: 2.0.3-5, 5");
        CLog.info(TAG, "IM: 2.1.1-1073-SNAPSHOT, 1073");
        CLog.info(TAG, "Launcher: " + mLauncher.toString());
        DevSettingInfo.getInstance().setup(context);
        FeedbackController.init();
        // Init UI layout
        ViewLayout.init(context, true);

        // Init library when need
        initMetrics(context);

        initClassRoomService(context, Path.getLogDir());

        initCourseService(mLauncher.getAppName(), mLauncher.getCourseName(), mLauncher.getAppUsername());
        initMediaService(context);
        initSuiteService(context);
        initInteractiveService();
        initWhiteboardService(context, Path.getWhiteboardDir(), mLauncher.getAppUid());
        initIMService(context, Path.getIMLogDir());

        // Components come last so the service getter finds every service already created.
        initComponents(context);
        mInited = true;
        CLog.info(TAG, "init end");
        return true;
    }

    /**
     * Login services
     */
    protected void login() {
        // A null or empty username becomes an empty string. A successful classroom login leads to
        // onEnterClassroom, which logs in the other services.
        final String userName = StringUtils.isEmpty(mLauncher.getAppUsername()) ? "" : mLauncher.getAppUsername();
        if (mCourseService != null) {
            mCourseService.setUserName(userName);
        }

        if (mClassRoomService != null) {
            mClassRoomService.login(mLauncher.getAppToken(), userName, mLauncher.getFaceUrl());
        }
    }

    /**
     * Fallback run by the delayed message. It acts only while suite login has failed and the
     * whiteboard session is open, and it takes the teacher from the whiteboard. A teacher with a
     * remote media stream selects TEACHER_PRIMARY and the Teacher display; otherwise DEFAULT and
     * Other are chosen.
     */
    public void loginSuiteFailVideo() {

        if (isSuiteLoginFail && isOpenSession) {
            long teacherUid = mWhiteboardService.getTeacherUid();
            if (teacherUid > 0) {
                List<Long> uids = mMediaService.getRemoteUids();
                for (int i = uids.size() - 1; i >= 0; i--) {
                    if (uids.get(i) != teacherUid) {
                        uids.remove(i);
                    }
                }
            }
            boolean isTeacher = false;
            int appId;
            if (mMediaService.hasRemoteStream(teacherUid)) {
                appId = AppId.TEACHER_PRIMARY;
                EventBus.getDefault().post(new OnAppUsingEvent(AppId.DEFAULT));
            } else {
                appId = AppId.DEFAULT;
            }
            CLog.info(TAG, "suite login fial whitboard " + " teacheruid: " + teacherUid + ",appid:" + appId);
            mInteractiveService.setTeacherUid(teacherUid);
            mCourseService.setTeacherUid((int) teacherUid);
            if (teacherUid != 0) {
                isTeacher = true;
            }
            mCourseService.setClassOn(isTeacher);
            EventBus.getDefault().post(new OnAppUsingEvent(appId));
            if (teacherUid > 0) {
                EventBus.getDefault().post(new OnClassStateChangedEvent(ClassState.On));
            } else {
                EventBus.getDefault().post(new OnClassStateChangedEvent(ClassState.Before));
            }
            EventBus.getDefault().post(new OnClassStateChangedEvent(ClassState.On));
            if (appId == AppId.TEACHER_PRIMARY) {
                EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Teacher));
            } else {
                if (appId == AppId.DEFAULT) {
                    EventBus.getDefault().post(new ChangeMainDisplayEvent(AppType.Other));
                }
            }
        }
    }

    /**
     * Logout services
     */
    public void logout() {
        // Logs out only the whiteboard and classroom services; the other services are logged out
        // or released only in uninit.
        if (mWhiteboardService != null) {
            mWhiteboardService.logout();
        }

        if (mClassRoomService != null) {
            mClassRoomService.logout();
        }
    }

    /**
     * Repeats the IM login with the current launcher token and ids.
     */
    public void onEvent(ReLoginIMEvent event) {
        loginIMService();
    }

    /**
     * Relaunch the classroom, optionally switching to another room
     * @param context Context
     */
    protected void restart(Context context, final boolean changeRoom, long subSid, long roomId) {
        // Gives the launcher back a context, because init cleared it, optionally changes room and
        // sub id, and then relaunches.
        mLauncher.setContext(context);
        if (changeRoom) {
            mLauncher.setRoomid(roomId);
            mLauncher.setSubSid(subSid);
        }
        mLauncher.launch();
    }

    /**
     * Uninit Edu and all service
     */
    public synchronized void uninit() {
        // Clears the switch flags and releases services in the reverse order of init. The timer is
        // cancelled before the handler is nulled so no fallback fires afterwards, and CLog is
        // released last, after the final log line.
        CLog.info(TAG, "uninit begin");
        if (!mInited) return;
        mInited = false;
        isLiveToken = false;
        isSwitchLiveing = false;
        uninitComponents();
        uninitIMService();
        uninitWhiteboardService();
        uninitInteractiveService();
        uninitSuiteService();
        uninitMediaService();
        uninitCourseService();
        uninitClassRoomService();
        uninitMetrics();
        stopSignalClass();
        EventBus.getDefault().unregister(this);
        FeedbackController.uninit();
        mEventHandler = null;
        isSuiteLoginFail = false;
        isOpenSession = false;
        CLog.info(TAG, "uninit end");
        CLog.release();
    }

    /**
     * Save the updated app token
     * @param token app token
     */
    protected void updateEduToken(final boolean silent, String token) {
        // An empty token posts a failure message telling the user to log in again. Otherwise the
        // token is stored, and the classroom login is repeated only for a non-silent refresh.
        CLog.info(TAG, "updateEduToken callback " + silent + "," + token);
        if (StringUtils.isEmpty(token)) {
            EventBus.getDefault().post(new FailMsgEvent(false, "更新用户中心token失败,请重新登录"));
        } else {
            mLauncher.setAppToken(token);
            // if not silent auth, need login after get token
            if (!silent) {
                mClassRoomService.login(mLauncher.getAppToken(), mLauncher.getAppUsername(), mLauncher.getFaceUrl());
            }
        }
    }

    public void onEvent(RetryClassEvent event) {
        // 1: retry suite login, 2: retry interactive login
        if (event.type == 1) {
            mSuiteService.retryLogin();
        } else if (event.type == 2) {
            loginInteractiveService();
        }
    }
}
