/*
 * Gathers the app and device details that reports carry: one call returns a JSON text built by
 * Manifest, and the other writes named entries into a Properties report.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.os.Build;

import java.util.Properties;

/**
 * What a feedback or crash report tells about the device and the app's version.
 */
public class DeviceUtils {

    /**
     * Brand, client version, CPU and system version as a JSON text.
     */
    public static String getDeviceInfo(Context context) {
        return Manifest.getDeviceInfoJson(context);
    }

    /**
     * Puts the app's version and the device's model and system into the report.
     */
    public static void collectInfo(Properties report, Context context) {
        // Each value goes through String.valueOf, so a null version or build field becomes the
        // text "null" instead of failing, because Properties rejects null values.
        report.put("VERSION_NAME", String.valueOf(Manifest.getVersionName(context)));
        report.put("VERSION_CODE", String.valueOf(Manifest.getVersionCode(context)));
        report.put("BRAND", String.valueOf(Build.BRAND));
        report.put("MODEL", String.valueOf(Build.MODEL));
        report.put("CPU_ABI", String.valueOf(Build.CPU_ABI));
        report.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));
        report.put("RELEASE", String.valueOf(Build.VERSION.RELEASE));
    }
}
