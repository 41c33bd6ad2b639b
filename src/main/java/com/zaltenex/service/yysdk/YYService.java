/*
 * Wraps the IProtoMgr protocol singleton for login, channel sessions and service data. Requests go
 * out through the SDK modules, and results come back to annotated methods on a main-looper
 * YYHandler, which fan them out to YYListeners. Shared state ties calls together: userUid comes
 * from the my-info event and filters kick and move events, multiKickContext saved from a
 * multi-kick event enables joinChannelWithMultiKick, and the channel ids stored by joinChannel
 * feed queryChannelInfo and the heartbeat. init must run first. queryChannelInfo starts a
 * heartbeat that reschedules itself every 10 seconds.
 */
package com.zaltenex.service.yysdk;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.duowan.mobile.YYApp;
import com.zaltenex.liveclass.AppId;
import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.common.WeakEventHandler;
import com.zaltenex.liveclass.util.NumberUtils;
import com.yy.mobile.YYHandler;
import com.yy.mobile.YYHandlerMgr;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.IProtoMgr;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;
import com.bratevik.outlet.SDKParam;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessRequest;
import com.bratevik.outlet.SvcEvent;
import com.bratevik.outlet.SvcRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class YYService {
    private YYHandler handler;
    private YYHandlerMgr handlerMgr = new YYHandlerMgr();
    CopyOnWriteArraySet<YYListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Set by onMultiKick and cleared after a successful join; while it is null,
     * joinChannelWithMultiKick does nothing.
     */
    byte[] multiKickContext = null;
    /**
     * Filled in by the my-info event. Until then it stays 0, and the uid-filtered handlers only
     * match events whose uid is 0.
     */
    int userUid;

    private long channelTop, channelSub;
    /**
     * Counts heartbeats sent and is appended to each heartbeat's context string.
     */
    private int onlineCount = 0;

    private WeakEventHandler eventHandler = new EventHandler().attach(this);

    /**
     * Must run before any login or channel call. Strings become bytes in the platform default
     * charset, and only the login and svc modules are watched here, while the session module is
     * watched in joinChannel.
     */
    public void init(Context context, String appName, String appVersion, String logPath) {
        SDKParam.AppInfo appInfo = new SDKParam.AppInfo();
        appInfo.appname = appName.getBytes();
        appInfo.appVer = appVersion.getBytes();
        appInfo.terminalType = 0x20001;
        appInfo.logPath = logPath.getBytes();
        IProtoMgr.instance().init(context.getApplicationContext(), appInfo, null);

        initHandler(context);
        IProtoMgr.instance().getLogin().watch(handlerMgr);
        IProtoMgr.instance().getSvc().watch(handlerMgr);

        Map<Integer, Integer> config = new HashMap<Integer, Integer>();
        config.put(201, 200);
        config.put(305, 10039);
        IProtoMgr.instance().getMedia().setConfigs(AppId.MEDIA_APP_ID, config);

        YYApp.gContext = context.getApplicationContext();
    }

    /**
     * After this, eventHandler is null, so a heartbeat must not be sent again.
     */
    public void release() {
        eventHandler.detach();
        eventHandler = null;
        listeners.clear();
        IProtoMgr.instance().getLogin().revoke(handlerMgr);
        IProtoMgr.instance().getSvc().revoke(handlerMgr);
    }

    public void addListener(YYListener listener) {
        listeners.add(listener);
    }

    public YYHandlerMgr getHandlerMgr() {
        return handlerMgr;
    }

    public IMediaVideo getMedia() {
        return IProtoMgr.instance().getMedia();
    }

    public ISession getSession() {
        return IProtoMgr.instance().getSess();
    }

    public int getUserUid() {
        return userUid;
    }

    /**
     * The SHA-1 digest bytes are turned into a String with the default charset, and the login
     * request carries that String, not the plain password.
     */
    public void login(String account, String password) {
        Log.i(TAG, "login");
        byte[] sha1 = IProtoMgr.instance().getLogin().getPasswdSha1(password);
        String pwdSha1 = new String(sha1);
        SDKParam.LoginInfo loginInfo = new SDKParam.LoginInfo();
        loginInfo.account = account;
        loginInfo.passwd = pwdSha1;

        LoginRequest.LoginReqLogin loginReq = new LoginRequest.LoginReqLogin(loginInfo.account, loginInfo.passwd);
        loginReq.setCtx("yyeduapp_login_context");
        IProtoMgr.instance().getLogin().sendRequest(loginReq);
    }

    /**
     * The country code and mobile fill the two constructor slots that login uses for account and
     * password. The third-party login type and token select this mode.
     */
    public void loginWithToken(String countryCode, String mobile, String token) {
        LoginRequest.LoginReqLogin request = new LoginRequest.LoginReqLogin(countryCode, mobile);
        request.setCtx("yyeduapp_login_context");
        request.setLoginType(LoginRequest.LoginReqLogin.LOGIN_TYPE_3RD);
        request.set3rdPartyToken(token.getBytes());
        IProtoMgr.instance().getLogin().sendRequest(request);
    }

    public void logout() {
        Log.i(TAG, "loginout");
        LoginRequest.LoginReqLogout kickReq = new LoginRequest.LoginReqLogout();
        IProtoMgr.instance().getLogin().sendRequest(kickReq);
    }

    /**
     * The ids are stored first so that joinChannelWithMultiKick, queryChannelInfo and the
     * heartbeat can reuse them. They are narrowed to int for the SDK.
     */
    public void joinChannel(long top, long sub) {
        this.channelTop = top;
        this.channelSub = sub;

        Log.i(TAG, "join channel");
        IProtoMgr.instance().getSess().join((int) top, (int) sub, null, "appctx-001".getBytes());
        IProtoMgr.instance().getSess().watch(handlerMgr);
    }

    /**
     * Rejoins the stored channel with the context saved from the last multi-kick event. It needs
     * positive stored ids and a non-null context, and otherwise only logs a warning.
     */
    public void joinChannelWithMultiKick() {
        Log.i(TAG, "join channel with multi kick");
        if (channelTop > 0 && channelSub > 0 && multiKickContext != null) {
            SparseArray<byte[]> sparseArray = new SparseArray<>();
            sparseArray.put(1, multiKickContext);
            sparseArray.put(2, "1".getBytes());
            IProtoMgr.instance().getSess().join((int) channelTop, (int) channelSub, sparseArray, "appctx-001".getBytes());
            IProtoMgr.instance().getSess().watch(handlerMgr);
        } else {
            Log.w(TAG, "data is not available, join channel white multi kick fail!");
        }
    }

    /**
     * Requests top-channel info and info for the stored sub-channel alone, then starts the
     * heartbeat. It should follow joinChannel, since it uses the stored ids.
     */
    public void queryChannelInfo() {
        SessRequest.SessGetChInfoReq reqTopInfo = new SessRequest.SessGetChInfoReq((int) channelTop);
        IProtoMgr.instance().getSess().sendRequest(reqTopInfo);

        int[] keyArray = {(int) channelSub};
        SessRequest.SessGetSubChInfoReq subReqInfo = new SessRequest.SessGetSubChInfoReq((int) channelTop,
                keyArray, true);
        IProtoMgr.instance().getSess().sendRequest(subReqInfo);
        sendOnlineHeartbeat();
    }

    /**
     * Media is left before the session. The login and svc watches stay in place until release.
     */
    public void leaveChannel() {
        Log.i(TAG, "leave channel");
        IProtoMgr.instance().getMedia().leave();
        IProtoMgr.instance().getSess().leave();
        IProtoMgr.instance().getSess().revoke(handlerMgr);
    }

    public void subscribeServices(int[] svc) {
        Log.i(TAG, "subscribe services");
        SvcRequest.SvcSubscribeReq req = new SvcRequest.SvcSubscribeReq(svc);
        IProtoMgr.instance().getSvc().sendRequest(req);
    }

    /**
     * Destination and group ids are narrowed to int before the request is built.
     */
    public void sendServiceData(int srvType, long to, long groupId, byte[] data) {
        Log.i(TAG, "sendData svcType:" + srvType);
        SvcRequest.SvcDataReq dataReq = new SvcRequest.SvcDataReq(srvType, (int) to, (int) groupId, data);
        IProtoMgr.instance().getSvc().sendRequest(dataReq);
    }

    private void initHandler(Context context) {
        handler = new YYHandler(context.getMainLooper()) {
            // Success means rescode 200; any other code is reported as a failure together with the
            // message from YYUtils.
            @MessageHandler(message = 10001)
            public void handlerLoginRes(LoginEvent.LoginResEvent event) {
                Log.i(TAG, "login result " + event.rescode);
                boolean success = event.rescode == 200;
                for (YYListener listener : listeners) {
                    String msg = YYUtils.getLoginMessage(event.rescode, event.udbRes);
                    listener.onLoginResult(success, event.rescode, event.udbRes, msg);
                }
            }

            // Records the uid that later kick and move events are compared against.
            @MessageHandler(message = 10011)
            public void handlerMyInfo(final LoginEvent.ETMyInfo myInfo) {
                Log.i(TAG, "onMyInfo uid: " + myInfo.uinfo.getIntVal(1));
                userUid = myInfo.uinfo.getIntVal(1);
            }

            // Reported as kick type 4, with needChoice false, so the user is not offered a choice.
            @MessageHandler(message = 10019)
            public void onLoginKickOff(final LoginEvent.ETLoginKickoff event) {
                for (YYListener listener : listeners) {
                    listener.onKickNotice(4, "您的帐号在别处登录，您被迫下线。", false);
                }
            }

            @YYHandler.MessageHandler(message = 20001)
            public void handlerChannelJoin(SessEvent.ETSessJoinRes chRes) {
                Log.i(TAG, "join channel result " + chRes.mErrId);
                // Both the flag and error id 200 are required. On success the multi-kick context
                // is dropped, so joinChannelWithMultiKick does nothing until a new multi-kick
                // event arrives.
                boolean success = chRes.mSuccess && chRes.mErrId == 200;
                if (success) {
                    multiKickContext = null;
                }
                for (YYListener listener : listeners) {
                    String msg = YYUtils.getChannelMessage(chRes.mErrId);
                    listener.onChannelJoinResult(success, chRes.mErrId, msg);
                }
            }

            @YYHandler.MessageHandler(message = 1)
            public void handlerOnSvcData(SvcEvent.ETSvcData svcData) {
                Log.d(TAG, "on service data " + svcData.mSvcType);
                for (YYListener listener : listeners) {
                    listener.onServiceData(svcData.mSvcType, svcData.mData);
                }
            }

            // Only moves of this user are reported, with the target pid converted to a long by
            // NumberUtils.
            @YYHandler.MessageHandler(message = 20014)
            public void onTuoRen(final SessEvent.ETSessTuoRen event) {
                if (event.uid == userUid) {
                    final long sid = NumberUtils.toLong(event.pid);
                    for (YYListener listener : listeners) {
                        listener.onSubChannelChanged(sid);
                    }
                }
            }

            @MessageHandler(message = 20018)
            public void onMultiKickNtf(final SessEvent.ETSessMultiKickNtf event) {
                for (YYListener listener : listeners) {
                    listener.onKickNotice(2, "您已用其他方式进入课堂，此终端被迫退出！", false);
                }
            }

            @MessageHandler(message = 20016)
            public void onKickOff(SessEvent.ETSessKickoff event) {
                CLog.infoFormat(TAG, "ChannelMessage onKickOff uid:%d reason:%d", event.uid);
                if (event.uid == userUid) {
                    String reason = new String(event.reason);
                    // The minutes use integer division, so 150 seconds shows as 2. The reason
                    // bytes are decoded with the default charset.
                    String msg = "您被管理员请出课堂," + event.secs / 60 + "分钟内无法进入。\n理由:" + reason;
                    for (YYListener listener : listeners) {
                        listener.onKickNotice(3, msg, false);
                    }
                }
            }

            // Saves the kick context before notifying. needChoice is true, so a listener can
            // answer by calling joinChannelWithMultiKick.
            @MessageHandler(message = 20017)
            public void onMultiKick(SessEvent.ETSessMultiKick event) {
                multiKickContext = event.mKickContext;
                for (YYListener listener : listeners) {
                    listener.onKickNotice(4, "您已用其他方式进入课堂，是否退出其他而从此终端进入？", true);
                }
            }
        };
        handlerMgr.add(handler);

    }

    /**
     * Removing any pending beat first keeps at most one beat queued, so repeated queryChannelInfo
     * calls do not stack timers.
     */
    private void sendOnlineHeartbeat() {
        eventHandler.removeMessages(EventHandler.MSG_ONLINE_HB);
        onlineCount++;

        SessRequest.SessOnlineReq onlineReq = new SessRequest.SessOnlineReq((int) channelTop, (int) channelTop);
        onlineReq.setCtx("hello mobileYY " + onlineCount);
        IProtoMgr.instance().getSess().sendRequest(onlineReq);
        // Queued on eventHandler, from which any pending beat was removed above.
        eventHandler.sendEmptyMessageDelayed(EventHandler.MSG_ONLINE_HB, 10000);
    }

    /**
     * Turns the delayed MSG_ONLINE_HB message back into a sendOnlineHeartbeat call on the attached
     * service, which closes the 10-second loop; other message ids are ignored.
     */
    private static class EventHandler extends WeakEventHandler<YYService> {
        static final int MSG_ONLINE_HB = 101;

        @Override
        public void onMessage(YYService service, int msgId) {
            switch (msgId) {
                case MSG_ONLINE_HB:
                    service.sendOnlineHeartbeat();
                    break;
            }
        }
    }

    private static final String TAG = "LC:YYService";
}
