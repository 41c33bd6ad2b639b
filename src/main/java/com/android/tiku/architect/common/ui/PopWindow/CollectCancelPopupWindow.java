/*
 * A small themed bubble view whose label text comes from its layout, since nothing here sets it.
 * The constructor inflates the layout into this view, binds the container and label, and then
 * paints the background and text color through the shared ThemePlugin.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

/**
 * 收藏-取消收藏-气泡
 */
public class CollectCancelPopupWindow extends RelativeLayout implements IThemable {
    public CollectCancelPopupWindow(Context context) {
        super(context);
        init(context);
    }

    @Bind(R.id.ll_collect_bg)
    LinearLayout ll_collect_bg;

    @Bind(R.id.tv_collect_text)
    TextView tv_collect_text;

    protected void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view, so the bind call fills this object's
        // fields.
        View collectView = inflater.inflate(R.layout.view_collect_cancel, this, true);
        ButterKnife.bind(collectView);
        // Must run after binding because applyTheme reads both fields.
        applyTheme();
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(ll_collect_bg, R.drawable.shape_collect_window);    // 背景
        getThemePlugin().applyTextColor(tv_collect_text, R.color.question_setting_collect_success_text_color); // 标题
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
