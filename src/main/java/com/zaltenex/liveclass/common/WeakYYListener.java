/*
 * Lets an object receive YYListener events without being strongly referenced by the SDK-side
 * listener registration. Delivery depends on a non-null setTarget and stops after clearTarget.
 * Each event reads the target once and is dropped when the target is disabled or has been
 * collected.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.yysdk.YYListener;

import java.lang.ref.WeakReference;

/**
 * Weak-target adapter for YYListener. Each event goes, with its arguments unchanged, to the hook of
 * the same name that takes the target first.
 */
public class WeakYYListener<T> implements YYListener {

    /**
     * Null until the first successful setTarget.
     */
    private WeakReference<T> targetRef;
    /**
     * Cleared by clearTarget without releasing targetRef, and set again only by a non-null
     * setTarget.
     */
    private boolean enabled = false;

    /**
     * Ignores null apart from a warning log, keeping any previous target. Returns this so calls
     * can be chained.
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

    /**
     * Pauses delivery and keeps the reference until the next setTarget.
     */
    public WeakYYListener clearTarget() {
        enabled = false;
        return this;
    }

    /**
     * Null when delivery is off, no target was set, or the referent was collected.
     */
    public T getTarget() {
        return enabled && targetRef != null ? targetRef.get() : null;
    }

    /**
     * Defaults are no-ops. Overrides receive a non-null target held strongly for the call.
     */
    public void onLoginResult(T target, boolean success, int resultVal, int udbRes, String message) {
    }

    public void onChannelJoinResult(T target, boolean success, int errCode, String message) {
    }

    public void onSubChannelChanged(T target, long sid) {
    }

    public void onKickNotice(T target, int type, String msg, boolean needChoice) {
    }

    /**
     * The byte array is passed through as received, with nothing copied here.
     */
    public void onServiceData(T target, int svcType, byte[] data) {
    }

    @Override
    public void onLoginResult(boolean success, int resultVal, int udbRes, String message) {
        // Holding the target in a local prevents it from being collected mid-call.
        T target = getTarget();
        if (target != null) {
            onLoginResult(target, success, resultVal, udbRes, message);
        }
    }

    @Override
    public void onChannelJoinResult(boolean success, int errCode, String message) {
        T target = getTarget();
        if (target != null) {
            onChannelJoinResult(target, success, errCode, message);
        }
    }

    @Override
    public void onSubChannelChanged(long sid) {
        T target = getTarget();
        if (target != null) {
            onSubChannelChanged(target, sid);
        }
    }

    @Override
    public void onKickNotice(int type, String msg, boolean needChoice) {
        T target = getTarget();
        if (target != null) {
            onKickNotice(target, type, msg, needChoice);
        }
    }

    @Override
    public void onServiceData(int svcType, byte[] data) {
        T target = getTarget();
        if (target != null) {
            onServiceData(target, svcType, data);
        }
    }

}
