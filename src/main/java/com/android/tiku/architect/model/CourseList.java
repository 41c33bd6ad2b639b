/*
 * Course list reply for one question box. Both counts are plain ints and default to 0, and the
 * lists stay null when the reply leaves them out.
 */
package com.android.tiku.architect.model;

import java.util.List;

/**
 * What the course list request sends for a question box: its live lessons, its related courses
 * and the user's answer counts.
 */
public class CourseList {
    public List<HomeLive> liveList;
    public List<Course> course;
    public int questionCount;
    public int correctQuestionCount;

    /**
     * A video course related to the box; good_id is null when it is not sold as goods.
     */
    public static class Course {
        public String course_id;
        public String good_id;
        public String name;
        public String image;
    }
}
