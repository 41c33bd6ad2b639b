/*
 * Collects the settings needed to open a live class through chained setters, each returning this
 * object, then checks them and hands the object to EduEnterActivity as a serialized Intent extra.
 * A caller sets a Context, a plugin class, app credentials, room and session numbers and the user
 * identity, then calls launch(). launch() stops at the first missing value with a toast; otherwise
 * it copies the lesson and exam fields into extendData and starts the activity. preLaunch() starts
 * the same activity through a given Context and skips every check. The Context field is transient,
 * so the receiving side gets every field except it.
 */
package com.zaltenex.edu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zaltenex.ghost.model.ScreenOrientation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EduLauncher implements Serializable {

    /**
     * Intent extra key under which launch and preLaunch store this object; the receiving activity
     * has to read the extra with this same key.
     */
    public static final String KEY_LAUNCHER = "KEY_LAUNCHER";

    /**
     * Fixed so a serialized copy stays readable by any build of this class with the same value;
     * changing it makes Java deserialization of older copies fail with InvalidClassException.
     */
    private final static long serialVersionUID = -5571958804831956622L;

    /**
     * launch does not check examId, examName, liveId, pschId or schId; they reach the receiver as
     * fields and as strings in extendData, where an unset long becomes "0".
     */
    private long examId;
    private String examName;
    private long liveId;
    private long pschId;
    private long schId;
    /**
     * sid and subSid must be nonzero for launch to proceed, and both are also copied into
     * extendData as decimal strings.
     */
    private long sid;
    private long subSid;

    public long getSid() {
        return sid;
    }

    public EduLauncher setSid(long sid) {
        this.sid = sid;
        return this;
    }

    public long getSubSid() {
        return subSid;
    }

    public EduLauncher setSubSid(long subSid) {
        this.subSid = subSid;
        return this;
    }

    public EduLauncher setPschId(long pschId){
        this.pschId = pschId;
        return this;
    }
    public long getPschId(){
        return pschId;
    }
    public EduLauncher setSchId(long schId){
        this.schId = schId;
        return this;
    }
    public long getSchId(){
        return schId;
    }

    public EduLauncher setLiveId(long liveId){
        this.liveId = liveId;
        return this;
    }
    public long getLiveId(){
        return liveId;
    }

    public EduLauncher setExamId(long examId) {
        this.examId = examId;
        return this;
    }

    public EduLauncher setExamName(String examName) {
       this.examName = examName;
       return this;
    }

    public long getExamId(){
        return examId;
    }

    public String getExamName(){
        return examName;
    }

    public EduLauncher setRoomid(long roomid) {
        this.roomid = roomid;
        return this;
    }

    public long getRoomid() {
        return roomid;
    }

    /**
     * Declared after its accessors, which Java allows; launch rejects the default 0.
     */
    private long roomid;

    private transient Context ctx;

    /**
     * launch refuses to proceed while this is null; it travels with the serialized object as a
     * Class reference.
     */
    private Class<? extends ILivePlugin> pluginClass = null;

    public EduLauncher setPluginClass(Class<? extends ILivePlugin> pluginClass){
        this.pluginClass = pluginClass;
        return this;
    }

    public Class<? extends ILivePlugin> getPluginClass() {
        return pluginClass;
    }

    // key参数

    private String mediaLogPath = "";

    /**
     * Defaults are empty strings, and launch tests these with TextUtils.isEmpty, which treats null
     * and "" alike, so an unset or null appId, appName, appIMKey or wechatAppId fails the check.
     */
    private String appId = "";
    private String appName = "";
    private String appIMKey = "";
    private String wechatAppId = "";

    /**
     * Defaults to 0, which launch rejects because it requires a strictly positive value.
     */
    private long appUid = 0;
    private String signKey = "";
    private String appVer = "";

    private String wechatPayAppId = "";

    /**
     * Falls back to wechatAppId when no separate pay id is set; with wechatPayAppId "" or null,
     * the result is whatever setWechatAppId stored.
     */
    public String getWechatPayAppId() {
        if(TextUtils.isEmpty(wechatPayAppId)){
            return wechatAppId;
        } else {
            return wechatPayAppId;
        }
    }

    public EduLauncher setWechatPayAppId(String wechatPayAppId){
        this.wechatPayAppId = wechatPayAppId;
        return this;
    }

    /**
     * Defaults to "official" and is never checked by launch.
     */
    private String channel = "official";
    private boolean debugEnable = false;

    private String appUsername = "";
    private String appToken = "";
    private String faceUrl = "";
    private String courseName = "";

    // 课程id
    private long lessonId = 0;

    private String lessonName = "";

    public EduLauncher setLessonName(String lessonName) {
        this.lessonName = lessonName;
        return this;
    }

    public String getLessonName() {
        return lessonName;
    }

    private int orgId;

    public EduLauncher setOrgId(int orgId) {
        this.orgId = orgId;
        return this;
    }

    public int getOrgId() {
        return orgId;
    }

    /**
     * Starts as an empty map. launch writes nine fixed keys into it, overwriting any caller
     * entries with the same names. setExtendData stores the caller's map reference itself, so
     * those writes land in the caller's map object.
     */
    private Map<String, String> extendData = new HashMap<String, String>();

    /**
     * These flags default to true and are only exposed through getters here.
     */
    private boolean shareEnable = true;
    private boolean useHttpDns = true;
    private boolean logoEnable = true;
    private boolean teacherTabEnable = true;

    public EduLauncher() {
    }

    public EduLauncher setContext(Context ctx) {
        this.ctx = ctx;
        return this;
    }

    public Context getContext() {
        return ctx;
    }

    @Deprecated
    public EduLauncher setMyName(String myName) {
        // Writes the same field as setAppUsername, with the same null-to-empty rule.
        this.appUsername = myName == null ? "" :myName;
        return this;
    }

    public EduLauncher setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public EduLauncher setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public EduLauncher setAppIMKey(String appIMKey) {
        this.appIMKey = appIMKey;
        return this;
    }

    public String getAppIMKey() {
        return appIMKey;
    }

    public EduLauncher setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
        return this;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public EduLauncher setAppVer(String appVer) {
        this.appVer = appVer;
        return this;
    }

    public String getAppVer() {
        return appVer;
    }

    public EduLauncher setSignKey(String signKey) {
        this.signKey = signKey;
        return this;
    }

    public EduLauncher setAppUid(long appUid) {
        this.appUid = appUid;
        return this;
    }

    @Deprecated
    public EduLauncher setAppUserUid(long uid){
        // Same effect as setAppUid.
        this.appUid = uid;
        return this;
    }

    public EduLauncher setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public EduLauncher setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
        return this;
    }

    public EduLauncher setAppUsername(String appUsername) {
        // Null becomes "", so getAppUsername never returns null.
        this.appUsername = appUsername == null ? "" :appUsername;
        return this;
    }

    public EduLauncher setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public EduLauncher setFaceUrl(String faceUrl) {
        // Null becomes "", and getFaceUrl repeats the same rule on read.
        this.faceUrl = faceUrl == null ? "" : faceUrl;
        return this;
    }

    public EduLauncher setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public EduLauncher setLessonId(long lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public EduLauncher setExtendData(Map<String, String> extendData) {
        this.extendData = extendData;
        return this;
    }

    public EduLauncher setShareEnable(boolean shareEnable) {
        this.shareEnable = shareEnable;
        return this;
    }

    public EduLauncher setUseHttpDns(boolean useHttpDns) {
        this.useHttpDns = useHttpDns;
        return this;
    }

    public EduLauncher setLogoEnable(boolean logoEnable) {
        this.logoEnable = logoEnable;
        return this;
    }

    public EduLauncher setTeacherTabEnable(boolean teacherTabEnable) {
        this.teacherTabEnable = teacherTabEnable;
        return this;
    }

    public String getSignKey() {
        return signKey;
    }

    public long getAppUid() {
        return appUid;
    }

    public String getChannel() {
        return channel;
    }

    public boolean getDebugEnable() {
        return debugEnable;
    }

    public String getAppUsername() {
        return appUsername;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getFaceUrl() {
        return faceUrl == null ? "" : faceUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public long getLessonId() {
        return lessonId;
    }

    public Map<String, String> getExtendData() {
        return extendData;
    }

    public boolean isShareEnable() {
        return shareEnable;
    }

    public boolean isUseHttpDns() {
        return useHttpDns;
    }

    public boolean getLogoEnable() {
        return logoEnable;
    }

    public boolean getTeacherTabEnable() {
        return teacherTabEnable;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its message as a long
     * toast and returns false. For example, appUid = -5 with every earlier check passing shows
     * "appUid is -5". Once all checks pass it returns true, even if goEduEnterActivity then
     * catches a start failure.
     */
    public boolean launch() {
        // When ctx is null, showMessage shows nothing, so this failure is reported only through
        // the false result.
        if (ctx == null) {
            showMessage("ctx is null");
            return false;
        }

        if (pluginClass == null) {
            showMessage("pluginClass is null");
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            showMessage("appId is empty");
            return false;
        }
        if (TextUtils.isEmpty(appName)) {
            showMessage("appName is empty");
            return false;
        }
        if (TextUtils.isEmpty(appIMKey)) {
            showMessage("appIMKey is empty");
            return false;
        }
        if (TextUtils.isEmpty(wechatAppId)) {
            showMessage("wechatAppId is empty");
            return false;
        }
        // roomid, sid and subSid reject only exactly 0, so negative values pass; appUid below must
        // be strictly positive.
        if (roomid == 0) {
            showMessage("roomid is 0");
            return false;
        }
        if (sid == 0) {
            showMessage("sid is 0");
            return false;
        }
        if (subSid == 0) {
            showMessage("subSid is 0");
            return false;
        }
        if (appUid <= 0) {
            showMessage("appUid is " + appUid);
            return false;
        }
        if (TextUtils.isEmpty(appToken)) {
            showMessage("appToken is empty");
            return false;
        }

        // These entries are written after validation and before the Intent is built, so the
        // serialized copy carries them. Longs become decimal strings (liveId 0 gives "0"), while
        // courseName, examName and lessonName go in as they are; examName stays null if never set.
        extendData.put("courseName", courseName);
        extendData.put("liveId", liveId+"");
        extendData.put("schId",schId+"");
        extendData.put("pschId",pschId+"");
        extendData.put("examId",examId+"");
        extendData.put("examName",examName);
        extendData.put("lessonName", lessonName);
        extendData.put("sid", sid+"");
        extendData.put("subSid", subSid+"");

        goEduEnterActivity();
        return true;
    }
    /**
     * getContext() and ctx read the same field, which launch has already checked to be non-null.
     */
    private void goEduEnterActivity() {
        Log.d("laucher", "goEduEnterActivity");
        try {
            Intent intent = new Intent();
            intent.setClass(getContext(), EduEnterActivity.class);
            intent.putExtra(KEY_LAUNCHER, this);
            // With CLEAR_TOP and SINGLE_TOP together, an EduEnterActivity already in the task has
            // the activities above it finished and receives this Intent through onNewIntent
            // instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent);
        } catch (Exception e) {
            showMessage("进入直播课堂失败(990)");
            e.printStackTrace();
        }
    }
    //预加载sdk
    public void  preLaunch(Context context){
        // Builds the same Intent as goEduEnterActivity but sends it through the given context,
        // with no field checks and no extendData update, so the receiver sees only what has been
        // set so far. The failure toast appears only if ctx was set separately.
        Log.d("preLaunch", "goEduEnterActivity");
        try {
            Intent intent = new Intent();
            intent.setClass(context, EduEnterActivity.class);
            intent.putExtra(KEY_LAUNCHER, this);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            showMessage("进入直播课堂失败(990)");
            e.printStackTrace();
        }
    }


    private void goEduActivity() {
        Log.i("laucher", "goEduActivity");
        try {
            Intent intent = new Intent();
            ScreenOrientation orientation = OrientationSetting.getScreenOrientation(ctx);
            if (orientation == ScreenOrientation.Landscape) {
                intent.setClass(ctx, EduLandscapeActivity.class);
            }else {
                intent.setClass(ctx, EduActivity.class);
            }
            intent.putExtra(KEY_LAUNCHER, this);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ctx.startActivity(intent);
        } catch (Exception e) {
            showMessage("进入直播课堂失败(990): " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shows nothing when ctx is null, which includes every deserialized copy.
     */
    private void showMessage(String message) {
        if (ctx != null) {
            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        final String pluginClsName = pluginClass != null ? pluginClass.getName() : null;
        sb.append("pluginClsName: ").append(pluginClsName).append(", ");
        sb.append("orgId: ").append(orgId).append(", ");
        sb.append("appId: ").append(appId).append(", ");
        sb.append("appVer: ").append(appVer).append(", ");
        sb.append("channel: ").append(channel).append(", ");
        sb.append("appUid: ").append(appUid).append(", ");
        sb.append("appUsername: ").append(appUsername).append(", ");
        sb.append("roomid: ").append(roomid).append(", ");
        sb.append("sid: ").append(sid).append(", ");
        sb.append("subSid: ").append(subSid).append(", ");
        sb.append("courseName: ").append(courseName).append(", ");
        sb.append("lessonId: ").append(lessonId);
        return sb.toString();
    }
}
