/*
 * Binds the two child views of an AnswerLayoutPanel by id from its inflated layout and nulls both
 * again on unbind. If either id is absent, the finder fails and names the quoted field in its
 * message.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class AnswerLayoutPanel$$ViewBinder<T extends AnswerLayoutPanel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_answer_panel, "field 'vpAnswerPanel'");
    target.vpAnswerPanel = finder.<ViewPager>castView(view, R.id.vp_answer_panel, "field 'vpAnswerPanel'");
    view = finder.findRequiredView(source, R.id.llyt_answer_panel, "field 'answerPanel'");
    target.answerPanel = finder.castView(view, R.id.llyt_answer_panel, "field 'answerPanel'");
  }

  @Override public void unbind(T target) {
    target.vpAnswerPanel = null;
    target.answerPanel = null;
  }
}
