/*
 * Shows toasts of short, long or given duration, each gated by the public static flag enabled, so
 * setting it to false silences every method here; show and showToast just call show2.
 */
package com.android.tiku.architect.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Read on every call, so a change applies to the next toast.
     */
    public static boolean enabled = true;

    public static void show2(Context context, CharSequence msg) {
        if(enabled)
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, CharSequence msg) {
        show2(context, msg);
    }

    public static void showToast(Context context, CharSequence msg) {
        show2(context, msg);
    }

    public static void showResource(Context context, int resId) {
        if(enabled) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, CharSequence msg) {
        if(enabled){
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showWithDuration(Context context, CharSequence msg, int duration) {
        if (enabled) {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
