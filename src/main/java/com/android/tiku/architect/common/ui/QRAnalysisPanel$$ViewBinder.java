/*
 * Binds QRAnalysisPanel's three answer and analysis views for ButterKnife. bind finds each view by
 * resource id in the source, casts it to the field's declared type and stores it on the target,
 * and unbind clears the same fields.
 */
package com.android.tiku.architect.common.ui;

import android.view.View;

import com.android.tiku.pharmacist.R;

public class QRAnalysisPanel$$ViewBinder<T extends com.android.tiku.architect.common.ui.QRAnalysisPanel> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_choice_right_answer, "field 'tvRightAnswer'");
        target.tvRightAnswer = (com.android.tiku.architect.common.ui.question.SolutionChoiceTextView) finder.castView(view, R.id.tv_choice_right_answer, "field 'tvRightAnswer'");
        view = finder.findRequiredView(source, R.id.tv_short_right_answer, "field 'tvShortRightAnswer'");
        target.tvShortRightAnswer = (com.android.tiku.architect.common.ui.question.SolutionShortAnswerTextView) finder.castView(view, R.id.tv_short_right_answer, "field 'tvShortRightAnswer'");
        view = finder.findRequiredView(source, R.id.tv_analysis, "field 'tvAnalysis'");
        target.tvAnalysis = (com.android.tiku.architect.common.ui.question.SolutionShortAnswerTextView) finder.castView(view, R.id.tv_analysis, "field 'tvAnalysis'");
    }

    /**
     * Nulls every field that bind set, so the target keeps no view references after unbinding; a
     * field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.tvRightAnswer = null;
        target.tvShortRightAnswer = null;
        target.tvAnalysis = null;
    }
}
