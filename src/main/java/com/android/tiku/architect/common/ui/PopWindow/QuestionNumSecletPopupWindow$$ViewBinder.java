/*
 * Binds the popup's eleven view fields to views found in its inflated layout, and clears them
 * again on unbind. Each field is looked up by id with findRequiredView, which fails with the
 * quoted field description if the layout lacks that id. castView then converts the view to the
 * field's declared type, whether TextView or LinearLayout. The popup calls ButterKnife.bind on
 * itself, and that reaches bind here with the popup as both target and source.
 */
package com.android.tiku.architect.common.ui.PopWindow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class QuestionNumSecletPopupWindow$$ViewBinder<T extends QuestionNumSecletPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.request_num_5, "field 'request_num_5'");
    target.request_num_5 = finder.castView(view, R.id.request_num_5, "field 'request_num_5'");
    view = finder.findRequiredView(source, R.id.request_num_10, "field 'request_num_10'");
    target.request_num_10 = finder.castView(view, R.id.request_num_10, "field 'request_num_10'");
    view = finder.findRequiredView(source, R.id.request_num_15, "field 'request_num_15'");
    target.request_num_15 = finder.castView(view, R.id.request_num_15, "field 'request_num_15'");
    view = finder.findRequiredView(source, R.id.request_num_20, "field 'request_num_20'");
    target.request_num_20 = finder.castView(view, R.id.request_num_20, "field 'request_num_20'");
    view = finder.findRequiredView(source, R.id.request_num_25, "field 'request_num_25'");
    target.request_num_25 = finder.castView(view, R.id.request_num_25, "field 'request_num_25'");
    view = finder.findRequiredView(source, R.id.request_num_30, "field 'request_num_30'");
    target.request_num_30 = finder.castView(view, R.id.request_num_30, "field 'request_num_30'");
    view = finder.findRequiredView(source, R.id.request_num_35, "field 'request_num_35'");
    target.request_num_35 = finder.castView(view, R.id.request_num_35, "field 'request_num_35'");
    view = finder.findRequiredView(source, R.id.request_num_tip, "field 'request_num_tip'");
    target.request_num_tip = finder.castView(view, R.id.request_num_tip, "field 'request_num_tip'");
    view = finder.findRequiredView(source, R.id.request_num_save, "field 'request_num_save'");
    target.request_num_save = finder.castView(view, R.id.request_num_save, "field 'request_num_save'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Nulls exactly the fields that bind set, so the popup stops holding its child views. The
   * popup's own listeners and lists are left untouched.
   */
  @Override public void unbind(T target) {
    target.request_num_5 = null;
    target.request_num_10 = null;
    target.request_num_15 = null;
    target.request_num_20 = null;
    target.request_num_25 = null;
    target.request_num_30 = null;
    target.request_num_35 = null;
    target.request_num_tip = null;
    target.request_num_save = null;
    target.ll_container = null;
    target.tv_title = null;
  }
}
