/*
 * Carries one row of a user's chapter-exercise history in a box. Each row holds the ids of the
 * user's homework and of the homework, its name, two counts, a random type, an update time, the
 * user id and the box id. All fields are nullable wrappers or Strings with matching getters and
 * setters, and no logic runs on them.
 */
package com.android.tiku.architect.storage.bean;

/**
 * One chapter exercise a user did in a box, as the exercise record list shows it.
 */
public class ChapterExerciseRecordDetail {

    private Long user_homework_id;
    private Long homework_id;
    private String homework_name;
    /**
     * num and right_count are separate Integers; nothing in this class ties one to the other or
     * keeps either within a range.
     */
    private Integer num;
    private Integer right_count;
    private Integer random_type;
    private Long update_date;
    private String uid;
    /**
     * The box id is a String here while the homework ids are Long, so comparing it with a numeric
     * box id needs a conversion first; uid is a String as well.
     */
    private String box_id;

    public ChapterExerciseRecordDetail() {
    }

    /**
     * Sets only user_homework_id; all other fields stay null until they are set.
     */
    public ChapterExerciseRecordDetail(Long user_homework_id) {
        this.user_homework_id = user_homework_id;
    }

    /**
     * Arguments follow the field order; num, right_count and random_type are adjacent Integers, so
     * swapping two of them compiles and silently stores each value in the wrong field.
     */
    public ChapterExerciseRecordDetail(Long user_homework_id, Long homework_id, String homework_name, Integer num, Integer right_count, Integer random_type, Long update_date, String uid, String box_id) {
        this.user_homework_id = user_homework_id;
        this.homework_id = homework_id;
        this.homework_name = homework_name;
        this.num = num;
        this.right_count = right_count;
        this.random_type = random_type;
        this.update_date = update_date;
        this.uid = uid;
        this.box_id = box_id;
    }

    public Long getUser_homework_id() {
        return user_homework_id;
    }

    public void setUser_homework_id(Long user_homework_id) {
        this.user_homework_id = user_homework_id;
    }

    public Long getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(Long homework_id) {
        this.homework_id = homework_id;
    }

    public String getHomework_name() {
        return homework_name;
    }

    public void setHomework_name(String homework_name) {
        this.homework_name = homework_name;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public Integer getRight_count() {
        return right_count;
    }

    public void setRight_count(Integer right_count) {
        this.right_count = right_count;
    }

    public Integer getRandom_type() {
        return random_type;
    }

    public void setRandom_type(Integer random_type) {
        this.random_type = random_type;
    }

    public Long getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Long update_date) {
        this.update_date = update_date;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBox_id() {
        return box_id;
    }

    public void setBox_id(String box_id) {
        this.box_id = box_id;
    }
}
