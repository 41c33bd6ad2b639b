/*
 * Fills the essence-chapter fragment's title, paper list, pull-to-refresh frame and error page
 * fields from the view it inflates, and nulls the same four fields on unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.pharmacist.R;

public class ChapterExerciseActivityV2$EssenceChapterFragment$$ViewBinder<T extends com.android.tiku.architect.activity.ChapterExerciseActivityV2.EssenceChapterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the view inflated in the fragment's onCreateView. Every lookup is required and
   * cast to the field's declared type, so a missing id or a wrong view class stops binding with an
   * error naming the field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_flyt_top, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.listview = null;
    target.ptrFrameLayout = null;
    target.mErrorPage = null;
  }
}
