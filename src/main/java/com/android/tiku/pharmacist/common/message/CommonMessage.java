/*
 * Message carrying one Type that tells subscribers which question-screen action to take. The
 * actions cover homework submission, answer-card jumps, solution popup and layout visibility,
 * input box display, moving the question layout up and back, and stopping audio.
 */
package com.android.tiku.pharmacist.common.message;

/**
 * 通用消息
 */
public class CommonMessage extends BaseMessage{
    /**
     * Set only by the constructor; subscribers switch on it.
     */
    public Type type;
    public CommonMessage(Type type){
        this.type=type;
    }
    public enum Type{
        SUBMIT_HOMEWORK,
        //  考试、练习、错题 跳转
        QUESTION_ANSWER_CARD_ITEM_JUMP,
        /**
         * 解题能手定位和引导开启
         */
        //显示
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW,
        //隐藏
        SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE,
        //隐藏
        SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE,
        //解题能手显隐控制
        SOLUTION_TIP_ACTIVATION_AIDEO,

        /**
         * 软键盘布局处理
         */
        //显示输入框
        ON_QUESTION_FRAGMENT_SHOW_INPUT,
        //隐藏输入框
        ON_QUESTION_FRAGMENT_GONE_INPUT,

        /**
         * 题目整体界面上移处理
         */
        //上移
        ON_QUESTION_LAYOUT_TOP_ADJUSTED,
        //恢复
        ON_QUESTION_LAYOUT_TOP_RESTORED,

        //显示到题目页面  停止音频的播放
        TO_LAYOUT_STOP_AUDIO


    }
}
