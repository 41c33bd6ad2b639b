/*
 * Fills the feedback activity's four view fields and clears them. bind looks up the title text,
 * the right-hand title button and the two input fields by resource id, fails if any of them is
 * missing, and casts each one to its field type. unbind sets all four fields to null.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class FeedBackActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.ett_content, "field 'ettContent'");
    target.ettContent = finder.castView(view, R.id.ett_content, "field 'ettContent'");
    view = finder.findRequiredView(source, R.id.ett_phone, "field 'ettPhone'");
    target.ettPhone = finder.castView(view, R.id.ett_phone, "field 'ettPhone'");
  }

  /**
   * Nulls the four references. The click listeners set on the views are left in place.
   */
  @Override
  public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.btnTitleRight = null;
    target.ettContent = null;
    target.ettPhone = null;
  }
}
