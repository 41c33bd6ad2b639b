package com.bratevik.protomgr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.bratevik.base.ISessWatcher;
import com.bratevik.base.IWatcher;
import com.bratevik.base.ProtoEvent;
import com.bratevik.base.ProtoPacket;
import com.bratevik.base.ProtoReq;
import com.bratevik.login.LoginImpl;
import com.bratevik.outlet.ILogin;
import com.bratevik.outlet.IMediaVideo;
import com.bratevik.outlet.ISession;
import com.bratevik.outlet.ISvc;
import com.bratevik.outlet.LoginEvent;
import com.bratevik.outlet.LoginRequest;
import com.bratevik.outlet.SDKParam;
import com.bratevik.outlet.SessEvent;
import com.bratevik.outlet.SessRequest;
import com.bratevik.outlet.SvcEvent;
import com.bratevik.outlet.SvcRequest;
import com.bratevik.report.IReport;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native signalling SDK (com.bratevik.protomgr) that carries the app's requests to
 * the live server: here the server is LiveServer in the same process. Each request is marshalled as
 * the SDK would send it and read back by the server; each answer is marshalled and read by its event
 * class, and delivered later on the main looper, as the SDK's thread would. Login, session (channel)
 * and service requests are served; media joins nothing and draws no video.
 */
public class ProtoMgrImpl {
    private static final int MOD_LOGIN = 0;
    private static final int MOD_SESS = 1;
    private static final int MOD_SVC = 4;

    private Context appContext;
    private SDKParam.AppInfo appInfo = new SDKParam.AppInfo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LoginImpl login = new LoginImpl(this);
    private final Session session = new Session();
    private final Svc svc = new Svc();
    private final Media media = new Media();
    private final IReport report = new IReport() {};

    private int uid;
    private String nick = "";
    private LiveServer.Room room;
    private int subSid;

    /**
     * Only the context and the app id are kept; the server domain, port, client token, URI scheme
     * and login info are ignored, because requests are served in this process and no connection is
     * opened.
     */
    public void init(Context context, byte[] appId, byte[] servDomain, int servPort, byte[] cliAppToken,
                     long linkdUriScheme, SDKParam.LoginInfo loginInfo) {
        appContext = context;
        appInfo.appname = appId;
    }

    public void init(Context context, SDKParam.AppInfo appinfo, SDKParam.LoginInfo loginfo) {
        appContext = context;
        if (appinfo != null) {
            appInfo = appinfo;
        }
    }

    public void deInit() {
        leaveRoom();
        uid = 0;
    }

    public Boolean loadMod(int modId) {
        return modId == MOD_LOGIN || modId == MOD_SESS || modId == MOD_SVC;
    }

    public ILogin getLogin() {
        return login;
    }

    public ISession getSess() {
        return session;
    }

    public ISvc getSvc() {
        return svc;
    }

    public IMediaVideo getMedia() {
        return media;
    }

    public IReport getReport() {
        return report;
    }

    public Context getAppContext() {
        return appContext;
    }

    public long getTerminalType() {
        return appInfo.terminalType;
    }

    public byte[] getAppName() {
        return appInfo.appname;
    }

    public byte[] getAppVer() {
        return appInfo.appVer;
    }

    public byte[] getLogFilePath() {
        return appInfo.logPath;
    }

    public byte[] getAppKey() {
        return appInfo.appKey;
    }

    public SparseArray<String> getType2Icon() {
        return new SparseArray<>();
    }

    /** Sends a request to the server; 0 when it was sent, -1 when its module is unknown. */
    public int sendRequest(ProtoReq req) {
        ProtoPacket body = new ProtoPacket();
        body.unmarshall(req.marshall());
        switch (req.modType()) {
            case MOD_LOGIN:
                onLoginRequest(req.reqType(), body);
                return 0;
            case MOD_SESS:
                onSessRequest(req.reqType(), body);
                return 0;
            case MOD_SVC:
                onSvcRequest(req.reqType(), body);
                return 0;
            default:
                return -1;
        }
    }

    // ---- server side

    private void onLoginRequest(int type, ProtoPacket body) {
        if (type == LoginRequest.LoginReqLogin.rtype) {
            String passport = body.popString16UTF8();
            body.popString16UTF8(); // password: the stand-in server keeps no passwords
            boolean ok = !passport.isEmpty();
            ProtoPacket res = new ProtoPacket();
            res.pushInt(ok ? 200 : 401);
            res.pushInt(ok ? 0 : 1);
            postLoginEvent(LoginEvent.LoginResEvent.TYPE, res.marshall());
            if (ok) {
                uid = LiveServer.get().uidOf(passport);
                nick = passport;
                ProtoPacket info = new ProtoPacket();
                info.pushInt(1);
                info.pushInt(1);
                info.pushInt(uid);
                info.pushInt(0);
                postLoginEvent(LoginEvent.ETMyInfo.TYPE, info.marshall());
            }
        } else if (type == LoginRequest.LoginReqLogout.rtype) {
            leaveRoom();
            uid = 0;
        }
    }

    private void onSessRequest(int type, ProtoPacket body) {
        // Outside a room every session request is dropped without an answer, and inside one only
        // the online-count request is answered.
        if (room == null) {
            return;
        }
        if (type == SessRequest.reqType.SESS_ONLINE) {
            ProtoPacket res = new ProtoPacket();
            res.pushInt(room.topSid);
            res.pushInt(room.memberCount());
            postSessEvent(new SessEvent.ETSessOnlineCount(), res.marshall());
        }
    }

    private void onSvcRequest(int type, ProtoPacket body) {
        // Outside a room every service request is dropped without an answer, and inside one only
        // data and text-chat requests are served.
        if (room == null) {
            return;
        }
        if (type == SvcRequest.reqType.SVC_DATA) {
            int svcType = body.popInt();
            body.popInt();
            body.popInt();
            byte[] data = body.popBytes32();
            byte[] answer = room.onSuiteData(this, svcType, data);
            if (answer != null) {
                deliverSvcData(svcType, answer);
            }
        } else if (type == SvcRequest.reqType.SVC_TEXT_CHAT) {
            body.popInt();
            int top = body.popInt();
            int sub = body.popInt();
            body.popInt();
            byte[] text = body.popBytes();
            List<int[]> keys = new ArrayList<>();
            List<byte[]> values = new ArrayList<>();
            int count = body.popInt();
            for (int i = 0; i < count; i++) {
                keys.add(new int[]{body.popInt()});
                values.add(body.popBytes());
            }
            for (ProtoMgrImpl member : room.snapshot()) {
                if (member.subSid != sub) {
                    continue;
                }
                ProtoPacket evt = new ProtoPacket();
                evt.pushInt(top);
                evt.pushInt(sub);
                evt.pushInt(uid);
                evt.pushBytes(nick.getBytes(StandardCharsets.UTF_8));
                evt.pushBytes(text);
                evt.pushInt(count + 1);
                for (int i = 0; i < count; i++) {
                    evt.pushInt(keys.get(i)[0]);
                    evt.pushBytes(values.get(i));
                }
                evt.pushInt(2);
                evt.pushBytes("25".getBytes(StandardCharsets.UTF_8));
                member.postSessEvent(new SessEvent.ETSessOnText(), evt.marshall());
            }
        }
    }

    private void joinRoom(int top, int sub) {
        leaveRoom();
        ProtoPacket res = new ProtoPacket();
        // Only a logged-in client (non-zero uid) may join. Otherwise the answer carries false and
        // 403 and no room is entered, though any earlier room has already been left.
        boolean ok = uid != 0;
        res.pushBool(ok);
        res.pushInt(ok ? 200 : 403);
        res.pushInt(top);
        res.pushInt(sub);
        if (ok) {
            room = LiveServer.get().room(top);
            subSid = sub;
            room.join(this);
        }
        postSessEvent(new SessEvent.ETSessJoinRes(), res.marshall());
    }

    private void leaveRoom() {
        if (room != null) {
            room.leave(this);
            room = null;
        }
    }

    // ---- delivery to the app

    void deliverSvcData(int svcType, byte[] data) {
        ProtoPacket evt = new ProtoPacket();
        evt.pushInt(svcType);
        evt.pushBytes32(data);
        final ProtoEvent event = new SvcEvent.ETSvcData();
        event.unmarshall(evt.marshall());
        handler.post(new Runnable() {
            @Override
            public void run() {
                svc.dispatch(event);
            }
        });
    }

    private void postSessEvent(final ProtoEvent event, byte[] bytes) {
        event.unmarshall(bytes);
        handler.post(new Runnable() {
            @Override
            public void run() {
                session.dispatch(event);
            }
        });
    }

    private void postLoginEvent(final int type, final byte[] bytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                login.onEvent(MOD_LOGIN, type, bytes);
            }
        });
    }

    private class Session implements ISession {
        private final List<ISessWatcher> watchers = new ArrayList<>();

        @Override
        public void join(int topSid, int subSid, SparseArray<byte[]> props, byte[] context) {
            joinRoom(topSid, subSid);
        }

        @Override
        public void leave() {
            leaveRoom();
        }

        @Override
        public int sendRequest(ProtoReq req) {
            return ProtoMgrImpl.this.sendRequest(req);
        }

        @Override
        public synchronized void watch(ISessWatcher watcher) {
            if (!watchers.contains(watcher)) {
                watchers.add(watcher);
            }
        }

        @Override
        public synchronized void revoke(ISessWatcher watcher) {
            watchers.remove(watcher);
        }

        void dispatch(ProtoEvent event) {
            List<ISessWatcher> copy;
            synchronized (this) {
                copy = new ArrayList<>(watchers);
            }
            for (ISessWatcher watcher : copy) {
                watcher.onEvent(event);
            }
        }
    }

    private class Svc implements ISvc {
        private final List<IWatcher> watchers = new ArrayList<>();

        @Override
        public int sendRequest(ProtoReq req) {
            return ProtoMgrImpl.this.sendRequest(req);
        }

        @Override
        public synchronized void watch(IWatcher watcher) {
            if (!watchers.contains(watcher)) {
                watchers.add(watcher);
            }
        }

        @Override
        public synchronized void revoke(IWatcher watcher) {
            watchers.remove(watcher);
        }

        void dispatch(ProtoEvent event) {
            List<IWatcher> copy;
            synchronized (this) {
                copy = new ArrayList<>(watchers);
            }
            for (IWatcher watcher : copy) {
                watcher.onEvent(event);
            }
        }
    }

    /** No media engine: the mic and streams are only switched on and off; nothing is captured or drawn. */
    private static class Media implements IMediaVideo {
        private final List<Handler> handlers = new ArrayList<>();

        @Override
        public void setConfigs(int appId, Map<Integer, Integer> configs) {
        }

        @Override
        public void join(int sid, int subSid) {
        }

        @Override
        public void leave() {
        }

        @Override
        public void openMic() {
        }

        @Override
        public void closeMic() {
        }

        @Override
        public void startVideo(long userGroupId, long streamId) {
        }

        @Override
        public void stopVideo(long userGroupId, long streamId) {
        }

        @Override
        public void addMsgHandler(Handler h) {
            handlers.add(h);
        }

        @Override
        public void removeMsgHandler(Handler h) {
            handlers.remove(h);
        }
    }
}
