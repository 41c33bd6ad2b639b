/*
 * Singleton that starts, logs in, logs out and stops the business models held by a
 * BizModelManager, and runs tasks on a cached pool or on one lazily created handler thread. start
 * sets mStart, starts ProxyService if needed, then runs the start task on the service thread or
 * inline. The task starts the models once, guarded by mStartModels. stop clears mStart and
 * schedules doStop on the service thread, which stops the models in reverse order. Login and
 * logout alternate through mLogin, and each model call is wrapped so one failing model is logged
 * without stopping the others.
 */
package com.duowan.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.duowan.mobile.LoadLibraryHelper;
import com.duowan.mobile.YYApp;
import com.duowan.mobile.utils.FP;
import com.duowan.mobile.utils.StringUtils;
import com.duowan.mobile.utils.ThreadPoolFactory;
import com.duowan.mobile.utils.YLog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class YService {
  private final static YService sInstance = new YService();

  private final static ExecutorService EXECUTOR = ThreadPoolFactory.getCachedThreadPool();

  private static HandlerThread sServiceThread;
  private static AtomicReference<Handler> sServiceHandler = new AtomicReference<Handler>();

  private final BizModelManager mBizMgr = new BizModelManager();

  /**
   * mStart tracks start and stop requests, while this flag tracks whether the models were really
   * started, so the start task and doStop each act only once per cycle.
   */
  AtomicBoolean mStartModels = new AtomicBoolean(false);
  AtomicBoolean mStart = new AtomicBoolean(false);
  private AtomicBoolean mLogin = new AtomicBoolean(false);

  private Runnable mStartTask = new Runnable() {
    @Override
    public void run() {
      YLog.info("tracer","YService.start");
      YLog.info(this, "YService.start begin in thread %s", Thread.currentThread().getName());

      // Only the first run after a stop gets here, even if the task is run twice.
      if (mStartModels.compareAndSet(false, true)) {
        reset();
        List<IBizModel> models = getBizModels();
        if (!FP.empty(models)) {
          YLog.debug("tracer","YService.start, models.size = "+models.size());
          for (IBizModel model : models) {
            startBizModel(model);
          }
        }
      }
      YLog.info("tracer", "after YService.start");
    }
  };

  private YService() {
  }

  /**
   * Null tasks are dropped; others run on the cached pool, with failures logged by wrapTask.
   */
  public static void asyncRun(Runnable task) {
    if (task != null) {
      EXECUTOR.execute(wrapTask(task));
    }
  }

  public static void asyncDelayRun(Runnable task, long time, TimeUnit unit) {

  }

  /**
   * Catches every Throwable, including Errors, so a failing task does not end a pool thread or the
   * service thread's looper; the failure is only logged.
   */
  private static Runnable wrapTask(final Runnable task) {
    return new Runnable() {
      @Override
      public void run() {
        try {
          task.run();
        } catch (Throwable e) {
          YLog.error("YService", "error in wrapTask e: %s", e);
        }
      }
    };
  }

  public static void runInServiceThread(Runnable task) {
    createServiceThread();

    Handler handler = sServiceHandler.get();
    // The raw task is the token, which lets removeServiceTask find the wrapper that is actually
    // queued.
    handler.postAtTime(wrapTask(task), task, SystemClock.uptimeMillis());
  }

  public static void runInServiceThread(Runnable task, long delayTime, TimeUnit unit) {
    createServiceThread();
    Handler handler = sServiceHandler.get();
    // The delay is converted through its unit, e.g. 2 SECONDS gives an uptime 2000 ms from now.
    handler.postAtTime(wrapTask(task), task, SystemClock.uptimeMillis() + unit.toMillis(delayTime));
  }

  public static void removeServiceTask(Runnable task) {
    Handler handler = sServiceHandler.get();
    if (handler != null && task != null) {
      // Tasks are posted wrapped with the original runnable as token, so remove them by that token.
      handler.removeCallbacksAndMessages(task);
    }
  }

  static void stopServiceThread() {
    synchronized (YService.class) {
      sServiceHandler.set(null);
      sServiceThread.quit();
    }
  }

  /**
   * The outer check skips locking once the handler exists, and the inner check under the class
   * lock keeps two racing callers from starting two threads. getLooper waits until the new thread
   * has prepared its looper, so the handler is set only when it can accept posts.
   */
  private static void createServiceThread() {
    if (sServiceHandler.get() == null) {
      synchronized (YService.class) {
        if (sServiceHandler.get() == null) {
          sServiceThread = new HandlerThread("ServiceThread");
          sServiceThread.start();

          Handler handler = new Handler(sServiceThread.getLooper());
          sServiceHandler.set(handler);
        }
      }
    }
  }

  public static void loadLibrary(String libname) {
    try {
      if (!StringUtils.isNullOrEmpty(libname)) {
        LoadLibraryHelper.loadLibrary(libname);
      }
    } catch (Throwable e) {
      YLog.error("YService", "fail to load library %s, %s", libname, e);
    }
  }

  public static YService getInstance() {
    return sInstance;
  }

  public <T> T getBizModel(Class<T> clazz) {
    return (T) mBizMgr.getBizModel(clazz);
  }

  public boolean addBizModel(Class<?> clazz) {
    return mBizMgr.addBizModel(clazz);
  }

  public void clearBizModel() {
    mBizMgr.clear();
  }

  public List<IBizModel> getBizModels() {
    return mBizMgr.getModelList();
  }

  public boolean isStarted() {
    return mStart.get();
  }

  final void reset() {
  }

  public void tryAutoStart(boolean alwaysStart) {
    start(alwaysStart);
  }

  /**
   * With alwaysStart true the models start on the service thread; with false they start on the
   * calling thread, which waits until every model's start returns. Only the first call after
   * construction or after stop gets past the flag.
   */
  public void start(boolean alwaysStart) {
    YLog.info(this, "YService.start, mStart = %b", mStart.get());

    if (mStart.compareAndSet(false, true)) {
      Context context = YYApp.gContext;
      // The proxy service is started only when no instance of it is live.
      if (ProxyService.getService() == null) {
        context.startService(new Intent(context, ProxyService.class));
      }
      if (alwaysStart) {
        runInServiceThread(mStartTask);
      } else {
        mStartTask.run();
      }
    }
  }

  private void setProtoHandlerForModel(IBizModel model) {
  }

  private void doStart(IBizModel model) {
    try {
      YLog.debug("tracer", "YService.doStart, model = "+model);
      model.start();

      YLog.debug(this, "succ to start " + model);
    } catch (Throwable e) {
      YLog.error(this, "start model %s failed, %s", model, e);
    }
  }

  final void startBizModel(IBizModel model) {
    setProtoHandlerForModel(model);
    doStart(model);
  }

  /**
   * Only a call made while logged out runs onLogin on each model, in list order and on the
   * caller's thread; a repeat call before logout does nothing.
   */
  public void syncLoginForModels() {
    YLog.warn("tracer", "YSerivce.syncLoginForModels, mLogin = "+mLogin.get());
    if (mLogin.compareAndSet(false, true)) {
      YLog.info(this, "YSerivce.syncLoginForModels");

      YLog.warn("tracer","YSerivce.syncLoginForModels begin");

      List<IBizModel> models = getBizModels();
      for (IBizModel model : models) {
        onLoginForModel(model);
      }

      YLog.warn("tracer","YSerivce.syncLoginForModels end");
    }
  }

  private void onLoginForModel(IBizModel model) {
    try {
      model.onLogin();
    } catch (Throwable e) {
      YLog.error(this, "onLogin of %s fail, %s", model, e);
    }
  }

  /**
   * Mirror of login: runs onLogout on each model only when logged in, so a repeat call does
   * nothing.
   */
  public void syncLogoutForModels() {
    YLog.warn("tracer", "YSerivce.syncLogoutForModels, mLogin = "+mLogin.get());
    if (mLogin.compareAndSet(true, false)) {
      YLog.info(this, "YSerivce.syncLogoutForModels");

      YLog.warn("tracer","YSerivce.syncLogoutForModels begin");

      List<IBizModel> models = getBizModels();
      for (IBizModel model : models) {
        onLogoutForModel(model);
      }

      YLog.warn("tracer","YSerivce.syncLogoutForModels end");
    }
  }

  private void onLogoutForModel(IBizModel model) {
    try {
      model.onLogout();
    } catch (Throwable e){
      YLog.error(this, "onLogout of %s fail, %s", model, e);

    }
  }

  /**
   * The flag is cleared at once, but the models are stopped later on the service thread. If start
   * runs again in between, the recheck skips doStop and mStartModels stays true, so the models
   * simply stay running.
   */
  public void stop() {
    YLog.info(this, "YService.stop, mStart = %b", mStart.get());

    if (mStart.compareAndSet(true, false)) {
      runInServiceThread(new Runnable() {
        @Override
        public void run() {
          if (!mStart.get()) {
            doStop();
          }
        }
      });
    }
  }

  /**
   * Clearing mStartModels here lets a later start task start the models again.
   */
  final void doStop() {
    if (mStartModels.compareAndSet(true, false)) {
      reset();
      List<IBizModel> models = getBizModels();
      if (!FP.empty(models)) {
        // stop models in reverse order of their start
        for (int i = FP.lastIndex(models); i >= 0; i--) {
          stopBizModel(models.get(i));
        }
      }
    }
  }

  /**
   * Failures are caught and logged here, so one model throwing in stop does not keep doStop's loop
   * from stopping the rest.
   */
  public void stopBizModel(IBizModel model) {
    YLog.info(this, "YService.stopBizModel");
    try {
      model.stop();
    } catch (Throwable e) {
      YLog.error(this, "YService.stop, stop %s fail, %s", model.getClass().getName(), e);
    }
  }

}
