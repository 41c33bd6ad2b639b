/*
 * Connects the three child views of a SolutionChoiceAnswerView to its fields by id, and clears
 * them again. bind looks each view up with findRequiredView, so a layout that lacks any of the
 * three ids fails inside bind instead of leaving a null field. It then casts the view to the
 * field's type. unbind sets all three fields back to null.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SolutionChoiceAnswerView$$ViewBinder<T extends SolutionChoiceAnswerView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.llyt_right_answer, "field 'llytRightAnswer'");
        target.llytRightAnswer = finder.castView(view, R.id.llyt_right_answer, "field 'llytRightAnswer'");
        view = finder.findRequiredView(source, R.id.llyt_user_answer, "field 'llytUserAnswer'");
        target.llytUserAnswer = finder.castView(view, R.id.llyt_user_answer, "field 'llytUserAnswer'");
        view = finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
        target.tvResult = finder.castView(view, R.id.tv_result, "field 'tvResult'");
    }

    @Override
    public void unbind(T target) {
        target.llytRightAnswer = null;
        target.llytUserAnswer = null;
        target.tvResult = null;
    }
}
