/*
 * Looks up the ViewPager and the single-answer panel by id in the source view and casts each into
 * the target's matching field on bind. On unbind it sets both fields back to null.
 */
package com.android.tiku.architect.common.ui.question;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class AnswerLayoutPanel$$ViewBinder<T extends AnswerLayoutPanel> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing, so the
        // layout must contain both ids.
        view = finder.findRequiredView(source, R.id.vp_answer_panel, "field 'vpAnswerPanel'");
        target.vpAnswerPanel = finder.castView(view, R.id.vp_answer_panel, "field 'vpAnswerPanel'");
        view = finder.findRequiredView(source, R.id.llyt_answer_panel, "field 'answerPanel'");
        target.answerPanel = finder.castView(view, R.id.llyt_answer_panel, "field 'answerPanel'");
    }

    @Override public void unbind(T target) {
        target.vpAnswerPanel = null;
        target.answerPanel = null;
    }
}
