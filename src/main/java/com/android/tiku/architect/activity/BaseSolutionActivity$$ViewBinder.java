/*
 * Fills the activity's three view fields from its layout by id, failing when any required view is
 * missing, and nulls them again on unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BaseSolutionActivity$$ViewBinder<T extends BaseSolutionActivity> implements ButterKnife.ViewBinder<T> {
@Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
  target.headerSolution = finder.castView(finder.<View>findRequiredView(source, R.id.header_solution, "field 'headerSolution'"), R.id.header_solution, "field 'headerSolution'");
  target.vpSolution = finder.castView(finder.<View>findRequiredView(source, R.id.vp_solution, "field 'vpSolution'"), R.id.vp_solution, "field 'vpSolution'");
  target.mErrorPage = finder.castView(finder.<View>findRequiredView(source, R.id.error_page, "field 'mErrorPage'"), R.id.error_page, "field 'mErrorPage'");
}

/**
 * Clears exactly the fields bind set, so the activity no longer holds those views after unbinding.
 */
@Override public void unbind(T target) {
  target.headerSolution = null;
  target.vpSolution = null;
  target.mErrorPage = null;
}
}
