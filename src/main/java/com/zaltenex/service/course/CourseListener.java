/*
 * CourseService fires these after a value is stored. The uid, audio and video callbacks fire only
 * when the value actually differs; the others fire on every set.
 */
package com.zaltenex.service.course;

/**
 * Changes of the class the user is in (CourseService).
 */
public interface CourseListener {
    void onMyUidChanged(int uid);

    void onTeacherUidChanged(int uid);

    void onTeacherNameChanged(String name);

    void onClassNameChanged(String name);

    void onAudioEnabledChanged(boolean enable);

    void onVideoEnabledChanged(boolean enable);

    void onOnlineCountChanged(int count);
}
