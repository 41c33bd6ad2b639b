/*
 * Fills the chapter-practice fragment's four view fields from the view it inflates, and clears
 * them again. The fragment calls ButterKnife.bind(this, view) in onCreateView and
 * ButterKnife.unbind in onDestroyView. Its textbook container, filter panel, error page and tree
 * list can only be used between those two calls.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.pharmacist.R;

public class ChapterExerciseActivityV2$ChapterExerciseFragmentV2$$ViewBinder<T extends com.android.tiku.architect.activity.ChapterExerciseActivityV2.ChapterExerciseFragmentV2> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent. A layout missing any of these four views
   * therefore fails at bind time instead of at the first use of the field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_material_title_container, "field 'mMaterialTitleContainer'");
    target.mMaterialTitleContainer = finder.castView(view, R.id.ll_material_title_container, "field 'mMaterialTitleContainer'");
    view = finder.findRequiredView(source, R.id.filter_subject, "field 'mFilterSubject'");
    target.mFilterSubject = finder.castView(view, R.id.filter_subject, "field 'mFilterSubject'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
    view = finder.findRequiredView(source, R.id.tnv_tree, "field 'mtreeNodeView'");
    target.mtreeNodeView = finder.castView(view, R.id.tnv_tree, "field 'mtreeNodeView'");
  }

  @Override public void unbind(T target) {
    target.mMaterialTitleContainer = null;
    target.mFilterSubject = null;
    target.mErrorPage = null;
    target.mtreeNodeView = null;
  }
}
