/*
 * Message about the current question: the type says what happened, and any details are stored
 * under string keys in the BaseMessage store.
 */
package com.android.tiku.architect.common.message;

/**
 * 题目相关的消息: the question screens post it to the panels and layouts of the current question.
 */
public class QuestionMessage extends BaseMessage {
    /**
     * Receivers branch on this to decide what the message means.
     */
    public Type type;

    public QuestionMessage(Type type) {
        this.type = type;
    }

    /**
     * Looks up a detail stored under the key, for example "qId" for bottom_show_answer.
     */
    public Object getParam(String key) {
        return getValue(key);
    }

    public enum Type {
        /**
         * The bottom bar asked to show the answer of the question whose id is under "qId".
         */
        bottom_show_answer,
        /**
         * The answer is shown by itself after the question was answered.
         */
        more_auto_show_answer
    }
}
