package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.course.CourseListener;

import java.lang.ref.WeakReference;

/**
 * Same weak forwarding as WeakChatListener, for course events. Nothing is delivered after detach
 * or once the target is collected.
 */
public class WeakCourseListener<T> implements CourseListener {

    private WeakReference<T> targetRef;

    private boolean attached = false;

    /**
     * A null target is only logged. The earlier target and attached flag stay as they were.
     */
    public WeakCourseListener attach(T obj) {
        if (obj != null) {
            this.attached = true;
            this.targetRef = new WeakReference<>(obj);
        } else {
            Log.w("LC:WeakCourseListener", "set obj is empty!");
        }
        return this;
    }

    /**
     * The weak reference is kept, but delivery resumes only through a new attach.
     */
    public WeakCourseListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // CourseListener

    @Override
    public void onCourseStateChanged(int state) {
        // Each event is handed to a paired callback below, which may be named differently.
        // Subclasses override those callbacks, so check the pairing here first.
        T obj = getTarget();
        if (obj != null) {
            onIndexChanged(obj, state);
        }
    }

    @Override
    public void onClassStateChanged(int state) {
        T obj = getTarget();
        if (obj != null) {
            onPositionChanged(obj, state);
        }
    }

    @Override
    public void onTeacherNameChanged(String name) {
        T obj = getTarget();
        if (obj != null) {
            onTitleChanged(obj, name);
        }
    }

    @Override
    public void onLiveTokenChanged(String type) {
        T obj = getTarget();
        if (obj != null) {
            onNoteChanged(obj, type);
        }
    }

    @Override
    public void onAudioEnabledChanged(boolean enable) {
        T obj = getTarget();
        if (obj != null) {
            onOpenChanged(obj, enable);
        }
    }

    @Override
    public void onVideoEnabledChanged(boolean enable) {
        T obj = getTarget();
        if (obj != null) {
            onLiveChanged(obj, enable);
        }
    }

    @Override
    public void onOnlineCountChanged(int count) {
        T obj = getTarget();
        if (obj != null) {
            onCountChanged(obj, count);
        }
    }

    // callbacks

    public void onIndexChanged(T obj, int index) {}
    public void onPositionChanged(T obj, int position) {}
    public void onTitleChanged(T obj, String title) {}
    public void onNoteChanged(T obj, String note) {}
    public void onOpenChanged(T obj, boolean open) {}
    public void onLiveChanged(T obj, boolean enable) {}
    public void onCountChanged(T obj, int count) {}
}
