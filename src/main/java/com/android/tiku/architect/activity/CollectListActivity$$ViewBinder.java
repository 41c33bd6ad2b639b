/*
 * Looks up the four views of the collected-questions screen by resource id and stores them in the
 * target activity's fields, and clears those same fields again when unbinding.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.R;

public class CollectListActivity$$ViewBinder<T extends CollectListActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the given field, if the id is absent, so every one of these
    // ids must exist in the layout the activity has already set before bind runs.
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.expandListview, "field 'expandListview'");
    target.expandListview = finder.castView(view, R.id.expandListview, "field 'expandListview'");
  }

  /**
   * Nulls exactly the fields assigned in bind, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.mTvMiddleTitle = null;
    target.mErrorPage = null;
    target.expandListview = null;
  }
}
