/*
 * Connects the three views of BaseSolutionActivity's layout to its fields. bind looks each id up
 * in the source as a required view and casts it to the field's type. unbind clears the same fields
 * so the activity no longer holds the views.
 */
package com.android.tiku.pharmacist.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.question.SolutionHeader;

public class BaseSolutionActivity$$ViewBinder<T extends BaseSolutionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name only feeds the message reported when the id is absent, so it should
    // name the field it fills.
    view = finder.findRequiredView(source, R.id.header_solution, "field 'headerSolution'");
    target.headerSolution = finder.castView(view, R.id.header_solution, "field 'headerSolution'");
    view = finder.findRequiredView(source, R.id.vp_solution, "field 'vpSolution'");
    target.vpSolution = finder.castView(view, R.id.vp_solution, "field 'vpSolution'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  @Override
  public void unbind(T target) {
    target.headerSolution = null;
    target.vpSolution = null;
    target.mErrorPage = null;
  }
}
