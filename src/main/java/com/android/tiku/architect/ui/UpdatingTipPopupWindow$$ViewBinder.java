/*
 * ButterKnife binder for UpdatingTipPopupWindow. bind finds the version text, progress bar and
 * progress text by id and casts each to its field's type, failing with the quoted field name if a
 * view is missing or of the wrong type. unbind nulls all three.
 */
package com.android.tiku.architect.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.android.tiku.pharmacist.R;

public class UpdatingTipPopupWindow$$ViewBinder<T extends com.android.tiku.architect.ui.UpdatingTipPopupWindow> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_update_version, "field 'mTvVersion'");
    target.mTvVersion = finder.castView(view, R.id.tv_update_version, "field 'mTvVersion'");
    view = finder.findRequiredView(source, R.id.pb_update_progress, "field 'mPbProgress'");
    target.mPbProgress = finder.castView(view, R.id.pb_update_progress, "field 'mPbProgress'");
    view = finder.findRequiredView(source, R.id.tv_update_progress, "field 'mTvProgress'");
    target.mTvProgress = finder.castView(view, R.id.tv_update_progress, "field 'mTvProgress'");
  }

  @Override public void unbind(T target) {
    target.mTvVersion = null;
    target.mPbProgress = null;
    target.mTvProgress = null;
  }
}
