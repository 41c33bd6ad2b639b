/*
 * Public-field record of one course tile, filled from server JSON by field name.
 */
package com.android.tiku.architect.model;

/**
 * A course related to the current question box, shown in the home screen's course grid: its name
 * and picture, and the course and goods it opens.
 */
public class CourseBanner {
    public String course_id;
    public String good_id;
    public String name;
    public String image;
}
