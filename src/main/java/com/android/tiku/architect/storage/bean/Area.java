/*
 * Holds one area row: an integer id, the name, the parent's id and name, and a creation time, with
 * one constructor per way it is built and a getter and setter for each field.
 */
package com.android.tiku.architect.storage.bean;

import java.util.Date;

/**
 * An area with its parent; keyed by its name.
 */
public class Area {

    private Integer id;
    private String name;
    private Long parent_id;
    private String parent_name;
    /**
     * The getter hands back this Date object itself, so changing it changes this Area as well.
     */
    private Date create_time;

    public Area() {
    }

    /**
     * Sets only the name, which is the key; every other field stays null.
     */
    public Area(String name) {
        this.name = name;
    }

    public Area(Integer id, String name, Long parent_id, String parent_name, Date create_time) {
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
        this.parent_name = parent_name;
        this.create_time = create_time;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }
}
