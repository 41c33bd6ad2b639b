/*
 * Connects VIPExerciseActivity's two title TextViews to the views whose ids match its @Bind
 * annotations. unbind clears those fields again.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class VIPExerciseActivity$$ViewBinder<T extends VIPExerciseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the source. The quoted field name is used in
   * that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
  }

  /**
   * Setting the fields to null releases the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
  }
}
