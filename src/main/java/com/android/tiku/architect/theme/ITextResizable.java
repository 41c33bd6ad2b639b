package com.android.tiku.architect.theme;

/**
 * Activity/Fragment定义此接口，动态调整字号
 */
public interface ITextResizable {
    /**
     * 动态调整字号
     */
    void adjustFontSize();
}
