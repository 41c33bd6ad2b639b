package com.velrono.data.server.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lesson entry within a stage, deserialized by Gson, where several fields accept
 * either camelCase or snake_case keys. It carries unlock, homework, comment and time state, plus
 * question ids, and builds a per-user local reminder key.
 */
public class StageLive implements Serializable {
    public String cname;
    public long topid;
    public long sid;
    public int id;

    public int is_unlock;
    public int is_course_unlock;

    @SerializedName("has_do_homework")
    private boolean hasDoHomework;
    private boolean hasHomeworkRecord;

    /**
     * Boxed, so a missing value stays null; getDeadline turns null into 0.
     */
    private Long deadline; //直播课作业截止时间
    public String name;

    public int has_comment;

    public long start_time;
    public long end_time;

    public long getLiveLessonId() {
        // Returns the int hqLessonId widened to long; getLiveLessonIdInt returns the same value as
        // an int.
        return hqLessonId;
    }

    public int getLiveLessonIdInt() {
        return hqLessonId;
    }

    public String getLiveLessonName() {
        return name;
    }

    @SerializedName(value = "status", alternate = "studyProgress")
    public int status;

    @SerializedName(value = "teacherId", alternate = "teacher_id")
    public int teacherId;

    @SerializedName(value = "teacherName", alternate = "teacher_name")
    public String teacherName;

    @SerializedName(value = "hqLessonId", alternate = "hq_lesson_id")
    public int hqLessonId;

    @SerializedName(value = "lastLessonId", alternate = "last_lesson_id")
    public long lastLessonId;

    public int[] lesson_id;

    @SerializedName("quesiton_id_list")
    private List<Long> questionIds;


    public List<Long> getQuestionIds() {
        return questionIds;
    }

    public boolean isHasQuestion() {
        // Null and empty lists both count as having no questions.
        return questionIds != null && questionIds.size() > 0;
    }

    public long getDeadline() {
        return deadline == null ? 0L : deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public void setQuestionIds(List<Long> questionIds) {
        this.questionIds = questionIds;
    }

    public boolean isHasHomeworkRecord() {
        return hasHomeworkRecord;
    }

    public void setHasHomeworkRecord(boolean hasHomeworkRecord) {
        this.hasHomeworkRecord = hasHomeworkRecord;
    }

    public boolean isHasDoHomework() {
        return hasDoHomework;
    }

    public void setHasDoHomework(boolean hasDoHomework) {
        this.hasDoHomework = hasDoHomework;
    }


    public String getLocalLiveRemindKey(long userId) {
        // Joins the user id, the lesson id and the name; for example, user 42, id 7 and name
        // "Intro" give "live_key42_7_Intro". A null name becomes the text "null" in the key.
        return "live_key" + userId + "_" + id + "_" + name;
    }
}
