/*
 * Carries named parameters on a message. putValue creates the HashMap on first use and getValue
 * reads it back, returning null before any value is stored or for an empty key.
 */
package com.android.tiku.architect.common.message;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 各类Message基类，封装Map用来传递各种参数
 */
public class BaseMessage {

    private Map<String, Object> values;

    /**
     * 设置存储的参数
     *
     */
    public BaseMessage putValue(String key, Object value) {

        if (values == null) {
            values = new HashMap<>();
        }

        // A null key is dropped without error, while a null value is stored.
        if (key != null) {
            values.put(key, value);
        }

        return this;
    }

    /**
     * 获取参数
     *
     */
    public Object getValue(String key) {

        if (values == null || TextUtils.isEmpty(key)) {
            return null;
        }

        return values.get(key);
    }

}
