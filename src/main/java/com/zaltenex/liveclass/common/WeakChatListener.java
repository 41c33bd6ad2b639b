/*
 * Chat listener that holds its target through a weak reference and forwards each chat event to an
 * overridable callback with the target as first argument. Events are dropped silently while
 * detached, before a target is attached, or once the target has been collected. Subclasses
 * override only the callbacks they need; the rest do nothing.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.chat.ChatListener;
import com.zaltenex.service.chat.UserChatInfo;

import java.lang.ref.WeakReference;

public class WeakChatListener<T> implements ChatListener {

    private WeakReference<T> targetRef;

    /**
     * detach clears only this flag and leaves targetRef set, but getTarget then ignores the
     * reference.
     */
    private boolean attached = false;

    /**
     * A null argument only logs a warning and keeps the earlier target and flag, so a listener
     * attached before stays attached. Returns this for chaining, as in new
     * MyChatListener().attach(this).
     */
    public WeakChatListener attach(T obj) {
        if (obj != null) {
            this.attached = true;
            this.targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakChatListener", "set obj is empty!");
        }
        return this;
    }

    public WeakChatListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // ChatListener

    @Override
    public void onAllowChannelTextChanged(boolean allowed) {
        // Reading the target into a local holds it strongly, so it cannot be collected between the
        // null check and the callback.
        T obj = getTarget();
        if (obj != null) {
            onAllowChannelTextChanged(obj, allowed);
        }
    }

    /**
     * Each event goes to the callback of the same name below. Subclasses override those callbacks,
     * not these interface methods.
     */
    @Override
    public void onAllowUserTextChanged(boolean allowed) {
        T obj = getTarget();
        if (obj != null) {
            onAllowUserTextChanged(obj, allowed);
        }
    }

    @Override
    public void onTimeLimitChanged(int seconds) {
        T obj = getTarget();
        if (obj != null) {
            onTimeLimitChanged(obj, seconds);
        }
    }

    @Override
    public void onLenLimitChanged(int length) {
        T obj = getTarget();
        if (obj != null) {
            onLenLimitChanged(obj, length);
        }
    }

    @Override
    public void onUserChat(UserChatInfo info) {
        T obj = getTarget();
        if (obj != null) {
            onUserChat(obj, info);
        }
    }

    @Override
    public void onErrorCode(int code) {
        T obj = getTarget();
        if (obj != null) {
            onErrorCode(obj, code);
        }
    }

    // callbacks

    public void onAllowChannelTextChanged(T obj, boolean allowed) {}
    public void onAllowUserTextChanged(T obj, boolean allowed) {}
    public void onTimeLimitChanged(T obj, int seconds) {}
    public void onLenLimitChanged(T obj, int length) {}
    public void onUserChat(T obj, UserChatInfo info) {}
    public void onErrorCode(T obj, int code) {}
}
