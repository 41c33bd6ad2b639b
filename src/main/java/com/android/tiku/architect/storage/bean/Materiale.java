/*
 * Holds one textbook with its category id and a selection flag used only in memory, and tells
 * whether a question box falls under the same category.
 */
package com.android.tiku.architect.storage.bean;

/**
 * A textbook of a category.
 */
public class Materiale {

    private Long id;
    private String name;
    private Integer category_id;

    /** Selection state in the textbook list; not stored. */
    public transient boolean isChecked;

    public Materiale() {
    }

    public Materiale(Long id) {
        this.id = id;
    }

    public Materiale(Long id, String name, Integer category_id) {
        this.id = id;
        this.name = name;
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

    public Integer getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    /** True when the box is of this textbook's category. */
    public boolean belongToThisBox(QuestionBox box) {
        // A null category id or null box gives false rather than throwing. Integer.equals also
        // needs the box's value to be an Integer, so the same number boxed as another type
        // compares false.
        return category_id != null && box != null && category_id.equals(box.getCategory_id());
    }
}
