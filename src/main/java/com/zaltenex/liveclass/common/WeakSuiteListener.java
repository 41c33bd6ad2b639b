/*
 * Forwards suite SDK callbacks to a target object that is held only through a weak reference, so
 * registering the listener never keeps that object alive. A subclass overrides the target-first
 * hooks it needs. Each SuiteListener method reads the target once through getTarget and calls the
 * matching hook only when a target is both enabled and not yet collected. Delivery starts only
 * after setTarget; clearTarget stops it, and events that arrive while delivery is off are dropped,
 * not queued.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.edusdk.Notice;
import com.zaltenex.edusdk.ProductPushData;
import com.zaltenex.edusdk.SuiteListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class WeakSuiteListener<T> implements SuiteListener {

    /**
     * Stays null until the first non-null setTarget, which is why getTarget checks it before
     * dereferencing.
     */
    private WeakReference<T> targetRef;
    /**
     * Gates delivery separately from the reference. clearTarget turns this off but keeps
     * targetRef, and only a later non-null setTarget turns it back on.
     */
    private boolean enabled = false;

    /**
     * A null argument is only logged, so the previous target and enabled state stay as they were.
     * A non-null argument replaces the reference and re-enables delivery. Returns this, as a raw
     * type, so it can be chained.
     */
    public WeakSuiteListener setTarget(T obj) {
        if (obj != null) {
            enabled = true;
            targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakSuiteListener", "set obj is empty!");
        }
        return this;
    }

    /**
     * Stops delivery without dropping the weak reference. getTarget then returns null until
     * setTarget is called again.
     */
    public WeakSuiteListener clearTarget() {
        enabled = false;
        return this;
    }

    /**
     * Returns null in three cases: delivery is disabled, no target was ever set, or the referent
     * has been collected.
     */
    public T getTarget() {
        return enabled && targetRef != null ? targetRef.get() : null;
    }

    /**
     * Hooks default to no-op, so a subclass overrides only the events it cares about. When called
     * from the forwarding methods below, target is never null and is strongly held by the caller
     * for the length of the call.
     */
    public void onLoginResp(T target, int code) {
    }

    public void onHandupResp(T target, int code) {
    }

    public void onCancelHandupResp(T target, int code) {
    }

    public void onVncTokenResp(T target, int code, String vncUrl) {
    }

    public void onSendBalloonResp(T target, int code) {
    }

    public void onTeachingAppUse(T target, int appId) {
    }

    public void onShareWebOn(T target, String url) {
    }

    public void onShareWebOff(T target) {
    }

    public void onClassBegin(T target, int time) {
    }

    public void onClassEnd(T target, int time) {
    }

    public void onTeacherCameraOn(T target) {
    }

    public void onTeacherCameraOff(T target) {
    }

    public void onClassroomBehaviorBegin(T target, int key) {
    }

    public void onClassroomBehaviorEnd(T target, int key) {
    }

    public void onHandupStudentUpdate(T target, List<Integer> studentIds) {
    }

    public void onPlatformStudentUpdate(T target, List<Integer> studentIds) {
    }

    public void onClassNoticeUpdate(T target, List<Notice> notices) {
    }

    public void onClassPermissionUpdate(T target, Map<Integer, Boolean> permissionStatus) {
    }

    public void onBalloonAnimation(T target, List<Integer> animations) {
    }

    public void onBalloonCount(T target, List<Integer> balloons) {
    }

    public void onProductPushed(T target, boolean isPushed, long productId, ProductPushData pushData) {
    }

    public void onProductPurchaseCfg(T target, boolean enable) {
    }

    public void onProductPurchaseData(T target, Map<Integer, Integer> purchased, Map<Integer, Integer> added) {
    }

    /**
     * Each callback goes, with its arguments unchanged, to the hook of the same name above.
     */
    @Override
    public void onLoginResp(int code) {
        // The target is read once into a local so it stays strongly reachable for the whole hook
        // call. A second getTarget could return null if the referent is collected in between.
        T target = getTarget();
        // While delivery is disabled or the target is gone, the event is silently lost.
        if (target != null) {
            onLoginResp(target, code);
        }
    }

    @Override
    public void onHandupResp(int code) {
        T target = getTarget();
        if (target != null) {
            onHandupResp(target, code);
        }
    }

    @Override
    public void onCancelHandupResp(int code) {
        T target = getTarget();
        if (target != null) {
            onCancelHandupResp(target, code);
        }
    }

    @Override
    public void onVncTokenResp(int code, String vncUrl) {
        T target = getTarget();
        if (target != null) {
            // Both the code and the URL are forwarded unchanged, with the target prepended.
            onVncTokenResp(target, code, vncUrl);
        }
    }

    @Override
    public void onSendBalloonResp(int code) {
        T target = getTarget();
        if (target != null) {
            onSendBalloonResp(target, code);
        }
    }

    @Override
    public void onTeachingAppUse(int appId) {
        T target = getTarget();
        if (target != null) {
            onTeachingAppUse(target, appId);
        }
    }

    @Override
    public void onShareWebOn(String url) {
        T target = getTarget();
        if (target != null) {
            onShareWebOn(target, url);
        }
    }

    @Override
    public void onShareWebOff() {
        T target = getTarget();
        if (target != null) {
            onShareWebOff(target);
        }
    }

    @Override
    public void onClassBegin(int time) {
        T target = getTarget();
        if (target != null) {
            onClassBegin(target, time);
        }
    }

    @Override
    public void onClassEnd(int time) {
        T target = getTarget();
        if (target != null) {
            onClassEnd(target, time);
        }
    }

    @Override
    public void onTeacherCameraOn() {
        T target = getTarget();
        if (target != null) {
            onTeacherCameraOn(target);
        }
    }

    @Override
    public void onTeacherCameraOff() {
        T target = getTarget();
        if (target != null) {
            onTeacherCameraOff(target);
        }
    }

    @Override
    public void onClassroomBehaviorBegin(int key) {
        T target = getTarget();
        if (target != null) {
            onClassroomBehaviorBegin(target, key);
        }
    }

    @Override
    public void onClassroomBehaviorEnd(int key) {
        T target = getTarget();
        if (target != null) {
            onClassroomBehaviorEnd(target, key);
        }
    }

    @Override
    public void onHandupStudentUpdate(List<Integer> studentIds) {
        T target = getTarget();
        if (target != null) {
            onHandupStudentUpdate(target, studentIds);
        }
    }

    @Override
    public void onPlatformStudentUpdate(List<Integer> studentIds) {
        T target = getTarget();
        if (target != null) {
            onPlatformStudentUpdate(target, studentIds);
        }
    }

    @Override
    public void onClassNoticeUpdate(List<Notice> notices) {
        T target = getTarget();
        if (target != null) {
            onClassNoticeUpdate(target, notices);
        }
    }

    @Override
    public void onClassPermissionUpdate(Map<Integer, Boolean> permissionStatus) {
        T target = getTarget();
        if (target != null) {
            onClassPermissionUpdate(target, permissionStatus);
        }
    }

    @Override
    public void onBalloonAnimation(List<Integer> animations) {
        T target = getTarget();
        if (target != null) {
            onBalloonAnimation(target, animations);
        }
    }

    @Override
    public void onBalloonCount(List<Integer> balloons) {
        T target = getTarget();
        if (target != null) {
            onBalloonCount(target, balloons);
        }
    }

    @Override
    public void onProductPushed(boolean isPushed, long productId, ProductPushData pushData) {
        T target = getTarget();
        if (target != null) {
            // All three SDK arguments are passed through in order after the target.
            onProductPushed(target, isPushed, productId, pushData);
        }
    }

    @Override
    public void onProductPurchaseCfg(boolean enable) {
        T target = getTarget();
        if (target != null) {
            onProductPurchaseCfg(target, enable);
        }
    }

    @Override
    public void onProductPurchaseData(Map<Integer, Integer> purchased, Map<Integer, Integer> added) {
        T target = getTarget();
        if (target != null) {
            onProductPurchaseData(target, purchased, added);
        }
    }

}
