/*
 * Connects a QuestionIndex to its inflated child views through Butter Knife. bind looks up each
 * required view id under the source and assigns it to the target's package-private fields, casting
 * to TextView where the field needs it. unbind clears the same five fields.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class QuestionIndex$$ViewBinder<T extends QuestionIndex> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with an error that names the field when the id is absent, so
        // every id here must exist in the inflated layout.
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
    public void unbind(T target)
    {
        // Clears every reference that bind set, so the target keeps none of the looked-up views.
        target.vDividerTop = null;
        target.vDividerBottom = null;
        target.tvExerciseTitle = null;
        target.tvExerciseQuestionIndex = null;
        target.tvExerciseQuestionCount = null;
    }
}
