/*
 * Finds the three views the exam paper screen uses by their ids, stores them in the activity's
 * fields, and sets those fields back to null on unbind.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.ptr.PtrFrameLayout;

public class ExamPaperActivity$$ViewBinder<T extends com.android.tiku.pharmacist.activity.ExamPaperActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and castView fails when the
    // view has a different type; the quoted field name appears in either error.
    view = (View) finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = (TextView) finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = (View) finder.findRequiredView(source, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views once they are unbound.
    target.mTvArrowTitle = null;
    target.listview = null;
    target.ptrFrameLayout = null;
  }
}
