/*
 * Tree node of a category with an id, a name and its child categories, nested to any depth.
 */
package com.android.tiku.architect.model;

import java.util.List;

public class Category {
    public String id;
    public String name;

    public List<Category> children;
}
