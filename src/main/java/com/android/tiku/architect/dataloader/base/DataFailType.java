/*
 * Each constant's message starts out equal to its description; setMessage overwrites it, and
 * because each constant is one shared instance, the message stays for every later reader until it
 * is set again.
 */
package com.android.tiku.architect.dataloader.base;

/**
 * Why a load failed, handed to {@link IBaseLoadHandler#onDataFail}. Each type carries a negative
 * code, a fixed description and a message that a loader may set from the server's reply.
 */
public enum DataFailType {
    DATA_FAIL(-1, "请求失败"),
    DATA_EMPTY(-2, "暂无数据"),
    DATA_NO_NET(-3, "网络不可用"),
    DATA_UNKNOWN(-4, "未知错误");

    private final int code;
    private final String description;
    private String message;

    DataFailType(int code, String description) {
        this.code = code;
        this.description = description;
        this.message = description;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same value as getCode.
     */
    public int getValue() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // No null check; a null message is stored as given.
        this.message = message;
    }
}
