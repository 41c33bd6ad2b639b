/*
 * Keeps the signed-in user as Gson JSON under the preference key "User" through SpUtils, and gets
 * login state, id and passport by reloading and parsing that JSON on each call. parseUser picks
 * the response shape by apiVersion: only the exact value "old" reads a User directly, and any
 * other value reads a PhpApiUser and copies its fields into a new User. clearUser stores "", which
 * loadUser turns back into null.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.tiku.architect.model.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 用户相关
 */
public class UserHelper {

    /**
     * Public and mutable; isOldApi reads it at each parseUser call.
     */
    public static String apiVersion = "php_new";
    private static Gson gson;
    private static boolean showTips = true;

    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public static boolean isLoggedIn(Context context) {
        // A stored user whose passport is null or empty counts as logged out.
        return !TextUtils.isEmpty(getPassport(context));
    }

    public static User parseUser(String body) {
        User user;
        if (isOldApi()) {
            Type type = new TypeToken<User>() {}.getType();
            user = getGson().fromJson(body, type);
        } else {
            Type type = new TypeToken<PhpApiUser>() {}.getType();
            // Gson returns null for a null or empty body, and reading phpUser.id then throws
            // NullPointerException.
            PhpApiUser phpUser = getGson().fromJson(body, type);
            user = new User(phpUser.id, phpUser.name, phpUser.passport,
                    phpUser.userType, phpUser.face, phpUser.addTime,
                    phpUser.isOld, phpUser.webId, phpUser.isMobileVerified, phpUser.mob);
        }
        return user;
    }

    public static void saveUser(Context context, User user) {
        String json = getGson().toJson(user, new TypeToken<User>() {}.getType());
        SpUtils.putValue(context, "User", json);
    }

    public static User loadUser(Context context) {
        String json = (String) SpUtils.getValue(context, "User", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return getGson().fromJson(json, new TypeToken<User>() {}.getType());
        }
    }

    public static void clearUser(Context context) {
        SpUtils.putValue(context, "User", "");
    }

    public static Integer getUserId(Context con) {
        // Gives 0 for a null context or when no user is stored.
        if (con == null)
            return 0;
        User user = UserHelper.loadUser(con);
        if (user != null)
            return user.Id;
        return 0;
    }

    public static String getPassport(Context context) {
        User user = loadUser(context);
        if (user != null) {
            return user.Passport;
        } else {
            return null;
        }
    }

    public static Integer getUid(Context context) {
        return getUserId(context);
    }

    /**
     * The token the server takes (as "token" or "zaltenex_token") is the user's passport.
     */
    public static String getToken(Context context) {
        return getPassport(context);
    }

    public static User getUser(Context context) {
        return loadUser(context);
    }

    /**
     * Whether screens tell the user the server's refusals (bound phone, failed request, ...)
     * beyond the success path.
     */
    public static boolean shouldShowTips() {
        return showTips;
    }

    public static boolean isOldApi() {
        return apiVersion.equals("old");
    }

    public static class PhpApiUser {
        public Integer id;

        public String name;

        public String passport;

        public Integer userType;

        /**
         * The JSON key is "faceUrl"; every other field is read under its own name.
         */
        @SerializedName("faceUrl")
        public String face;

        public String addTime;

        /**
         * isOld and isMobileVerified are primitives, so absent keys become false, while absent
         * Integer fields stay null.
         */
        public boolean isOld;

        public Integer webId;

        public boolean isMobileVerified;

        public String mob;
    }
}
