/*
 * Finds six child views of a CryErrorPage by resource id and stores each one in the matching field
 * of the page. unbind clears those same fields. bind can only succeed after the page's layout is
 * inflated, because every lookup is a required one and fails if its id is absent.
 */
package com.android.tiku.architect.common.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class CryErrorPage$$ViewBinder<T extends CryErrorPage> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, so a missing view or a failed cast reports which
    // field it was.
    view = finder.findRequiredView(source, R.id.iv_error_page, "field 'mIvErrorPage'");
    target.mIvErrorPage = finder.castView(view, R.id.iv_error_page, "field 'mIvErrorPage'");
    view = finder.findRequiredView(source, R.id.tv_error_page_desc, "field 'mTvErrorPageDesc'");
    target.mTvErrorPageDesc = finder.castView(view, R.id.tv_error_page_desc, "field 'mTvErrorPageDesc'");
    view = finder.findRequiredView(source, R.id.rlyt_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.rlyt_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'tvArrowTitle'");
    target.tvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'tvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    target.tvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
  }

  /**
   * Setting the fields to null lets the page drop its view references. The page must be bound
   * again before any of these fields are used.
   */
  @Override public void unbind(T target) {
    target.mIvErrorPage = null;
    target.mTvErrorPageDesc = null;
    target.mHeader = null;
    target.tvArrowTitle = null;
    target.tvMiddleTitle = null;
    target.btnTitleRight = null;
  }
}
