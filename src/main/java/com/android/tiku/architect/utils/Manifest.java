/*
 * Reads app identity and device facts from the package manager and system services, and turns them
 * into strings for servers and SDK setup. Package info, the app label and the manifest meta-data
 * Bundle are each cached in a static WeakReference, so they are fetched again once nothing else
 * holds them. The channel is taken from the last segment of the package name, with ".test"
 * removed, and looked up in channelMap. getAppId, getChannel and getChannelAlias all return that
 * same channel value.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class Manifest {

  /**
   * The weak caches are cleared by the garbage collector when no other reference remains; every
   * getter checks for that and rebuilds the value.
   */
  private static WeakReference<CharSequence> appLabelRef;
  private static WeakReference<PackageInfo> packageInfoRef;

  public static String getAppLabel(Context context) {
    CharSequence appLabel = null;
    if (appLabelRef != null) {
      appLabel = appLabelRef.get();
    }
    if (appLabel == null) {
      // The label is resolved from the applicationInfo of the cached PackageInfo, so this depends
      // on getPackageInfo having found the package.
      appLabel =
          context.getPackageManager().getApplicationLabel(getPackageInfo(context).applicationInfo);
      appLabelRef = new WeakReference<>(appLabel);
    }
    return appLabel.toString();
  }

  private static PackageInfo getPackageInfo(Context context) {
    PackageInfo packageInfo = null;
    if (packageInfoRef != null) {
      packageInfo = packageInfoRef.get();
    }
    if (packageInfo == null) {
      try {
        // Flags 0 asks for the basic PackageInfo. On NameNotFoundException the trace is printed,
        // null is returned and the cache stays empty, so the next call tries again.
        packageInfo =
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        packageInfoRef = new WeakReference<>(packageInfo);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    return packageInfo;
  }

  public static String getVersionName(Context c) {
    return getPackageInfo(c).versionName;
  }

  public static int getVersionCode(Context c) {
    return getPackageInfo(c).versionCode;
  }

  public static class MetaData {

    private static WeakReference<Bundle> bundleRef;

    private static Bundle getMetaData(Context context) {
      Bundle metaData = null;
      if (bundleRef != null) {
        metaData = bundleRef.get();
      }
      if (metaData == null) {
        try {
          // Without GET_META_DATA, ApplicationInfo.metaData would be null. With it, the Bundle
          // holds the manifest's meta-data entries for this application.
          metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA).metaData;
          bundleRef = new WeakReference<>(metaData);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
      return metaData;
    }

    public static String getMetaValue(Context context, String metaKey) {
      // Bundle.getString returns null when the key is absent or holds a value that is not a
      // String.
      return getMetaData(context).getString(metaKey);
    }
  }

  public static String getXiaomiAppId(Context c) {
    // A package ending in ".test" reads the separate _TEST keys, so test and release builds
    // register with their own push credentials.
    if (c.getPackageName().endsWith(".test")) {
      return MetaData.getMetaValue(c, "XIAOMI_APP_ID_TEST");
    } else {
      return MetaData.getMetaValue(c, "XIAOMI_APP_ID");
    }
  }

  public static String getXiaomiAppKey(Context c) {
    if (c.getPackageName().endsWith(".test")) {
      return MetaData.getMetaValue(c, "XIAOMI_APP_KEY_TEST");
    } else {
      return MetaData.getMetaValue(c, "XIAOMI_APP_KEY");
    }
  }

  public static String getDeviceId2(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // When the telephony ID is null or empty, the Wi-Fi MAC address is used instead. If the Wi-Fi
    // service is unavailable, the empty or null ID is returned unchanged.
    String deviceId = tm.getDeviceId();
    if (TextUtils.isEmpty(deviceId)) {
      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      if (wifi != null) {
        WifiInfo info = wifi.getConnectionInfo();
        deviceId = info.getMacAddress();
      }
    }
    return deviceId;
  }

  public static String getDeviceId(Context context) {
    return getDeviceId2(context);
  }

  /**
   * The app's id towards the servers and web pages: its channel alias.
   */
  public static String getAppId(Context c) {
    return getChannelAlias(c);
  }

  public static String getAppName(Context c) {
    return getAppLabel(c);
  }

  public static String getChannel(Context c) {
    return getChannelName(c);
  }

  /**
   * 获取包名的后缀
   *
   * @param c context
   * @return 后缀
   */
  public static String getPackageSuffix(Context c) {
    // Example: "com.android.tiku.pharmacist.test" becomes "com.android.tiku.pharmacist", the split
    // gives five parts, and the last one, "pharmacist", is returned. replace removes every ".test"
    // in the name, not only a trailing one.
    String packageName = c.getPackageName().replace(".test", "");
    String[] pn = packageName.split("[.]");
    return pn[pn.length - 1];
  }

  public static String getChannelAlias(Context c) {
    return getChannelName(c);
  }

  /**
   * Keys are package suffixes and values are channel names. The map is public and mutable, and a
   * suffix with no entry gives null from getChannelName.
   */
  public static HashMap<String, String> channelMap = new HashMap<>();

  static {
    channelMap.put("architect", "tk_jianzaoshi");
    channelMap.put("pharmacist", "tk_zhiyeyaoshi");
    channelMap.put("teacher", "tk_laoshizige");
    channelMap.put("english", "tk_zhichengyingyu");
    channelMap.put("jbjc", "tk_kaomi");
    channelMap.put("economist", "tk_jinjishi");
    channelMap.put("chrp", "tk_renliziyuan");
    channelMap.put("accountant", "tk_kuaiji");
    channelMap.put("psychology", "tk_xinlizixun");
    channelMap.put("cost", "tk_zaojia");
    channelMap.put("fireman", "tk_xiaofang");
    channelMap.put("supervisor", "tk_jianli");
    channelMap.put("jinrong", "tk_jinrong");
    channelMap.put("health", "tk_zhiyeyishi");
    channelMap.put("union", "tikuapp");
  }

  /**
   * 获取渠道的名字
   *
   * @param c context
   * @return 渠道名字
   */
  public static String getChannelName(Context c) {
    // Example: the suffix "pharmacist" returns "tk_zhiyeyaoshi", and "union" returns "tikuapp".
    return channelMap.get(getPackageSuffix(c));
  }

  /**
   * 获取一些设备信息
   * Brand:设备制造商，ClientVer:客户端版本，Cpu:厂商cpu型号，SysVer： 安卓版本号
   *
   * @param c context
   * @return 设备信息
   */
  public static String getDeviceInfoJson(Context c) {

    // Writes a single flat JSON object into memory. SysVer is the SDK level, written as a number
    // rather than a string. If writing fails, any text produced before the failure is still
    // returned.
    StringWriter stringWriter = new StringWriter();
    JsonWriter jsonWriter = new JsonWriter(stringWriter);
    try {
      jsonWriter.beginObject()
          .name("Brand")
          .value(Build.BRAND);
      jsonWriter.name("ClientVer")
          .value(Manifest.getVersionName(c));
      jsonWriter.name("Cpu")
          .value(Build.CPU_ABI);
      jsonWriter.name("SysVer")
          .value(Build.VERSION.SDK_INT);
      jsonWriter.endObject();
    } catch (IOException e) {
      e.printStackTrace();
    }

    String json = stringWriter.toString();

    return TextUtils.isEmpty(json) ? "" : json;
  }

  public static String getUmengAppKey(Context c) {
    return MetaData.getMetaValue(c, "UMENG_APPKEY");
  }
}
