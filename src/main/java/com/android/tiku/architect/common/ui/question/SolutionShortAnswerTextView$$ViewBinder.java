/*
 * Connects SolutionShortAnswerTextView's two fields to the answer and title views in its layout,
 * and clears them on unbind.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SolutionShortAnswerTextView$$ViewBinder<T extends SolutionShortAnswerTextView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field named tvRightAnswer is bound to R.id.tv_answer; setText fills this view for user
    // answers too.
    view = finder.findRequiredView(source, R.id.tv_answer, "field 'tvRightAnswer'");
    target.tvRightAnswer = finder.castView(view, R.id.tv_answer, "field 'tvRightAnswer'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvRightAnswer = null;
    target.tvTitle = null;
  }
}
