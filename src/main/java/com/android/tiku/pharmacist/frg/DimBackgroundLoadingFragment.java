package com.android.tiku.pharmacist.frg;

import android.app.Dialog;

import com.android.tiku.pharmacist.R;

/**
 * Full-screen loading dialog with the loading layout and theme.
 */
public class DimBackgroundLoadingFragment extends BaseFullLoadingFragment {

  @Override protected int innerGetLayoutRes() {
    return R.layout.view_loading;
  }

  @Override protected int innerGetTheme() {
    return R.style.LoadingTheme;
  }

  @Override protected void setDialogProperty(Dialog dialog) {
    super.setDialogProperty(dialog);
    // The style is set after the parent's dialog setup has run.
    setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
  }
}
