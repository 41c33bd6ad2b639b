package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.yysdk.YYListener;

import java.lang.ref.WeakReference;

/**
 * Weak-target adapter for YYListener. The typed hooks receive the SDK arguments unchanged, in the
 * same order, under different names.
 */
public class WeakYYListener<T> implements YYListener {

    private WeakReference<T> targetRef;
    private boolean enabled = false;

    /**
     * Null is ignored with a warning; the previous target, if any, stays in effect.
     */
    public WeakYYListener setTarget(T obj) {
        if (obj != null) {
            enabled = true;
            targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakYYListener", "set obj is empty!");
        }
        return this;
    }

    public WeakYYListener clearTarget() {
        enabled = false;
        return this;
    }

    public T getTarget() {
        return enabled && targetRef != null ? targetRef.get() : null;
    }

    public void onStreamEvent(T target, boolean success, int resultVal, int udbRes, String message) {
    }

    public void onUserEvent(T target, boolean success, int errCode, String message) {
    }

    public void onTimestamp(T target, long sid) {
    }

    public void onDataReceived(T target, int type, String msg, boolean needChoice) {
    }

    public void onBinaryReceived(T target, int svcType, byte[] data) {
    }

    @Override
    public void onLoginResult(boolean success, int resultVal, int udbRes, String message) {
        T target = getTarget();
        if (target != null) {
            onStreamEvent(target, success, resultVal, udbRes, message);
        }
    }

    @Override
    public void onChannelJoinResult(boolean success, int errCode, String message) {
        T target = getTarget();
        if (target != null) {
            onUserEvent(target, success, errCode, message);
        }
    }

    @Override
    public void onSubChannelChanged(long sid) {
        T target = getTarget();
        if (target != null) {
            onTimestamp(target, sid);
        }
    }

    @Override
    public void onKickNotice(int type, String msg, boolean needChoice) {
        T target = getTarget();
        if (target != null) {
            onDataReceived(target, type, msg, needChoice);
        }
    }

    @Override
    public void onServiceData(int svcType, byte[] data) {
        T target = getTarget();
        if (target != null) {
            onBinaryReceived(target, svcType, data);
        }
    }

}
