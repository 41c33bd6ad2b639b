/*
 * Message whose only type, CHANGETHEME, tells subscribers the theme was switched.
 */
package com.android.tiku.architect.common.message;

/**
 * 改变主题的消息
 */
public class ThemeMessage extends BaseMessage {
    public Type type;
    public ThemeMessage(Type type){
        this.type=type;
    }
    public enum Type{
        CHANGETHEME
    }
}
