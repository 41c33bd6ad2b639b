/*
 * Binds BlankView's number label and answer input by id from its inflated layout, casting each to
 * its declared type, and nulls both on unbind. A missing id makes the finder fail and report the
 * quoted field name.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class BlankView$$ViewBinder<T extends BlankView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_blank_index, "field 'tvBlankIndex'");
    target.tvBlankIndex = finder.<TextView>castView(view, R.id.tv_blank_index, "field 'tvBlankIndex'");
    view = finder.findRequiredView(source, R.id.edtv_blank_input_answer, "field 'edtvBlankInputAnswer'");
    target.edtvBlankInputAnswer = finder.<EditText>castView(view, R.id.edtv_blank_input_answer, "field 'edtvBlankInputAnswer'");
  }

  @Override public void unbind(T target) {
    target.tvBlankIndex = null;
    target.edtvBlankInputAnswer = null;
  }
}
