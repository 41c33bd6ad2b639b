/*
 * Binds the three views of ChapterExerciseFragment from its layout and clears them again: bind
 * looks up each required view by id and casts it into the target field of the same name, and
 * unbind sets those fields back to null.
 */
package com.android.tiku.architect.frg;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class ChapterExerciseFragment$$ViewBinder<T extends ChapterExerciseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_record, "field 'mLvRecord'");
    target.mLvRecord = finder.castView(view, R.id.lv_record, "field 'mLvRecord'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
    target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
  }

  /**
   * Runs when the fragment's view is torn down, so no field keeps holding a detached view.
   */
  @Override public void unbind(T target) {
    target.mLvRecord = null;
    target.mPtrFrame = null;
    target.mErrorPage = null;
  }
}
