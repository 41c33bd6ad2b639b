package com.android.tiku.architect.model;

/**
 * One lesson. is_prelisten is an int flag, 0 in the sample.
 */
public class TempLesson {

    /**
     * url : test
     * title : 关于健康的一些知识
     * course_id : 21
     * lesson_id : 4
     * id : 4857
     * download_url : test
     * is_prelisten : 0
     */

    public String url;
    public String title;
    public int course_id;
    public int lesson_id;
    /**
     * id is separate from lesson_id; the sample shows different values.
     */
    public int id;
    public String download_url;
    public int is_prelisten;

    /** Set by the app: the lesson is one of the course's new version. */
    public boolean isNewVersionLesson;
    /** Set by the app: the lesson is the one playing. */
    public boolean isSelected;
}
