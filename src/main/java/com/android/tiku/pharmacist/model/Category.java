/*
 * Tree node: each category carries an id, a name and a list of child categories of the same type.
 */
package com.android.tiku.pharmacist.model;

import java.util.List;

public class Category {

    public String id;
    public String name;
    public List<Category> children;

}
