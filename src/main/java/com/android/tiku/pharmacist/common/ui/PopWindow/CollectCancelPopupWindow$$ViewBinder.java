/*
 * Fills the background container and text fields of a CollectCancelPopupWindow from its layout by
 * id, failing when a view is absent. unbind nulls both fields.
 */
package com.android.tiku.pharmacist.common.ui.PopWindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class CollectCancelPopupWindow$$ViewBinder<T extends CollectCancelPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_collect_bg, "field 'll_collect_bg'");
    target.ll_collect_bg = finder.castView(view, R.id.ll_collect_bg, "field 'll_collect_bg'");
    view = finder.findRequiredView(source, R.id.tv_collect_text, "field 'tv_collect_text'");
    target.tv_collect_text = finder.castView(view, R.id.tv_collect_text, "field 'tv_collect_text'");
  }

  /**
   * Once unbound, the popup's applyTheme has no views to work on until bind runs again.
   */
  @Override public void unbind(T target) {
    target.ll_collect_bg = null;
    target.tv_collect_text = null;
  }
}
