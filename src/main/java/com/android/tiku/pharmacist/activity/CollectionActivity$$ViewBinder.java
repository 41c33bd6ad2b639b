/*
 * Butter Knife binder that looks up the collection header, solution pager and error page by id
 * inside source and casts each into the matching field of the activity. The quoted field name
 * identifies the field when a required view is missing.
 */
package com.android.tiku.pharmacist.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.question.CollectionHeader;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_solution, "field 'headerSolution'");
    target.headerSolution = finder.castView(view, R.id.header_solution, "field 'headerSolution'");
    view = finder.findRequiredView(source, R.id.vp_solution, "field 'vpSolution'");
    target.vpSolution = finder.castView(view, R.id.vp_solution, "field 'vpSolution'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  /**
   * Clears the same three fields that bind set, so the activity no longer holds those views.
   */
  @Override public void unbind(T target) {
    target.headerSolution = null;
    target.vpSolution = null;
    target.mErrorPage = null;
  }
}
