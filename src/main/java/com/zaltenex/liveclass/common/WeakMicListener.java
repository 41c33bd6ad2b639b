package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.mic.MicListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Forwards mic events to a weakly held target. After detach or collection they are dropped.
 */
public class WeakMicListener<T> implements MicListener {

    private WeakReference<T> targetRef;

    private boolean attached = false;

    /**
     * Null is only logged. Any earlier target stays attached.
     */
    public WeakMicListener attach(T obj) {
        if (obj != null) {
            this.attached = true;
            this.targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakMicListener", "set obj is empty!");
        }
        return this;
    }

    /**
     * The reference is kept. Delivery resumes only after attach.
     */
    public WeakMicListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // MicListener

    @Override
    public void onModeChanged(int volume) {
        // Each event maps to one callback below under a different name. Override the callback this
        // method calls.
        T obj = getTarget();
        if (obj != null) {
            onMicVolume(obj, volume);
        }
    }

    @Override
    public void onHandupStateChanged(int state) {
        T obj = getTarget();
        if (obj != null) {
            onMicStatus(obj, state);
        }
    }

    @Override
    public void onSelfModeChanged(int mode) {
        T obj = getTarget();
        if (obj != null) {
            onMicState(obj, mode);
        }
    }

    /**
     * User lists are passed on as received, not copied.
     */
    @Override
    public void onMicUsersChanged(List<Integer> users) {
        T obj = getTarget();
        if (obj != null) {
            onMicListChanged(obj, users);
        }
    }

    @Override
    public void onSpeakingUsersChanged(List<Integer> speak) {
        T obj = getTarget();
        if (obj != null) {
            onMicListUpdated(obj, speak);
        }
    }

    @Override
    public void onHandupUsersChanged(List<Integer> handup) {
        T obj = getTarget();
        if (obj != null) {
            onMicListReset(obj, handup);
        }
    }

    @Override
    public void onVoiceEnabledChanged(boolean enable) {
        T obj = getTarget();
        if (obj != null) {
            onMicEnabled(obj, enable);
        }
    }

    // callbacks

    public void onMicVolume(T obj, int volume) {}
    public void onMicStatus(T obj, int state) {}
    public void onMicState(T obj, int mode) {}
    public void onMicListChanged(T obj, List<Integer> submit) {}
    public void onMicListUpdated(T obj, List<Integer> speak) {}
    public void onMicListReset(T obj, List<Integer> handup) {}
    public void onMicEnabled(T obj, boolean enable) {}
}
