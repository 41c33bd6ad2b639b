/*
 * Schedules a one-shot alarm that starts BackgroundMultiTaskService after a delay, passing the
 * start time and a force flag as extras. EXPIRE_TIME is 86,400,000 ms (one day) and RETRY_TIME is
 * 60,000 ms.
 */
package com.android.tiku.pharmacist.utils.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.android.tiku.pharmacist.service.BackgroundMultiTaskService;

public class ReLoginHelper {
    public final static int EXPIRE_TIME = 24 * 60 * 60 * 1000;
    public final static int RETRY_TIME = 60 * 1000;
    public final static int REQUEST_CODE = 1;


    private Context mContext;

    public ReLoginHelper(Context ctx) {
        this.mContext = ctx;
    }

    public void startLoginByAlarm(long startTime, long delay, boolean force) {
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mContext, BackgroundMultiTaskService.class);
        intent.putExtra("lastLoginTime", startTime);
        intent.putExtra("force",force);
        // The fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
        // call. A new alarm therefore replaces a pending one and updates its extras.
        PendingIntent pi = PendingIntent.getService(mContext, REQUEST_CODE, intent, PendingIntent
                .FLAG_UPDATE_CURRENT);
        // ELAPSED_REALTIME counts from boot, ignores wall-clock changes and does not wake a
        // sleeping device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay, pi);
    }

    public void startLoginByAlarm(long startTime, long delay) {
        startLoginByAlarm(startTime,delay,false);
    }
}
