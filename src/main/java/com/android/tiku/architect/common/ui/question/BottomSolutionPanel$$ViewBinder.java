/*
 * Binds the pager and the single-solution panel of a BottomSolutionPanel from its inflated layout,
 * and nulls both on unbind.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.ChildViewPager;
import com.android.tiku.pharmacist.R;

// Generated code from Butter Knife. Do not modify!
public class BottomSolutionPanel$$ViewBinder<T extends BottomSolutionPanel> implements ButterKnife.ViewBinder<T> {
  /**
   * Fails if either id is missing or has the wrong view class: vpCaseSolutionPanel must be a
   * ChildViewPager and llytCaseSolutionPanel a SolutionPanel, as the casts below require.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_case_solution_panel, "field 'vpCaseSolutionPanel'");
    target.vpCaseSolutionPanel = finder.<ChildViewPager>castView(view, R.id.vp_case_solution_panel, "field 'vpCaseSolutionPanel'");
    view = finder.findRequiredView(source, R.id.llyt_case_solution_panel, "field 'llytCaseSolutionPanel'");
    target.llytCaseSolutionPanel = finder.<SolutionPanel>castView(view, R.id.llyt_case_solution_panel, "field 'llytCaseSolutionPanel'");
  }

  @Override public void unbind(T target) {
    target.vpCaseSolutionPanel = null;
    target.llytCaseSolutionPanel = null;
  }
}
