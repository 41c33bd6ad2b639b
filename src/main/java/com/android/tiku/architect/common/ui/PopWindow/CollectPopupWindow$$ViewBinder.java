/*
 * Connects the background container, label and icon of a CollectPopupWindow to its layout by id,
 * casting each one, and nulls all three on unbind.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class CollectPopupWindow$$ViewBinder<T extends CollectPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_collect_bg, "field 'll_collect_bg'");
    target.ll_collect_bg = finder.castView(view, R.id.ll_collect_bg, "field 'll_collect_bg'");
    view = finder.findRequiredView(source, R.id.tv_collect_text, "field 'tv_collect_text'");
    target.tv_collect_text = finder.castView(view, R.id.tv_collect_text, "field 'tv_collect_text'");
    // The id iv_collect maps to the field ivCollect, and the quoted text names the field in any
    // failure message.
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
  }

  @Override public void unbind(T target) {
    target.ll_collect_bg = null;
    target.tv_collect_text = null;
    target.ivCollect = null;
  }
}
