/*
 * Plain holder of one parsed piece; it has no behaviour.
 */
package com.app.utils.htmlparser;

/**
 * Stand-in for the HTML parser library's element (com.app.utils.htmlparser.HtmlElement): one piece of
 * a question's HTML, either "text" (value holds the text, "\n" for a line break) or "image" (url,
 * and the width and height the HTML gives, 0 where it gives none).
 */
public class HtmlElement {
    public String type;
    public String url;
    public String value;
    public long width;
    public long height;

    HtmlElement(String type, String url, String value, long width, long height) {
        this.type = type;
        this.url = url;
        this.value = value;
        this.width = width;
        this.height = height;
    }
}
