/*
 * Holds one knowledge point with its question, done and error counts and a category id. It also
 * maps the id into a separate numeric range so that knowledge points do not collide with other ids
 * in the same tree.
 */
package com.android.tiku.architect.storage.bean;

/**
 * A knowledge point of a chapter with its question counts.
 */
public class Knowledge {

    private Long id;
    private String name;
    /**
     * The three counts are independent nullable Integers; nothing here keeps done_total or
     * error_total within question_total.
     */
    private Integer question_total;
    private Integer done_total;
    private Integer error_total;
    private Integer category_id;

    public Knowledge() {
    }

    public Knowledge(Long id) {
        this.id = id;
    }

    public Knowledge(Long id, String name, Integer question_total, Integer done_total, Integer error_total, Integer category_id) {
        this.id = id;
        this.name = name;
        this.question_total = question_total;
        this.done_total = done_total;
        this.error_total = error_total;
        this.category_id = category_id;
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

    public Integer getQuestion_total() {
        return question_total;
    }

    public void setQuestion_total(Integer question_total) {
        this.question_total = question_total;
    }

    public Integer getDone_total() {
        return done_total;
    }

    public void setDone_total(Integer done_total) {
        this.done_total = done_total;
    }

    public Integer getError_total() {
        return error_total;
    }

    public void setError_total(Integer error_total) {
        this.error_total = error_total;
    }

    public Integer getCategoryId() {
        return category_id;
    }

    public void setCategoryId(Integer category_id) {
        this.category_id = category_id;
    }

    /** The id in the tree's range for knowledge points, counting down from Integer.MAX_VALUE. */
    public long getUniKnowledgeId() {
        // Integer.MAX_VALUE is widened to long because id is a Long, so the subtraction runs in
        // long: id 5 gives 2147483642, and a large id goes below zero rather than wrapping around.
        // A null id throws NullPointerException when it is unboxed.
        return Integer.MAX_VALUE - id;
    }
}
