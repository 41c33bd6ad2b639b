/*
 * The status part of a server reply: a numeric code and its message text.
 */
package com.android.tiku.architect.model;

/**
 * The "status" block of a server answer: a code and its message.
 */
public class Status {
    public int code;
    public String msg;
}
