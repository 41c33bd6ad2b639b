/*
 * Carries one question box with its category ids, school id, state, audit fields and permission,
 * reached only through plain getters and setters. Every persistent field except courseSecondId is
 * boxed and starts as null. courseSecondId is a primitive long and starts at 0. The two public
 * transient fields have no accessors, so they can only be read and written directly.
 */
package com.android.tiku.architect.storage.bean;

/**
 * A question box (exam subject) as the server lists it and the QuestionBox table keeps it.
 */
public class QuestionBox {

    private Long id;
    private String name;
    private Integer first_category;
    private Integer second_category;
    private Integer category_id;
    private Integer sch_id;
    private Integer state;
    private Integer create_by;
    private Integer update_by;
    /**
     * Both dates are kept as Long values with no unit conversion here, so the getters return
     * exactly what was set.
     */
    private Long create_date;
    private Long update_date;
    private String del_flag;
    private Boolean is_new_record;
    /**
     * Boxed, so it has three states: null when never set, true or false otherwise. Testing it with
     * if (getIsSelected()) throws a NullPointerException while it is null.
     */
    private Boolean isSelected;
    private Integer permission;
    /**
     * A primitive long, unlike the other fields, so it can never be null and reads as 0 on an
     * object built with either of the shorter constructors.
     */
    private long courseSecondId;

    /** Box id and count filled in by the collect and wrong-question lists; not stored. */
    public transient String box_id;
    /**
     * The transient modifier keeps both fields out of Java serialization. total starts at 0 and
     * box_id at null, and no constructor sets either.
     */
    public transient int total;

    public QuestionBox() {
    }

    public QuestionBox(Long id) {
        this.id = id;
    }

    /**
     * Sets every persistent field in declaration order but leaves box_id and total at their
     * defaults. The last parameter is a primitive long, so passing a null Long there throws a
     * NullPointerException on unboxing.
     */
    public QuestionBox(Long id, String name, Integer first_category, Integer second_category, Integer category_id, Integer sch_id, Integer state, Integer create_by, Integer update_by, Long create_date, Long update_date, String del_flag, Boolean is_new_record, Boolean isSelected, Integer permission, long courseSecondId) {
        this.id = id;
        this.name = name;
        this.first_category = first_category;
        this.second_category = second_category;
        this.category_id = category_id;
        this.sch_id = sch_id;
        this.state = state;
        this.create_by = create_by;
        this.update_by = update_by;
        this.create_date = create_date;
        this.update_date = update_date;
        this.del_flag = del_flag;
        this.is_new_record = is_new_record;
        this.isSelected = isSelected;
        this.permission = permission;
        this.courseSecondId = courseSecondId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFirst_category() {
        return first_category;
    }

    public void setFirst_category(Integer first_category) {
        this.first_category = first_category;
    }

    public Integer getSecond_category() {
        return second_category;
    }

    public void setSecond_category(Integer second_category) {
        this.second_category = second_category;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public Integer getSch_id() {
        return sch_id;
    }

    public void setSch_id(Integer sch_id) {
        this.sch_id = sch_id;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getCreate_by() {
        return create_by;
    }

    public void setCreate_by(Integer create_by) {
        this.create_by = create_by;
    }

    public Integer getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(Integer update_by) {
        this.update_by = update_by;
    }

    public Long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Long create_date) {
        this.create_date = create_date;
    }

    public Long getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Long update_date) {
        this.update_date = update_date;
    }

    public String getDel_flag() {
        return del_flag;
    }

    public void setDel_flag(String del_flag) {
        this.del_flag = del_flag;
    }

    public Boolean getIs_new_record() {
        return is_new_record;
    }

    public void setIs_new_record(Boolean is_new_record) {
        this.is_new_record = is_new_record;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public Integer getPermission() {
        return permission;
    }

    public void setPermission(Integer permission) {
        this.permission = permission;
    }

    public long getCourseSecondId() {
        return courseSecondId;
    }

    public void setCourseSecondId(long courseSecondId) {
        this.courseSecondId = courseSecondId;
    }
}
