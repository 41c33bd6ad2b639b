/*
 * A sticky Android service with no binding that publishes its running instance. onCreate stores
 * the instance in a static reference and onDestroy clears it, so getService returns null whenever
 * no instance is live; START_STICKY asks the system to recreate it after it is killed.
 */
package com.duowan.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.mobile.utils.YLog;

import java.util.concurrent.atomic.AtomicReference;

public class ProxyService extends Service {

  private static AtomicReference<ProxyService> gInstance = new AtomicReference<ProxyService>();

  public static ProxyService getService() {
    return gInstance.get();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    gInstance.set(this);

    super.onCreate();

    YLog.info(this, "ProxyService.onCreate");
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return START_STICKY;
  }

  @Override
  public void onDestroy() {
    gInstance.set(null);

    super.onDestroy();

    YLog.info(this, "ProxyService.onDestroy");
  }
}
