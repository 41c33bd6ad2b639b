/*
 * ButterKnife binder for UpdateTipPopupWindow. bind finds seven views by id in the content view
 * and assigns them to the popup's fields, and unbind sets all seven back to null.
 */
package com.android.tiku.architect.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.tiku.pharmacist.R;

public class UpdateTipPopupWindow$$ViewBinder<T extends com.android.tiku.architect.ui.UpdateTipPopupWindow> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.btn_update_tip_yes, "field 'mBtnYes'");
    target.mBtnYes = view;
    view = finder.findRequiredView(source, R.id.btn_update_tip_no, "field 'mBtnNo'");
    target.mBtnNo = view;
    view = finder.findRequiredView(source, R.id.iv_update_tip_close, "field 'mIvClose'");
    target.mIvClose = view;
    view = finder.findRequiredView(source, R.id.tv_update_tip_title, "field 'mTvTitle'");
    // castView converts the view to the field's declared type, here TextView, and fails with the
    // same description if the view is of another type. The three buttons need no cast because
    // their fields are plain View.
    target.mTvTitle = finder.castView(view, R.id.tv_update_tip_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_update_tip_desc, "field 'mTvDesc'");
    target.mTvDesc = finder.castView(view, R.id.tv_update_tip_desc, "field 'mTvDesc'");
    view = finder.findRequiredView(source, R.id.sv_update_tip_desc, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_update_tip_desc, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.tv_update_tip_apk_size, "field 'mTvDApkSize'");
    target.mTvDApkSize = finder.castView(view, R.id.tv_update_tip_apk_size, "field 'mTvDApkSize'");
  }

  @Override public void unbind(T target) {
    target.mBtnYes = null;
    target.mBtnNo = null;
    target.mIvClose = null;
    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mScrollView = null;
    target.mTvDApkSize = null;
  }
}
