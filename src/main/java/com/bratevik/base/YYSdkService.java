/*
 * Classifies the active connection into the SDK's byte codes and reads the telephony network type;
 * each falls back to 0 when the system service or the network is missing.
 */
package com.bratevik.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network as the SDK reports it: 0 none, 1 wifi, 2 mobile; and the phone network type.
 */
public class YYSdkService {

    public static byte getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected network that is not Wi-Fi, ethernet included, is reported as 2.
        return (byte) (info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2);
    }

    public static int getTelephoneNetType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? 0 : tm.getNetworkType();
    }
}
