/*
 * A video course, with its lessons split into the newdata and old lists of the nested Lessons.
 */
package com.android.tiku.architect.model;

import java.util.List;

/**
 * A video course: its text, whether the user may watch it, and its lessons of the new and old
 * versions.
 */
public class CourseDetail {
    public String name;
    public String description;
    /** Non-zero when the user has the right to the course. */
    public int right;
    public Lessons lessons;

    public static class Lessons {
        public List<TempLesson> newdata;
        public List<TempLesson> old;
    }
}
