/*
 * Looks up the six child views of a BasePanel's inflated layout by id and assigns them to its
 * fields. Five are cast to their declared types, while the divider stays a plain View. Each lookup
 * fails through the finder, naming the quoted field, if its id is missing. unbind nulls every
 * field so the panel no longer holds those views.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BasePanel$$ViewBinder<T extends BasePanel> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, so a missing id stops binding at that lookup and the later fields
   * are left unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_question_index, "field 'headerQuestionIndex'");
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
    target.indexDivider = view;
  }

  @Override public void unbind(T target) {
    target.headerQuestionIndex = null;
    target.itvStatement = null;
    target.llytOptionPanel = null;
    target.llytBlankPanel = null;
    target.llytCaseView = null;
    target.indexDivider = null;
  }
}
