/*
 * Start and end texts of an activity's time frame, filled by JSON field name and read only through
 * the getters.
 */
package com.android.tiku.architect.model;

/**
 * Time frame of an exam activity; the end time is a date-time text the home screen counts down to.
 */
public class ActTime {
    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
