/*
 * Finds the back image view by id and stores it on FivePapersActivity, and unbind clears it.
 * Binding fails if the inflated layout lacks iv_five_back, so both layouts the activity may
 * inflate must contain it.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class FivePapersActivity$$ViewBinder<T extends FivePapersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_five_back, "field 'mIvFiveBack'");
    target.mIvFiveBack = finder.castView(view, R.id.iv_five_back, "field 'mIvFiveBack'");
  }

  @Override public void unbind(T target) {
    target.mIvFiveBack = null;
  }
}
