/*
 * Log levels for feedback uploads; getValue gives the lowercase string sent as the loglevel form
 * field.
 */
package com.android.tiku.architect.utils.local_log;

/**
 * 反馈日志级别
 *
 */
public enum FeedbackLogLevelEnum {

    INFO("info"), ERROR("error"), FATAL("fatal"), FEEDBACK("feedback"), CRASH("crash");
    private String value;

    private FeedbackLogLevelEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
