/*
 * Public-field record of one live lesson, with its study link and its exam page link.
 */
package com.android.tiku.architect.model;

/**
 * A live lesson of the exam, shown on the home screen (server field names).
 */
public class HomeLive {
    public String name;
    public String image;
    public long startTime;
    public long endTime;
    public String sectionName;
    public String teacherName;
    public String studyUrl;
    public String examinationUrlH5;
}
