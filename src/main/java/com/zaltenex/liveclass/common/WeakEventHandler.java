/*
 * Android Handler that holds its target weakly and passes each message's what code to onMessage
 * together with the target. Messages are dropped while detached or after the target is collected.
 * Only what reaches the callback; arg1, arg2 and obj are not passed on.
 */
package com.zaltenex.liveclass.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public class WeakEventHandler<T> extends Handler {

    private WeakReference<T> targetRef;

    private boolean attached = false;

    public WeakEventHandler attach(T obj) {
        if (obj != null) {
            this.attached = true;
            this.targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakEventHandler", "set obj is empty!");
        }
        return this;
    }

    public WeakEventHandler detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // Handler

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        T obj = getTarget();
        if (obj != null) {
            onMessage(obj, msg.what);
        }
    }

    // callbacks

    public void onMessage(T obj, int what) {}
}
