/*
 * Butter Knife binding for ChapterExerciseFragment: bind finds the record list, the
 * pull-to-refresh frame and the error page by id in the source and assigns them to the target's
 * fields, and unbind sets those same three fields back to null.
 */
package com.android.tiku.pharmacist.frg;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.ptr.PtrClassicFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class ChapterExerciseFragment$$ViewBinder<T extends com.android.tiku.pharmacist.frg.ChapterExerciseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and its message names the field
   * that could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_record, "field 'mLvRecord'");
    target.mLvRecord = finder.castView(view, R.id.lv_record, "field 'mLvRecord'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  @Override public void unbind(T target) {
    target.mLvRecord = null;
    target.mPtrFrame = null;
    target.mErrorPage = null;
  }
}
