/*
 * Holds one category row, made of an id, a name, a parent id and a level. It also carries data
 * that is not stored: the nested children and question boxes as the server sends them, and an icon
 * resource. The nested lists are null until their setters run, and the getters return the same
 * list objects they hold.
 */
package com.android.tiku.architect.storage.bean;

import java.util.List;

/**
 * An exam category of one of three levels; level 2 categories carry the question boxes of the
 * category.
 */
public class Categories {

    private Long id;
    private String name;
    private Long parent_id;
    private Integer level;

    /** Not stored: children and boxes as the server nests them, and the icon of a top category. */
    private List<Categories> children;
    private List<QuestionBox> qboxes;
    /**
     * Declared transient, so Java serialization skips it; as an int it reads 0 until setIconRes is
     * called.
     */
    private transient int iconRes;

    public Categories() {
    }

    public Categories(Long id) {
        this.id = id;
    }

    /**
     * Builds only the stored part; children, qboxes and iconRes keep their defaults of null, null
     * and 0.
     */
    public Categories(Long id, String name, Long parent_id, Integer level) {
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
        this.level = level;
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

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public List<Categories> getChildren() {
        return children;
    }

    public void setChildren(List<Categories> children) {
        this.children = children;
    }

    public List<QuestionBox> getQBoxes() {
        return qboxes;
    }

    public void setQBoxes(List<QuestionBox> qboxes) {
        this.qboxes = qboxes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
