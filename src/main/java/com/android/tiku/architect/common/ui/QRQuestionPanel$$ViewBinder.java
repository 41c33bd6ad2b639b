/*
 * Binds QRQuestionPanel's statement view, index divider, choice panel and blank panel for
 * ButterKnife. bind finds each by resource id in the source, casts all but the divider to the
 * field's type and assigns them, and unbind clears them.
 */
package com.android.tiku.architect.common.ui;

import android.view.View;

import com.android.tiku.pharmacist.R;

public class QRQuestionPanel$$ViewBinder<T extends com.android.tiku.architect.common.ui.QRQuestionPanel> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.itv_statement, "field 'itvStatement'");
        target.itvStatement = (com.android.tiku.architect.common.ui.question.ImageTextView) finder.castView(view, R.id.itv_statement, "field 'itvStatement'");
        view = finder.findRequiredView(source, R.id.index_divider, "field 'indexDivider'");
        // The divider field is a plain View, so it is assigned without castView.
        target.indexDivider = view;
        view = finder.findRequiredView(source, R.id.llyt_solution_choice_panel, "field 'llytSolutionChoicePanel'");
        target.llytSolutionChoicePanel = (com.android.tiku.architect.common.ui.question.SolutionChoicePanel) finder.castView(view, R.id.llyt_solution_choice_panel, "field 'llytSolutionChoicePanel'");
        view = finder.findRequiredView(source, R.id.llyt_solution_blank_panel, "field 'llytSolutionBlankPanel'");
        target.llytSolutionBlankPanel = (com.android.tiku.architect.common.ui.question.SolutionBlankPanel) finder.castView(view, R.id.llyt_solution_blank_panel, "field 'llytSolutionBlankPanel'");
    }

    /**
     * Every field set in bind is cleared here, so a field added to bind needs a matching line.
     */
    @Override public void unbind(T target) {
        target.itvStatement = null;
        target.indexDivider = null;
        target.llytSolutionChoicePanel = null;
        target.llytSolutionBlankPanel = null;
    }
}
