package com.zaltenex.service.mic;

import java.util.List;

/**
 * Callbacks from MicService. List arguments are MicService's own live lists, so a listener that
 * needs to keep them must copy them.
 */
public interface MicListener {
    /**
     * 发言模式变更
     */
    void onModeChanged(int mode);

    /**
     * 正在发言的麦上用户发生变更
     */
    void onMicUsersChanged(List<Integer> users);

    /**
     * 麦下用户语音被允许发生变更
     */
    void onVoiceEnabledChanged(boolean voiceEnabled);

    /**
     * 发言中的用户发生变更
     *
     * @param users 正在讲话中的用户
     */
    void onSpeakingUsersChanged(List<Integer> users);

    /**
     * 助教麦上状态变更
     */
    void onHandupStateChanged(int state);

    /**
     * 举手列表发生变更
     *
     * @param users 举手的uid列表
     */
    void onHandupUsersChanged(List<Integer> users);

    /**
     * 当前发言模式变更
     *
     * @param state 新的发言模式
     */
    void onSelfModeChanged(final int state);
}
