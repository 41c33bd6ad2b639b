/*
 * Microphone-event listener for mode, hand-up state and user lists, speaking users and voice
 * enablement. It holds its target through a weak reference and hands each event to a callback with
 * the target first. Nothing is delivered while detached or once the target is collected. List
 * arguments are passed through as received, not copied.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.mic.MicListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class WeakMicListener<T> implements MicListener {

    private WeakReference<T> targetRef;

    /**
     * Only attach with a non-null object sets it; detach clears it and leaves targetRef alone.
     */
    private boolean attached = false;

    /**
     * Null logs a warning and leaves the earlier target in place. Returns this so construction and
     * attach can be chained.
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

    public WeakMicListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        // Null means detached, never attached, or collected.
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // MicListener

    @Override
    public void onModeChanged(int mode) {
        // Each event goes to the callback of the same name below. Override that callback.
        T obj = getTarget();
        if (obj != null) {
            onModeChanged(obj, mode);
        }
    }

    @Override
    public void onHandupStateChanged(int state) {
        T obj = getTarget();
        if (obj != null) {
            onHandupStateChanged(obj, state);
        }
    }

    @Override
    public void onSelfModeChanged(int mode) {
        T obj = getTarget();
        if (obj != null) {
            onSelfModeChanged(obj, mode);
        }
    }

    @Override
    public void onMicUsersChanged(List<Integer> users) {
        T obj = getTarget();
        if (obj != null) {
            onMicUsersChanged(obj, users);
        }
    }

    @Override
    public void onSpeakingUsersChanged(List<Integer> speak) {
        T obj = getTarget();
        if (obj != null) {
            onSpeakingUsersChanged(obj, speak);
        }
    }

    @Override
    public void onHandupUsersChanged(List<Integer> handup) {
        T obj = getTarget();
        if (obj != null) {
            onHandupUsersChanged(obj, handup);
        }
    }

    @Override
    public void onVoiceEnabledChanged(boolean enable) {
        T obj = getTarget();
        if (obj != null) {
            onVoiceEnabledChanged(obj, enable);
        }
    }

    // callbacks

    public void onModeChanged(T obj, int mode) {}
    public void onHandupStateChanged(T obj, int state) {}
    public void onSelfModeChanged(T obj, int mode) {}
    public void onMicUsersChanged(T obj, List<Integer> users) {}
    public void onSpeakingUsersChanged(T obj, List<Integer> speak) {}
    public void onHandupUsersChanged(T obj, List<Integer> handup) {}
    public void onVoiceEnabledChanged(T obj, boolean enable) {}
}
