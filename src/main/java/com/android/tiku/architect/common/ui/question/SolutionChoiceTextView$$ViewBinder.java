/*
 * Binds the answer and title TextViews of a SolutionChoiceTextView to its fields, and clears them
 * on unbind. The view with id tv_answer fills the field tvRightAnswer. Both lookups are required,
 * so a layout that lacks either id fails inside bind.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SolutionChoiceTextView$$ViewBinder<T extends SolutionChoiceTextView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_answer, "field 'tvRightAnswer'");
        target.tvRightAnswer = finder.castView(view, R.id.tv_answer, "field 'tvRightAnswer'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvRightAnswer = null;
        target.tvTitle = null;
    }
}
