/*
 * Course-event listener that holds its target weakly, so registering it with a service does not by
 * itself keep the target alive. Each event is passed on only while attached and while the target
 * still exists; otherwise it is dropped. attach sets the target and the flag, and detach clears
 * only the flag.
 */
package com.zaltenex.liveclass.common;

import android.util.Log;

import com.zaltenex.service.course.CourseListener;

import java.lang.ref.WeakReference;

public class WeakCourseListener<T> implements CourseListener {

    private WeakReference<T> targetRef;

    private boolean attached = false;

    /**
     * Null leaves any earlier target and flag untouched and only logs a warning. Returns this for
     * chaining.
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

    public WeakCourseListener detach() {
        this.attached = false;
        return this;
    }

    public T getTarget() {
        // Null when detached, never attached with a non-null object, or after the target was
        // collected.
        return (attached && targetRef != null ? targetRef.get() : null);
    }

    // CourseListener

    @Override
    public void onMyUidChanged(int uid) {
        // Each event is handed to the callback of the same name below, which subclasses override.
        T obj = getTarget();
        // The local obj holds a strong reference for the call, so the target cannot vanish between
        // this check and the callback.
        if (obj != null) {
            onMyUidChanged(obj, uid);
        }
    }

    @Override
    public void onTeacherUidChanged(int uid) {
        T obj = getTarget();
        if (obj != null) {
            onTeacherUidChanged(obj, uid);
        }
    }

    @Override
    public void onTeacherNameChanged(String name) {
        T obj = getTarget();
        if (obj != null) {
            onTeacherNameChanged(obj, name);
        }
    }

    @Override
    public void onClassNameChanged(String name) {
        T obj = getTarget();
        if (obj != null) {
            onClassNameChanged(obj, name);
        }
    }

    @Override
    public void onAudioEnabledChanged(boolean enable) {
        T obj = getTarget();
        if (obj != null) {
            onAudioEnabledChanged(obj, enable);
        }
    }

    @Override
    public void onVideoEnabledChanged(boolean enable) {
        T obj = getTarget();
        if (obj != null) {
            onVideoEnabledChanged(obj, enable);
        }
    }

    @Override
    public void onOnlineCountChanged(int count) {
        T obj = getTarget();
        if (obj != null) {
            onOnlineCountChanged(obj, count);
        }
    }

    // callbacks

    public void onMyUidChanged(T obj, int uid) {}
    public void onTeacherUidChanged(T obj, int uid) {}
    public void onTeacherNameChanged(T obj, String name) {}
    public void onClassNameChanged(T obj, String name) {}
    public void onAudioEnabledChanged(T obj, boolean enable) {}
    public void onVideoEnabledChanged(T obj, boolean enable) {}
    public void onOnlineCountChanged(T obj, int count) {}
}
