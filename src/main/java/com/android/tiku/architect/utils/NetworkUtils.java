/*
 * Thin wrappers over NetUtils: connected means the active network is connected, and Wi-Fi means
 * its type is WIFI, which NetUtils reports only while connected.
 */
package com.android.tiku.architect.utils;

import android.content.Context;

import com.android.tiku.architect.utils.connetion.NetUtils;

/**
 * Whether the device is online, and whether over Wi-Fi.
 */
public class NetworkUtils {

    public static boolean isNetWorkConnective(Context context) {
        return NetUtils.isNetworkConnected(context);
    }

    public static boolean isWifiConnective(Context context) {
        return NetUtils.getNetType(context) == NetUtils.Type.WIFI;
    }
}
