/*
 * Connects the activity's four view fields to its layout and releases them. The bind method finds
 * each view by resource id and casts it to the field's type. The unbind method sets the same four
 * fields back to null, so the activity no longer holds those views.
 */
package com.android.tiku.architect.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class ChapterExerciseActivityV2$$ViewBinder<T extends com.android.tiku.architect.activity.ChapterExerciseActivityV2> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups do not depend on one another. Each one passes a field description, which the
   * finder puts in its error text if the id is missing or the cast fails.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
