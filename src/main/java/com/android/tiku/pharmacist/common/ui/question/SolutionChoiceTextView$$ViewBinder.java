/*
 * ButterKnife binder that finds the title and answer TextViews inside a SolutionChoiceTextView by
 * id, assigns them to its fields, and sets them back to null on unbind.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * Description SolutionChoiceTextView的视图绑定：标题和内容
 */

public class SolutionChoiceTextView$$ViewBinder<T extends SolutionChoiceTextView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field in its message, when the id is absent from the
        // inflated layout.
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
