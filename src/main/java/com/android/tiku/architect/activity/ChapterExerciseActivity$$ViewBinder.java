/*
 * Connects ChapterExerciseActivity's six annotated view fields to views in its inflated layout,
 * and detaches them again. bind looks up each id in source through the Finder and casts the view
 * to the field's type. A required lookup fails with the quoted field name when the view is absent.
 * unbind sets the same six fields back to null so the activity stops holding the views.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.pharmacist.R;

public class ChapterExerciseActivity$$ViewBinder<T extends com.android.tiku.architect.activity.ChapterExerciseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the target's layout must already be inflated and must contain all
   * six ids when this runs.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    target.mTvArrowTitle = finder.castView(view, R.id.tv_arrow_title, "field 'mTvArrowTitle'");
    view = finder.findRequiredView(source, R.id.tv_middle_title, "field 'tv_middle_title'");
    target.tv_middle_title = finder.castView(view, R.id.tv_middle_title, "field 'tv_middle_title'");
    view = finder.findRequiredView(source, R.id.ll_material_title_container, "field 'mMaterialTitleContainer'");
    target.mMaterialTitleContainer = finder.castView(view, R.id.ll_material_title_container, "field 'mMaterialTitleContainer'");
    view = finder.findRequiredView(source, R.id.filter_subject, "field 'mFilterSubject'");
    target.mFilterSubject = finder.castView(view, R.id.filter_subject, "field 'mFilterSubject'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.tnv_tree, "field 'mtreeNodeView'");
    target.mtreeNodeView = finder.castView(view, R.id.tnv_tree, "field 'mtreeNodeView'");
  }

  /**
   * Clears exactly the fields that bind assigned; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mTvArrowTitle = null;
    target.tv_middle_title = null;
    target.mMaterialTitleContainer = null;
    target.mFilterSubject = null;
    target.mErrorPage = null;
    target.mtreeNodeView = null;
  }
}
