/*
 * Wraps a native-backed channel session behind the IMediaVideo interface. It loads the native
 * libraries once, starts a dedicated looper thread, and creates the media interface and channel
 * session on that thread. Most commands that return nothing are wrapped in Runnables and posted to
 * that thread's Handler, so they run one at a time in call order and do nothing when no session
 * exists yet or any more. Queries that must return a value instead read the session directly while
 * holding this object's monitor. Signalling events arrive as byte arrays in onSignal2MediaEvent,
 * are unmarshalled by event code and forwarded to the session, and notifications go back out to
 * registered Handlers through sendMessage. init must come first, because tasks submitted while the
 * thread Handler is null are only logged and discarded; a self-reposting poll task runs until
 * deInit stops it.
 */
package com.norletix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.telephony.PhoneStateListener;

import com.duowan.mobile.Constant;
import com.duowan.mobile.LoadLibraryHelper;
import com.duowan.mobile.media.FilePlayer;
import com.duowan.mobile.media.FileRecorder;
import com.duowan.mobile.media.HardDecoderPool;
import com.duowan.mobile.mediaproxy.CameraClient;
import com.duowan.mobile.mediaproxy.ChannelSession;
import com.duowan.mobile.mediaproxy.MediaInterface;
import com.duowan.mobile.mediaproxy.MediaInvoke;
import com.duowan.mobile.mediaproxy.RenderFrameBuffer;
import com.duowan.mobile.mediaproxy.YSpVideoView;
import com.duowan.mobile.mediaproxy.YTXVideoView;
import com.duowan.mobile.mediaproxy.YVideoView;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.duowan.mobile.mediaproxy.glvideo.YGLVideoView;
import com.duowan.mobile.utils.YLog;
import com.bratevik.login.LoginData;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SvcEvent;
import com.bratevik.outlet.SvcRequest;
import com.bratevik.protomgr.ProtoMgrImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Two kinds of thread meet here. Callers' threads mostly enqueue work or read the session under
 * this object's monitor. The single work thread runs every queued task, including creation and
 * teardown of the session. In most places, fields that both sides touch are accessed inside
 * synchronized (this).
 */
public class MediaVideoImp implements IMediaVideo {
    /**
     * Static, so one value is shared by every instance in the process. It becomes true only after
     * all four native libraries load and all three view load tests pass. Many public methods
     * return early while it is false.
     */
    private static boolean libraryLoaded = false;

    /**
     * Receivers for outgoing notifications. Adding, removing and broadcasting all hold this
     * object's monitor, and addMsgHandler keeps nulls and duplicates out of the list.
     */
    private ArrayList<Handler> msgHandlers = null;
    private ProtoMgrImpl protoMgr = null;

    /**
     * Created on the work thread by initMediaInterfaceRun and cleared there by
     * deinitMediaInterface. It is null before init and after deInit.
     */
    MediaInterface mediaInterface = null;
    /**
     * The session that nearly every command is forwarded to. It is obtained from mediaInterface
     * with threadHandler and the signal local port. Every use is null-checked because the session
     * exists only between the work-thread task that creates it and the one that releases it.
     */
    ChannelSession channelSession = null;
    /**
     * Registered on the session when it is created and attached to each new file player. It starts
     * as a ChannelSessionCallbackImp bound to this object and can be replaced through
     * setChannelSessionCallback.
     */
    private IChannelSessionCallback channelSessionCallback = null;
    /**
     * Looper thread named "MediaVideoImp" that runs all posted tasks in submission order. It is
     * created once in initWorkThread and quit in deInitWorkThread.
     */
    private HandlerThread workThread = null;
    /**
     * Handler on the work thread's looper. submitTask, submitDelayTask and removeDelayTask treat
     * null as "no thread" and only log.
     */
    private Handler threadHandler = null;

    /**
     * Set to true by the final cleanup task on the work thread. waitForThreadTerminate polls it to
     * learn that the queue has drained up to that task.
     */
    private boolean terminateFlag = false;
    /**
     * Last WAN address and ISP received through onLoginWanIp, passed to every prepareChannel call.
     * Both stay 0 until the first WAN info event arrives.
     */
    private int wanIp = 0;
    private int wanIsp = 0;

    /**
     * -1 is the starting value. setLoudspeakerStatus flags loudspeakerChanged only when this holds
     * something other than -1.
     */
    private int loudspeakerMode = -1;
    private boolean loudspeakerChanged = false;

    /**
     * Recorder of the current audio recording. Each startRecorderAudio call replaces it, and
     * stopRecorderAudio stops it and sets it back to null.
     */
    private FileRecorder fileRecorder = null;
    /**
     * Player created by the most recent startPlayAudio call. stopPlayAudio stops it but keeps the
     * reference.
     */
    private FilePlayer filePlayer = null;

    private PhoneStateListener phoneStateListener = null;

    /**
     * Poll intervals in milliseconds: 20000 while the app is in the background and 5000 in the
     * foreground.
     */
    private final int backgroundInterval = 20000;
    private final int foregroundInterval = 5000;
    /**
     * Interval that pollTask reads each time it re-posts itself. It starts at the foreground value
     * of 5000 ms and is switched by updateByAppGround.
     */
    int taskDelay = 5000;

    /**
     * Collects load and login statistics. It records that a library load was attempted and reports
     * each init and login outcome with a numeric code.
     */
    CrashStatics.StatWrapper statWrapper = null;

    private BroadcastReceiver networkReceiver = null;

    /**
     * Set true in onChannelJoined and reset to false by init and deInit. joinMedia refuses to
     * prepare media unless it is true.
     */
    private boolean inChannel = false;

    /**
     * Root and sub channel ids from the last successful join. joinMedia reuses them, and a failed
     * join response unprepares media only when it names these same ids.
     */
    int rootSid = 0;
    int subSid = 0;

    int unusedCounter = 0;
    boolean unusedFlag = false;

    /**
     * Only wires up collaborators and does not touch native code, so construction works before
     * init and even when the libraries cannot load.
     */
    public MediaVideoImp(ProtoMgrImpl pm) {
        protoMgr = pm;
        msgHandlers = new ArrayList<Handler>();
        channelSessionCallback = new ChannelSessionCallbackImp(this);
        statWrapper = new CrashStatics.StatWrapper(this);
    }

    public static boolean isLibraryLoaded() {
        return libraryLoaded;
    }

    public ProtoMgrImpl getProtoMgr() {
        return protoMgr;
    }

    public ChannelSession getChannelSession() {
        return channelSession;
    }

    @Override
    public boolean setLoudspeakerStatus(boolean status) {
        // The monitor keeps the null check and the call on the same session instance, because
        // deinitMediaInterface clears channelSession under this same lock on the work thread.
        synchronized (this) {
            // A change is flagged only when loudspeakerMode already holds a value other than its
            // -1 starting value.
            if (loudspeakerMode != -1) {
                loudspeakerChanged = true;
            }

            // Without a session the request cannot reach the audio path, so false is returned at
            // once instead of queuing the request.
            if (null == channelSession) {
                YLog.error(this, "[call] ChannelSession is null when call setLoudspeakerStatus");
                return false;
            } else {
                return channelSession.setLoudspeakerStatus(status);
            }
        }
    }

    /**
     * Reads the value synchronously rather than posting, because a result must be returned. false
     * also covers the no-session case, so a caller cannot tell "speaker off" from "not ready".
     */
    @Override
    public boolean getLoudspeakerStatus() {
        synchronized (this) {
            if (null == channelSession) {
                YLog.error(this, "[call] ChannelSession is null when call getLoudspeakerStatus");
                return false;
            } else {
                return channelSession.getLoudspeakerStatus();
            }
        }
    }

    /**
     * Tries up to three times and returns 0 on the first success. Otherwise it returns the code of
     * the last failure: 1 for SecurityException, 2 for UnsatisfiedLinkError, 3 for
     * NullPointerException and 4 for any other Throwable. Example: two link errors followed by a
     * SecurityException return 1.
     */
    private int loadNativeLibrary(String name)
    {
        int result = 0;
        // Failures are caught and retried immediately, with no delay between attempts.
        for (int i = 0; i < 3; i++) {
            try {
                LoadLibraryHelper.loadLibrary(name);
                // Every attempt, successful or not, marks that a load was tried, so the statistics
                // can separate "never tried" from "tried and failed".
                statWrapper.setLoadLibraryTried(true);
                YLog.info(this, "%s LoadLibrary success!", name);
                return 0;
            } catch (java.lang.UnsatisfiedLinkError e) {
                statWrapper.setLoadLibraryTried(true);
                result = 2;
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed, UnsatisfiedLinkError " + (e.getMessage() == null ? "null" : e.getMessage()));
            } catch (SecurityException e) {
                statWrapper.setLoadLibraryTried(true);
                result = 1;
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed, SecurityException " + (e.getMessage() == null ? "null" : e.getMessage()));
            } catch (NullPointerException e) {
                statWrapper.setLoadLibraryTried(true);
                result = 3;
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed, NullPointerException " + (e.getMessage() == null ? "null" : e.getMessage()));
            } catch (Throwable e) {
                statWrapper.setLoadLibraryTried(true);
                result = 4;
                YLog.info(this, "[call] mediavideoImp LoadLibrary failed, " + e);
            }
        }

        return result;
    }

    /**
     * Loads four native libraries in a fixed order and runs three load tests. Only after all of
     * them pass does it start the work thread, the media interface, GL version capture, hardware
     * codec configuration and the poll task. Any failure is reported with an offset that names the
     * failing stage, and init stops with libraryLoaded still false.
     */
    public void init(Context context) {
        int result = 0;
        synchronized (this) {
            // libraryLoaded is static, so a second init on any instance in the process is ignored,
            // including the thread and interface setup that follows.
            if (libraryLoaded) {
                YLog.info(this, "[call] ignore duplicated MediaVideoImp.init");
                return;
            } else {
                result = 0;
                // The offsets identify the failing library: ffmpeg-neon adds 1000, audioengine
                // 3000, mediatrans 2000 and yymedia 4000. Example: if audioengine fails with
                // UnsatisfiedLinkError on all three attempts, the reported value is 2 + 3000 =
                // 3002.
                result = loadNativeLibrary("ffmpeg-neon");
                if (result != 0) {
                    statWrapper.reportInitResult(result + 1000);
                    return;
                }

                result = loadNativeLibrary("audioengine");
                if (result != 0) {
                    statWrapper.reportInitResult(result + 3000);
                    return;
                }

                result = loadNativeLibrary("mediatrans");
                if (result != 0) {
                    statWrapper.reportInitResult(result + 2000);
                    return;
                }

                result = loadNativeLibrary("yymedia");
                if (result != 0) {
                    statWrapper.reportInitResult(result + 4000);
                    return;
                }

                // The three load tests call into the freshly loaded code. Any test returning
                // non-zero sets result to 4, reported below as 2004. A Throwable from any of them
                // sets result to 2, reported as 2002.
                try {
                    if (0 != RenderFrameBuffer.LoadTest()) {
                        result = 4;
                        YLog.error(this, "[call] MediaVideoImp.init, RenderFrameBuffer.LoadTest failed");
                    }

                    if(0 != YVideoView.LoadTest()){
                        result = 4;
                        YLog.error(this, "[call] MediaVideoImp.init, YVideoView.LoadTest failed");
                    }

                    if(0 != YTXVideoView.LoadTest()){
                        result = 4;
                        YLog.error(this, "[call] MediaVideoImp.init, YTXVideoView.LoadTest failed");
                    }

                } catch (Throwable e) {
                    result = 2;
                    YLog.error(this, "[call] MediaVideoImp.init, failed to load library, RenderFrameBuffer" +
                            " or YVideoView or YTXVideoView");
                }
            }

            if (result != 0) {
                statWrapper.reportInitResult(result + 2000);
                return;
            }

            // Set only here, inside the monitor, after every library and load test has succeeded.
            libraryLoaded = true;

            statWrapper.reportInitResult(result);
        }

        // Runs outside the monitor. The steps from here on are ordered: the work thread must exist
        // before initMediaInterface posts to it, and the poll task is posted last, so its first
        // run comes after session creation in the queue.
        inChannel = false;
        rootSid = 0;
        subSid = 0;

        initWorkThread();

        // Session creation is asynchronous. Tasks posted after this line queue behind it and see
        // the new session, but synchronous getters called before it runs still see null.
        initMediaInterface();

        GLVersionUtils.holdGLVersion(context);

        // The static reference to this instance is set before config.init(context) runs.
        HwCodecConfig.setMediaVideo(this);
        HwCodecConfig config = new HwCodecConfig();
        config.init(context);

        // The first poll runs taskDelay milliseconds from now, and pollTask re-posts itself after
        // each run.
        submitDelayTask(pollTask, taskDelay);

        YLog.info(this, "[call] MediaVideoImp.init success");
    }

    /**
     * Tears down in a fixed order: release hardware decoders, stop the poll loop, queue the
     * interface teardown, then queue a final cleanup, wait for it and quit the looper. Does
     * nothing if the libraries never loaded.
     */
    public void deInit()
    {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.deInit.");
            return;
        }

        HardDecoderPool.Release();
        // Removing the poll task first stops it from re-posting itself onto a thread that is about
        // to quit.
        removeDelayTask(pollTask);
        // Posted before the cleanup task, so FIFO order on the looper releases the session before
        // the terminate flag is set.
        deinitMediaInterface();
        deInitWorkThread();

        // Resets the channel bookkeeping that joinMedia and onSessJoinRes read. This happens on
        // the calling thread, without waiting for the queued teardown to finish.
        inChannel = false;
        rootSid = 0;
        subSid = 0;

        YLog.info(this, "[call] MediaVideoImp.deInit success");
    }

    /**
     * Runs under the monitor, so calling it again keeps the existing thread and handler instead of
     * starting a second looper.
     */
    private void initWorkThread() {
        synchronized (this) {
            if (null != workThread) {
                YLog.info(this, "[call] MediaVideoImp.initWorkThread WorkThread has been Inited");
            } else {
                //start thread
                workThread = new HandlerThread("MediaVideoImp");
                // The thread must be started before getLooper is called, since getLooper waits
                // until the thread's looper is prepared. The Handler below needs that looper.
                workThread.start();
                //Create handler
                threadHandler = new Handler(workThread.getLooper());
            }
        }

    }

    /**
     * Written under the monitor because the work thread sets the flag while the deInit caller
     * polls it through isTerminated.
     */
    public void setTerminateFlag(boolean flag){
        synchronized (this) {
            YLog.info(this, "MediaVideoImp setTerminateFlag " + flag);
            terminateFlag = flag;
        }
    }

    public boolean isTerminated() {
        synchronized (this) {
            return terminateFlag; //终止
        }
    }

    /**
     * Queues the cleanup task and waits up to 500 ms for it to set the terminate flag. It then
     * quits the looper whether or not the flag arrived and clears workThread.
     */
    private void deInitWorkThread(){
        cleanupOnWorkThread();
        //wait for thread terminate
        waitForThreadTerminate(500);
        synchronized (this) {
            if (null != workThread) {
                YLog.info(this, "[call] MediaVideoImp.DeinitWorkThread");
                // Looper.quit stops the loop without processing messages still in the queue, so
                // tasks posted after the cleanup task may never run.
                workThread.getLooper().quit();
                workThread = null;
            }
        }
    }

    /**
     * The unprepare call inside only posts another task. setTerminateFlag runs right after it and
     * signals that every task queued before this one has finished.
     */
    private void cleanupOnWorkThread() {
        submitTask(new Runnable() {
            @Override
            public void run() {
                unprepare();
                setTerminateFlag(true);
            }
        });
    }

    /**
     * Creates the media interface from the app context and log file path. It then takes a channel
     * session bound to threadHandler and the signal local port and registers the current callback
     * on it. This is the first task that init posts, so it runs on the work thread before any
     * later command.
     */
    private class initMediaInterfaceRun implements Runnable {
        @Override
        public void run(){
            synchronized (this){
                YLog.info(this, "[call] MediaInterface to initialize");
                mediaInterface = new MediaInterface();
                mediaInterface.initialize(protoMgr.getAppContext(), protoMgr.getLogFilePath());
                channelSession = mediaInterface.getChannelSession(threadHandler, protoMgr.getSignalLocalPort());
                channelSession.setChannelSessionCallback(channelSessionCallback);
            }
        }
    }

    /**
     * Posts the work instead of calling it, so creation happens on the work thread and init
     * returns before the session exists.
     */
    private void initMediaInterface(){
        submitTask(new initMediaInterfaceRun());
    }

    /**
     * Hands the session back to the interface before uninitializing the interface. It then nulls
     * both fields under the outer monitor, so the synchronous getters see null consistently.
     */
    private void deinitMediaInterface(){
        submitTask(new Runnable() {
            @Override
            public void run() {
                synchronized (MediaVideoImp.this) {
                    if (null != mediaInterface) {
                        mediaInterface.returnChannelSession(channelSession);
                        mediaInterface.uninitialize();
                        mediaInterface = null;
                        channelSession = null;
                    }
                }
            }
        });
    }

    /**
     * Polls isTerminated every 5 ms, up to wait/5 times; with 500 that is 100 checks, roughly half
     * a second. It stops early once the flag is true. An interrupt is logged and polling
     * continues.
     */
    private void waitForThreadTerminate(int wait) {
        int totalTime = wait;
        int interval = 5;
        // Integer division: any wait under 5 gives zero checks, and the method returns at once.
        int count = totalTime / interval;

        for (int i = 0; i < count; i++) {
            boolean getflag = isTerminated();
            if (getflag) {
                YLog.info(this, "[call] MediaVideoImp.waitForThreadTerminate getflag " + getflag);
                break;
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                YLog.info(this, "[call] MediaVideoImp.waitForThreadTerminate error: %s", e.getMessage());
            }
        }
    }

    /**
     * Central entry to the work thread: tasks posted here run one at a time in submission order.
     * Because the session is also created and cleared on that thread, a task's null check and its
     * call cannot interleave with teardown. Before init, a task is logged and discarded rather
     * than kept for later.
     */
    private void submitTask(Runnable r) {
        synchronized (this) {
            if (null != threadHandler) {
                threadHandler.post(r);
            } else {
                YLog.info(this, "[call] bug in func MediaVideoImp.submitTask, mThreadHandler is null");
            }
        }
    }

    /**
     * Like submitTask, but the task runs after a delay of time milliseconds. init uses it to start
     * the poll task.
     */
    private void submitDelayTask(Runnable r, int time) {
        synchronized (this) {
            if (null != threadHandler) {
                threadHandler.postDelayed(r, time);
            } else {
                YLog.info(this, "[call] bug in func MediaVideoImp.submitDelayTask, mThreadHandler is null");
            }
        }
    }

    /**
     * Removes pending posts of this exact Runnable instance, so pollTask must remain the same
     * object for deInit to cancel it.
     */
    private void removeDelayTask(Runnable r) {
        synchronized (this) {
            if (null != threadHandler) {
                threadHandler.removeCallbacks(r);
            } else {
                YLog.info(this, "[call] bug in func MediaVideoImp.removeDelayTask, mThreadHandler is null");
            }
        }
    }

    /**
     * Null handlers and handlers already in the list are ignored, so each handler receives one
     * copy of every broadcast.
     */
    @Override
    public void addMsgHandler(Handler h) {
        synchronized (this) {
            if (h != null) {
                if (!msgHandlers.contains(h)) {
                    msgHandlers.add(h);
                    YLog.info(this, "[call] MediaVideoImp.addMsgHandler %d", msgHandlers.size());
                }
            }
        }
    }

    /**
     * Removing a null or unregistered handler does nothing.
     */
    @Override
    public void removeMsgHandler(Handler h) {
        synchronized (this) {
            if (h != null) {
                if (msgHandlers.contains(h)) {
                    msgHandlers.remove(h);
                    YLog.info(this, "[call] MediaVideoImp.removeMsgHandler %d", msgHandlers.size());
                }
            }
        }
    }

    /**
     * Broadcasts to every registered handler. Each one gets its own Message with the same type and
     * the same data object, so all receivers share that object. With no handlers registered, it
     * only logs.
     */
    public void sendMessage(int type, Object data) {
        synchronized (this) {
            if (msgHandlers.isEmpty()) {
                YLog.info(this, "[call] MediaVideoImp.sendMessage error");
            }

            // The list is iterated under the monitor, so a concurrent add or remove waits until
            // every message in this broadcast has been queued.
            for (Handler h : msgHandlers) {
                Message m = h.obtainMessage();
                m.what = type;
                m.obj = data;
                h.sendMessage(m);
            }
        }
    }

    /**
     * Records the joined channel and subscribes to service types 48 and 49. It then pushes config
     * key 304 as 1 when hardware decoding or the hardware codec is enabled, or 0 otherwise.
     * Finally it queues prepareChannel with clearChannel 0, using the stored WAN address and ISP.
     */
    public void onChannelJoined(int sid, int subsid) {
        // The three fields are set together under the monitor, so a joinMedia call never sees
        // inChannel true with ids left over from a previous channel.
        synchronized (this) {
            inChannel = true;

            rootSid = sid;
            subSid = subsid;
        }

        LoginData loginData = LoginData.getInstance();

        YLog.info(this, "[call] MediaVideoImp.onJoinRes uid %d sid:%d subsid:%d", loginData.getUid(), sid, subsid);

        subscribeMediaSvcType();

        // setConfigs and prepareChannel both post to the work thread in this order, so the session
        // receives the config before prepare runs.
        if(HwCodecConfig.isHwDecodeEnabled() || HwCodecConfig.isHwCodecEnabled()){
            Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
            configs.put(304, 1);
            setConfigs(0, configs);
        }else{
            Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
            configs.put(304, 0);
            setConfigs(0, configs);
        }

        int networkType = getNetworkType();
        // uid and cookie come from the login singleton at this moment, not from the join event.
        prepareChannel(loginData.getUid(), sid, subsid, loginData.getCookie(),
                wanIp, wanIsp, networkType, 0);
    }

    /**
     * Sends a subscribe request for service types 48 and 49 through the protocol manager's service
     * channel.
     */
    public void subscribeMediaSvcType() {
        int[] mediaSvcType = {48, 49};
        SvcRequest.SvcSubscribeReq req = new SvcRequest.SvcSubscribeReq(mediaSvcType);
        protoMgr.getSvc().sendRequest(req);

        YLog.info(this, "[call] MediaVideoImp.subscribeMediaSvcType subcribe svcType 48,49");
    }

    /**
     * Cancels the same two service types that subscribeMediaSvcType subscribed; leave calls it
     * before tearing media down.
     */
    public void unsubscribeMediaSvcType() {
        int[] mediaSvcType = {48, 49};
        SvcRequest.SvcCancelSubscribeReq req = new SvcRequest.SvcCancelSubscribeReq(mediaSvcType);
        protoMgr.getSvc().sendRequest(req);

        YLog.info(this, "[call] MediaVideoImp.unsubscribeMediaSvcType subcribe svcType 48,49");
    }

    /**
     * Routes by modeType, then by event code, to a handler that unmarshals the byte payload.
     * Combinations not listed are logged on entry and otherwise ignored. Example: modeType 1 with
     * event 10001 goes to onSessJoinRes, and modeType 0 with event 999 goes to onWanIpInfo.
     */
    @Override
    public void onSignal2MediaEvent(int modeType, int event, byte[] data) {

        YLog.info(this, "[sigMod] MediaVideoImp.onSignal2MediaEvent mType: %d, eType:%d", modeType, event);

        switch (modeType) {
            case 0:
                switch (event) {
                    case 1:
                        onLoginRes(data);
                        break;
                    case 999:
                        onWanIpInfo(data);
                        break;
                    case 10002:
                        onLoginTransmitData(data);
                        break;
                    case 10004:
                        onSpecApType(data);
                        break;
                    case 10006:
                        onApPingRttInfo(data);
                        break;
                    case 10005:
                        onPingSdkRes(data);
                        break;
                    case 33:
                        onLoginAuth2Res(data);
                        break;
                }
                break;
            case 1:
                switch (event) {
                    case 10016:
                        onSessKickoff(data);
                        break;
                    case 10001:
                        onSessJoinRes(data);
                        break;
                    case 10031:
                        onSessProtoPacket(data);
                        break;
                    case 10014:
                        onSessTuoRen(data);
                        break;
                    case 39:
                        onChangeFolderRes(data);
                        break;
                }
                break;
            // Mode 4 handles only event 4, the service link state; no break is needed because it
            // is the last case.
            case 4:
                switch (event) {
                    case 4:
                        onServiceLinkState(data);
                        break;
                }
        }
    }

    /**
     * Takes the app receive time first, before any parsing. The response's binary payload is
     * itself a media ping message, whose sequence number is forwarded together with the four
     * timestamps.
     */
    public void onPingSdkRes(byte[] data) {
        long appRecvTime = System.currentTimeMillis();

        LoginEvent.ETLoginPingSdkWithDataBinRes res = new LoginEvent.ETLoginPingSdkWithDataBinRes();
        res.unmarshall(data);

        MediaEvent.METMedia2SignalPing mediaPing = new MediaEvent.METMedia2SignalPing();
        mediaPing.unmarshall(res.binData);

        // Copied into final locals because the anonymous Runnable can capture only final or
        // effectively final values.
        final int pingSN = mediaPing.pingSN;
        final long sdkReqTime = res.reqTime;
        final long sdkCppRecvTime = res.cppRecvTime;
        final long rootRecvTime = res.resTime;
        final long appRecvTimeTemp = appRecvTime;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.onPingSdkRes(pingSN, sdkReqTime, sdkCppRecvTime, rootRecvTime, appRecvTimeTemp);
                }
            }
        });
    }

    /**
     * Unlike most event handlers here, this one calls the session directly on the calling thread
     * instead of posting to the work thread.
     */
    public void onApPingRttInfo(byte[] data) {
        LoginEvent.ETLoginReportApRtt apRtt = new LoginEvent.ETLoginReportApRtt();
        apRtt.unmarshall(data);

        YLog.info(this, "[sigMod] onApPingRttInfo %d recvTime %d apIp %d innerUri %d", apRtt.rtt, apRtt.recvTime, apRtt.apIp, apRtt.innerUri);
        if (channelSession != null) {
            channelSession.onApPingRttInfo(apRtt.rtt, apRtt.apIp, apRtt.recvTime, apRtt.innerUri);
        }
    }

    /**
     * Only a result of 200 moves media to the response's sid, passing 0 as the sub channel
     * argument.
     */
    public void onChangeFolderRes(byte[] data){
        SessEvent.ETChangeFolderRes res = new SessEvent.ETChangeFolderRes();
        res.unmarshall(data);
        if(res.mRes == 200){
            changeSubchannel(res.mSid, 0);
        }
    }

    /**
     * Forwards the event's pid as the target channel with 0 as the second argument, using the same
     * path as a folder change.
     */
    public void onSessTuoRen(byte[] data) {
        SessEvent.ETSessTuoRen tuorenData = new SessEvent.ETSessTuoRen();
        tuorenData.unmarshall(data);
        changeSubchannel(tuorenData.pid, 0);
    }

    /**
     * A success delegates to onChannelJoined. A failure unprepares media only when it names the
     * channel currently recorded. Example: with 100/200 stored, a failure for 100/201 is ignored
     * and current media keeps running.
     */
    public void onSessJoinRes(byte[] data) {
        SessEvent.ETSessJoinRes res = new SessEvent.ETSessJoinRes();
        res.unmarshall(data);

        if(res.mSuccess) {
            onChannelJoined(res.mRootSid, res.mSubSid);
        }else{
            YLog.info(this, "[call] join channel failed");
            if(rootSid == res.mRootSid && subSid == res.mSubSid){
                YLog.info(this, "[call] join channel failed,unprepare");
                unprepare();
            }
        }
    }

    public void onSessProtoPacket(byte[] data) {
        SessEvent.ETSessProtoPacket packet = new SessEvent.ETSessProtoPacket();
        packet.unmarshall(data);
        handleSessProtoPacket(packet);
    }

    /**
     * Moves media only when the kicked uid is the logged-in user and toCh is neither 0 nor -1. In
     * that case toCh becomes the target channel and the event's sid the second argument.
     */
    public void onSessKickoff(byte[] data) {
        SessEvent.ETSessKickoff kickOffInfo = new SessEvent.ETSessKickoff();
        kickOffInfo.unmarshall(data);

        YLog.info(this, "[call] onSessKickOffInfo %d %d %d %d %d %d", kickOffInfo.uid, kickOffInfo.sid, kickOffInfo.admin, kickOffInfo.toCh, kickOffInfo.secs, kickOffInfo.kickType);
        LoginData loginData = LoginData.getInstance();

        if (kickOffInfo.toCh != 0 && kickOffInfo.toCh != -1 && loginData.getUid() == kickOffInfo.uid) {
            changeSubchannel(kickOffInfo.toCh, kickOffInfo.sid);
        }
    }

    /**
     * Passes both WAN address and ISP to onLoginWanIp, which stores them for later prepare calls.
     */
    public void onWanIpInfo(byte[] data) {
        LoginEvent.ETWanIPInfoEvent info = new LoginEvent.ETWanIPInfoEvent();
        info.unmarshall(data);

        onLoginWanIp(info.mWanip, info.mIsp);
    }

    /**
     * A 200 result reports login success and forwards the WAN address to the session; any other
     * code only reports failure. Both branches make the statistics call under the monitor.
     */
    public void onLoginRes(byte[] data) {
        LoginEvent.LoginResEvent loginRes = new LoginEvent.LoginResEvent();
        loginRes.unmarshall(data);
        YLog.info(this, "[call] onLoginRes rescode %d wanIp %d", loginRes.rescode, loginRes.myIp);
        if (loginRes.rescode == 200) {
            synchronized (this) {
                //统计登录信令服务器失败率
                statWrapper.reportLoginResult(true);
            }
            onProtoLinkConnected(loginRes.myIp);
        } else {
            synchronized (this) {
                //统计登录信令服务器失败率
                statWrapper.reportLoginResult(false);
            }
        }
    }

    /**
     * Same flow as onLoginRes, except that success comes from the response's isSuccess check
     * instead of a single result code.
     */
    public void onLoginAuth2Res(byte[] data) {
        LoginEvent.ETLoginAuth2Res loginAuth2Res = new LoginEvent.ETLoginAuth2Res();
        loginAuth2Res.unmarshal(data);

        YLog.info(this, "[call] onLoginAuth2Res srvRescode %d udbResCode %d wanIp %d",  loginAuth2Res._srvResCode, loginAuth2Res._udbResCode, loginAuth2Res._myIp);

        if(loginAuth2Res.isSuccess()){
            synchronized (this) {
                //统计登录信令服务器失败率
                statWrapper.reportLoginResult(true);
            }
            onProtoLinkConnected(loginAuth2Res._myIp);
        }else{
            synchronized (this) {
                //统计登录信令服务器失败率
                statWrapper.reportLoginResult(false);
            }
        }
    }

    /**
     * Forwards the unmarshalled type to onServiceType, which queues it for the session.
     */
    public void onSpecApType(byte[] data) {
        LoginEvent.ETSpecApType specApType = new LoginEvent.ETSpecApType();
        specApType.unmarshal(data);
        onServiceType(specApType.type);
    }

    /**
     * Unmarshals the transmitted login data and forwards it down the same path that session
     * protocol packets use.
     */
    public void onLoginTransmitData(byte[] data) {
        LoginEvent.ETLoginTransmitData loginTransData = new LoginEvent.ETLoginTransmitData();
        loginTransData.unmarshal(data);
        handleTransmitData(loginTransData);
    }

    /**
     * Only state 2 triggers onServiceLinkConnected; any other state is just logged.
     */
    public void onServiceLinkState(byte[] data) {
        SvcEvent.ETSvcChannelState state = new SvcEvent.ETSvcChannelState();
        state.unmarshall(data);

        if (state.state == 2) {
            onServiceLinkConnected();
        } else {
            YLog.info(this, "[call] onServiceLinkState %d", state.state);
        }
    }

    /**
     * Forwards the WAN address with ISP 0 and leaves wanIp and wanIsp unchanged, so later
     * prepareChannel calls still use the values last set by onLoginWanIp.
     */
    public void onProtoLinkConnected(final int wanip) {
        YLog.info(this, "[call] MediaVideoImp.onProtoLinkConnected wanIp %d", wanip);

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.onLoginWanIp(wanip, 0);
                }
            }
        });
    }

    /**
     * On the work thread, broadcasts message type 2 with "connected" to every handler. Then, only
     * when a session exists, it reports GPU render support and H264 codec support.
     */
    public void onServiceLinkConnected() {
        YLog.info(this, "[call] MediaVideoImp.onServiceLinkConnected");
        submitTask(new Runnable() {
            @Override
            public void run() {
                MediaVideoImp.this.sendMessage(2, "connected");
                if(channelSession != null){
                    // report SDK support GPU Render info
                    YGLVideoView.reportSDKVersion();

                    // report SDK support H264 codec info
                    MediaInvoke.reportSDKH264CodecInfo(HwCodecConfig.isHwCodecEnabled());
                }
            }
        });
    }

    /**
     * Splits the uri into its high part and its low byte, both for logging and for forwarding.
     * Example: 4660 (0x1234) gives 18 and 52. The session receives the full uri, the payload and
     * both parts.
     */
    public void handleSessProtoPacket(SessEvent.ETSessProtoPacket packet) {
        final int uri = packet.uri;
        final byte[] data = packet.data;

        YLog.info(this, "[sigMod] MediaVideoImp.onSessProtoPacket uri:%d %d", (uri >> 8), (uri & 0xFF));

        submitTask(new Runnable() {
            public void run() {
                if (channelSession != null) {
                    channelSession.sessionProtoPacket(uri, data, (uri >> 8), (uri & 0xFF));
                }
            }
        });
    }

    /**
     * Same forwarding as handleSessProtoPacket, taking the uri and payload from transmitted login
     * data instead of a session packet.
     */
    public void handleTransmitData(LoginEvent.ETLoginTransmitData transData) {
        final int uri = transData.uri;
        final byte[] data = transData.binData;

        YLog.info(this, "[call] MediaVideoImp.onTransmit uri:%d %d", (uri >> 8), (uri & 0xFF));

        submitTask(new Runnable() {
            public void run() {
                if (channelSession != null) {
                    channelSession.sessionProtoPacket(uri, data, (uri >> 8), (uri & 0xFF));
                }
            }
        });
    }

    /**
     * Stores the values first, on the caller's thread, so any prepareChannel built after this call
     * uses them. It then queues the update to the session.
     */
    public void onLoginWanIp(final int ip, final int isp) {
        YLog.info(this, "[call] MediaVideoImp.onLoginWanIp old wanIp %d old isp %d wanIp %d isp %d", wanIp, wanIsp, ip, isp);

        wanIp = ip;
        wanIsp = isp;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.onLoginWanIp(ip, isp);
                }
            }
        });
    }

    /**
     * All arguments are captured by value except cookie, whose array reference is shared with the
     * queued task.
     */
    public void prepareChannel(final int uid, final int sid, final int subsid, final byte[] cookie,
                               final int wanip, final int isp, final int netType, final int clearChannel) {
        YLog.info(this, "[call] MediaVideoImp.prepare %d %d %d %d", uid, sid, subsid, netType);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.prepare(uid, sid, subsid, cookie, wanip, isp, netType, clearChannel);
                }
            }
        });
    }

    /**
     * Queued, so it runs after any prepare or join tasks posted earlier.
     */
    public void unprepare() {
        YLog.info(this, "[call] MediaVideoImp.unprepare");
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.unprepare();
                }
            }
        });
    }

    /**
     * Only queued: the change takes effect when the task runs, and only if a session exists at
     * that point.
     */
    @Override
    public void switchVoice(final boolean isOpen) {
        YLog.info(this, "[call] MediaVideoImp.switchVoice %b", isOpen);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.switchVoice(isOpen);
                }
            }
        });
    }

    /**
     * uid and the blocking value are captured and passed to the session unchanged.
     */
    @Override
    public void muteAudioByUid(final int uid, final int isBlocking) {
        // 屏蔽指定uid的声音
        YLog.info(this, "[call] MediaVideoImp.switchVoice %d %b", uid, isBlocking);
        submitTask(new Runnable() {
           @Override
           public void run() {
               if (channelSession != null) {
                   channelSession.muteAudioByUid(uid, isBlocking);
               }
           }
        });
    }

    /**
     * Used by the kickoff, folder change and tuoren handlers. channelSid is the target channel,
     * and the second id is passed through as given, often 0.
     */
    public void changeSubchannel(final int channelSid, final int subChannelSid) {
        YLog.info(this, "[call] MediaVideoImp.channgeSubchannel %d %d", channelSid, subChannelSid);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.changeSubchannel(channelSid, subChannelSid);
                }
            }
        });
    }

    @Override
    public void openMic() {
        YLog.info(this, "[call] MediaVideoImp.openMic");
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.openMic();
                }
            }
        });
    }

    @Override
    public void closeMic() {
        YLog.info(this, "[call] MediaVideoImp.closeMic");
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.closeMic();
                }
            }
        });
    }

    /**
     * Nothing is returned here; the session is only asked to query, on the work thread.
     */
    @Override
    public void queryMicState() {
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.queryMicState();
                }
            }
        });
    }

    /**
     * Acts on the system AudioManager directly, not on the session. Both branches switch to
     * MODE_IN_CALL and differ only in whether the speakerphone is turned on.
     */
    @Override
    public void setAudioMode(boolean isHands) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.setAudioMode.");
            return;
        }

        AudioManager am = (AudioManager)protoMgr.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        if (isHands) {
            am.setMode(AudioManager.MODE_IN_CALL);
            am.setSpeakerphoneOn(true);
        } else {
            am.setMode(AudioManager.MODE_IN_CALL);
            am.setSpeakerphoneOn(false);
        }
    }

    /**
     * Runs synchronously under the monitor. If no session exists yet, the filter is dropped and
     * only an error is logged.
     */
    @Override
    public void setGPUImageFilter(GPUImageFilter filter) {

        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.addVideoView.");
            return;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
            } else {
                channelSession.setGPUImageFilter(filter);
            }
        }
    }

    /**
     * A static switch on the camera client, applied without the library or session checks that
     * switchGpuRender makes.
     */
    @Override
    public void enableGpuRender(boolean gpuRender) {
        CameraClient.enableGpuRender(gpuRender);
    }

    /**
     * Only changes taskDelay, which takes effect the next time pollTask re-posts itself. Example:
     * if the app goes to the background during a 5000 ms wait, that wait finishes, and after that
     * the runs are 20000 ms apart.
     */
    @Override
    public void updateByAppGround(boolean bBackground) {
        // Update foreground or background specification and calculate execution frequency
        if (bBackground) {
            // Into the background and reduce execution frequency
            taskDelay = backgroundInterval;
        } else {
            // Into the foreground and increase execution frequency
            taskDelay = foregroundInterval;
        }
    }

    /**
     * Goes through the session, so unlike enableGpuRender it needs both the loaded libraries and
     * an existing session.
     */
    @Override
    public void switchGpuRender(final boolean gpuRender) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.addVideoView.");
            return;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
            } else {
                channelSession.switchGpuRender(gpuRender);
            }
        }
    }

    /**
     * Added synchronously under the monitor; the session's boolean result is only logged, not
     * returned.
     */
    @Override
    public void addVideoView(YVideoView view) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.addVideoView.");
            return;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.addVideoView failed, mChannelSession is null");
            } else {
                boolean result = channelSession.addVideoView(view);
                YLog.info(this, "[call] MediaVideoImp.addVideoView result %b", result);
            }
        }
    }

    @Override
    public void removeVideoView(YVideoView view) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.removeVideoView.");
            return;
        }
        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.removeVideoView failed, mChannelSession is null");
            } else {
                boolean result = channelSession.removeVideoView(view);
                YLog.info(this, "[call] MediaVideoImp.removeVideoView result %b", result);
            }
        }
    }

    /**
     * A GL view contributes its render frame buffer, and a surface view is added as a plain video
     * view; any other view type is ignored. The casts rely on getViewType matching the concrete
     * class.
     */
    @Override
    public void addSpVideoView(YSpVideoView view) {
        if (YSpVideoView.ViewType.GLView == view.getViewType())
            this.addRenderFrameBuffer(((YGLVideoView)view).getRenderFrameBuffer());
        else if (YSpVideoView.ViewType.SFView == view.getViewType())
            this.addVideoView((YVideoView)view);
    }

    @Override
    public void removeSpVideoView(YSpVideoView view) {
        if (YSpVideoView.ViewType.GLView == view.getViewType())
            this.removeRenderFrameBuffer(((YGLVideoView)view).getRenderFrameBuffer());
        else if (YSpVideoView.ViewType.SFView == view.getViewType())
            this.removeVideoView((YVideoView)view);
    }

    /**
     * The log shows the low 32 bits of userGroupId and the high 32 bits of streamId. Example: for
     * streamId (5L << 32) | 7 it logs 5. The session receives the full 64-bit values.
     */
    @Override
    public void startVideo(final long userGroupId, final long streamId) {
        YLog.info(this, "[call] MediaVideoImp.startVideo %d %d", (int)userGroupId, (int)(streamId >> 32));
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.startVideo(userGroupId, streamId);
                }
            }
        });
    }

    @Override
    public void stopVideo(final long userGroupId, final long streamId) {
        YLog.info(this, "[call] MediaVideoImp.stopVideo %d %d", (int) userGroupId, (int) (streamId >> 32));
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.stopVideo(userGroupId, streamId);
                }
            }
        });
    }

    @Override
    public void changeCodeRate(final int codeRate, final int appId) {
        YLog.info(this, "[call] MediaVideoImp.changeCodeRate:%d appid:%d", codeRate, appId);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.changeCodeRate(codeRate, appId);
                }
            }
        });
    }

    /**
     * The param map reference is shared with the queued task rather than copied.
     */
    @Override
    public void notifyRtmpStream(final int streamId, final boolean enable, final Map<String, String> param){
        YLog.info(this, "[call] MediaVideoImp.notifyRtmpStream:appid:%d, %s", streamId, (enable?"start":"stop"));
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.notifyRtmpStream(streamId, enable, param);
                }
            }
        });
    }

    /**
     * Tells the session about the background change. This is separate from updateByAppGround,
     * which only changes the poll interval.
     */
    @Override
    public void onAppBackground(final boolean bBackground) {
        YLog.info(this, "[call] MediaVideoImp.onAppBackground %d", (bBackground?true:false));
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.onAppBackground(bBackground);
                }
            }
        });
    }

    /**
     * A null uid set becomes an empty LinkedHashSet, so neither the log nor the session sees null.
     * The session's argument order puts businessId before videoMode.
     */
    @Override
    public void startVideoServerRecord(final int appId, final int videoMode, final String businessId, final Set<Integer> uids){
        final Set<Integer> uidSet;
        if (uids != null) {
            uidSet = uids;
        } else {
            uidSet = new LinkedHashSet<Integer>();
        }

        YLog.info(this, "[call] MediaVideoImp.startVideoServerRecord appid:%d businessId %s mode %d udiCnt %d", appId, businessId, videoMode, uidSet.size());
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.startVideoServerRecord(appId, businessId, videoMode, uidSet);
                }
            }
        });
    }

    @Override
    public void stopVideoServerRecord(final int appId){
        YLog.info(this, "[call] MediaVideoImp.stopVideoServerRecord appid:%d", appId);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.stopVideoServerRecord(appId);
                }
            }
        });
    }

    /**
     * Queues joinChannel. When config 320 reads 1, it also queues prepare right away with
     * clearChannel 1 instead of waiting for the join response. getConfig runs synchronously and
     * returns -1 when there is no session, which skips this branch.
     */
    @Override
    public void join(int sid, int subSid) {
        YLog.info(this, "[call] MediaVideoImp.join");

        final int id = sid;
        final int sub = subSid;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.joinChannel(id, sub);
                }
            }
        });

        // Same config 304 and prepare steps as onChannelJoined, but with the ids passed to join
        // and clearChannel set to 1.
        if (getConfig(320) == 1) {
            LoginData loginData = LoginData.getInstance();

            if(HwCodecConfig.isHwDecodeEnabled() || HwCodecConfig.isHwCodecEnabled()){
                Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
                configs.put(304, 1);
                setConfigs(0, configs);
            }else{
                Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
                configs.put(304, 0);
                setConfigs(0, configs);
            }

            int networkType = getNetworkType();
            prepareChannel(loginData.getUid(), sid, subSid, loginData.getCookie(),
                    wanIp, wanIsp, networkType, 1);
        }
    }

    /**
     * Re-prepares media for the channel recorded by onChannelJoined, with the same subscribe,
     * config and prepare steps. It returns early unless that channel is still marked as joined.
     */
    @Override
    public void joinMedia() {
        YLog.info(this, "[call] MediaVideoImp.joinMedia");

        synchronized (this) {
            if (!inChannel) {
                YLog.info(this, "[call] MediaVideoImp.joinMedia not in channel");
                return;
            }
        }

        LoginData loginData = LoginData.getInstance();

        subscribeMediaSvcType();

        if(HwCodecConfig.isHwDecodeEnabled() || HwCodecConfig.isHwCodecEnabled()){
            Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
            configs.put(304, 1);
            setConfigs(0, configs);
        }else{
            Map<Integer, Integer> configs = new HashMap<Integer, Integer>();
            configs.put(304, 0);
            setConfigs(0, configs);
        }

        int networkType = getNetworkType();
        prepareChannel(loginData.getUid(), rootSid, subSid, loginData.getCookie(),
                wanIp, wanIsp, networkType, 0);
    }

    /**
     * The order is: cancel the subscription, queue unprepare, then queue leaveChannel. Media is
     * therefore torn down on the work thread before the channel leave runs.
     */
    @Override
    public void leave() {
        YLog.info(this, "[call] MediaVideoImp.leave");
        unsubscribeMediaSvcType();
        unprepare();
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.leaveChannel();
                }
            }
        });
    }

    /**
     * Applied synchronously. If it is called before the session exists, the callback is not stored
     * and only a log line records it.
     */
    @Override
    public void setVideoLiveCallback(IVideoLiveCallback callback) {
        synchronized (this) {
            if (channelSession != null) {
                channelSession.setVideoLiveCallback(callback);
            } else {
                YLog.info(this, "[call] MediaVideoImp.setVideoLiveCallback mChannelSession is null");
            }
        }
    }

    @Override
    public void videoLivePrepare(int quality) {
        YLog.info(this, "[call] MediaVideoImp.videoLivePrepare %d", quality);
        final int q = quality;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.videoLivePrepare(q);
                }
            }
        });
    }

    /**
     * All seven values are copied into finals for the queued task; the log omits camera type and
     * rotation.
     */
    @Override
    public void videoLivePrepareCustom(int width, int height, int frameRate, int bitRate, int encodeType, Constant.CameraType cameraType, Constant.RotationAngle rotationAngle) {
        YLog.info(this, "[call] MediaVideoImp.videoLivePrepare Cuctom w-h %d %d fps %d bitRate %d encode %d", width, height, frameRate, bitRate, encodeType);
        final int w = width;
        final int h = height;
        final int fr = frameRate;
        final int br = bitRate;
        final int et = encodeType;
        final Constant.CameraType ct = cameraType;
        final Constant.RotationAngle ra = rotationAngle;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.videoLivePrepareCustom(w, h, fr, br, et, ct, ra);
                }
            }
        });
    }

    @Override
    public void videoLiveClose() {
        YLog.info(this, "[call] MediaVideoImp.videoLiveClose");
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.videoLiveClose();
                }
            }
        });
    }

    /**
     * The switch is only queued. The method returns without waiting for it, and the queued task
     * does not change the returned value.
     */
    @Override
    public boolean switchCamera(int index) {
        YLog.info(this, "[call] MediaVideoImp.switchCamera %d", index);
        final int idx = index;
        boolean result = false;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.switchCamera(idx);
                }
            }
        });

        return result;
    }

    /**
     * Synchronous. false covers three cases: libraries not loaded, no session, and the session
     * declining the request.
     */
    @Override
    public boolean setCameraTorchMode(int index)
    {
        // 开启闪光灯
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.setCameraTouchMode.");
            return false;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.setCameraTouchMode failed, mChannelSession is null");
            } else {
                return channelSession.setCameraTorchMode(index);
            }
        }

        return false;
    }

    /**
     * Synchronous like the torch call; the position and image bytes go to the session as given.
     */
    @Override
    public boolean setVideoWaterMark(byte[] data, int mx, int my) {
        // 设置视频水印位置
        if(!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.setVideoWaterMark.");
            return false;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.setVideoWaterMark failed, mChannelSession is null");
            } else {
                return channelSession.setVideoWaterMark(data, mx, my);
            }
        }
        return false;
    }

    /**
     * Same checks as setVideoWaterMark, with an origin and its offsets passed through as well.
     */
    @Override
    public boolean setVideoWaterMarkWithOrigin(byte[] data, int ox, int oy, int mx, int my, Constant.WaterMarkOrigin origin){
        // 水印
        if(!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.setVideoWaterMark.");
            return false;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.setVideoWaterMark failed, mChannelSession is null");
            } else {
                return channelSession.setVideoWaterMarkWithOrigin(data, ox, oy, mx, my, origin);
            }
        }
        return false;
    }

    /**
     * type is forwarded unchanged as the session's start flag.
     */
    @Override
    public void videoLiveStart(int type) {
        YLog.info(this, "[call] MediaVideoImp.videoLiveStart app %d", type);
        final int flag = type;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.videoLiveStart(flag);
                }
            }
        });
    }

    @Override
    public void videoLiveStop(int type) {
        YLog.info(this, "[call] MediaVideoImp.videoLiveStop");
        final int flags = type;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.videoLiveStop(flags);
                }
            }
        });
    }

    /**
     * Values are forwarded positionally in the session's order: width, height, audio bitrate,
     * video bitrate, url, audio_er and video_er.
     */
    @Override
    public void setFlvParam(int vWigth, int vHeight, int audiobr, int videobr, String url, int audio_er, int video_er) {

        YLog.info(this, "[call] MediaVideoImp.setFlvParam");
        final int i1 = vWigth;
        final int i2 = vHeight;
        final int i3 = audiobr;
        final int i4 = videobr;
        final int i5 = audio_er;
        final int i6 = video_er;

        final String s = url;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.setFlvParam(i1, i2, i3, i4, s, i5, i6);
                }
            }
        });
    }

    /**
     * key and gid are captured and passed on unchanged.
     */
    @Override
    public void changeVideoBroadCastGroup(int key, int gid) {
        YLog.info(this, "[call] MediaVideoImp.changeVideoBroadcastGroup");
        final int switchKey = key;
        final int groupId = gid;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.changeVideoBroadCastGroup(switchKey, groupId);
                }
            }
        });

    }

    /**
     * A null map becomes an empty HashMap, so the session never receives null; a non-null map is
     * shared with the task.
     */
    @Override
    public void setChannelMetaData(int cmdid, Map<Integer, MediaInvoke.ChannelMetaData> data) {
        // 设置透传数据
        Map<Integer, MediaInvoke.ChannelMetaData> info = data;
        if (data == null) {
            info = new HashMap<Integer, MediaInvoke.ChannelMetaData>();
        }

        YLog.info(this, "[call] MediaVideoImp.setChannelMetaData");
        final Map<Integer, MediaInvoke.ChannelMetaData> metaData = info;
        final int cmdId = cmdid;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.setChannelMetaData(cmdId, metaData);
                }
            }
        });
    }

    /**
     * Synchronous under the monitor; it needs both the loaded libraries and an existing session.
     */
    @Override
    public void addRenderFrameBuffer(RenderFrameBuffer buf) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.addRenderFrameBuffer.");
            return;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.addRenderFrameBuffer failed, mChannelSession is null");
            } else {
                channelSession.addRenderFrameBuffer(buf);
                YLog.info(this, "[call] MediaVideoImp.addRenderFrameBuffer mChannelSession is null");
            }
        }
    }

    /**
     * Same checks as addRenderFrameBuffer before the buffer is removed from the session.
     */
    @Override
    public void removeRenderFrameBuffer(RenderFrameBuffer buf) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.removeRenderFrameBuffer.");
            return;
        }

        synchronized (this) {
            if (channelSession == null) {
                YLog.error(this, "[call] MediaVideoImp.removeRenderFrameBuffer failed, mChannelSession is null");
            } else {
                channelSession.removeRenderFrameBuffer(buf);
                YLog.info(this, "[call] MediaVideoImp.removeRenderFrameBuffer ");
            }
        }
    }

    /**
     * Each call replaces fileRecorder with a new recorder started with 0 and no listener, and
     * stopRecorderAudio stops whichever recorder was stored last.
     */
    @Override
    public void startRecorderAudio(String path) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.startRecorderAudio1.");
            return;
        }

        String fileName = path;
        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + fileName);
        fileRecorder = new FileRecorder();
        fileRecorder.startRecordToFile(0, fileName, null);
        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio ok");

    }

    /**
     * Same as the single-argument version, but the listener is passed to startRecordToFile.
     */
    @Override
    public void startRecorderAudio(String path, FileRecorder.IRecordLocalFileListener callback) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.startRecorderAudio2.");
            return;
        }

        String fileName = path;
        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.startRecorderAudio error because fileName is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio fileName: " + fileName);
        fileRecorder = new FileRecorder();
        fileRecorder.startRecordToFile(0, fileName, callback);
        YLog.info(this, "[call] MediaVideoImp.startRecorderAudio ok");
    }


    /**
     * Needs a non-null path and a current recorder. It sets fileRecorder back to null, so a second
     * stop only logs.
     */
    @Override
    public void stopRecorderAudio(String path) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.stopRecorderAudio.");
            return;
        }

        String fileName = path;
        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio error because fileName is null ");
            return;
        }

        if (fileRecorder == null) {
            YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio error because mRecorder is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio fileName: " + fileName);
        fileRecorder.stopRecordToFile(fileName);
        fileRecorder = null;
        YLog.info(this, "[call] MediaVideoImp.stopRecorderAudio ok");
    }

    /**
     * Keeps filePlayer after stopping, so repeated stops reach the same player.
     */
    @Override
    public void stopPlayAudio() {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.stopPlayAudio.");
            return;
        }

        if (filePlayer == null) {
            YLog.info(this, "[call] MediaVideoImp.startPlayAudio error because mPlayer is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.stopPlayAudio ");
        filePlayer.stopPlayback();
        YLog.info(this, "[call] MediaVideoImp.stopPlayAudio ok");
    }

    /**
     * Creates a new player for each call, constructed with 0L. The current channel session
     * callback is attached after playback has started.
     */
    @Override
    public void startPlayAudio(String path) {
        if (!libraryLoaded) {
            YLog.error(this, "[call] library failed, MediaVideoImp.startPlayAudio.");
            return;
        }

        String fileName = path;
        if (fileName == null) {
            YLog.info(this, "[call] MediaVideoImp.startPlayAudio error because fileName is null ");
            return;
        }

        YLog.info(this, "[call] MediaVideoImp.startPlayAudio fileName: " + fileName);
        filePlayer = new FilePlayer(0L);
        filePlayer.startPlayback(fileName);
        filePlayer.setChannelSessionCallback(channelSessionCallback);
        YLog.info(this, "[call] MediaVideoImp.startPlayAudio ok");
    }

    /**
     * Captures the caller's map itself and reads it later on the work thread. Example from
     * onChannelJoined: key 0 with the map {304: 1}.
     */
    @Override
    public void setConfigs(int key, Map<Integer, Integer> configs) {
        YLog.info(this, "[call] MediaVideoImp.setConfigs");
        final int n = key;
        final Map<Integer, Integer> cfgs = configs;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.btwSetConfigs(n, cfgs);
                }
            }
        });
    }

    /**
     * Synchronous. Returns -1 when the libraries are not loaded or no session exists, and
     * otherwise whatever the session returns.
     */
    @Override
    public int getConfig(int id) {
        int value = -1;
        if (!libraryLoaded) {
            YLog.error(this, "library failed, MediaVideoImp.getCommonConfig.");
            return value;
        }

        synchronized (this) {
            if (channelSession != null) {
                value = channelSession.getConfig(id);
            } else {
                YLog.info(this, "[call] MediaVideoImp.getConfig mChannelSession is null");
            }
        }
        return value;
    }

    /**
     * Only key 100 queries the session. Keys 200 and 220 to 223 answer 1, keys 201 to 203 answer
     * 0, and any other key keeps -1. Every key returns -1 when the libraries are not loaded or no
     * session exists.
     */
    @Override
    public int getRunningData(int dataKey) {
        int value = -1;
        if (!libraryLoaded) {
            YLog.error(this, "library failed, MediaVideoImp.getInnerRunData.");
            return value;
        }

        synchronized (this) {
            if (channelSession != null) {
                switch (dataKey) {
                    case 100: {
                        value = channelSession.getRunningData(dataKey);
                        break;
                    }
                    case 200: {
                        value = 1;
                        break;
                    }
                    case 203:
                    case 202:
                    case 201: {
                        value = 0;
                        break;
                    }
                    case 220:
                    case 221:
                    case 222:
                    case 223: {
                        value = 1;
                        break;
                    }
                }
            } else {
                YLog.info(this, "[call] MediaVideoImp.getInnerRunData mChannelSession is null");
            }
        }
        return value;
    }

    /**
     * Queued; netState is passed through as given.
     */
    @Override
    public void onNetworkStateChange(final int netState) {
        YLog.info(this, "[call] MediaVideoImp.onNetworkStateChange %d", netState);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.onNetworkStateChange(netState);
                }
            }
        });
    }

    /**
     * Called from onSpecApType; the type is queued for the session unchanged.
     */
    public void onServiceType(final int type) {
        YLog.info(this, "[call] MediaVideoImp.onServiceType %d", type);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.onServiceType(type);
                }
            }
        });
    }

    @Override
    public void notifyPlayStatus(final long uid, final long sid, final int state) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.notifyPlayStatus(uid, sid, state);
                }
            }
        });
    }

    /**
     * The fps argument travels in the delay field of the message broadcast with type 119.
     */
    @Override
    public void notifyEncodeSlow(float encodeFps) {
        MediaVideoMsg.EncodeSlowInfo info = new MediaVideoMsg.EncodeSlowInfo();
        info.delay = encodeFps;

        sendMessage(119, info);
    }

    /**
     * The four flags are copied into the encoder and decoder enabled and supported fields and
     * broadcast with type 120.
     */
    @Override
    public void notifyHardwareCodecConfigured(boolean hardwareEnabled, boolean decodeEnabled, boolean hardwareSupported, boolean decodeSupported) {
        MediaVideoMsg.HardwareCodecConfig config = new MediaVideoMsg.HardwareCodecConfig();
        config.encoderEnabled = hardwareEnabled;
        config.decoderEnabled = decodeEnabled;
        config.encoderSupported = hardwareSupported;
        config.decoderSupported = decodeSupported;

        sendMessage(120, config);
    }

    /**
     * Fields are filled positionally: userGroupId into startTime, streamId into decodeTime, delay
     * into renderTime, render into timestamp and mediaType into streamType. The result is
     * broadcast with type 126.
     */
    @Override
    public void onFirstFrameRenderNotify(long userGroupId, long streamId, long delay, long render, int mediaType) {
        MediaVideoMsg.FirstFrameRenderNotify notify = new MediaVideoMsg.FirstFrameRenderNotify();
        notify.startTime = userGroupId;
        notify.decodeTime = streamId;
        notify.renderTime = delay;
        notify.streamType = mediaType;
        notify.timestamp = render;

        sendMessage(126, notify);
    }

    /**
     * Assigned on the work thread, so tasks queued earlier still see the previous callback. A
     * session that already exists is handed the new callback too.
     */
    @Override
    public void setChannelSessionCallback(IChannelSessionCallback callback) {
        final IChannelSessionCallback cb = callback;
        submitTask(new Runnable() {
            @Override
            public void run() {
                channelSessionCallback = cb;
                if (channelSession != null) {
                    channelSession.setChannelSessionCallback(cb);
                }
            }
        });
    }

    /**
     * Returns 0 for Wi-Fi, 1 for mobile and 127 for any other connected type. It returns 2 when
     * there is no active network or the active one is unavailable.
     */
    public int getNetworkType() {
        int networkType = 2;
        Context c = protoMgr.getAppContext();
        // CONNECTIVITY_SERVICE is a static constant of Context; here it is reached through the
        // instance c.
        ConnectivityManager conn = (ConnectivityManager)c.getSystemService(c.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conn.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable()) {
            int type = netInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                networkType = 0;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                networkType = 1;
            }else {
                networkType = 127;
            }
        }

        return networkType;
    }

    /**
     * Returns null when the context or the WifiManager is missing, or when the lookup throws.
     * Exceptions are logged, not rethrown.
     */
    public WifiInfo getWifiInfo(){
        WifiInfo info = null;
        try{
            Context c = protoMgr.getAppContext();
            if(c != null) {
                WifiManager wm = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
                if(wm != null) {
                    info = wm.getConnectionInfo();
                }
            }
        }catch(Exception e){
            YLog.info(this, "[call] getWifiInfo exception %s", e == null ? "null" : e.getMessage());
        }
        return info;
    }

    /**
     * Values are forwarded positionally: length, bitrate, height, width, sid and uid, in that
     * order.
     */
    @Override
    public void startEncodedVideoLive(int length, int bitrate, int height, int width, int sid, int uid){
        final int n1 = length;
        final int n2 = bitrate;
        final int n3 = height;
        final int n4 = width;
        final int n5 = sid;
        final int n6 = uid;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.startEncodeVideoLive(n1, n2, n3, n4, n5, n6);
                }
            }
        });
    }

    @Override
    public void stopEncodedVideoLive(int type){
        final int n = type;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.stopEncodeVideoLive(n);
                }
            }
        });
    }

    /**
     * The frame node reference itself is queued, not a copy.
     */
    @Override
    public void pushEncodedVideoData(FrameNode frameNode){
        final FrameNode fn = frameNode;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.pushEncodedVideoData(fn);
                }
            }
        });
    }

    /**
     * width and height are passed as the two arguments of the session's audio live start.
     */
    @Override
    public void startEncodedAudioLive(int width, int height){
        final int n1 = width;
        final int n2 = height;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.startEncodeAudioLive(n1, n2);
                }
            }
        });
    }

    @Override
    public void stopEncodedAudioLive(){
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.stopAudioEncodeLive();
                }
            }
        });
    }

    /**
     * Synchronous under the monitor; returns false when no session exists.
     */
    @Override
    public boolean resumeEncode(){
        synchronized(this){
            if(channelSession != null){
                return channelSession.resumeEncode();
            }
            return false;
        }
    }

    @Override
    public boolean pauseEncode(){
        synchronized(this){
            if(channelSession != null){
                return channelSession.pauseEncode();
            }
            return false;
        }
    }

    @Override
    public void pushEncodedAudioData(byte[] data, int identify, int flag, int length){
        final byte[] d = data;
        final int i1 = identify;
        final int i2 = flag;
        final int i3 = length;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.pushEncodedAudioData(d, i1, i2, i3);
                }
            }
        });
    }

    /**
     * The terminateFlag parameter shadows the field of the same name; the value passed on is the
     * caller's argument.
     */
    @Override
    public void pushPcmAudioData(byte[] data, int length, int terminateFlag, int callBack){
        final byte[] d = data;
        final int i1 = length;
        final int i2 = terminateFlag;
        final int i3 = callBack;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.pushAudioData(d, i1, i2, i3);
                }
            }
        });
    }

    /**
     * Synchronous; returns false when no session exists.
     */
    @Override
    public boolean SetVirtualSpeakerVolume(int volume) {
        synchronized(this){
            if(channelSession != null) {
                return channelSession.setVirtualSpeakerVolume(volume);
            }else {
                return false;
            }
        }
    }

    @Override
    public boolean SetVirtualMicVolume(int volume) {
        synchronized(this){
            if (channelSession != null) {
                return channelSession.SetVirtualMicVolume(volume);
            } else {
                return false;
            }
        }
    }

    @Override
    public void PushOuterAudioData(byte[] data, int length, int terminateFlag, int callback) {
        final byte[] d = data;
        final int i1 = length;
        final int i2 = terminateFlag;
        final int i3 = callback;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if(channelSession != null){
                    channelSession.PushOuterAudioData(d, i1, i2, i3);
                }
            }
        });
    }

    /**
     * Returns 0 when no session exists, as do the bitrate and fps getters below.
     */
    @Override
    public int getTickCount(){
        synchronized(this){
            if(channelSession != null){
                return channelSession.getTickCount();
            }else{
                return 0;
            }
        }
    }

    @Override
    public int getActuallyBitrate() {
        synchronized(this){
            if(channelSession != null){
                return channelSession.getActuallyBitrate();
            }else{
                return 0;
            }
        }
    }

    @Override
    public int getActuallyFps() {
        synchronized(this){
            if(channelSession != null){
                return channelSession.getActuallyFps();
            }else{
                return 0;
            }
        }
    }

    /**
     * type is forwarded to the session's setBitrate; returns 0 when no session exists.
     */
    @Override
    public int setBitRate(int type) {
        synchronized(this){
            if(channelSession != null){
                return channelSession.setBitrate(type);
            }else{
                return 0;
            }
        }
    }

    /**
     * A null map becomes an empty HashMap, so the logged size and the session's input are never
     * null.
     */
    @Override
    public void setExtraMetaData(Map<Byte,Integer> data) {
        Map<Byte, Integer> info = data;
        if (data == null) {
            info = new HashMap<Byte, Integer>();
        }
        YLog.info(this, "[call] MediaVideoImp::setExtraMetaData %d ", info.size());
        final Map<Byte,Integer> net_info = info;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.setExtraMetaData(net_info);
                }
            }
        });
    }

    /**
     * Each null map is replaced by its own empty HashMap, so the session always receives two
     * non-null maps.
     */
    @Override
    public void setExtraAnchorBroadcastData(Map<Integer,Integer> data, Map<Integer,String> recordData) {
        Map<Integer, Integer> res_int = data;
        Map<Integer, String> res_str = recordData;

        if (data == null) {
            res_int = new HashMap<Integer, Integer>();
        }

        if (recordData == null) {
            res_str = new HashMap<Integer, String>();
        }

        YLog.info(this, "[call] MediaVideoImp::setExtraAnchorBroadcastData %d %d", res_int.size(),res_str.size());
        final Map<Integer,Integer> extral_int = res_int;
        final Map<Integer,String> extral_str = res_str;
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.setExtraAnchorBroadcastData(extral_int,extral_str);
                }
            }
        });
    }

    @Override
    public void onViewPlayEventNotify(long userGroupId, long streamId, int playType, long ts) {
        YLog.info(this, "[videoPlay] onViewPlayEventNotify userGroupId %d streamId %d eventType %d happenTime %d", userGroupId, streamId, playType, ts);
        final long userGroupIdition = userGroupId;
        final long streamIdition = streamId;
        final int playTypeition = playType;
        final long tsition = ts;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.onViewPlayEventNotify(userGroupIdition, streamIdition, playTypeition, tsition);
                }
            }
        });
    }

    @Override
    public void onVideoRenderNotify(ArrayList<MediaInvoke.VideoRenderNotify> renderInfoArrayList) {
        // Copies the list before queuing, so later adds or removals by the caller do not change
        // what the session receives. The elements themselves are still shared.
        final ArrayList<MediaInvoke.VideoRenderNotify> info = new ArrayList<MediaInvoke.VideoRenderNotify>(renderInfoArrayList);
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.onVideoRenderNotify(info);
                }
            }
        });
    }

    /**
     * 远端画面出图时间间隔离散系数通知接口
     */
    @Override
    public void onCoefficientOfVariationOfRenderInterval(long renderInterval, long decodeInterval, long captureInterval, double streamType) {
        // The four values are captured for the queued call; streamType is carried as a double,
        // exactly as received.
        final long rI = renderInterval;
        final long dI = decodeInterval;
        final long cI = captureInterval;
        final double sT = streamType;

        submitTask(new Runnable() {
            @Override
            public void run() {
                if (channelSession != null) {
                    channelSession.onCoefficientOfVariationOfRenderInterval(rI, dI, cI, sT);
                }
            }
        });
    }

    // Periodic task on the work thread, re-posted every taskDelay milliseconds
    private Runnable pollTask = new Runnable() {
        // Calls evListen when a session exists. It then re-posts itself with the current taskDelay
        // for as long as a handler exists, so the loop continues until deInit removes it.
        @Override
        public void run() {
            if (null != channelSession) {
                // Runs on the work thread, the same thread that creates and clears channelSession,
                // so this check and call cannot interleave with teardown.
                channelSession.evListen();
            }
            synchronized (MediaVideoImp.this) {
                if (null == threadHandler) {
                    YLog.info(this, "[call] bug in func pollTask, mThreadHandler is null");
                } else {
                    // taskDelay is read fresh on every run, so updateByAppGround takes effect from
                    // the next scheduling onward.
                    threadHandler.postDelayed(this, taskDelay);
                }
            }
        }
    };
}
