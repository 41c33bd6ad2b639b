package com.zaltenex.service.course;

/**
 * Changes of the class the user is in (CourseService).
 */
public interface CourseListener {
    void onCourseStateChanged(int state);

    void onClassStateChanged(int state);

    void onTeacherNameChanged(String name);

    void onLiveTokenChanged(String token);

    void onAudioEnabledChanged(boolean enable);

    void onVideoEnabledChanged(boolean enable);

    void onOnlineCountChanged(int count);
}
