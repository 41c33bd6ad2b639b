/*
 * Supplies a full-screen loading dialog to the base dialog fragment: its layout, its translucent
 * theme and its loading text.
 */
package com.android.tiku.architect.frg;

import android.app.Dialog;

import com.android.tiku.architect.common.base.BaseDialogFragment;
import com.android.tiku.pharmacist.R;

/**
 * 全屏加载中的Dialog Fragment
 */
public class BaseFullLoadingFragment extends BaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.view_loading;
    }

    @Override
    protected int getThemeResId() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    @Override
    protected void setupDialog(Dialog dialog) {
        super.setupDialog(dialog);

        // After the base setup, the style is switched to a light full-screen theme with no title
        // bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    protected String getLoadingText() {
        return "努力加载中";
    }

}
