/*
 * Plain holder tying a response body and HTTP status code to the URL that produced them.
 */
package com.android.tiku.architect.net;

public class ParallerModel {
    public ParallerModel(String body, int code, String url) {
        this.body = body;
        this.httpCode = code;
        this.url = url;
    }

    public String body;

    public int httpCode;

    public String url;

}
