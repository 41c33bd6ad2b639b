/*
 * Data holder with a path string and a url string and no behavior.
 */
package com.android.tiku.pharmacist.model;

public class Banner {

    public String path;
    public String url;
}
