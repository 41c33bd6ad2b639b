/*
 * Binds the two views of a HomeSelectSubjectAdapter.ViewHolder by resource id and clears them
 * again. bind uses findRequiredView, so a row layout missing either id fails at binding, and
 * castView fits each view to its field's type. unbind sets both fields to null.
 */
package com.android.tiku.architect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HomeSelectSubjectAdapter$ViewHolder$$ViewBinder<T extends HomeSelectSubjectAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_select_subject, "field 'tvItemSelectSubject'");
    target.tvItemSelectSubject = finder.castView(view, R.id.tv_item_select_subject, "field 'tvItemSelectSubject'");
    view = finder.findRequiredView(source, R.id.iv_item_bottom, "field 'ivItemBottom'");
    target.ivItemBottom = finder.castView(view, R.id.iv_item_bottom, "field 'ivItemBottom'");
  }

  @Override public void unbind(T target) {
    target.tvItemSelectSubject = null;
    target.ivItemBottom = null;
  }
}
