/*
 * Forwards whiteboard callbacks to a weakly held target object, so the listener does not keep its
 * owner alive. Each WhiteboardListener method reads the target once and, only if it is enabled and
 * still reachable, calls a differently named target-first hook: for example, onWhiteboardClear
 * goes to onBoardCleared, and onWhiteboardMessage goes to onMessageSent. setTarget enables
 * delivery, clearTarget disables it, and events received while delivery is disabled are discarded.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.whiteboard.WhiteboardListener;

import java.lang.ref.WeakReference;

public class WeakWhiteboardListener<T> implements WhiteboardListener {

    /**
     * Null until setTarget receives a non-null object.
     */
    private WeakReference<T> targetRef;
    /**
     * Turned on only by a non-null setTarget and turned off by clearTarget, which leaves targetRef
     * in place.
     */
    private boolean enabled = false;

    /**
     * A null argument logs a warning and changes nothing, so an earlier target keeps receiving
     * events. Returns this for chaining.
     */
    public WeakWhiteboardListener setTarget(T obj) {
        if (obj != null) {
            enabled = true;
            targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WHBL", "set obj is empty!");
        }
        return this;
    }

    /**
     * Disables delivery but keeps the reference, so setTarget is needed to resume.
     */
    public WeakWhiteboardListener clearTarget() {
        enabled = false;
        return this;
    }

    /**
     * Null when disabled, never set, or collected.
     */
    public T getTarget() {
        return enabled && targetRef != null ? targetRef.get() : null;
    }

    /**
     * No-op hooks for subclasses to override. They are reached only with a non-null target, and
     * their names differ from the whiteboard callback names they serve.
     */
    public void onTextChanged(T target, String text) {
    }

    public void onStatusChanged(T target, int status) {
    }

    public void onTitleChanged(T target, String title) {
    }

    public void onNoteChanged(T target, String note) {
    }

    public void onNameChanged(T target, String name) {
    }

    public void onBoardCleared(T target) {
    }

    public void onSizeChanged(T target, int width, int height) {
    }

    public void onBoardClosed(T target) {
    }

    public void onBoardReset(T target) {
    }

    public void onMessageSent(T target, String type, int code, String message) {
    }

    public void onTimeUpdated(T target, long duration) {
    }

    public void onModeChanged(T target, int mode) {
    }

    @Override
    public void onWhiteboardText(String text) {
        // A single read keeps the target strongly reachable during the hook call.
        T target = getTarget();
        if (target != null) {
            onTextChanged(target, text);
        }
    }

    @Override
    public void onWhiteboardStatus(int status) {
        T target = getTarget();
        if (target != null) {
            onStatusChanged(target, status);
        }
    }

    @Override
    public void onWhiteboardTitle(String title) {
        T target = getTarget();
        if (target != null) {
            onTitleChanged(target, title);
        }
    }

    @Override
    public void onWhiteboardNote(String note) {
        T target = getTarget();
        if (target != null) {
            onNoteChanged(target, note);
        }
    }

    @Override
    public void onWhiteboardName(String name) {
        T target = getTarget();
        if (target != null) {
            onNameChanged(target, name);
        }
    }

    /**
     * Argument-less events still pass the target, so a hook can act on it.
     */
    @Override
    public void onWhiteboardClear() {
        T target = getTarget();
        if (target != null) {
            onBoardCleared(target);
        }
    }

    @Override
    public void onWhiteboardSize(int width, int height) {
        T target = getTarget();
        if (target != null) {
            onSizeChanged(target, width, height);
        }
    }

    @Override
    public void onWhiteboardClose() {
        T target = getTarget();
        if (target != null) {
            onBoardClosed(target);
        }
    }

    @Override
    public void onWhiteboardReset() {
        T target = getTarget();
        if (target != null) {
            onBoardReset(target);
        }
    }

    /**
     * The type, code and message are forwarded in their original order.
     */
    @Override
    public void onWhiteboardMessage(String type, int code, String message) {
        T target = getTarget();
        if (target != null) {
            onMessageSent(target, type, code, message);
        }
    }

    @Override
    public void onWhiteboardTime(long duration) {
        T target = getTarget();
        if (target != null) {
            onTimeUpdated(target, duration);
        }
    }

    @Override
    public void onWhiteboardMode(int mode) {
        T target = getTarget();
        if (target != null) {
            onModeChanged(target, mode);
        }
    }

}
