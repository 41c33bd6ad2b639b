/*
 * Binds the three child views of a SolutionChoiceAnswerView by resource id and nulls them on
 * unbind. findRequiredView fails if an id is missing from the inflated layout, and castView casts
 * each view to its field's type.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class SolutionChoiceAnswerView$$ViewBinder<T extends SolutionChoiceAnswerView> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.llyt_right_answer, "field 'llytRightAnswer'");
		target.llytRightAnswer = (SolutionChoiceTextView) finder.castView(view, R.id.llyt_right_answer, "field 'llytRightAnswer'");
		view = (View) finder.findRequiredView(source, R.id.llyt_user_answer, "field 'llytUserAnswer'");
		target.llytUserAnswer = (SolutionChoiceTextView) finder.castView(view, R.id.llyt_user_answer, "field 'llytUserAnswer'");
		view = (View) finder.findRequiredView(source, R.id.tv_result, "field 'tvResult'");
		target.tvResult = (TextView) finder.castView(view, R.id.tv_result, "field 'tvResult'");
	}

	@Override
	public void unbind(T target) {
		// After unbind these fields are null, so the view's methods must not be used until it is
		// bound again.
		target.llytRightAnswer = null;
		target.llytUserAnswer = null;
		target.tvResult = null;
	}
}
