/*
 * Binds the collect-list screen's views into an activity's fields and clears them again. bind
 * looks up each view id in the source, casts it, and assigns it to the matching field. unbind sets
 * those same fields back to null.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;

public class CollectListActivity$$ViewBinder<T extends CollectListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a missing id makes the finder fail rather than leave a null field.
   * The description string names the field in that message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.expandListview, "field 'expandListview'");
    target.expandListview = finder.castView(view, R.id.expandListview, "field 'expandListview'");
  }

  /**
   * Clears exactly the three fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mErrorPage = null;
    target.expandListview = null;
  }
}
