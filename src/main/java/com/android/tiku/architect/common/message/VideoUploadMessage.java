/*
 * Message from the video screen to its upload service, carrying keyed data.
 */
package com.android.tiku.architect.common.message;

/**
 * 视频观看时长上报的消息: the video screen hands the timekeeper and lesson id to its service.
 */
public class VideoUploadMessage extends BaseMessage {
    public Type type;

    public VideoUploadMessage(Type type) {
        this.type = type;
    }

    /**
     * Returns this, so the timekeeper and lid can both be added in one chained expression.
     */
    public VideoUploadMessage put(String key, Object value) {
        putValue(key, value);
        return this;
    }

    public Object getData(String key) {
        return getValue(key);
    }

    public enum Type {
        /** "timekeeper" holds the TimeKeeper, "lid" the lesson id. */
        VIDEO_ACTIVITY_PASS_DATA
    }
}
