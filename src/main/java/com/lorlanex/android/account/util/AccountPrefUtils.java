/*
 * Persists account state in the private "account" SharedPreferences file. It holds the user as
 * Gson JSON, the device token, per-user WeChat values keyed by prefix plus user id, and some
 * flags. Writes use apply(), so later reads in the same process see the new value at once while
 * the disk write happens in the background. clearAccount removes only the user, the token and that
 * user's union id. The logged flag, the two-step time, the protocol value and both WeChat info
 * entries survive it.
 */
package com.lorlanex.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlanex.android.account.entity.User;

/**
 * 用户账号数据持久化
 */
public class AccountPrefUtils {

    private final static String KEY_ACCOUNT_USER = "key_account_user";
    // 只会被设置为 true，清空登录信息时不会清除该值
    private final static String KEY_LOGGED = "key_logged";
    // 设备 token
    private final static String KEY_ACCOUNT_DEVTOKEN = "key_account_devtoken";
    // 微信登录用于唯一确定用户身份的 id
    private final static String KEY_WECHAT_UNION_ID_BASE = "key_wechat_union_id_";
    //微信和现在账号的绑定信息
    private final static String USER_We_Chat_INFO = "user_we_chat_";
    /**
     * Combined with the user id, e.g. user 42 gives "user_we_chat_detail_info_42".
     */
    private final static String USER_WE_CHAT_DETAIL_INFO = "user_we_chat_detail_info_";
    //双重验证的时间戳
    private final static String KEY_TWO_STEP_VERIFICATION_TIME = "key_TwoStepVerificationTime";
    // 记录接受服务协议
    private final static String KEY_ACCEPT_SERVICE_PROTOCOL = "key_AcceptServiceProtocol";

    // 保存用户登录信息
    public static void saveUser(Context context, User user) {
        // A fresh Gson per call; the whole User is stored as one JSON string.
        Gson gson = new Gson();
        getPrefs(context)
                .edit()
                .putString(KEY_ACCOUNT_USER, gson.toJson(user))
                .apply();
    }

    /**
     * Stored under the detail key, apart from the union id kept by saveWechatUnionId.
     */
    public static void saveWeChatDetailInfo(Context context, String unionId, long userId) {
        getPrefs(context)
                .edit()
                .putString(USER_WE_CHAT_DETAIL_INFO + userId, unionId)
                .apply();
    }

    // 是否曾经登录过
    public static boolean isLogged(Context context) {
        return getPrefs(context)
                .getBoolean(KEY_LOGGED, false);
    }

    public static void setLogged(Context context) {
        getPrefs(context)
                .edit()
                .putBoolean(KEY_LOGGED, true)
                .apply();
    }

    public static long getTwoStepVerificationTime(Context context) {
        // Returns 0 when no time has been stored.
        return getPrefs(context)
                .getLong(KEY_TWO_STEP_VERIFICATION_TIME, 0);
    }

    public static int getAcceptServiceProtocol(Context context) {
        // Returns 0 until a value is stored.
        return getPrefs(context)
                .getInt(KEY_ACCEPT_SERVICE_PROTOCOL, 0);
    }

    public static void setAcceptServiceProtocol(Context context, int acceptServiceProtocol) {
        getPrefs(context)
                .edit()
                .putInt(KEY_ACCEPT_SERVICE_PROTOCOL, acceptServiceProtocol)
                .apply();
    }

    public static void setTwoStepVerificationTime(Context context, long time) {
        getPrefs(context)
                .edit()
                .putLong(KEY_TWO_STEP_VERIFICATION_TIME, time)
                .apply();
    }

    public static void saveWeChatInfo(Context context, String weChatInfo, long userId) {
        getPrefs(context)
                .edit()
                .putString(USER_We_Chat_INFO + userId, weChatInfo)
                .apply();
    }

    public static String getWeChatDetailInfo(Context context, long userId) {
        // Returns an empty string when absent, unlike getWechatUnionId and getDevToken, which
        // return null.
        return getPrefs(context)
                .getString(USER_WE_CHAT_DETAIL_INFO + userId, "");
    }

    public static String getWeChatInfo(Context context, long userId) {
        return getPrefs(context)
                .getString(USER_We_Chat_INFO + userId, "");
    }

    // 获取已登录用户信息
    public static User getUser(Context context) {
        String userJson = getPrefs(context)
                .getString(KEY_ACCOUNT_USER, null);
        // 未登录的用户返回一个空的 User 对象
        if (userJson == null || userJson.length() == 0) {
            return new User();
        }
        Gson gson = new Gson();
        // Parses the stored JSON back into a User.
        return gson.fromJson(userJson, User.class);
    }

    // 清空登录信息
    public static void clearAccount(Context context, long userId) {
        // Needs the id of the account being cleared to drop its union id; other users' per-id
        // entries stay.
        getPrefs(context)
                .edit()
                .remove(KEY_ACCOUNT_USER)
                .remove(KEY_ACCOUNT_DEVTOKEN)
                .remove(KEY_WECHAT_UNION_ID_BASE + userId)
                .apply();
    }

    public static String getDevToken(Context context) {
        return getPrefs(context)
                .getString(KEY_ACCOUNT_DEVTOKEN, null);
    }

    public static void setDevToken(Context context, String token) {
        getPrefs(context)
                .edit()
                .putString(KEY_ACCOUNT_DEVTOKEN, token)
                .apply();
    }

    /**
     * 保存微信登录成功后的联合登录 Id
     */
    public static void saveWechatUnionId(Context context, long userId, String unionId) {
        getPrefs(context)
                .edit()
                .putString(KEY_WECHAT_UNION_ID_BASE + userId, unionId)
                .apply();
    }

    public static String getWechatUnionId(Context context, long userId) {
        return getPrefs(context)
                .getString(KEY_WECHAT_UNION_ID_BASE + userId, null);
    }

    private static SharedPreferences getPrefs(Context context) {
        // All methods share this one file, opened on each call.
        return context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

}
