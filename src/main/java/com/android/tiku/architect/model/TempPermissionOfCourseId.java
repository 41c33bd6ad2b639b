/*
 * Pairs a course id string with a permission flag; the constructor fills both public fields.
 */
package com.android.tiku.architect.model;

public class TempPermissionOfCourseId {

    public String course_id;
    public boolean isPermission;

    public TempPermissionOfCourseId(String course_id, boolean isPermission) {
        this.course_id = course_id;
        this.isPermission = isPermission;
    }
}
