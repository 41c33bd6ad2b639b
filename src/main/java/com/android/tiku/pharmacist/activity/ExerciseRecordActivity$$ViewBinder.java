/*
 * Puts the exercise-record screen's views into the activity's fields, and clears those fields
 * again later. bind looks up seven views by resource id in the source and casts each one to the
 * type of its field. unbind nulls the same seven fields. ButterKnife.bind(this) in the activity's
 * onCreate reaches bind, and every later setup step there uses these fields, so bind must run
 * first.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class ExerciseRecordActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.ExerciseRecordActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the id is not in the inflated layout, and the quoted field
    // name goes into that error. castView then converts the view to the declared type of the
    // target field, so a widget type that differs from the field type fails here as well.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.rg_group, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg_group, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.rb_chapter, "field 'mRbChapter'");
    target.mRbChapter = finder.castView(view, R.id.rb_chapter, "field 'mRbChapter'");
    view = finder.findRequiredView(source, R.id.rb_real, "field 'mRbReal'");
    target.mRbReal = finder.castView(view, R.id.rb_real, "field 'mRbReal'");
    view = finder.findRequiredView(source, R.id.rb_simulate, "field 'mRbSimulate'");
    target.mRbSimulate = finder.castView(view, R.id.rb_simulate, "field 'mRbSimulate'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  /**
   * Only drops the field references. Listeners already attached to the views stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mRadioGroup = null;
    target.mRbChapter = null;
    target.mRbReal = null;
    target.mRbSimulate = null;
    target.mViewPager = null;
    target.mIndicator = null;
  }
}
