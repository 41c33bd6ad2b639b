/*
 * A single varargs method, so params may be empty or carry any types.
 */
package com.duowan.mobile.service;

/**
 * Receives a numbered message with its parameters.
 */
public interface ICallback {
    void callback(int message, Object... params);
}
