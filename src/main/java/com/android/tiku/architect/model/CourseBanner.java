package com.android.tiku.architect.model;

/**
 * A course related to the current question box, shown in the home screen's course grid.
 */
public class CourseBanner {
    public String name;
    public String image;
}
