/*
 * A plain View whose only content is the bar_shadow image, applied through the shared ThemePlugin
 * from each constructor so the bar is themed as soon as it exists. Unlike QuestionIndex, it
 * reports theming as enabled only when ThemeUtils says so for its context.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;
import com.android.tiku.pharmacist.R;

public class ShadowBar extends View implements IThemable {
    public ShadowBar(Context context) {
        super(context);
        applyTheme();
    }

    public ShadowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public ShadowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyMipmap(this, R.mipmap.bar_shadow);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnabled(getContext());
    }
}
