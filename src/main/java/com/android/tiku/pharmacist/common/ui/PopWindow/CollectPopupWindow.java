/*
 * Shows a themed notice whose icon and text switch between two states chosen by an integer. The
 * constructor only inflates and binds the views, so nothing is styled until setAddOrDelete is
 * called. That method stores the state and calls applyTheme, which picks the icon and string and
 * then colors the background and text.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

/**
 * 作用 ：收藏成功或取消收藏的 popwindow
 */
public class CollectPopupWindow extends RelativeLayout implements IThemable {
    @Bind(R.id.ll_collect_bg)
    LinearLayout ll_collect_bg;

    @Bind(R.id.tv_collect_text)
    TextView tv_collect_text;

    @Bind(R.id.iv_collect)
    ImageView ivCollect;

    /**
     * A value of 1 selects the cancel_collect string with the collect_no_state icon; 0 selects the
     * collect_success string with the collect_state icon. The field starts at 0.
     */
    private int addOrDelete; // 加入和删除

    public CollectPopupWindow(Context context) {
        super(context);
        init(context);
    }

    protected void init(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_collect_success, this, true);
        ButterKnife.bind(v);
    }

    public void setAddOrDelete(int addOrDelete) {
        this.addOrDelete = addOrDelete;
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // Any value other than 0 or 1 leaves the icon and text as they were, but the background
        // and text color below are still applied.
        if (addOrDelete == 1) {
            getThemePlugin().applyBackgroundDrawable(ivCollect, R.mipmap.collect_no_state);
            tv_collect_text.setText(R.string.cancel_collect);
        } else if (addOrDelete == 0) {
            getThemePlugin().applyBackgroundDrawable(ivCollect, R.mipmap.collect_state);
            tv_collect_text.setText(R.string.collect_success);
        }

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
