/*
 * Registers with the MiPush client only when both the app ID and the app key are non-empty in the
 * manifest meta-data. Manifest picks test or release keys from the package name. unregisterPush
 * stops receiving pushes.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

public class PushUtils {
  /**
   * 初始化推送
   */
  public static void initPush(Context c) {
    String appId = Manifest.getXiaomiAppId(c);
    String appKey = Manifest.getXiaomiAppKey(c);
    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
      MiPushClient.registerPush(c, appId, appKey);
    }
  }

  public static void unregisterPush(Context c) {
    MiPushClient.unregisterPush(c);
  }
}
