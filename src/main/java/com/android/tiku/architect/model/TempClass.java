/*
 * Pairs a course id with its list of lessons; the list stays null until assigned.
 */
package com.android.tiku.architect.model;

import java.util.List;

public class TempClass {

    /**
     * course_id : 21
     * lessons : [{"url":"test","title":"关于健康的一些知识","course_id":21,"lesson_id":4,"id":4857,"download_url":"test","is_prelisten":0}]
     */

    public int course_id;
    public List<TempLesson> lessons;

}
