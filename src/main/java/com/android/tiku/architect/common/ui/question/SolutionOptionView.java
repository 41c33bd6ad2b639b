/*
 * Draws one answer option row: an icon, either a letter or a true/false image, whose look shows
 * whether the option is right, wrong, half right or unmarked, beside the option's content.
 * setModel stores an OptionWrapper and calls applyTheme, which picks the icon drawing by question
 * type. showContent then hands the content to a ContentProxy that renders it into the content
 * view. The isRight codes are the ISRIGHT constants below, which SolutionChoicePanel assigns.
 * applyTheme reads mModel, so it must not run before setModel has supplied one.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class SolutionOptionView extends RelativeLayout implements IThemable {
	private CheckedTextView mTvIcon;
	private ImageTextView mItvContent;
	/**
	 * This stays null until setModel is first called with a non-null model.
	 */
	private OptionWrapper mModel;
	/**
	 * 未选择
	 */
	public static final int ISRIGHT_UNCHECK = -1;
	/**
	 * 选择错误
	 */
	public static final int ISRIGHT_FALSE = 0;
	/**
	 * 多选选择正确
	 */
	public static final int ISRIGHT_HALF_TRUE = 1;
	/**
	 * 正确
	 */
	public static final int ISRIGHT_TRUE = 2;

	public SolutionOptionView(Context context) {
		super(context);
		init(context);
	}

	public SolutionOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SolutionOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_choice_solution_option, this, true);
		mTvIcon = (CheckedTextView) findViewById(R.id.iv_option_icon);
		mItvContent = (ImageTextView) findViewById(R.id.itv_option_content);
	}

	public void setModel(OptionWrapper model) {
		// A null model is ignored, and the row keeps its previous model and look.
		if (model != null) {
			mModel = model;
			applyTheme();
			showContent();
		}
	}

	private void showContent() {
		if (mModel.option != null) {
			// The proxy is created once and stored on the option itself, so later binds of the
			// same option reuse it.
			if (mModel.option.contentProxy == null) {
				mModel.option.contentProxy = new ContentProxy(mModel.option.content);
			}
			mModel.option.contentProxy.setView(mItvContent);
		}
	}

	/**
	 * 显示单选
	 */
	private void showSingleChoice() {
		// Index 0 shows "A" (char 65), and index 3 shows "D".
		mTvIcon.setText(String.valueOf((char) (mModel.index + 65)));
		// A code not listed here, such as ISRIGHT_HALF_TRUE on a single choice, leaves the icon's
		// previous background and checked state unchanged.
		switch (mModel.isRight) {
			case ISRIGHT_TRUE:
				getThemePlugin().setBackgroundResource(mTvIcon, R.mipmap.choice_option_checked_true);
				mTvIcon.setChecked(true);
				break;
			case ISRIGHT_FALSE:
				getThemePlugin().setBackgroundResource(mTvIcon, R.mipmap.choice_option_checked_false);
				mTvIcon.setChecked(true);
				break;
			case ISRIGHT_UNCHECK:
				getThemePlugin().setBackgroundResource(mTvIcon, R.mipmap.choice_option_unchecked);
				// Only the unchecked case sets this text colour selector; the other cases keep
				// whatever colour the icon already has.
				getThemePlugin().setTextColor(mTvIcon, R.drawable.selector_choice_option_text);
				mTvIcon.setChecked(false);
				break;
		}
	}

	/**
	 * 显示多选
	 */
	private void showMultChoice() {
		mTvIcon.setText(String.valueOf((char) (mModel.index + 65)));
		switch (mModel.isRight) {
			case ISRIGHT_TRUE:
				getThemePlugin().setBackgroundResource(mTvIcon, R.mipmap.mult_choice_option_checked_true);
				mTvIcon.setChecked(true);
				break;
			case ISRIGHT_HALF_TRUE:
				getThemePlugin().setBackgroundResource(mTvIcon, R.mipmap.mult_choice_option_checked_half_true);
				mTvIcon.setChecked(true);
				break;
			case ISRIGHT_FALSE:
				getThemePlugin().setBackgroundResource(mTvIcon, R.mipmap.mult_choice_option_checked_false);
				mTvIcon.setChecked(true);
				break;
			case ISRIGHT_UNCHECK:
				getThemePlugin().setBackgroundResource(mTvIcon, R.mipmap.mult_choice_option_unchecked);
				getThemePlugin().setTextColor(mTvIcon, R.drawable.selector_choice_option_text);
				mTvIcon.setChecked(false);
				break;
		}
	}

	/**
	 * 显示判断
	 */
	private void showJudging() {
		switch (mModel.isRight) {
			// For true/false, half right is drawn the same as fully right.
			case ISRIGHT_HALF_TRUE:
			case ISRIGHT_TRUE:
				setJudgingRes(R.mipmap.true_checked_true, R.mipmap.false_checked_true);
				break;
			case ISRIGHT_FALSE:
				setJudgingRes(R.mipmap.true_checked_false, R.mipmap.false_checked_false);
				break;
			case ISRIGHT_UNCHECK:
				setJudgingRes(R.mipmap.true_unchecked, R.mipmap.false_unchecked);
				break;
		}
	}

	private void setJudgingRes(int trueRes, int falseRes) {
		// Index 0 takes the true image, and any other index takes the false image.
		if (mModel.index == 0) {
			getThemePlugin().setBackgroundResource(mTvIcon, trueRes);
		} else {
			getThemePlugin().setBackgroundResource(mTvIcon, falseRes);
		}
	}

	@Override
	public void applyTheme() {
		getThemePlugin().setBackgroundResource(this, R.drawable.selector_option_item_bg);
		mItvContent.applyTheme();
		// For any type other than these four, no icon is drawn, although the background and
		// content are still themed.
		switch (mModel.qtype) {
			case BasePanel.TYPE_SINGLE_CHOICE:
				showSingleChoice();
				break;
			case BasePanel.TYPE_MULT_CHOICE:
			case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
				showMultChoice();
				break;
			case BasePanel.TYPE_JUDGING:
				showJudging();
				break;

		}
	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}
}
