package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for the Mi push SDK's message (com.xiaomi.mipush.sdk.MiPushMessage): what a push hands the
 * app's receiver, carried in an intent as a Serializable extra.
 */
public class MiPushMessage implements Serializable {
    private String messageId;
    private String content;
    private String topic;
    private String alias;
    private String userAccount;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * No setter for alias or user account here, unlike the real class, so both stay null.
     */
    public String getAlias() {
        return alias;
    }

    public String getUserAccount() {
        return userAccount;
    }

    @Override
    public String toString() {
        return "messageId={" + messageId + "},topic={" + topic + "},content={" + content + "}";
    }
}
