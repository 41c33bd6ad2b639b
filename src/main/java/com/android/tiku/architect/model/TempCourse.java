/*
 * Describes one course entry with its category ids and name. A nested TempClass holds the current
 * course id and that course's lessons.
 */
package com.android.tiku.architect.model;

public class TempCourse {

    /**
     * cur_classes : {"course_id":21,"lessons":[{"url":"test","title":"关于健康的一些知识","course_id":21,"lesson_id":4,"id":4857,"download_url":"test","is_prelisten":0}]}
     * cls_id : 6
     * second_category : 123
     * category_id : 53
     * first_category : 59
     * name : 课程精选
     */

    public TempClass cur_classes;
    public int cls_id;
    public int second_category;
    public int category_id;
    public int first_category;
    public String name;

}
