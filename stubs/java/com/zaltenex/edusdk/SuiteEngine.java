package com.zaltenex.edusdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the class-suite part of the native "edusdk" library, behind SuiteService's native
 * methods. Its protocol with the live server (the stand-in LiveServer) is JSON: it logs in with
 * {"cmd":"login","uid","classId","sid"}; the server answers {"cmd":"login","code","teacherUid","appId","notices"}
 * and pushes {"cmd":"notices","notices"}. It keeps the teacher, the class's teaching app and the notices and
 * calls SuiteService back (onLoginResp, onClassNoticeUpdate). No hand-up queue, shared web page, camera, balloons or
 * products: those answer empty.
 */
final class SuiteEngine {
    private static final Map<Long, SuiteEngine> ENGINES = new HashMap<>();
    private static long nextHandle = 1;

    private final SuiteService owner;
    private int teacherUid;
    private int appId;
    private JSONArray notices = new JSONArray();

    private SuiteEngine(SuiteService owner) {
        this.owner = owner;
    }

    private static synchronized SuiteEngine get(long handle) {
        SuiteEngine engine = ENGINES.get(handle);
        if (engine == null) {
            throw new IllegalStateException("suite not initialised: " + handle);
        }
        return engine;
    }

    static synchronized long nativeInit(SuiteService owner, String openUrl) {
        long handle = nextHandle++;
        ENGINES.put(handle, new SuiteEngine(owner));
        return handle;
    }

    static synchronized void nativeUninit(long context) {
        ENGINES.remove(context);
    }

    static void nativeLogin(long context, long uid, long eduNum, long appId) {
        SuiteEngine engine = get(context);
        try {
            JSONObject req = new JSONObject();
            req.put("cmd", "login");
            req.put("uid", uid);
            req.put("classId", eduNum);
            req.put("sid", appId);
            NativeCallbacks.call(engine.owner, "onDataNeedSend", (Object) req.toString().getBytes());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void nativeOnServiceData(long context, byte[] data) {
        SuiteEngine engine = get(context);
        JSONObject msg;
        try {
            msg = new JSONObject(new String(data));
        } catch (JSONException e) {
            return;
        }
        String cmd = msg.optString("cmd");
        if ("login".equals(cmd)) {
            engine.teacherUid = msg.optInt("teacherUid");
            engine.appId = msg.optInt("appId");
            engine.setNotices(msg.optJSONArray("notices"));
            NativeCallbacks.call(engine.owner, "onLoginResp", msg.optInt("code", 1));
        } else if ("notices".equals(cmd)) {
            engine.setNotices(msg.optJSONArray("notices"));
        }
    }

    private void setNotices(JSONArray list) {
        if (list == null || list.length() == 0 && notices.length() == 0) {
            return;
        }
        notices = list;
        NativeCallbacks.call(owner, "onClassNoticeUpdate", (Object) list.toString().getBytes());
    }

    static int nativeGetTeacherUid(long context) {
        return get(context).teacherUid;
    }

    static byte[] nativeGetNoticeList(long context) {
        return get(context).notices.toString().getBytes();
    }

    static int nativeGetAppId(long context) {
        return get(context).appId;
    }

    static void nativeHandup(long context) {
    }

    static void nativeCancelHandup(long context) {
    }

    static void nativeGetVncToken(long context) {
    }

    static void nativeSendBalloon(long context, int id) {
    }

    static boolean nativeIsShareWebOn(long context) {
        return false;
    }

    static byte[] nativeGetShareWebUrl(long context) {
        return new byte[0];
    }

    static boolean nativeIsTeacherCameraOn(long context) {
        return false;
    }

    static boolean nativeIsUserHandup(long context, long uid) {
        return false;
    }

    static int[] nativeGetHandupList(long context) {
        return new int[0];
    }

    static int[] nativeGetPlatformList(long context) {
        return new int[0];
    }

    static boolean nativeGetClassPermission(long context, int permission) {
        return false;
    }

    static void nativeAddTlight(long context, int uid, String res) {
    }

    static void nativeDelTlight(long context, int classId) {
    }

    static void nativeReportProductPurchase(long context, int[] productIds, String name) {
    }
}
