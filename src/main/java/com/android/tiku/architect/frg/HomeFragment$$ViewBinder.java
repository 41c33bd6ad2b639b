/*
 * Binds and releases the seven view fields of a HomeFragment for ButterKnife. bind looks up each
 * id in the source through the Finder, casts the view to the field's type and assigns it.
 * findRequiredView fails when an id is absent, so every id here must exist in the inflated layout.
 * unbind nulls the same fields, so the fragment keeps no views after its view is gone.
 */
package com.android.tiku.architect.frg;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.architect.common.ui.FloatingActionLayout;
import com.android.tiku.pharmacist.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs when HomeFragment.onCreateView calls ButterKnife.bind, before initAnimators, initHeader
   * and initFilter read these fields. The quoted field names only label errors raised by
   * findRequiredView or castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = (CheckedTextView) finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.iv_home_header_arrow, "field 'mIvArrow'");
    target.mIvArrow = (ImageView) finder.castView(view, R.id.iv_home_header_arrow, "field 'mIvArrow'");
    view = finder.findRequiredView(source, R.id.home_filter_view, "field 'mFilterView'");
    target.mFilterView = (FilterView) finder.castView(view, R.id.home_filter_view, "field 'mFilterView'");
    view = finder.findRequiredView(source, R.id.rlyt_home_header, "field 'rlytHomeHeader'");
    target.rlytHomeHeader = (RelativeLayout) finder.castView(view, R.id.rlyt_home_header, "field 'rlytHomeHeader'");
    view = finder.findRequiredView(source, R.id.home_floating_view, "field 'mFloatingView'");
    target.mFloatingView = (FloatingActionLayout) finder.castView(view, R.id.home_floating_view, "field 'mFloatingView'");
    view = finder.findRequiredView(source, R.id.lv_excellent_course, "field 'lvExcellentCourse'");
    target.lvExcellentCourse = (ListView) finder.castView(view, R.id.lv_excellent_course, "field 'lvExcellentCourse'");
    view = finder.findRequiredView(source, R.id.no_content_home_excellent_course, "field 'mExcellentCourseNoContent'");
    target.mExcellentCourseNoContent = (RelativeLayout) finder.castView(view, R.id.no_content_home_excellent_course, "field 'mExcellentCourseNoContent'");
  }

  /**
   * Reached through ButterKnife.unbind in onDestroyView, so these fields hold views only between
   * onCreateView and onDestroyView.
   */
  @Override public void unbind(T target) {
    target.tvHomeTitle = null;
    target.mIvArrow = null;
    target.mFilterView = null;
    target.rlytHomeHeader = null;
    target.mFloatingView = null;
    target.lvExcellentCourse = null;
    target.mExcellentCourseNoContent = null;
  }
}
