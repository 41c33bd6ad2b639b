/*
 * Stores one playback record for a user and lesson: which lesson and course, whether it is
 * finished, where playback stands and how long has been played. The String key is set on its own
 * and is never derived here from lesson_id or any user id. Every field is boxed, so all of them
 * are null until set.
 */
package com.android.tiku.architect.storage.bean;

/**
 * Playback progress of one user in one lesson video.
 */
public class TimeKeeperBean {

    private String user_id_and_lesson_id;
    private Integer lesson_id;
    private Integer course_id;
    /**
     * Kept as an Integer rather than a Boolean, so any integer can be stored. This class gives no
     * meaning to particular values.
     */
    private Integer completed;
    /**
     * Position, timestamp and total play time are all Long and are copied as given, with no unit
     * or range checks.
     */
    private Long current_position;
    private Long current_time;
    private Long total_play_time;

    public TimeKeeperBean() {
    }

    public TimeKeeperBean(String user_id_and_lesson_id) {
        this.user_id_and_lesson_id = user_id_and_lesson_id;
    }

    /**
     * Takes the fields in declaration order. Swapping current_position and current_time, both
     * Long, would still compile.
     */
    public TimeKeeperBean(String user_id_and_lesson_id, Integer lesson_id, Integer course_id, Integer completed, Long current_position, Long current_time, Long total_play_time) {
        this.user_id_and_lesson_id = user_id_and_lesson_id;
        this.lesson_id = lesson_id;
        this.course_id = course_id;
        this.completed = completed;
        this.current_position = current_position;
        this.current_time = current_time;
        this.total_play_time = total_play_time;
    }

    public String getUser_id_and_lesson_id() {
        return user_id_and_lesson_id;
    }

    public void setUser_id_and_lesson_id(String user_id_and_lesson_id) {
        this.user_id_and_lesson_id = user_id_and_lesson_id;
    }

    public Integer getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(Integer lesson_id) {
        this.lesson_id = lesson_id;
    }

    public Integer getCourse_id() {
        return course_id;
    }

    public void setCourse_id(Integer course_id) {
        this.course_id = course_id;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }

    public Long getCurrent_position() {
        return current_position;
    }

    public void setCurrent_position(Long current_position) {
        this.current_position = current_position;
    }

    public Long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(Long current_time) {
        this.current_time = current_time;
    }

    public Long getTotal_play_time() {
        return total_play_time;
    }

    public void setTotal_play_time(Long total_play_time) {
        this.total_play_time = total_play_time;
    }
}
