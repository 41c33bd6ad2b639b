/*
 * Shows a small themed notice made of a background container and a text view. The constructor
 * inflates the layout into this view, binds both views and immediately colors them through the
 * shared ThemePlugin.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

/**
 * 作用 ：取消收藏的 popwindow
 */
public class CollectCancelPopupWindow extends RelativeLayout implements IThemable {
    @Bind(R.id.ll_collect_bg)
    LinearLayout ll_collect_bg;
    @Bind(R.id.tv_collect_text)
    TextView tv_collect_text;

    public CollectCancelPopupWindow(Context context) {
        super(context);
        init(context);
    }

    /**
     * applyTheme reads the bound fields, so it has to follow ButterKnife.bind. No text is set in
     * code, so the notice shows whatever the layout holds.
     */
    protected void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_collect_cancel, this, true);
        ButterKnife.bind(v);
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(ll_collect_bg, R.drawable.shape_collect_window);
        getThemePlugin().applyTextColor(tv_collect_text, R.color.question_setting_collect_success_text_color);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
