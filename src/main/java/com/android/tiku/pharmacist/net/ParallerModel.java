package com.android.tiku.pharmacist.net;

/**
 * Holds the raw body, status code and request URL of one response.
 */
public class ParallerModel {
    public ParallerModel(String body, int code, String url) {
        this.body = body;
        this.code = code;
        this.url = url;
    }

    public String body;

    public int code;

    public String url;

}
