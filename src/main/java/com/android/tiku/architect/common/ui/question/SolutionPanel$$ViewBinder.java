/*
 * Binds SolutionPanel's view fields to views inside a given source and clears them again. bind
 * looks up each required id in the source through the Finder and, for every field typed more
 * narrowly than View, casts the found view to that field's type. The description string names the
 * field, so a missing id or a wrong type is reported against it. unbind sets the same thirteen
 * fields back to null, so a target must be bound before its views are used.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SolutionPanel$$ViewBinder<T extends SolutionPanel> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id here is required, so the layout must already be inflated into source or the lookup
   * fails for the first absent id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.index_solution, "field 'indexSolution'");
    target.indexSolution = finder.castView(view, R.id.index_solution, "field 'indexSolution'");
    view = finder.findRequiredView(source, R.id.itv_statement, "field 'itvStatement'");
    target.itvStatement = finder.castView(view, R.id.itv_statement, "field 'itvStatement'");
    view = finder.findRequiredView(source, R.id.llyt_solution_choice_panel, "field 'llytSolutionChoicePanel'");
    target.llytSolutionChoicePanel = finder.castView(view, R.id.llyt_solution_choice_panel, "field 'llytSolutionChoicePanel'");
    view = finder.findRequiredView(source, R.id.llyt_solution_blank_panel, "field 'llytSolutionBlankPanel'");
    target.llytSolutionBlankPanel = finder.castView(view, R.id.llyt_solution_blank_panel, "field 'llytSolutionBlankPanel'");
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
    target.rlytAnswerAnalysisLayout = finder.castView(view, R.id.rlyt_answer_analysis_layout, "field 'rlytAnswerAnalysisLayout'");
    // indexDivider and mRlytWrapper are declared as plain View, so the found view is stored
    // without a cast.
    target.indexDivider = finder.findRequiredView(source, R.id.index_divider, "field 'indexDivider'");
    view = finder.findRequiredView(source, R.id.btn_expand, "field 'btnExpand'");
    target.btnExpand = finder.castView(view, R.id.btn_expand, "field 'btnExpand'");
    target.mRlytWrapper = finder.findRequiredView(source, R.id.rlyt_wrapper, "field 'mRlytWrapper'");
  }

  /**
   * Clears every field set in bind, in the same order, leaving the target with no child view
   * references.
   */
  @Override public void unbind(T target) {
    target.indexSolution = null;
    target.itvStatement = null;
    target.llytSolutionChoicePanel = null;
    target.llytSolutionBlankPanel = null;
    target.llytSolutionChoiceAnswer = null;
    target.llytShortRightAnswer = null;
    target.llytShortUserAnswer = null;
    target.llytStatistic = null;
    target.llytAnalysis = null;
    target.rlytAnswerAnalysisLayout = null;
    target.indexDivider = null;
    target.btnExpand = null;
    target.mRlytWrapper = null;
  }
}
