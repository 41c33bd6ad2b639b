/*
 * Holds a first-level course by Long id and name, and in memory only, the list of its second-level
 * courses as the server nests them.
 */
package com.android.tiku.architect.storage.bean;

import java.util.List;

/**
 * A first-level course (exam) with its second-level courses.
 */
public class Course {

    private Long id;
    private String name;

    /** Not stored: the second-level courses as the server nests them. */
    private List<CourseSecond> children;

    public Course() {
    }

    public Course(Long id) {
        this.id = id;
    }

    public Course(Long id, String name) {
        this.id = id;
        this.name = name;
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

    public List<CourseSecond> getChildren() {
        return children;
    }

    public void setChildren(List<CourseSecond> children) {
        this.children = children;
    }
}
