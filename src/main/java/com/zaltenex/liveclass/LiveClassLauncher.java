/*
 * Collects the parameters for starting a live class through chained setters, checks them in
 * launch, and hands itself to LiveClass.start. saveToPreferences stores the fields as one JSON
 * string under the "liveclass" key in the default SharedPreferences. loadFromPreferences reads
 * them back, and LiveClass.prepareLauncher uses it to rebuild a launcher without the first caller.
 * The Context is never stored, and LiveClass.start clears it after saving, so it has to be set
 * again before the next launch.
 */
package com.zaltenex.liveclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassLauncher {
    private Context context; // 上下文
    private Class<?> activityClass;
    private int orgId; // 机构Id
    /**
     * String fields start out empty rather than null, so the null checks in launch fail only when
     * a setter was given null.
     */
    private String appId = "";
    private String appVer = "";
    private String appName = "";
    private String appToken = "";
    private String wechatAppId = "";
    private String yySdkAppName = "";
    private String yySdkAppVer = "";
    private String yySdkLogPath = "";
    private String courseName = "";
    private String myName = "";
    /**
     * Both start at 0, which launch rejects, so they must be set or restored from preferences.
     */
    private long sid;
    private long subSid;
    private String account = "";
    private String passport = "";
    private String password = "";
    private String token = "";

    /**
     * Setters return this so calls can be chained; none of them checks its argument.
     */
    public LiveClassLauncher setContext(Context ctx) {
        this.context = ctx;
        return this;
    }

    public LiveClassLauncher setActivityClass(Class<?> activityCls) {
        this.activityClass = activityCls;
        return this;
    }

    public LiveClassLauncher setYySdkAppName(String yySdkAppName) {
        this.yySdkAppName = yySdkAppName;
        return this;
    }

    public LiveClassLauncher setYySdkAppVer(String yySdkAppVer) {
        this.yySdkAppVer = yySdkAppVer;
        return this;
    }

    public LiveClassLauncher setYySdkLogPath(String yySdkLogPath) {
        this.yySdkLogPath = yySdkLogPath;
        return this;
    }

    public LiveClassLauncher setOrgId(int orgId) {
        this.orgId = orgId;
        return this;
    }

    public LiveClassLauncher setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public LiveClassLauncher setAppVer(String appVer) {
        this.appVer = appVer;
        return this;
    }

    public LiveClassLauncher setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public LiveClassLauncher setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    public LiveClassLauncher setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
        return this;
    }

    public LiveClassLauncher setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public LiveClassLauncher setMyName(String myName) {
        this.myName = myName;
        return this;
    }

    public LiveClassLauncher setSid(long sid) {
        this.sid = sid;
        return this;
    }

    public LiveClassLauncher setSubSid(long subSid) {
        this.subSid = subSid;
        return this;
    }

    public LiveClassLauncher setPassport(String passport) {
        this.passport = passport;
        return this;
    }

    public LiveClassLauncher setPassword(String password) {
        this.password = password;
        return this;
    }

    public LiveClassLauncher setToken(String token) {
        this.token = token;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Class<?> getActivityClass() {
        return activityClass;
    }

    public String getYySdkAppName() {
        return yySdkAppName;
    }

    public String getYySdkAppVer() {
        return yySdkAppVer;
    }

    public String getYySdkLogPath() {
        return yySdkLogPath;
    }

    public int getOrgId() {
        return orgId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVer() {
        return appVer;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppToken() {
        return appToken;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getMyName() {
        return myName;
    }

    public long getSid() {
        return sid;
    }

    public long getSubSid() {
        return subSid;
    }

    public String getAccount() {
        return account;
    }

    public String getPassport() {
        return passport;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns false without starting when a required value is missing, while warnings never stop
     * the launch. Required are the context, the three yySdk values, appName, a nonzero sid and
     * subSid, and either a passport (no account) or a password (with an account).
     */
    public boolean launch() {
        // 前置条件判断
        if (context == null) {
            CLog.error("LC:LiveClassLauncher", "ctx is null");
            return false;
        }

        if (activityClass == null) {
            CLog.warn("LC:LiveClassLauncher", "activityCls is null");
        }

        if (yySdkAppName == null) {
            CLog.error("LC:LiveClassLauncher", "yySdkAppName is null");
            return false;
        }

        if (yySdkAppVer == null) {
            CLog.error("LC:LiveClassLauncher", "yySdkAppVer is null");
            return false;
        }

        if (yySdkLogPath == null) {
            CLog.error("LC:LiveClassLauncher", "yySdkLogPath is null");
            return false;
        }

        if (appName == null) {
            CLog.error("LC:LiveClassLauncher", "appName is null");
            return false;
        }

        if (appToken == null) {
            CLog.warn("LC:LiveClassLauncher", "appToken is null");
        }

        if (wechatAppId == null) {
            CLog.warn("LC:LiveClassLauncher", "wechatAppId is null");
        }

        if (courseName == null) {
            CLog.warn("LC:LiveClassLauncher", "courseName is null");
        }

        if (myName == null) {
            CLog.warn("LC:LiveClassLauncher", "myName is null");
        }

        // Zero counts as unset here, so for example setSid(0) makes launch return false.
        if (sid == 0) {
            CLog.error("LC:LiveClassLauncher", "sid is null");
            return false;
        }

        if (subSid == 0) {
            CLog.error("LC:LiveClassLauncher", "subSid is null");
            return false;
        }

        // The account picks the login path, matching LiveClass.start: an empty or null account
        // needs a passport and only warns about a missing token, while a non-empty account needs a
        // password.
        if (TextUtils.isEmpty(account)) {
            if (passport == null) {
                CLog.error("LC:LiveClassLauncher", "passport is null");
                return false;
            }

            if (token == null) {
                CLog.warn("LC:LiveClassLauncher", "token is null");
            }
        } else {
            if (password == null) {
                CLog.error("LC:LiveClassLauncher", "password is null");
                return false;
            }
        }

        // start saves these fields and then clears context, so calling launch() again on the same
        // object fails the context check unless setContext is called first.
        LiveClass.start(this);
        return true;
    }

    /**
     * An empty or missing stored entry changes nothing.
     */
    protected LiveClassLauncher loadFromPreferences(Context context) {
        try {
            //取得相应的值，如果没有该值，说明还未写入，用defaultValue代替
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String jsonstring = sharedPreferences.getString("liveclass", "");
            if (!TextUtils.isEmpty(jsonstring)) {
                JSONObject json = new JSONObject(jsonstring);
                if (json.has("activityClass")) {
                    String activityClassName = json.getString("activityClass");
                    try {
                        // If the stored class name no longer resolves, activityClass keeps its
                        // current value.
                        activityClass = Class.forName(activityClassName);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                if (json.has("yySdkAppName")) {
                    yySdkAppName = json.getString("yySdkAppName");
                }
                if (json.has("yySdkAppVer")) {
                    yySdkAppVer = json.getString("yySdkAppVer");
                }
                if (json.has("yySdkLogPath")) {
                    yySdkLogPath = json.getString("yySdkLogPath");
                }
                if (json.has("orgId")) {
                    orgId = json.getInt("orgId");
                }
                if (json.has("appId")) {
                    appId = json.getString("appId");
                }
                if (json.has("appVer")) {
                    appVer = json.getString("appVer");
                }
                if (json.has("appName")) {
                    appName = json.getString("appName");
                }
                if (json.has("appToken")) {
                    appToken = json.getString("appToken");
                }
                if (json.has("wechatAppId")) {
                    wechatAppId = json.getString("wechatAppId");
                }
                if (json.has("courseName")) {
                    courseName = json.getString("courseName");
                }
                if (json.has("myName")) {
                    myName = json.getString("myName");
                }
                if (json.has("sid")) {
                    sid = json.getLong("sid");
                }
                if (json.has("subSid")) {
                    subSid = json.getLong("subSid");
                }
                if (json.has("account")) {
                    account = json.getString("account");
                }
                if (json.has("passport")) {
                    passport = json.getString("passport");
                }
                if (json.has("password")) {
                    password = json.getString("password");
                }
                if (json.has("token")) {
                    token = json.getString("token");
                }
            }
        } catch (JSONException e) {
            // A JSONException, such as a non-numeric sid, stops reading at that key, and fields
            // read before it keep their new values.
            e.printStackTrace();
        }

        return this;
    }

    /**
     * Requires a non-null context, which LiveClass.start provides by saving before it clears the
     * context. Null string fields are left out of the JSON and so keep their earlier value on
     * load; orgId, sid and subSid are always written.
     */
    protected void saveToPreferences() {
        try {
            JSONObject json = new JSONObject();
            if (activityClass != null) {
                json.put("activityClass", activityClass.getName());
            }
            if (yySdkAppName != null) {
                json.put("yySdkAppName", yySdkAppName);
            }
            if (yySdkAppVer != null) {
                json.put("yySdkAppVer", yySdkAppVer);
            }
            if (yySdkLogPath != null) {
                json.put("yySdkLogPath", yySdkLogPath);
            }
            json.put("orgId", orgId);
            if (appId != null) {
                json.put("appId", appId);
            }
            if (appVer != null) {
                json.put("appVer", appVer);
            }
            if (appName != null) {
                json.put("appName", appName);
            }
            if (appToken != null) {
                json.put("appToken", appToken);
            }
            if (wechatAppId != null) {
                json.put("wechatAppId", wechatAppId);
            }
            if (courseName != null) {
                json.put("courseName", courseName);
            }
            if (myName != null) {
                json.put("myName", myName);
            }
            json.put("sid", sid);
            json.put("subSid", subSid);
            if (account != null) {
                json.put("account", account);
            }
            if (passport != null) {
                json.put("passport", passport);
            }
            if (password != null) {
                json.put("password", password);
            }
            if (token != null) {
                json.put("token", token);
            }
            SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            sharedPreferencesEditor.putString("liveclass", json.toString());
            // commit writes synchronously, so the data is stored before LiveClass.start goes on to
            // clear the context and start the activity.
            sharedPreferencesEditor.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
