/*
 * Binds six views of SelectExamActivity's layout to its fields by resource id and clears those
 * fields again on unbind. ButterKnife calls these generated methods through ButterKnife.bind and
 * its unbind counterpart.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.R;

public class SelectExamActivity$$ViewBinder<T extends com.android.tiku.architect.activity.SelectExamActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to the field's type. The quoted field name
   * goes into ButterKnife's error when the id is absent from the source or the cast fails, so
   * binding stops at the first missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.btn_title_right, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btn_title_right, "field 'btnTitleRight'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    target.mTvMiddleTitle = finder.castView(view, R.id.tv_middle_title, "field 'mTvMiddleTitle'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.expandListview, "field 'mExpandableListView'");
    target.mExpandableListView = finder.castView(view, R.id.expandListview, "field 'mExpandableListView'");
    view = finder.findRequiredView(source, R.id.select_exam_header, "field 'rlytHeader'");
    target.rlytHeader = finder.castView(view, R.id.select_exam_header, "field 'rlytHeader'");
  }

  /**
   * Nulls the same six fields set in bind. After this the activity must not touch them until it
   * binds again.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.btnTitleRight = null;
    target.mTvMiddleTitle = null;
    target.mErrorPage = null;
    target.mExpandableListView = null;
    target.rlytHeader = null;
  }
}
