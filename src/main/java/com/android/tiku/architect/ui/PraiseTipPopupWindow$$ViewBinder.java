/*
 * ButterKnife binder for PraiseTipPopupWindow. bind looks up the yes, no and close views by id in
 * the content view and stores them in the popup's fields, failing with the quoted field name if
 * one is missing. unbind clears the three fields.
 */
package com.android.tiku.architect.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.tiku.pharmacist.R;

public class PraiseTipPopupWindow$$ViewBinder<T extends com.android.tiku.architect.ui.PraiseTipPopupWindow> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_praise_tip_yes, "field 'mBtnYes'");
    target.mBtnYes = view;
    view = finder.findRequiredView(source, R.id.btn_praise_tip_no, "field 'mBtnNo'");
    target.mBtnNo = view;
    view = finder.findRequiredView(source, R.id.iv_praise_tip_close, "field 'mIvClose'");
    target.mIvClose = view;
  }

  @Override public void unbind(T target) {
    target.mBtnYes = null;
    target.mBtnNo = null;
    target.mIvClose = null;
  }
}
