/*
 * Binds the three views that ReviewProblemActivity uses. bind looks each one up by id in the
 * source, then casts it into the matching field of the target; ButterKnife's findRequiredView
 * throws if any id is absent. unbind clears the same three fields so the activity stops holding
 * the views.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;

public class ReviewProblemActivity$$ViewBinder<T extends ReviewProblemActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.expandListview, "field 'expandListview'");
    target.expandListview = finder.castView(view, R.id.expandListview, "field 'expandListview'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mErrorPage = null;
    target.expandListview = null;
  }
}
