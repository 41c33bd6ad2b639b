/*
 * Parses a push payload into a bean, and check tells whether the message it holds can become a
 * notification.
 */
package com.android.tiku.architect.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A push payload: {"data": {"title", "content", "url"}}; url is an http(s) page or an app:// link.
 */
public class PushDataBean {
    public PushData data;

    /**
     * Parses the payload; a payload that is not such JSON gives a bean without data.
     */
    public static PushDataBean create(String payload) {
        // Stays null when Gson returns null, as it does for null or empty input, and when the
        // syntax is bad. The fallback below turns that into an empty bean, so create never returns
        // null, though data may be null.
        PushDataBean bean = null;
        try {
            bean = new Gson().fromJson(payload, PushDataBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean != null ? bean : new PushDataBean();
    }

    public static class PushData {
        public String title;
        public String content;
        public String url;

        /**
         * A notification needs a title and a link to open.
         */
        public boolean check() {
            // Callers test data for null before calling this, since create can return a bean with
            // no data.
            return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url);
        }
    }
}
