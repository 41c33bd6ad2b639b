/*
 * Looks up each view the exercise-record screen needs by its resource id and stores it on the
 * activity, cast to the field's declared type; unbind clears the same nine fields.
 * findRequiredView fails with the quoted field description when an id is absent from the inflated
 * layout, so every listed id must exist in act_exercise_record, even tabs the activity later
 * leaves hidden. ExerciseRecordActivity calls ButterKnife.bind(this) right after setContentView,
 * which is how this bind is reached with the activity as both target and source.
 */
package com.android.tiku.architect.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.android.tiku.pharmacist.R;

public class ExerciseRecordActivity$$ViewBinder<T extends ExerciseRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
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
    // The excellent tab is bound the same way as the other tabs; whether it shows is decided later
    // by the configured home items, but binding still requires it in the layout.
    view = finder.findRequiredView(source, R.id.rb_excellent, "field 'mRbExcellent'");
    target.mRbExcellent = finder.castView(view, R.id.rb_excellent, "field 'mRbExcellent'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds its views after unbinding;
   * any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mRadioGroup = null;
    target.mRbChapter = null;
    target.mRbReal = null;
    target.mRbSimulate = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mRbExcellent = null;
  }
}
