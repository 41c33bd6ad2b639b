package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.edusdk.Notice;
import com.zaltenex.edusdk.ProductPushData;
import com.zaltenex.edusdk.SuiteListener;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Adapter that holds its target weakly and forwards each SuiteListener callback to a typed hook
 * taking the target first. Subclasses override only the hooks they need; every hook defaults to
 * doing nothing.
 */
public class WeakSuiteListener<T> implements SuiteListener {

    private WeakReference<T> targetRef;
    private boolean enabled = false;

    /**
     * A null argument is ignored with a warning, so an earlier target and the enabled flag stay as
     * they were. A non-null target re-enables forwarding even after clearTarget().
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
     * Only stops forwarding; the weak reference is kept, so a later setTarget() replaces it rather
     * than this method releasing it.
     */
    public WeakSuiteListener clearTarget() {
        enabled = false;
        return this;
    }

    /**
     * Null when cleared, never set, or once the referent has been collected, so every forwarder
     * below drops the event in those cases.
     */
    public T getTarget() {
        return enabled && targetRef != null ? targetRef.get() : null;
    }

    public void onTeacherState(T target, int state) {
    }

    public void onStudentState(T target, int state) {
    }

    public void onPlayStateChanged(T target, int state) {
    }

    public void onErrorReceived(T target, int type, String msg) {
    }

    public void onPageChanged(T target, int progress) {
    }

    public void onNetworkState(T target, int state) {
    }

    public void onMessageReceived(T target, String text) {
    }

    public void onStart(T target) {
    }

    public void onLiveStart(T target, int type) {
    }

    public void onLiveEnd(T target, int state) {
    }

    public void onEnter(T target) {
    }

    public void onExit(T target) {
    }

    public void onQualityChanged(T target, int progress) {
    }

    public void onVolumeChanged(T target, int progress) {
    }

    public void onUsersJoined(T target, List<Integer> ids) {
    }

    public void onUsersLeft(T target, List<Integer> ids) {
    }

    public void onNoticesReceived(T target, List<Notice> notices) {
    }

    public void onMuteStateChanged(T target, Map<Integer, Boolean> map) {
    }

    public void onHandsRaised(T target, List<Integer> ids) {
    }

    public void onHandsLowered(T target, List<Integer> ids) {
    }

    public void onProductPushed(T target, boolean start, long duration, ProductPushData data) {
    }

    public void onRecordingChanged(T target, boolean start) {
    }

    public void onStatsUpdated(T target, Map<Integer, Integer> audioStats, Map<Integer, Integer> videoStats) {
    }

    /**
     * Callbacks are routed by position, not by name: onLoginResp reaches onTeacherState,
     * onClassBegin reaches onLiveStart, and so on. Check this mapping before overriding a hook.
     */
    @Override
    public void onLoginResp(int code) {
        // Read the target once into a local so the null check and the call see the same object
        // even if it is collected in between.
        T target = getTarget();
        if (target != null) {
            onTeacherState(target, code);
        }
    }

    @Override
    public void onHandupResp(int code) {
        T target = getTarget();
        if (target != null) {
            onStudentState(target, code);
        }
    }

    @Override
    public void onCancelHandupResp(int code) {
        T target = getTarget();
        if (target != null) {
            onPlayStateChanged(target, code);
        }
    }

    @Override
    public void onVncTokenResp(int code, String vncUrl) {
        T target = getTarget();
        if (target != null) {
            onErrorReceived(target, code, vncUrl);
        }
    }

    @Override
    public void onSendBalloonResp(int code) {
        T target = getTarget();
        if (target != null) {
            onPageChanged(target, code);
        }
    }

    @Override
    public void onTeachingAppUse(int appId) {
        T target = getTarget();
        if (target != null) {
            onNetworkState(target, appId);
        }
    }

    @Override
    public void onShareWebOn(String url) {
        T target = getTarget();
        if (target != null) {
            onMessageReceived(target, url);
        }
    }

    @Override
    public void onShareWebOff() {
        T target = getTarget();
        if (target != null) {
            onStart(target);
        }
    }

    @Override
    public void onClassBegin(int time) {
        T target = getTarget();
        if (target != null) {
            onLiveStart(target, time);
        }
    }

    @Override
    public void onClassEnd(int time) {
        T target = getTarget();
        if (target != null) {
            onLiveEnd(target, time);
        }
    }

    @Override
    public void onTeacherCameraOn() {
        T target = getTarget();
        if (target != null) {
            onEnter(target);
        }
    }

    @Override
    public void onTeacherCameraOff() {
        T target = getTarget();
        if (target != null) {
            onExit(target);
        }
    }

    @Override
    public void onClassroomBehaviorBegin(int key) {
        T target = getTarget();
        if (target != null) {
            onQualityChanged(target, key);
        }
    }

    @Override
    public void onClassroomBehaviorEnd(int key) {
        T target = getTarget();
        if (target != null) {
            onVolumeChanged(target, key);
        }
    }

    @Override
    public void onHandupStudentUpdate(List<Integer> studentIds) {
        T target = getTarget();
        if (target != null) {
            onUsersJoined(target, studentIds);
        }
    }

    @Override
    public void onPlatformStudentUpdate(List<Integer> studentIds) {
        T target = getTarget();
        if (target != null) {
            onUsersLeft(target, studentIds);
        }
    }

    @Override
    public void onClassNoticeUpdate(List<Notice> notices) {
        T target = getTarget();
        if (target != null) {
            onNoticesReceived(target, notices);
        }
    }

    @Override
    public void onClassPermissionUpdate(Map<Integer, Boolean> permissionStatus) {
        T target = getTarget();
        if (target != null) {
            onMuteStateChanged(target, permissionStatus);
        }
    }

    @Override
    public void onBalloonAnimation(List<Integer> animations) {
        T target = getTarget();
        if (target != null) {
            onHandsRaised(target, animations);
        }
    }

    @Override
    public void onBalloonCount(List<Integer> balloons) {
        T target = getTarget();
        if (target != null) {
            onHandsLowered(target, balloons);
        }
    }

    /**
     * This override and the typed hook share a name and differ only by the leading target
     * parameter, so overload resolution picks the typed hook here.
     */
    @Override
    public void onProductPushed(boolean push, long time, ProductPushData data) {
        T target = getTarget();
        if (target != null) {
            onProductPushed(target, push, time, data);
        }
    }

    @Override
    public void onProductPurchaseCfg(boolean enable) {
        T target = getTarget();
        if (target != null) {
            onRecordingChanged(target, enable);
        }
    }

    @Override
    public void onProductPurchaseData(Map<Integer, Integer> purchased, Map<Integer, Integer> added) {
        T target = getTarget();
        if (target != null) {
            onStatsUpdated(target, purchased, added);
        }
    }

}
