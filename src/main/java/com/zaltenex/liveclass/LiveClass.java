/*
 * Holds the one live class session for the process: it starts the class activity from a
 * LiveClassLauncher, then builds, wires and tears down the course, YY, chat, media, suite, mic,
 * growth and whiteboard services. Login runs through callbacks. A successful YY login posts
 * message 101, which joins the channel. A successful join posts 102, which logs in the other
 * services. A suite login or class start that has a teacher then logs in the whiteboard. Suite,
 * growth and whiteboard send their data through YYService.sendServiceData, and onServiceData
 * routes incoming data back to them by service type.
 */
package com.zaltenex.liveclass;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaltenex.edusdk.Course;
import com.zaltenex.edusdk.GrowthListener;
import com.zaltenex.edusdk.GrowthListenerImpl;
import com.zaltenex.edusdk.GrowthService;
import com.zaltenex.edusdk.SuiteListener;
import com.zaltenex.edusdk.SuiteListenerImpl;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.edusdk.Teacher;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.util.SimpleDownloader;
import com.zaltenex.service.chat.ChatService;
import com.zaltenex.service.chat.ProtocolSender;
import com.zaltenex.service.course.CourseService;
import com.zaltenex.service.media.MediaService;
import com.zaltenex.service.mic.MicService;
import com.zaltenex.service.yysdk.YYListener;
import com.zaltenex.service.yysdk.YYListenerImpl;
import com.zaltenex.service.yysdk.YYService;
import com.zaltenex.whiteboard.IDownloader;
import com.zaltenex.whiteboard.WhiteboardListener;
import com.zaltenex.whiteboard.WhiteboardListenerImpl;
import com.zaltenex.whiteboard.WhiteboardService;
import com.facebook.soloader.SoLoader;
import com.bratevik.base.ProtoReq;

import java.io.File;

/**
 * Enum with a single constant, so INSTANCE is the only instance; its fields are state shared
 * across the process, and init and uninit are synchronized on it.
 */
public enum LiveClass {
    INSTANCE;

    public interface Listener {
        void onEvent();
    }

    /**
     * Turns the delayed messages posted by YYSdkHandler into calls on the attached LiveClass: 101
     * after YY login joins the channel, 102 after the join logs in the services, and any other
     * code is ignored.
     */
    static class MyEventHandler extends WeakEventHandler<LiveClass> {
        private MyEventHandler() {}

        @Override
        public void onMessage(LiveClass ref, int what) {
            switch (what) {
                case 101:
                    ref.joinChannel();
                    break;
                case 102:
                    ref.loginAll();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Flipped under the instance lock by init and uninit, so a second init without an uninit
     * between them, or an uninit without an init, only logs and returns.
     */
    private boolean initialized = false;
    private LiveClassLauncher launcher;
    MyEventHandler eventHandler = new MyEventHandler();
    CourseService courseService;
    YYService yyService;
    private ChatService chatService;
    private MediaService mediaService;
    SuiteService suiteService;
    private MicService micService;
    GrowthService growthService;
    WhiteboardService whiteboardService;
    private YYListener yySdkHandler;
    private SuiteListener suiteServiceHandler;
    private GrowthListener growthServiceHandler;
    private WhiteboardListener whiteboardServiceHandler;
    private Listener listener;
    /**
     * Set by the first initWhiteboardService and never cleared by uninit, so later init cycles
     * reuse the same directory and downloader.
     */
    private IDownloader downloader = null;
    private String whiteboardDir = "";

    public CourseService getCourseService() {
        return courseService;
    }

    public YYService getYyService() {
        return yyService;
    }

    public ChatService getChatService() {
        return chatService;
    }

    public MediaService getMediaService() {
        return mediaService;
    }

    public SuiteService getSuiteService() {
        return suiteService;
    }

    public MicService getMicService() {
        return micService;
    }

    public GrowthService getGrowthService() {
        return growthService;
    }

    public WhiteboardService getWhiteboardService() {
        return whiteboardService;
    }

    public LiveClassLauncher getLauncher() {
        return launcher;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Shared entry point for LiveClassLauncher.launch and launch(Context,long); it does no
     * checking of its own.
     */
    protected static void start(LiveClassLauncher launcher) {
        CLog.info("LC:LiveClass", "start live class");

        // The native libraries are loaded before any service is created, and SoLoader is given the
        // application context rather than the caller's.
        SoLoader.init(launcher.getContext().getApplicationContext(), false);
        SoLoader.loadLibrary("edusdk");
        SoLoader.loadLibrary("whiteboard");

        INSTANCE.launcher = launcher;
        // saveToPreferences writes through launcher.getContext(), so it has to run before the
        // context is cleared at the end of this method.
        INSTANCE.launcher.saveToPreferences();
        // An empty or null account selects the passport and token login; otherwise the account and
        // password are used.
        if (TextUtils.isEmpty(launcher.getAccount())) {
            LiveClassActivity.startWithPassport(launcher.getContext(), launcher.getPassport(), launcher.getPassword(),
                    launcher.getToken(), launcher.getActivityClass());
        }
        else {
            LiveClassActivity.startWithAccount(launcher.getContext(), launcher.getAccount(), launcher.getPassword(),
                    launcher.getActivityClass());
        }
        // The launcher now lives in the singleton, and dropping the Context keeps the singleton
        // from holding the caller's Context; getContext() returns null until launch or setContext
        // sets it again.
        launcher.setContext(null);
    }

    /**
     * Restarts the class with the stored launcher, changing only the sub sid. The launcher must
     * already be set by start or prepareLauncher, and the checks in LiveClassLauncher.launch are
     * skipped.
     */
    public void launch(Context ctx, long subSid) {
        launcher.setContext(ctx);
        launcher.setSubSid(subSid);
        LiveClass.start(launcher);
    }

    /**
     * Requires launcher to be set by start or prepareLauncher, because it is read for logging
     * before the initialized check. After the first call, later calls only log until uninit runs.
     */
    public synchronized void init(Context ctx) {
        Log.i("LC:LiveClass", "liveClass version name: 1.2.12-161-SNAPSHOT, version code: 161");
        CLog.info("LC:LiveClass", "liveClass version name: 1.2.12-161-SNAPSHOT, version code: 161");
        CLog.info("LC:LiveClass", "init begin app name:%s, app ver:%s, log path:%s, course name:%s, my name:%s, sid:%d, sub sid:%d",
                launcher.getYySdkAppName(), launcher.getYySdkAppVer(),
                launcher.getYySdkLogPath(), launcher.getCourseName(), launcher.getMyName(), launcher.getSid(), launcher.getSubSid());

        if (initialized) {
            return;
        }
        initialized = true;

        // 初始化各服务
        initYYService(ctx, launcher.getYySdkAppName(), launcher.getYySdkAppVer(), launcher.getYySdkLogPath());
        // The order matters. The YY service created just above must come first, because course,
        // chat and mic read its handler manager and media reads its media object. Course comes
        // before chat, and suite before mic, which is handed suiteService.
        initCourseService(ctx, launcher.getAppName(), launcher.getCourseName(), launcher.getMyName(), launcher.getSid(), launcher.getSubSid());
        initChatService(ctx);
        initMediaService();
        initSuiteService();
        initMicService();
        initGrowthService(ctx);
        initWhiteboardService(ctx);

        // 监听消息
        eventHandler.attach(this);

        // 初始化状态监控
        StateReporter.setClassId(launcher.getSid());
        // The reporter's class id is the launcher sid and its user id is the subSid.
        StateReporter.setUserId(launcher.getSubSid());

        CLog.flush();

        CLog.info("LC:LiveClass", "init end");
    }

    /**
     * Reverses init: the event handler is detached first, then the services are released from
     * whiteboard down to YY, so each one goes before the services it was built on.
     */
    public synchronized void uninit() {
        CLog.info("LC:LiveClass", "uninit begin");

        if (!initialized) {
            return;
        }
        initialized = false;

        eventHandler.detach();

        // 销毁各服务
        uninitWhiteboardService();
        uninitGrowthService();
        uninitMicService();
        uninitSuiteService();
        uninitMediaService();
        uninitChatService();
        uninitCourseService();
        uninitYYService();

        StateReporter.setReporter(new StateReporter.DefaultStateReporter());

        if (listener != null) {
            listener = null;
        }

        CLog.info("LC:LiveClass", "uninit end");
    }

    /**
     * Creates the launcher only if none exists, then lays over it whatever saveToPreferences
     * stored. Stored keys overwrite fields and missing keys leave them as they are. Always returns
     * true.
     */
    public boolean prepareLauncher(Context context) {
        if (launcher == null) {
            launcher = new LiveClassLauncher();
        }
        launcher.loadFromPreferences(context);
        return true;
    }

    /**
     * The launcher's course name arrives here as courseInfo and the launcher's appName as appName.
     */
    private void initCourseService(Context ctx, String appName, String courseInfo, String nickName, long sid, long subSid) {
        CLog.info("LC:LiveClass", "initCourseService");
        courseService = new CourseService();
        courseService.init(ctx, launcher, sid, subSid, nickName, courseInfo, appName, yyService.getHandlerMgr());
    }

    private void uninitCourseService() {
        if (courseService != null) {
            CLog.info("LC:LiveClass", "uninitCourseService");
            courseService.release();
            courseService = null;
        }
    }

    private void initYYService(Context ctx, String appName, String appVer, String logPath) {
        CLog.info("LC:LiveClass", "initYYService");
        yyService = new YYService();
        yyService.init(ctx, appName, appVer, logPath);

        yySdkHandler = new YYSdkHandler();
        yyService.addListener(yySdkHandler);
    }

    /**
     * Runs from message 101 and uses the course service's top id and sid, so courseService must
     * already be initialized.
     */
    private void joinChannel() {
        yyService.joinChannel(courseService.getTopId(), courseService.getSid());
    }

    /**
     * Runs from message 102 after the channel join. The whiteboard is not logged in here;
     * SuiteServiceHandler does that once a teacher is known.
     */
    private void loginAll() {
        queryChannelInfo();
        loginChatService();
        loginSuiteService();
        loginMicService();
        loginGrowthService();
    }

    private void queryChannelInfo() {
        CLog.info("LC:LiveClass", "queryChannelInfo");
        if (yyService != null) {
            yyService.queryChannelInfo();
        }
    }

    private void uninitYYService() {
        if (yyService != null) {
            CLog.info("LC:LiveClass", "uninitYYService");
            // Leaves the channel and logs out before release; the listener reference is dropped
            // along with the service.
            yyService.leaveChannel();
            yyService.logout();
            yyService.release();
            yySdkHandler = null;
            yyService = null;
        }
    }

    private void initChatService(Context ctx) {
        CLog.info("LC:LiveClass", "initChatService");
        chatService = new ChatService();
        chatService.init(ctx, yyService.getHandlerMgr(), this.courseService);
        // The sender reads yyService when send runs, not when it is created, so packets go through
        // whichever YY session is current at that moment.
        chatService.setProtocolSender(new ProtocolSender() {
            @Override
            public void send(ProtoReq reqPacket) {
                yyService.getSession().sendRequest(reqPacket);
            }
        });
        chatService.setNickName(courseService.getCourseTitle());
    }

    private void loginChatService() {
        CLog.info("LC:LiveClass", "loginChatService");
        if (chatService != null) {
            // Chat is handed growthService as well; by the time loginAll runs after init, that
            // service has been built.
            chatService.setChannel(courseService.getMyUid(), courseService.getTopId(), courseService.getSid(), growthService);
        }
    }

    private void uninitChatService() {
        if (chatService != null) {
            CLog.info("LC:LiveClass", "uninitChatService");
            chatService.release();
            chatService = null;
        }
    }

    private void initMediaService() {
        CLog.info("LC:LiveClass", "initMediaService");
        mediaService = new MediaService();
        // Media takes its video object from the YY service, so it must come after initYYService.
        mediaService.attachMediaVideo(yyService.getMedia());
    }

    private void uninitMediaService() {
        if (mediaService != null) {
            CLog.info("LC:LiveClass", "uninitMediaService");
            mediaService.release();
            mediaService = null;
        }
    }

    private void initSuiteService() {
        CLog.info("LC:LiveClass", "initSuiteService");
        suiteService = new SuiteService();
        suiteService.init(launcher.getAppId());
        // Suite packets go out as service type AppId.SUITE on the current top id and sid; growth
        // and whiteboard follow the same pattern.
        suiteService.setProtocolSender(new SuiteService.ProtocolSender() {
            @Override
            public void send(byte[] data) {
                yyService.sendServiceData(AppId.SUITE, courseService.getTopId(), courseService.getSid(), data);
            }
        });
        suiteServiceHandler = new SuiteServiceHandler();
        suiteService.addListener(suiteServiceHandler);
    }

    private void loginSuiteService() {
        CLog.info("LC:LiveClass", "loginSuiteService");
        if (suiteService != null) {
            suiteService.login(courseService.getMyUid(), courseService.getTopId(), courseService.getSid());
        }
    }

    private void uninitSuiteService() {
        if (suiteService != null) {
            CLog.info("LC:LiveClass", "uninitSuiteService");
            suiteService.uninit();
            suiteService = null;
            suiteServiceHandler = null;
        }
    }

    private void initMicService() {
        CLog.info("LC:LiveClass", "initMicService");
        micService = new MicService();
        // Mic is given the suite service, so initSuiteService must run first.
        micService.init(yyService.getHandlerMgr(), suiteService);
    }

    private void loginMicService() {
        CLog.info("LC:LiveClass", "loginMicService");
        if (micService != null) {
            micService.setChannel(courseService.getMyUid(), courseService.getTopId(), courseService.getSid());
        }
    }

    private void uninitMicService() {
        if (micService != null) {
            CLog.info("LC:LiveClass", "uninitMicService");
            micService.release();
            micService = null;
        }
    }

    private void initGrowthService(Context ctx) {
        CLog.info("LC:LiveClass", "initGrowthService");
        growthService = new GrowthService();
        // Growth is set up with two service types, and onServiceData routes both of them back to
        // it.
        growthService.init(AppId.GROWTH, AppId.GROWTH_EXT);

        growthService.setProtocolSender(new GrowthService.ProtocolSender() {
            @Override
            public void send(int svcType, byte[] data) {
                // Unlike suite and whiteboard, the growth service chooses the service type itself,
                // so each packet can go out as GROWTH or GROWTH_EXT.
                yyService.sendServiceData(svcType, courseService.getTopId(), courseService.getSid(), data);
            }
        });

        growthServiceHandler = new GrowthServiceHandler();
        growthService.addListener(growthServiceHandler);
    }

    private void loginGrowthService() {
        CLog.info("LC:LiveClass", "loginGrowthService");
        if (growthService != null) {
            growthService.login(courseService.getMyUid(), courseService.getTopId(), courseService.getSid());
        }
    }

    private void uninitGrowthService() {
        if (growthService != null) {
            CLog.info("LC:LiveClass", "uninitGrowthService");
            growthService.uninit();
            growthService = null;
        }
    }

    private void initWhiteboardService(Context ctx) {
        CLog.info("LC:LiveClass", "initWhiteboardService");
        // The default is the app cache directory plus "whiteboard", e.g. <cache>/whiteboard; a
        // directory chosen in an earlier cycle is kept.
        if (TextUtils.isEmpty(whiteboardDir)) {
            whiteboardDir = ctx.getCacheDir().getAbsolutePath() + File.separator + "whiteboard";
        }

        File file = new File(whiteboardDir);
        // The directory is created only if it is not one already, and mkdirs also builds any
        // missing parents.
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        // The downloader is created once, for the directory chosen at that time, and reused by
        // later init cycles.
        if (downloader == null) {
            downloader = new SimpleDownloader(whiteboardDir);
        }

        whiteboardService = new WhiteboardService();
        whiteboardService.init(downloader, whiteboardDir);
        whiteboardService.setProtocolSender(new WhiteboardService.ProtocolSender() {
            @Override
            public void send(byte[] data) {
                yyService.sendServiceData(AppId.WHITEBOARD, courseService.getTopId(), courseService.getSid(), data);
            }
        });
        whiteboardService.setBackgroundColor(0xff303031);
        whiteboardService.setTouchMode(3);

        whiteboardServiceHandler = new WhiteboardListenerImpl();
        whiteboardService.addListener(whiteboardServiceHandler);
    }

    /**
     * Called only from the suite callbacks, never from loginAll. It guards on whiteboardService
     * but needs courseService to be non-null.
     */
    final void loginWhiteboardService() {
        CLog.info("LC:LiveClass", "loginWhiteboardService");
        if (whiteboardService != null) {
            whiteboardService.login(courseService.getMyUid(), courseService.getSid());
        }
    }

    private void uninitWhiteboardService() {
        if (whiteboardService != null) {
            CLog.info("LC:LiveClass", "uninitWhiteboardService");
            // The listener is removed and the session logged out before uninit.
            whiteboardService.removeListener(whiteboardServiceHandler);
            whiteboardService.logout();
            whiteboardService.uninit();
            whiteboardService = null;
        }
    }

    // YY服务
    private class YYSdkHandler extends YYListenerImpl {
        // 登录回调
        @Override
        public void onLoginResult(boolean success, int resCode, int resSeq, String desc) {
            if (success) {
                // On success the join is posted as message 101 with a 500 ms delay instead of
                // being called inside the callback. A failure is only logged, and nothing retries.
                eventHandler.sendEmptyMessageDelayed(101, 500L);
            } else {
                CLog.warn("LC:LiveClass", "login fail " + resCode + ", " + resSeq + ", " + desc);
            }
        }

        // 加入频道回调
        @Override
        public void onChannelJoinResult(boolean success, int result, String desc) {
            CLog.debug("LC:LiveClass", "onJoinChannel result:" + result);
            if (success) {
                // 订阅服务
                yyService.subscribeServices(AppId.all());
                courseService.setStartTime(yyService.getUserUid());
                StateReporter.setLiveId(yyService.getUserUid());
                eventHandler.sendEmptyMessageDelayed(102, 500L);
            } else {
                CLog.warn("LC:LiveClass", "join channel fail " + result);
            }
        }

        @Override
        public void onKickNotice(int reason, String desc, boolean permControl) {
            CLog.warn("LC:LiveClass", "on kick " + reason);
        }

        // 透传自定义数据
        @Override
        public void onServiceData(int svcType, byte[] data) {
            CLog.debug("LC:LiveClass", "onData svcType:" + svcType);

            // SUITE goes to suite, GROWTH and GROWTH_EXT go to growth with the type kept, and
            // WHITEBOARD goes to whiteboard. Other types are dropped, and so is data that arrives
            // after its service has been released.
            if (svcType == AppId.SUITE) {
                if (suiteService != null) {
                    suiteService.onProtocolArrived(data);
                }
            } else if (svcType == AppId.GROWTH || svcType == AppId.GROWTH_EXT) {
                if (growthService != null) {
                    growthService.onProtocolArrived(svcType, data);
                }
            } else if (svcType == AppId.WHITEBOARD) {
                // 白板
                if (whiteboardService != null) {
                    whiteboardService.onProtocolArrived(data);
                }
            }
        }
    }

    private class SuiteServiceHandler extends SuiteListenerImpl {
        @Override
        public void onLoginResp(final int number) {
            // Zero means success. A teacherUid above zero marks the class as recording and logs in
            // the whiteboard: uid 0 sets recording to false and skips the whiteboard, while uid 8
            // sets it to true and logs in.
            if (number == 0) {
                int teacherUid = suiteService.getTeacherUid();
                CLog.info("LC:LiveClass", "suite login success, teacher uid: " + teacherUid);
                growthService.setTeacherUid(teacherUid);
                courseService.setTeacherUid(teacherUid);
                courseService.setRecording(teacherUid > 0);
                if (teacherUid > 0) {
                    loginWhiteboardService();
                }
            } else {
                CLog.warn("LC:LiveClass", "suite login fail, reason: " + number);
            }
        }

        @Override
        public void onClassBegin(int teacherUid) {
            // Unlike onLoginResp, class start always sets recording and logs in the whiteboard,
            // whatever the uid.
            CLog.info("LC:LiveClass", "suite class begin, teacher uid: " + teacherUid);
            growthService.setTeacherUid(teacherUid);
            courseService.setTeacherUid(teacherUid);
            courseService.setRecording(true);
            loginWhiteboardService();
        }

        @Override
        public void onClassEnd(int energy) {
            CLog.info("LC:LiveClass", "suite class end");
            // Ending the class clears recording, then resets and logs out the whiteboard. The
            // service itself stays initialized, so a later onClassBegin can log it in again.
            courseService.setRecording(false);
            whiteboardService.resetWhiteboardInfo();
            whiteboardService.logout();
        }
    }

    private class GrowthServiceHandler extends GrowthListenerImpl {
        // 获取课程信息
        @Override
        public void onCourseInfo(Course course) {
            courseService.setClassName(course.courseName);
            courseService.setStartTime(course.courseId);
            courseService.setEndTime(course.lessonId);
        }

        // 获取老师信息
        @Override
        public void onTeacherInfo(Teacher teacher) {
            courseService.setTeacherName(teacher.name);
        }
    }
}
