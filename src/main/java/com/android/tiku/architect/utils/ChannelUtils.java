/*
 * Looks up the app's own package info with its meta-data and reads one string entry from it; a
 * failed lookup is logged and returns null, so callers treat a missing channel and a failed lookup
 * alike.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel the app was packed for, from the manifest's "UMENG_CHANNEL" meta-data.
 */
public class ChannelUtils {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    /**
     * Null when the manifest names no channel.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // The meta-data bundle is null when the manifest declares none, so it is checked
            // before the key is read.
            return info.metaData == null ? null : info.metaData.getString(CHANNEL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
