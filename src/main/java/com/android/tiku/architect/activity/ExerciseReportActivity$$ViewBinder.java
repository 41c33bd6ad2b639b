/*
 * Binds the views of ExerciseReportActivity by looking up each required view by its resource id
 * and storing it, cast to the field's type, in the matching field of the target. unbind clears
 * those same fields to null. Each description string passed to findRequiredView names the field,
 * so a missing view can be traced to the field that needed it.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * The generic bound lets the same binder fill an ExerciseReportActivity or any subclass of it.
 */
public class ExerciseReportActivity$$ViewBinder<T extends ExerciseReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source object is searched for the views, and the target receives them. Each lookup is
   * required, so every id must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    // The field names differ from their ids: mLltLeft takes llt_feedback and mLltRight takes
    // llt_setting.
    view = finder.findRequiredView(source, R.id.llt_feedback, "field 'mLltLeft'");
    target.mLltLeft = finder.castView(view, R.id.llt_feedback, "field 'mLltLeft'");
    view = finder.findRequiredView(source, R.id.llt_setting, "field 'mLltRight'");
    target.mLltRight = finder.castView(view, R.id.llt_setting, "field 'mLltRight'");
    view = finder.findRequiredView(source, R.id.lv_tree, "field 'mLvTree'");
    target.mLvTree = finder.castView(view, R.id.lv_tree, "field 'mLvTree'");
    view = finder.findRequiredView(source, R.id.bottom_vertical_divider, "field 'mBottomVerticalDivider'");
    // The divider field is declared as a plain View, so the found view is assigned without
    // castView.
    target.mBottomVerticalDivider = view;
    view = finder.findRequiredView(source, R.id.bottom_llt, "field 'mBottomLlt'");
    target.mBottomLlt = finder.castView(view, R.id.bottom_llt, "field 'mBottomLlt'");
    view = finder.findRequiredView(source, R.id.rb_wrong_analysis, "field 'mRbWrongAnalysis'");
    target.mRbWrongAnalysis = finder.castView(view, R.id.rb_wrong_analysis, "field 'mRbWrongAnalysis'");
    view = finder.findRequiredView(source, R.id.rb_all_analysis, "field 'mRbAllAnalysis'");
    target.mRbAllAnalysis = finder.castView(view, R.id.rb_all_analysis, "field 'mRbAllAnalysis'");
    view = finder.findRequiredView(source, R.id.include_header, "field 'mReportHeaderBar'");
    target.mReportHeaderBar = finder.castView(view, R.id.include_header, "field 'mReportHeaderBar'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  /**
   * This nulls the same eleven fields that bind sets, so the target no longer holds views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mLltLeft = null;
    target.mLltRight = null;
    target.mLvTree = null;
    target.mBottomVerticalDivider = null;
    target.mBottomLlt = null;
    target.mRbWrongAnalysis = null;
    target.mRbAllAnalysis = null;
    target.mReportHeaderBar = null;
    target.mErrorPage = null;
  }
}
