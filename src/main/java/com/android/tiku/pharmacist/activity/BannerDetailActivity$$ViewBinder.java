/*
 * Binds BannerDetailActivity's title, error page, WebView and progress bar to its fields, and
 * nulls them on unbind.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BannerDetailActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.BannerDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id tv_arrow_title goes into the field mTvArrowBack. The id and field names
    // differ, so a rename must keep both sides in step.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowBack'");
    target.mTvArrowBack = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowBack'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.mine_use_helper, "field 'mineUseHelper'");
    target.mineUseHelper = finder.castView(view, R.id.mine_use_helper, "field 'mineUseHelper'");
    // The layout id is spelled progessbar. It must match the layout exactly, or findRequiredView
    // throws.
    view = finder.findRequiredView(source, R.id.progessbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progessbar, "field 'progressBar'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowBack = null;
    target.mErrorPage = null;
    target.mineUseHelper = null;
    target.progressBar = null;
  }
}
