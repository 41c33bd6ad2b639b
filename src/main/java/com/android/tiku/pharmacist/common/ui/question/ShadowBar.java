/*
 * A plain view whose background is the bar-shadow image, supplied by the shared ThemePlugin and
 * applied in every constructor.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.theme.ThemeUtils;

public class ShadowBar extends View  implements IThemable{

    public ShadowBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTheme();
    }

    public ShadowBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public ShadowBar(Context context) {
        super(context);
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundDrawable(this, R.mipmap.bar_shadow);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        // Unlike the other themed views here, it decides enablement per context through ThemeUtils
        // instead of always returning true.
        return ThemeUtils.isThemeEnable(getContext());
    }
}
