/*
 * Screens that apply a theme from a ThemePlugin and report whether theming is on.
 */
package com.android.tiku.architect.theme;

public interface IThemable {

    /**
     * 应用主题
     */
    void applyTheme();


    /**
     * 获取对应的主题插件
     */
    ThemePlugin getThemePlugin();

    boolean isThemeEnable();
}
