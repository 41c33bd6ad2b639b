/*
 * Generated ButterKnife binder: bind looks up the R.id.header_solution and R.id.vp_solution views
 * in the source, casts them and stores them in the activity's headerSolution and vpSolution
 * fields.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BaseCollectionActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.BaseCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_solution, "field 'headerSolution'");
    target.headerSolution = finder.castView(view, R.id.header_solution, "field 'headerSolution'");
    view = finder.findRequiredView(source, R.id.vp_solution, "field 'vpSolution'");
    target.vpSolution = finder.castView(view, R.id.vp_solution, "field 'vpSolution'");
  }

  @Override
  public void unbind(final T target) {
    // Clearing both fields means the activity holds no view references after unbind.
    target.headerSolution = null;
    target.vpSolution = null;
  }
}
