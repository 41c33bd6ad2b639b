/*
 * Looks up each required child view of a BasePanel by resource id in the given source and stores
 * it in the panel's matching field. Every field except the two divider views is passed through
 * castView to match its declared type. ButterKnife.bind on the panel leads here, so the panel's
 * layout must already be inflated when it is called, as BasePanel.init does. unbind clears the
 * same fields.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BasePanel$$ViewBinder<T extends BasePanel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that names the field if the id is not found under the
    // source, so every id here must exist in the panel layout.
    view = finder.findRequiredView(source, R.id.header_question_index, "field 'headerQuestionIndex'");
    // castView checks the found view against the field's type and reports the field name if the
    // layout holds a different view class.
    target.headerQuestionIndex = finder.castView(view, R.id.header_question_index, "field 'headerQuestionIndex'");
    view = finder.findRequiredView(source, R.id.itv_statement, "field 'itvStatement'");
    target.itvStatement = finder.castView(view, R.id.itv_statement, "field 'itvStatement'");
    view = finder.findRequiredView(source, R.id.llyt_option_panel, "field 'llytOptionPanel'");
    target.llytOptionPanel = finder.castView(view, R.id.llyt_option_panel, "field 'llytOptionPanel'");
    view = finder.findRequiredView(source, R.id.llyt_blank_panel, "field 'llytBlankPanel'");
    target.llytBlankPanel = finder.castView(view, R.id.llyt_blank_panel, "field 'llytBlankPanel'");
    view = finder.findRequiredView(source, R.id.llyt_case_view, "field 'llytCaseView'");
    target.llytCaseView = finder.castView(view, R.id.llyt_case_view, "field 'llytCaseView'");
    view = finder.findRequiredView(source, R.id.index_divider, "field 'indexDivider'");
    // The divider fields are declared as plain View, so the found view is stored without a cast.
    target.indexDivider = view;
    view = finder.findRequiredView(source, R.id.index_divider_1, "field 'indexDivider1'");
    target.indexDivider1 = view;
    view = finder.findRequiredView(source, R.id.llyt_solution_choice_answer, "field 'llytSolutionChoiceAnswer'");
    target.llytSolutionChoiceAnswer = finder.castView(view, R.id.llyt_solution_choice_answer, "field 'llytSolutionChoiceAnswer'");
    view = finder.findRequiredView(source, R.id.llyt_short_right_answer, "field 'llytShortRightAnswer'");
    target.llytShortRightAnswer = finder.castView(view, R.id.llyt_short_right_answer, "field 'llytShortRightAnswer'");
    view = finder.findRequiredView(source, R.id.llyt_short_user_answer, "field 'llytShortUserAnswer'");
    target.llytShortUserAnswer = finder.castView(view, R.id.llyt_short_user_answer, "field 'llytShortUserAnswer'");
    view = finder.findRequiredView(source, R.id.llyt_statistic, "field 'llytStatistic'");
    target.llytStatistic = finder.castView(view, R.id.llyt_statistic, "field 'llytStatistic'");
    view = finder.findRequiredView(source, R.id.llyt_Analysis, "field 'llytAnalysis'");
    target.llytAnalysis = finder.castView(view, R.id.llyt_Analysis, "field 'llytAnalysis'");
    view = finder.findRequiredView(source, R.id.rlyt_answer_analysis_layout, "field 'rlytAnswerAnalysisLayout'");
    // This field's declared type is LinearLayout, so the result is cast to it explicitly; a
    // mismatched view in the layout fails inside castView first.
    target.rlytAnswerAnalysisLayout = (LinearLayout) finder.castView(view, R.id.rlyt_answer_analysis_layout, "field 'rlytAnswerAnalysisLayout'");
  }

  /**
   * Nulls all 13 fields set in bind, so the panel drops its references to the views; the fields
   * must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.headerQuestionIndex = null;
    target.itvStatement = null;
    target.llytOptionPanel = null;
    target.llytBlankPanel = null;
    target.llytCaseView = null;
    target.indexDivider = null;
    target.indexDivider1 = null;
    target.llytSolutionChoiceAnswer = null;
    target.llytShortRightAnswer = null;
    target.llytShortUserAnswer = null;
    target.llytStatistic = null;
    target.llytAnalysis = null;
    target.rlytAnswerAnalysisLayout = null;
  }
}
