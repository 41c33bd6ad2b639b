/*
 * A row with a title and an answer text. init inflates its layout into this LinearLayout and binds
 * the two TextViews with ButterKnife, so every setter can rely on the fields being filled once
 * construction ends. The setters write the title, the answer text and the answer colour; only the
 * colour goes through ThemePlugin.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class SolutionChoiceTextView extends LinearLayout implements IThemable {
	@Bind(R.id.tv_answer) TextView tvRightAnswer;
	@Bind(R.id.tv_title) TextView tvTitle;

	public SolutionChoiceTextView(Context context) {
		super(context);
		init(context);
	}

	public SolutionChoiceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SolutionChoiceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_solution_choice_text, this, true);
		ButterKnife.bind(this);
	}

	/**
	 * res is a colour resource id. It is handed to ThemePlugin, whereas TextView.setTextColor(int)
	 * would read it as a raw colour value.
	 */
	public void setTextColor(int res) {
		getThemePlugin().setTextColor(tvRightAnswer, res);
	}

	public void setText(String answer) {
		tvRightAnswer.setText(answer);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	@Override
	public void applyTheme() {

	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		// Unlike the other views here, this one reports theming as disabled, and its applyTheme
		// does nothing.
		return false;
	}
}
