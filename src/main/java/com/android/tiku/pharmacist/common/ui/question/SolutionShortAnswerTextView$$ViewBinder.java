/*
 * Fills the two fields of a SolutionShortAnswerTextView by required lookup and cast, tv_answer
 * into tvRightAnswer and tv_title into tvTitle; unbind clears both.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SolutionShortAnswerTextView$$ViewBinder<T extends com.android.tiku.pharmacist.common.ui.question.SolutionShortAnswerTextView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The tv_answer view fills tvRightAnswer, and setText renders either the right answer or
        // the user's answer into it.
        view = finder.findRequiredView(source, R.id.tv_answer, "field 'tvRightAnswer'");
        target.tvRightAnswer = finder.castView(view, R.id.tv_answer, "field 'tvRightAnswer'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvRightAnswer = null;
        target.tvTitle = null;
    }
}
