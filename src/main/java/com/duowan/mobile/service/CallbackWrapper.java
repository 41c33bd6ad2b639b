/*
 * Routes numbered messages to annotated methods of one listener object and runs each call on the
 * main thread. The constructor indexes the listener's methods that carry
 * EventNotifyCenter.MessageHandler by their message number. callback looks up the method for a
 * message and posts a task that invokes it reflectively with the given parameters. Equality and
 * hashing follow the listener, so two wrappers of the same listener count as equal.
 */
package com.duowan.mobile.service;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.duowan.mobile.utils.YLog;

import java.lang.reflect.Method;
import java.util.Arrays;

public class CallbackWrapper implements ICallback {

  /**
   * Shared by every wrapper; each invocation is posted to the main looper, whatever thread called
   * callback.
   */
  private static final Handler gHandler = new Handler(Looper.getMainLooper());

  final Object mListener;
  /**
   * If two methods declare the same message number, the one scanned later replaces the earlier.
   */
  private final SparseArray<Method> mHandlerMap = new SparseArray<Method>();

  public CallbackWrapper(Object listener) {
    mListener = listener;
    scanListener(listener);
  }

  public boolean isValid() {
    return mListener != null && mHandlerMap.size() > 0;
  }

  @Override
  public void callback(int message, final Object... params) {
    // A listener with no annotated methods yields an invalid wrapper, so every message is dropped.
    if (!isValid()) {
      return;
    }

    final Method method = mHandlerMap.get(message);
    if (method == null) {
      return;
    }

    Runnable task = new Runnable() {

      @Override
      public void run() {
        try {
          method.invoke(mListener, params);
        } catch (Throwable e) {
          YLog.error(this, "error happened on invoking %s, params = %s, listener = %s, error = %s",
              method, Arrays.toString(params), mListener, e.toString());
        }
      }
    };

    gHandler.post(task);
  }

  private void scanListener(Object listener) {
    // getDeclaredMethods sees only methods declared on the listener's own class, not inherited
    // ones.
    Method[] methods = listener.getClass().getDeclaredMethods();
    for (Method m : methods) {
      EventNotifyCenter.MessageHandler annotationMessage = m
          .getAnnotation(EventNotifyCenter.MessageHandler.class);
      if (annotationMessage != null) {
        mHandlerMap.put(annotationMessage.message(), m);
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof CallbackWrapper)) {
      return false;
    }

    CallbackWrapper other = (CallbackWrapper) o;
    return mListener == other.mListener || (mListener != null && mListener.equals(other.mListener));
  }

  @Override
  public int hashCode() {
    return mListener == null ? 0 : mListener.hashCode();
  }
}
