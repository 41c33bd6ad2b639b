/*
 * Fills HotVideoActivity's title, error-page and list fields from the inflated layout by id, and
 * unbind sets all three fields to null.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class HotVideoActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.HotVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing. castView
    // converts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mErrorPage = null;
    target.listview = null;
  }
}
