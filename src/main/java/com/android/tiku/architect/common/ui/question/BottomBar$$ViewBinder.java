/*
 * Copies the eight bar views out of an inflated layout into the package-private fields of a
 * BottomBar, and clears them again. ButterKnife.bind(this) in BottomBar's init reaches bind, which
 * must run before any of those fields is read.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

// Generated code from Butter Knife. Do not modify!
public class BottomBar$$ViewBinder<T extends BottomBar> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in source, then casts the view to the field's type: a CheckedTextView for
   * each button label and a RelativeLayout for each outer row. findRequiredView fails when the id
   * is missing from the layout, and castView fails when the view found has another class. The
   * quoted field name is carried into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.previous_question, "field 'previousQuestion'");
    target.previousQuestion = finder.<CheckedTextView>castView(view, R.id.previous_question, "field 'previousQuestion'");
    view = finder.findRequiredView(source, R.id.rlyt_previous_question, "field 'rlytPreviousQuestion'");
    target.rlytPreviousQuestion = finder.<RelativeLayout>castView(view, R.id.rlyt_previous_question, "field 'rlytPreviousQuestion'");
    view = finder.findRequiredView(source, R.id.answer_card, "field 'answerCard'");
    target.answerCard = finder.<CheckedTextView>castView(view, R.id.answer_card, "field 'answerCard'");
    view = finder.findRequiredView(source, R.id.rlyt_answer_card, "field 'rlytAnswerCard'");
    target.rlytAnswerCard = finder.<RelativeLayout>castView(view, R.id.rlyt_answer_card, "field 'rlytAnswerCard'");
    view = finder.findRequiredView(source, R.id.see_answer, "field 'seeAnswer'");
    target.seeAnswer = finder.<CheckedTextView>castView(view, R.id.see_answer, "field 'seeAnswer'");
    view = finder.findRequiredView(source, R.id.rlyt_see_answer, "field 'rlytSeeAnswer'");
    target.rlytSeeAnswer = finder.<RelativeLayout>castView(view, R.id.rlyt_see_answer, "field 'rlytSeeAnswer'");
    view = finder.findRequiredView(source, R.id.next_question, "field 'nextQuestion'");
    target.nextQuestion = finder.<CheckedTextView>castView(view, R.id.next_question, "field 'nextQuestion'");
    view = finder.findRequiredView(source, R.id.rlyt_next_question, "field 'rlytNextQuestion'");
    target.rlytNextQuestion = finder.<RelativeLayout>castView(view, R.id.rlyt_next_question, "field 'rlytNextQuestion'");
  }

  /**
   * Nulls all eight fields so the target no longer holds the views; reading any of them after this
   * throws NullPointerException.
   */
  @Override public void unbind(T target) {
    target.previousQuestion = null;
    target.rlytPreviousQuestion = null;
    target.answerCard = null;
    target.rlytAnswerCard = null;
    target.seeAnswer = null;
    target.rlytSeeAnswer = null;
    target.nextQuestion = null;
    target.rlytNextQuestion = null;
  }
}
