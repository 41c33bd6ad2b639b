/*
 * Finds the blank's index label and its answer input by resource id and stores them in a
 * BlankView. Each view is cast to TextView or EditText. unbind clears both fields.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BlankView$$ViewBinder<T extends BlankView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_blank_index, "field 'tvBlankIndex'");
    target.tvBlankIndex = (TextView) finder.castView(view, R.id.tv_blank_index, "field 'tvBlankIndex'");
    view = finder.findRequiredView(source, R.id.edtv_blank_input_answer, "field 'edtvBlankInputAnswer'");
    target.edtvBlankInputAnswer = (EditText) finder.castView(view, R.id.edtv_blank_input_answer, "field 'edtvBlankInputAnswer'");
  }

  /**
   * After this call both fields are null, so the view must not touch them until it is bound again.
   */
  @Override public void unbind(T target) {
    target.tvBlankIndex = null;
    target.edtvBlankInputAnswer = null;
  }
}
