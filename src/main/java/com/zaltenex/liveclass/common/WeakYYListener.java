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

    public void onStreamEvent(T target, boolean connected, int param0, int param1, String extra) {
    }

    public void onUserEvent(T target, boolean joined, int uid, String source) {
    }

    public void onTimestamp(T target, long timestamp) {
    }

    public void onDataReceived(T target, int type, String json, boolean fromMySelf) {
    }

    public void onBinaryReceived(T target, int type, byte[] data) {
    }

    /**
     * Argument order is preserved: success becomes connected, error becomes param0, liveId becomes
     * param1 and liveServer becomes extra.
     */
    @Override
    public void onLoginResult(boolean success, int error, int liveId, String liveServer) {
        T target = getTarget();
        if (target != null) {
            onStreamEvent(target, success, error, liveId, liveServer);
        }
    }

    @Override
    public void onChannelJoinResult(boolean success, int uid, String channelInfo) {
        T target = getTarget();
        if (target != null) {
            onUserEvent(target, success, uid, channelInfo);
        }
    }

    @Override
    public void onSubChannelChanged(long timestamp) {
        T target = getTarget();
        if (target != null) {
            onTimestamp(target, timestamp);
        }
    }

    /**
     * The third flag arrives at the hook as fromMySelf.
     */
    @Override
    public void onKickNotice(int cmd, String strRet, boolean other) {
        T target = getTarget();
        if (target != null) {
            onDataReceived(target, cmd, strRet, other);
        }
    }

    @Override
    public void onServiceData(int status, byte[] data) {
        T target = getTarget();
        if (target != null) {
            onBinaryReceived(target, status, data);
        }
    }

}
