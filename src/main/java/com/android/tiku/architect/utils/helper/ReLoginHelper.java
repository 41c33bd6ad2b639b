/*
 * Schedules a one-shot alarm that starts BackgroundMultiTaskService, with the extras lastLoginTime
 * and force, after delayMs on the elapsed-realtime clock; scheduleReLogin passes force as false.
 */
package com.android.tiku.architect.utils.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.tiku.architect.service.BackgroundMultiTaskService;

import java.util.concurrent.TimeUnit;

/**
 * 重新登陆操作Helper类
 */
public class ReLoginHelper {
    /**
     * Twelve hours is 43,200,000 ms, which fits in an int.
     */
    public static final int reLoginInterval = (int)TimeUnit.HOURS.toMillis(12);


    private Context context;

    public ReLoginHelper(Context context) {
        this.context = context;
    }

    @Deprecated
    public void scheduleReLoginAlarm(long lastLoginTime, long delayMs, boolean hasUserClick) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, BackgroundMultiTaskService.class);
        alarmIntent.putExtra("lastLoginTime", lastLoginTime);
        alarmIntent.putExtra("force", hasUserClick);
        // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
        // its extras, so a new call replaces the earlier alarm; ELAPSED_REALTIME does not wake the
        // device.
        PendingIntent pi =  PendingIntent.getService(context, 1, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delayMs,
                pi);
    }

    @Deprecated
    public void scheduleReLogin(long lastLoginTime, long delayMs) {
        scheduleReLoginAlarm(lastLoginTime, delayMs, false);
    }
}
