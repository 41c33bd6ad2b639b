package com.zaltenex.service.chat;

/**
 * Receives chat room events: user counts, messages, mute, role and error changes.
 */
public interface ChatListener {
    void onUserCount(int userCount);
    void onUserChat(UserChatInfo chatInfo);
    void onMuteChanged(boolean isMute);
    void onRoleChanged(int role);
    void onEnableChanged(boolean isEnable);
    void onErrorCode(int code);
}
