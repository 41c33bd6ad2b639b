/*
 * Formats two memory readings as English-locale strings for logging. The first is the current Java
 * heap's free and total size in megabytes. The second is the per-app heap limits, in megabytes,
 * reported by ActivityManager.
 */
package com.android.tiku.architect.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

public class MemUtils {
  private static final float M_B = 1024.f * 1024.f;

  public static String getMemoryUsage(Context c) {
    Runtime runtime = Runtime.getRuntime();
    float freeM = (float) runtime.freeMemory() / M_B;
    float totalM = (float) runtime.totalMemory() / M_B;
    // The %#.2f format always shows two decimals. For example, 3145728 free bytes divided by M_B
    // gives "freeMemory:3.00M".
    return String.format(Locale.ENGLISH, "freeMemory:%#.2fM, totalMemory:%#.2fM", freeM, totalM);
  }

  public static String getMemoryClassInfo(Context c) {
    ActivityManager manager = (ActivityManager) (c.getSystemService(Context.ACTIVITY_SERVICE));
    int memClass = manager.getMemoryClass();
    int largeMemClass = manager.getLargeMemoryClass();
    return String.format(Locale.ENGLISH, "memClass:%d, largeMemClass:%d", memClass, largeMemClass);
  }
}
