/*
 * Connects VIPExerciseActivity's title TextView to its layout. bind looks up the required view by
 * id and casts it into the field, and unbind sets the field back to null.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class VIPExerciseActivity$$ViewBinder<T extends VIPExerciseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
  }
}
