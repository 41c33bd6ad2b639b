/*
 * Binds the answer EditText of a CaseView from its inflated layout and nulls it on unbind; a
 * missing id, or a view that is not an EditText, makes bind fail.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

// Generated code from Butter Knife. Do not modify!
public class CaseView$$ViewBinder<T extends CaseView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtv_case_input_answer, "field 'edtvCaseInputAnswer'");
    target.edtvCaseInputAnswer = finder.<EditText>castView(view, R.id.edtv_case_input_answer, "field 'edtvCaseInputAnswer'");
  }

  @Override public void unbind(T target) {
    target.edtvCaseInputAnswer = null;
  }
}
