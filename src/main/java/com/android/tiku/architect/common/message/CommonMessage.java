/*
 * Tags a parameter-carrying message with a Type constant so that receivers can tell messages
 * apart. The constructor fixes the tag, and put chains parameter writes into the inherited map
 * while keeping the CommonMessage return type.
 */
package com.android.tiku.architect.common.message;

/**
 * 带类型标识的Message
 */
public class CommonMessage extends BaseMessage {

    /**
     * Public and mutable, so the tag can be read or replaced directly after construction; a null
     * type is accepted as given.
     */
    public Type type;

    /**
     * 设置Message类型，标识不同的Message
     *
     */
    public CommonMessage(Type type) {
        this.type = type;
    }

    /**
     * Delegates to putValue but returns CommonMessage, so chained calls can still reach type; a
     * null key is ignored as in the base class.
     */
    public CommonMessage put(String key, Object value) {
        putValue(key, value);
        return this;
    }

    /**
     * Message类型
     */
    public enum Type {

        /**
         * Each constant names one kind of event and carries no data of its own; any parameters
         * travel in the message map instead.
         */
        SUBMIT_HOMEWORK,

        /**
         * 答题卡item跳转
         */
        QUESTION_ANSWER_CARD_ITEM_JUMP,

        /**
         * 解析页面的popupwindow显示
         */
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW,

        /**
         * 解析页面的popupwindow消失
         */
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE,

        /**
         * 解析layout中的popupwindow消失
         */
        SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE,

        /**
         * 解析提示激活语音
         */
        SOLUTION_TIP_ACTIVATION_AIDEO,

        /**
         * 答题页面显示输入控件
         */
        ON_QUESTION_FRAGMENT_SHOW_INPUT,

        /**
         * 答题页面隐藏输入控件
         */
        ON_QUESTION_FRAGMENT_GONE_INPUT,
        /**
         * 答题页面布局顶部位置已上移
         */
        ON_QUESTION_LAYOUT_TOP_ADJUSTED,

        /**
         * 答题页面布局顶部位置已恢复
         */
        ON_QUESTION_LAYOUT_TOP_RESTORED,

        /**
         * 停止音频播放
         */
        TO_LAYOUT_STOP_AUDIO,

        /**
         * 作业提交成功
         */
        ON_HOMEWORK_SUBMIT_SUCCESSFUL,

        /**
         * 更新成功
         */
        ON_UPDATE_SUCCESS,

        /**
         * 更新失败
         */
        ON_UPDATE_FAIL,

        /**
         * 点击重新扫描二维码
         */
        ON_QR_KNOWLEDGE_RESCAN_CLICK,

        /**
         * 切换了盒子
         */
        ON_SWITCH_BOX,

        /**
         * 重新选择盒子
         */
        START_RESELECT_BOX,

        /**
         * 切换到直播页
         */
        ON_TO_LIVE_FRAGMENT,

    }
}
