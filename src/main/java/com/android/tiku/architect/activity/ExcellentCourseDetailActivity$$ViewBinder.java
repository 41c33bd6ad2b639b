/*
 * Copies views out of the course detail layout into the activity's fields, matching them by
 * resource id, and clears those fields again later. bind looks up each id with findRequiredView
 * and then casts the view to the field's declared type with castView. The quoted description names
 * the field in the error raised when a lookup or cast fails. unbind nulls the same sixteen fields
 * that bind fills. bind must run after the layout is in place in source and before the activity
 * reads any of these fields.
 */
package com.android.tiku.architect.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.android.tiku.pharmacist.R;

public class ExcellentCourseDetailActivity$$ViewBinder<T extends ExcellentCourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose views are searched; when called through ButterKnife.bind(this) it
   * is the activity itself, so the layout must already be set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: a required lookup that fails when the id is missing from the
    // layout, then a cast that fails when the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    target.tvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'tvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.tv_course_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_course_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.tv_original_price, "field 'mTvOriginalPrice'");
    target.mTvOriginalPrice = finder.castView(view, R.id.tv_original_price, "field 'mTvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'mRb1'");
    target.mRb1 = finder.castView(view, R.id.rb_1, "field 'mRb1'");
    view = finder.findRequiredView(source, R.id.rb_2, "field 'mRb2'");
    target.mRb2 = finder.castView(view, R.id.rb_2, "field 'mRb2'");
    view = finder.findRequiredView(source, R.id.rb_3, "field 'mRb3'");
    target.mRb3 = finder.castView(view, R.id.rb_3, "field 'mRb3'");
    view = finder.findRequiredView(source, R.id.rg_group, "field 'mRgGroup'");
    target.mRgGroup = finder.castView(view, R.id.rg_group, "field 'mRgGroup'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.llyt_call, "field 'mLlytCall'");
    target.mLlytCall = finder.castView(view, R.id.llyt_call, "field 'mLlytCall'");
    view = finder.findRequiredView(source, R.id.llyt_buy, "field 'mLlytBuy'");
    target.mLlytBuy = finder.castView(view, R.id.llyt_buy, "field 'mLlytBuy'");
    // contentLayoutView is declared as a plain View, so the looked-up view is assigned directly
    // without a castView step.
    view = finder.findRequiredView(source, R.id.rlyt_content_layout, "field 'contentLayoutView'");
    target.contentLayoutView = view;
  }

  /**
   * Nulls every field that bind assigned, so any field added to bind must also be cleared here, or
   * the view stays referenced after teardown.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.tvMiddleTitle = null;
    target.mErrorPage = null;
    target.mTvTitle = null;
    target.mTvTime = null;
    target.mTvPrice = null;
    target.mTvOriginalPrice = null;
    target.mRb1 = null;
    target.mRb2 = null;
    target.mRb3 = null;
    target.mRgGroup = null;
    target.mIndicator = null;
    target.mPager = null;
    target.mLlytCall = null;
    target.mLlytBuy = null;
    target.contentLayoutView = null;
  }
}
