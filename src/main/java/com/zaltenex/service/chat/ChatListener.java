package com.zaltenex.service.chat;

/**
 * Receives chat room events: time and length limits, messages, whether the channel and the user may
 * send text, and send results.
 */
public interface ChatListener {
    void onTimeLimitChanged(int seconds);
    void onUserChat(UserChatInfo chatInfo);
    void onAllowChannelTextChanged(boolean allowed);
    void onLenLimitChanged(int length);
    void onAllowUserTextChanged(boolean allowed);
    void onErrorCode(int code);
}
