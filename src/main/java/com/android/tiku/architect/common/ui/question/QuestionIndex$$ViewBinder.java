/*
 * Looks up the five views of view_question_index by id in the given source and stores them in the
 * matching package-private fields of a QuestionIndex. unbind clears the same fields.
 * QuestionIndex.initView reaches bind through ButterKnife.bind(this) right after inflating the
 * layout, so the ids must exist by then.
 */
package com.android.tiku.architect.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class QuestionIndex$$ViewBinder<T extends com.android.tiku.architect.common.ui.question.QuestionIndex> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with the quoted field description when the id is absent from
        // the inflated layout, so renaming an id in the layout needs the same change here.
        view = finder.findRequiredView(source, R.id.v_divider_top, "field 'vDividerTop'");
        target.vDividerTop = view;
        view = finder.findRequiredView(source, R.id.v_divider_bottom, "field 'vDividerBottom'");
        target.vDividerBottom = view;
        view = finder.findRequiredView(source, R.id.tv_exercise_title, "field 'tvExerciseTitle'");
        target.tvExerciseTitle = (TextView) finder.castView(view, R.id.tv_exercise_title, "field 'tvExerciseTitle'");
        view = finder.findRequiredView(source, R.id.tv_exercise_question_index, "field 'tvExerciseQuestionIndex'");
        target.tvExerciseQuestionIndex = (TextView) finder.castView(view, R.id.tv_exercise_question_index, "field 'tvExerciseQuestionIndex'");
        view = finder.findRequiredView(source, R.id.tv_exercise_question_count, "field 'tvExerciseQuestionCount'");
        target.tvExerciseQuestionCount = (TextView) finder.castView(view, R.id.tv_exercise_question_count, "field 'tvExerciseQuestionCount'");
    }

    @Override
    public void unbind(T target) {
        target.vDividerTop = null;
        target.vDividerBottom = null;
        target.tvExerciseTitle = null;
        target.tvExerciseQuestionIndex = null;
        target.tvExerciseQuestionCount = null;
    }
}
