/*
 * Feedback log levels, each holding the lowercase name that getLevel returns: info, error, fatal,
 * feedback or crash.
 */
package com.android.tiku.pharmacist.utils.local_log;

public enum FeedbackLogLevelEnum {
    //日志级别参数声明：info,error,fatal,feedback,crash
    INFO ("info"),
    ERROR("error"),
    FATAL("fatal"),
    FEEDBACK("feedback"),
    CRASH("crash");

    private String level;

    private FeedbackLogLevelEnum(String level) {
        this.level = level;
    }

    public String getLevel() {
        return level;
    }
}
