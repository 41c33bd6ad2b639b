/*
 * Binds GuideActivity's pager, play button, dot container and circle indicator from its layout,
 * and clears them again. bind looks up each view by id, fails with the quoted field description if
 * the view is absent, and casts it to the field's type. unbind nulls the same four fields.
 */
package com.android.tiku.architect.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CircleIndicator.CircleIndicator;
import com.android.tiku.pharmacist.R;

// Generated code from Butter Knife. Do not modify!
public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'mPlay'");
    target.mPlay = finder.castView(view, R.id.btn_play, "field 'mPlay'");
    view = finder.findRequiredView(source, R.id.ll_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.ll_indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  /**
   * Mirrors bind, so no field keeps a view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mPlay = null;
    target.mIndicator = null;
    target.indicator = null;
  }
}
