/*
 * Holds a second-level course with the Long id of its parent Course in courseId, and in memory
 * only, the question boxes nested under it.
 */
package com.android.tiku.architect.storage.bean;

import java.util.List;

/**
 * A second-level course (subject) of a course.
 */
public class CourseSecond {

    private Long id;
    private String name;
    /**
     * Meant to equal the parent Course's id; setting it does not add this subject to that course's
     * children list, and the two links must be kept in step separately.
     */
    private Long courseId;

    /** Not stored: the question boxes as the server nests them. */
    private List<QuestionBox> qboxes;

    public CourseSecond() {
    }

    public CourseSecond(Long id) {
        this.id = id;
    }

    public CourseSecond(Long id, String name, Long courseId) {
        this.id = id;
        this.name = name;
        this.courseId = courseId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public List<QuestionBox> getQboxes() {
        return qboxes;
    }

    public void setQboxes(List<QuestionBox> qboxes) {
        this.qboxes = qboxes;
    }
}
