/*
 * Wraps a native classroom engine behind a Java object: init stores the handle that every later
 * native call passes, so it must run first, and uninit releases it. Commands and queries go
 * through the private native* methods to SuiteEngine. The engine is given this object in
 * nativeInit and calls back into the private on* methods, which turn raw arrays, byte strings and
 * JSON into Java collections and pass them to each registered SuiteListener. Protocol traffic
 * loops through the host: bytes the engine wants sent reach the ProtocolSender, and bytes received
 * are fed back in through onProtocolArrived.
 */
package com.zaltenex.edusdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuiteService {

    /**
     * Transport supplied by the host; the service never sends on its own and only forwards bytes
     * the engine produces through onDataNeedSend.
     */
    public interface ProtocolSender
    {
        void send(byte[] data);
    }

    private ProtocolSender mProtocolSender;

    /**
     * Opaque handle returned by nativeInit and passed as the first argument to every native call;
     * it stays 0 until init runs.
     */
    private long mContext;
    /**
     * Copy-on-write set, so each callback iterates over a snapshot: a listener may add or remove
     * listeners while being notified without a ConcurrentModificationException. Adding the same
     * listener twice registers it once, and notification follows registration order.
     */
    private CopyOnWriteArraySet<SuiteListener> mListeners = new CopyOnWriteArraySet<>();
    static {
        // A missing library is only printed, so the class still loads instead of failing with the
        // link error.
        try {
            System.loadLibrary("edusdk");
        } catch (UnsatisfiedLinkError err) {
            err.printStackTrace();
        }
    }

    public void init(String openUrl)
    {
        mContext = nativeInit(openUrl);
    }

    public void uninit()
    {
        // Listeners and sender are dropped before the native teardown, so any callback the engine
        // raises while shutting down reaches no listener, and onDataNeedSend sees a null sender
        // and discards its bytes.
        mListeners.clear();
        mProtocolSender = null;
        nativeUninit(mContext);
    }

    public void addListener(SuiteListener listener)
    {
        mListeners.add(listener);
    }

    public void removeListener(SuiteListener listener)
    {
        mListeners.remove(listener);
    }

    public void setProtocolSender(ProtocolSender sender)
    {
        mProtocolSender = sender;
    }

    public void login(long uid, long eduNum, long appId)
    {
        nativeLogin(mContext, uid, eduNum, appId);
    }

    public void handup()
    {
        nativeHandup(mContext);
    }

    public void cancelHandup()
    {
        nativeCancelHandup(mContext);
    }

    public void getVncToken()
    {
        nativeGetVncToken(mContext);
    }

    public void sendBalloon(int id)
    {
        nativeSendBalloon(mContext, id);
    }

    public int getTeacherUid()
    {
        return nativeGetTeacherUid(mContext);
    }

    public int getAppId()
    {
        return nativeGetAppId(mContext);
    }

    public boolean isShareWebOn()
    {
        return nativeIsShareWebOn(mContext);
    }

    /**
     * Decodes with the platform default charset; a null array from the engine would throw
     * NullPointerException here.
     */
    public String getShareWebUrl()
    {
        return new String(nativeGetShareWebUrl(mContext));
    }

    public boolean isTeacherCameraOn()
    {
        return nativeIsTeacherCameraOn(mContext);
    }

    public boolean getClassPermission(int permission)
    {
        return nativeGetClassPermission(mContext, permission);
    }

    public boolean isUserHandup(long uid)
    {
        return nativeIsUserHandup(mContext, uid);
    }

    /**
     * Copies the engine's int array into a new boxed list on each call, so callers may modify the
     * result freely; an empty array gives an empty list. getPlatformList builds its result the
     * same way.
     */
    public List<Integer> getHandupList()
    {
        int[] student_list = nativeGetHandupList(mContext);
        ArrayList<Integer> handup_list = new ArrayList<>();
        for (int i = 0; i < student_list.length; i++) {
            handup_list.add(student_list[i]);
        }
        return handup_list;
    }

    public List<Integer> getPlatformList()
    {
        int[] student_list = nativeGetPlatformList(mContext);
        ArrayList<Integer> platform_list = new ArrayList<>();
        for (int i = 0; i < student_list.length; i++) {
            platform_list.add(student_list[i]);
        }
        return platform_list;
    }

    /**
     * Parses a JSON array of notice objects produced by the engine. If the text is not a JSON
     * array the result is empty; if reading an element throws JSONException, the notices parsed
     * before it are still returned, so the list can be partial but is never null.
     */
    public List<Notice> getNoticeList()
    {
        List<Notice> result = new ArrayList<>();
        byte[] notice_data = nativeGetNoticeList(mContext);
        try {
            JSONArray jsonArray = new JSONArray(new String(notice_data));
            for (int i = 0; i < jsonArray.length(); i++) {
                 Notice notice = Notice.fromJson(jsonArray.getJSONObject(i));
                result.add(notice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void addTlight(int uid, String res)
    {
        nativeAddTlight(mContext, uid, res);
    }

    public void delTlight(int class_id)
    {
        nativeDelTlight(mContext, class_id);
    }

    /**
     * Unboxes the list into an int array in the same order, e.g. [3, 7] becomes {3, 7}; a null
     * element would throw NullPointerException while unboxing.
     */
    public void reportProductsPurchase(List<Integer> ids, String name)
    {
        int[] id_list = new int[ids.size()];
        for(int i = 0; i < ids.size(); i++)
            id_list[i] = ids.get(i);
        nativeReportProductPurchase(mContext, id_list, name);
    }

    /**
     * Inbound counterpart of ProtocolSender: bytes received by the host's transport are handed to
     * the engine together with the handle.
     */
    public void onProtocolArrived(byte[] data)
    {
        nativeOnServiceData(mContext, data);
    }

    // jni callback
    @SuppressWarnings("unused")
    private void onDataNeedSend(byte[] data) {
        // Invoked by the engine rather than from this class, which is why the unused warning is
        // suppressed; output is dropped silently when no sender is set, including after uninit.
        if (mProtocolSender != null) {
            mProtocolSender.send(data);
        }
    }

    /**
     * Each response callback forwards the engine's result code unchanged to every listener.
     */
    @SuppressWarnings("unused")
    private void onLoginResp(int code)
    {
        for (SuiteListener listener : mListeners) {
            listener.onLoginResp(code);
        }
    }

    @SuppressWarnings("unused")
    private void onHandupResp(int code)
    {
        for (SuiteListener listener : mListeners) {
            listener.onHandupResp(code);
        }
    }

    @SuppressWarnings("unused")
    private void onCancelHandupResp(int code)
    {
        for (SuiteListener listener : mListeners) {
            listener.onCancelHandupResp(code);
        }
    }

    /**
     * The URL bytes are decoded inside the loop, so each listener receives its own String
     * instance.
     */
    @SuppressWarnings("unused")
    private void onVncTokenResp(int code, byte[] vnc_url)
    {
        for (SuiteListener listener : mListeners) {
            listener.onVncTokenResp(code, new String(vnc_url));
        }
    }

    @SuppressWarnings("unused")
    private void onSendBalloonResp(int code)
    {
        for (SuiteListener listener : mListeners) {
            listener.onSendBalloonResp(code);
        }
    }

    @SuppressWarnings("unused")
    private void onTeachingAppUse(int used)
    {
        for (SuiteListener listener : mListeners) {
            listener.onTeachingAppUse(used);
        }
    }

    @SuppressWarnings("unused")
    private void onShareWebOn(byte[] url)
    {
        for (SuiteListener listener : mListeners) {
            listener.onShareWebOn(new String(url));
        }
    }

    @SuppressWarnings("unused")
    private void onShareWebOff()
    {
        for (SuiteListener listener : mListeners) {
            listener.onShareWebOff();
        }
    }

    @SuppressWarnings("unused")
    private void onClassBegin(int time)
    {
        for (SuiteListener listener : mListeners) {
            listener.onClassBegin(time);
        }
    }

    @SuppressWarnings("unused")
    private void onClassEnd(int time)
    {
        for (SuiteListener listener : mListeners) {
            listener.onClassEnd(time);
        }
    }

    @SuppressWarnings("unused")
    private void onTeacherCameraOn()
    {
        for (SuiteListener listener : mListeners) {
            listener.onTeacherCameraOn();
        }
    }

    @SuppressWarnings("unused")
    private void onTeacherCameraOff()
    {
        for (SuiteListener listener : mListeners) {
            listener.onTeacherCameraOff();
        }
    }

    @SuppressWarnings("unused")
    private void onClassroomBehaviorBegin(int key)
    {
        for (SuiteListener listener : mListeners) {
            listener.onClassroomBehaviorBegin(key);
        }
    }

    @SuppressWarnings("unused")
    private void onClassroomBehaviorEnd(int key)
    {
        for (SuiteListener listener : mListeners) {
            listener.onClassroomBehaviorEnd(key);
        }
    }

    /**
     * The same list instance is handed to every listener, so a listener that modifies it changes
     * what later listeners see; onPlatformStudentUpdate, onBalloonAnimation and onBalloonCount
     * share this behaviour.
     */
    @SuppressWarnings("unused")
    private void onHandupStudentUpdate(int[] student_list)
    {
        List<Integer> student_ids = new ArrayList<>(student_list.length);
        for (int i = 0; i < student_list.length; i++) {
            student_ids.add(student_list[i]);
        }
        for (SuiteListener listener : mListeners) {
            listener.onHandupStudentUpdate(student_ids);
        }
    }

    @SuppressWarnings("unused")
    private void onPlatformStudentUpdate(int[] student_list)
    {
        List<Integer> student_ids = new ArrayList<>(student_list.length);
        for (int i = 0; i < student_list.length; i++) {
            student_ids.add(student_list[i]);
        }
        for (SuiteListener listener : mListeners) {
            listener.onPlatformStudentUpdate(student_ids);
        }
    }

    /**
     * Unlike getNoticeList, the whole array is parsed before anyone is notified, so any
     * JSONException means no listener is called at all rather than one being given a partial list.
     */
    @SuppressWarnings("unused")
    private void onClassNoticeUpdate(byte[] notice_data)
    {
        try {
            JSONArray jsonArray = new JSONArray(new String(notice_data));
            List<Notice> notices = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                Notice notice = Notice.fromJson(jsonArray.getJSONObject(i));
                notices.add(notice);
            }
            for (SuiteListener listener : mListeners) {
                listener.onClassNoticeUpdate(notices);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs permissions[i] with status[i]; status must be at least as long as permissions or an
     * ArrayIndexOutOfBoundsException escapes. A repeated permission id keeps its last status, e.g.
     * {2, 5, 2} with {true, false, false} gives {2=false, 5=false}.
     */
    @SuppressWarnings("unused")
    private void onClassPermissionUpdate(int[] permissions, boolean[] status)
    {
        Map<Integer, Boolean> permission_status = new HashMap<>(permissions.length);
        for (int i = 0; i < permissions.length; i++) {
            permission_status.put(permissions[i], status[i]);
        }
        for (SuiteListener listener : mListeners) {
            listener.onClassPermissionUpdate(permission_status);
        }
    }

    @SuppressWarnings("unused")
    private void onBalloonAnimation(int[] animation_list)
    {
        List<Integer> animations = new ArrayList<>(animation_list.length);
        for (int i = 0; i < animation_list.length; i++) {
            animations.add(animation_list[i]);
        }
        for (SuiteListener listener : mListeners) {
            listener.onBalloonAnimation(animations);
        }
    }

    @SuppressWarnings("unused")
    private void onBalloonCount(int[] balloon_list)
    {
        List<Integer> balloons = new ArrayList<>(balloon_list.length);
        for (int i = 0; i < balloon_list.length; i++) {
            balloons.add(balloon_list[i]);
        }
        for (SuiteListener listener : mListeners) {
            listener.onBalloonCount(balloons);
        }
    }

    /**
     * A null payload notifies nobody. The four getLong, getInt and getString reads are required,
     * so a missing or mistyped key aborts before any listener is called; products_id is optional,
     * and when absent setProductIds is never called.
     */
    @SuppressWarnings("unused")
    private void onProductPushEnable(boolean bEnable, long teacher_uid, byte[] json_data)
    {
        if (json_data != null) {
            try {
                ProductPushData data = new ProductPushData();
                JSONObject jsonObject = new JSONObject(new String(json_data));
                data.setProductId(jsonObject.getLong("teacher_uid"));
                data.setPushType(jsonObject.getInt("class_id"));
                data.setPushMode(jsonObject.getInt("lesson_id"));
                data.setName(jsonObject.getString("context"));
                if (jsonObject.has("products_id")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("products_id");
                    List<Integer> products = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        products.add(jsonArray.getInt(i));
                    }
                    data.setProductIds(products);
                }
                for (SuiteListener listener : mListeners) {
                    listener.onProductPushed(bEnable, teacher_uid, data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unused")
    private void onProductPurchaseCfg(boolean bEnable)
    {
        for (SuiteListener listener : mListeners) {
            listener.onProductPurchaseCfg(bEnable);
        }
    }

    /**
     * Builds two id-to-count maps from parallel arrays, e.g. purchasedId [4, 9] with
     * purchasedNumber [1, 2] gives {4=1, 9=2}. Listeners are notified even after a JSONException,
     * with whatever entries were stored before it; a missing count array, or one shorter than its
     * id array, ends parsing at that point. Only a null payload skips notification.
     */
    @SuppressWarnings("unused")
    private void onProductPurchaseData(byte[] json_data)
    {
        if (json_data != null) {
            Map<Integer, Integer> purchased = new HashMap<>();
            Map<Integer, Integer> added = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(new String(json_data));
                if (jsonObject.has("purchasedId")) {
                    JSONArray jsonArrayIds = jsonObject.getJSONArray("purchasedId");
                    JSONArray jsonArrayCnts = jsonObject.getJSONArray("purchasedNumber");
                    for (int i = 0; i < jsonArrayIds.length(); i++) {
                        purchased.put(jsonArrayIds.getInt(i), jsonArrayCnts.getInt(i));
                    }
                }
                if (jsonObject.has("addId")) {
                    JSONArray jsonArrayIds = jsonObject.getJSONArray("addId");
                    JSONArray jsonArrayCnts = jsonObject.getJSONArray("addNumber");
                    for (int i = 0; i < jsonArrayIds.length(); i++) {
                        added.put(jsonArrayIds.getInt(i), jsonArrayCnts.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (SuiteListener listener : mListeners) {
                listener.onProductPurchaseData(purchased, added);
            }
        }
    }

    // native library entry points (the library is stood in for by SuiteEngine under stubs/java)
    private long nativeInit(String open_url) { return SuiteEngine.nativeInit(this, open_url); }
    /**
     * Each native* wrapper forwards its arguments unchanged to the matching static SuiteEngine
     * method; only nativeInit also passes this, which is how the engine reaches the on* callbacks.
     */
    private void nativeUninit(long context) { SuiteEngine.nativeUninit(context); }
    private void nativeLogin(long context, long uid, long eduNum, long appId) { SuiteEngine.nativeLogin(context, uid, eduNum, appId); }
    private void nativeOnServiceData(long context, byte[] data) { SuiteEngine.nativeOnServiceData(context, data); }
    private void nativeHandup(long context) { SuiteEngine.nativeHandup(context); }
    private void nativeCancelHandup(long context) { SuiteEngine.nativeCancelHandup(context); }
    private void nativeGetVncToken(long context) { SuiteEngine.nativeGetVncToken(context); }
    private void nativeSendBalloon(long context, int id) { SuiteEngine.nativeSendBalloon(context, id); }
    private int nativeGetTeacherUid(long context) { return SuiteEngine.nativeGetTeacherUid(context); }
    private int nativeGetAppId(long context) { return SuiteEngine.nativeGetAppId(context); }
    private boolean nativeIsShareWebOn(long context) { return SuiteEngine.nativeIsShareWebOn(context); }
    private byte[] nativeGetShareWebUrl(long context) { return SuiteEngine.nativeGetShareWebUrl(context); }
    private boolean nativeIsTeacherCameraOn(long context) { return SuiteEngine.nativeIsTeacherCameraOn(context); }
    private boolean nativeIsUserHandup(long context, long uid) { return SuiteEngine.nativeIsUserHandup(context, uid); }
    private int[] nativeGetHandupList(long context) { return SuiteEngine.nativeGetHandupList(context); }
    private int[] nativeGetPlatformList(long context) { return SuiteEngine.nativeGetPlatformList(context); }
    private byte[] nativeGetNoticeList(long context) { return SuiteEngine.nativeGetNoticeList(context); }
    private boolean nativeGetClassPermission(long context, int permission) { return SuiteEngine.nativeGetClassPermission(context, permission); }
    private void nativeAddTlight(long context, int uid, String res) { SuiteEngine.nativeAddTlight(context, uid, res); }
    private void nativeDelTlight(long context, int class_id) { SuiteEngine.nativeDelTlight(context, class_id); }
    private void nativeReportProductPurchase(long context, int[] product_id, String name) { SuiteEngine.nativeReportProductPurchase(context, product_id, name); }
}
