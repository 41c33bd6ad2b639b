/*
 * Copies five views from the given source into the matching fields of a QRSolutionActivity and
 * clears them again. bind looks each id up with findRequiredView, which fails with the quoted
 * field description if the view is absent. It then casts the view to the field's declared type
 * with castView. The divider is the exception: it is stored as a plain View without a cast. unbind
 * sets the same five fields back to null.
 */
package com.android.tiku.architect.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.QRAnalysisPanel;
import com.android.tiku.architect.common.ui.QRItemLayout;
import com.android.tiku.architect.common.ui.QRQuestionPanel;
import com.android.tiku.pharmacist.R;

public class QRSolutionActivity$$ViewBinder<T extends com.android.tiku.architect.activity.QRSolutionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrilyt_question_item, "field 'qrilytQuestionItem'");
    target.qrilytQuestionItem = finder.castView(view, R.id.qrilyt_question_item, "field 'qrilytQuestionItem'");
    view = finder.findRequiredView(source, R.id.qrqlyt_question_panel, "field 'qrqlytQuestionPanel'");
    target.qrqlytQuestionPanel = finder.castView(view, R.id.qrqlyt_question_panel, "field 'qrqlytQuestionPanel'");
    view = finder.findRequiredView(source, R.id.qrilyt_question_item_analysis, "field 'qrilytQuestionItemAnalysis'");
    target.qrilytQuestionItemAnalysis = finder.castView(view, R.id.qrilyt_question_item_analysis, "field 'qrilytQuestionItemAnalysis'");
    view = finder.findRequiredView(source, R.id.qralyt_question_analysis_panel, "field 'qralytQuestionAnalysisPanel'");
    target.qralytQuestionAnalysisPanel = finder.castView(view, R.id.qralyt_question_analysis_panel, "field 'qralytQuestionAnalysisPanel'");
    // No castView here because mDividerQRItem is declared as a plain View, so any view type with
    // this id is accepted.
    view = finder.findRequiredView(source, R.id.v_divider_qrItem, "field 'mDividerQRItem'");
    target.mDividerQRItem = view;
  }

  /**
   * Drops every reference made in bind, so the activity holds no views after unbinding; the fields
   * read null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.qrilytQuestionItem = null;
    target.qrqlytQuestionPanel = null;
    target.qrilytQuestionItemAnalysis = null;
    target.qralytQuestionAnalysisPanel = null;
    target.mDividerQRItem = null;
  }
}
