/*
 * Serializable holder for one element's type, url, value and pixel size. The constructor takes
 * width before height, the reverse of the field order.
 */
package com.android.tiku.architect.model.wrapper;

import java.io.Serializable;

public class HtmlElementWrapper implements Serializable{
    public String type;
    public String url;
    public String value;
    public long height;
    public long width;

    public HtmlElementWrapper(String type, String url, String value,long width,long height) {
        this.type = type;
        this.url = url;
        this.value = value;
        this.width = width;
        this.height = height;
    }
}
