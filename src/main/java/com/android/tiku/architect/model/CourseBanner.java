package com.android.tiku.architect.model;

/**
 * A course related to the current question box, shown in the home screen's course grid: its name
 * and picture.
 */
public class CourseBanner {
    public String name;
    public String image;
}
