package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Stand-in for the Mi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient): a plain push stand-in
 * with no push server behind it. Registration, account and topic calls reach no one and are only
 * logged; messages reach the app when a run or test hands them to its {@link PushMessageReceiver}.
 */
public class MiPushClient {

    /**
     * Unlike the real SDK, every call here only logs and no command result ever follows.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush appId=" + appId);
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        Logger.log("setUserAccount " + userAccount);
    }

    public static void subscribe(Context context, String topic, String category) {
        Logger.log("subscribe " + topic);
    }
}
