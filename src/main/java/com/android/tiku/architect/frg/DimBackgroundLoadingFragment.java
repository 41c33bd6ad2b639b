/*
 * Loading dialog fragment that supplies the view_loading layout and LoadingTheme to its base
 * class, then switches the style to a light full-screen theme with no title bar.
 */
package com.android.tiku.architect.frg;

import android.app.Dialog;

import com.android.tiku.pharmacist.R;

public class DimBackgroundLoadingFragment extends BaseFullLoadingFragment {

  @Override protected int getLayoutId() {
    return R.layout.view_loading;
  }

  @Override protected int getThemeResId() {
    return R.style.LoadingTheme;
  }

  @Override protected void setupDialog(Dialog dialog) {
    super.setupDialog(dialog);
    setStyle(0, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
  }
}
