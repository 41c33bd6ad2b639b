/*
 * Connects the seven view fields of a BackTipPopupWindow to the views in its inflated layout and
 * clears them again on unbind. Each view is looked up by id in source, and the quoted field name
 * is passed along so that a lookup failure names the field.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BackTipPopupWindow$$ViewBinder<T extends BackTipPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView resolves the id against source, and castView converts the result to the
    // field's declared type, so a layout view of the wrong type fails here instead of at first
    // use.
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.tv_warn, "field 'tv_warn'");
    target.tv_warn = finder.castView(view, R.id.tv_warn, "field 'tv_warn'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tv_message'");
    target.tv_message = finder.castView(view, R.id.tv_message, "field 'tv_message'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel'");
    target.btn_cancel = finder.castView(view, R.id.btn_cancel, "field 'btn_cancel'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save'");
    target.btn_save = finder.castView(view, R.id.btn_save, "field 'btn_save'");
    view = finder.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    // The divider fields are declared as plain View, so the found view is stored without a cast.
    target.v_divider = view;
    view = finder.findRequiredView(source, R.id.v_divider_vitical, "field 'v_divider_vitical'");
    target.v_divider_vitical = view;
  }

  /**
   * Nulls every field set in bind so that the target no longer holds references to the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.ll_container = null;
    target.tv_warn = null;
    target.tv_message = null;
    target.btn_cancel = null;
    target.btn_save = null;
    target.v_divider = null;
    target.v_divider_vitical = null;
  }
}
