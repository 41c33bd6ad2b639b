/*
 * Fills a question layout with the solution content for one SolutionWrapper. The top area always
 * gets a SolutionPanel, and the bottom area gets a BottomSolutionPanel only when is_multi is 1 or
 * the question type is 6. setModel stores the fragment and the model and hands off to init. init
 * inflates each panel on first need, reuses it on later calls, passes the model down, and then
 * reapplies the theme to both panels and the thumb image.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.android.tiku.architect.common.ui.BaseQuestionLayout;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

public class SolutionLayout extends BaseQuestionLayout implements IThemable {
	private final String TAG = SolutionLayout.class.getSimpleName();
	private SolutionPanel mTopPanel;
	private SolutionWrapper mModel;
	private BottomSolutionPanel mBottomPanel;
	private Fragment fragment;

	public SolutionLayout(Context context) {
		super(context);
	}

	public SolutionLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SolutionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setModel(Fragment fragment, SolutionWrapper model, boolean isShowAnswer, String from) {
		this.mModel = model;
		this.fragment = fragment;
		// A null model is logged and leaves the panels already shown as they are.
		if (mModel == null) {
			LogUtils.error(TAG, "solution layout solution wrapper is null");
			return;
		}
		init(isShowAnswer, from);
	}

	private void init(boolean isShowAnswer, String from) {
		// With no topics, neither panel is created or updated, and the theme is not reapplied.
		if (mModel.topics == null) {
			return;
		}
		if (mTopPanel == null) {
			mTopPanel = (SolutionPanel) LayoutInflater.from(getContext()).inflate(R.layout.view_solution, null);
			setTopLayout(mTopPanel);
		}
		mTopPanel.setModel(mModel, 0, 0, isShowAnswer, from);
		int mQType = mModel.qtype;
		// If is_multi is neither 0 nor 1 and the type is not 6, neither branch runs, so the bottom
		// panel keeps its earlier state.
		if (mModel.is_multi == 0 && mQType != 6) {
			setBottomLayout(null);
			mBottomPanel = null;
		} else if (mModel.is_multi == 1 || mQType == 6) {
			// Created on first need and then reused; it is cleared from the field when the
			// bottom area is removed, so a later multi question attaches a new one.
			if (mBottomPanel == null) {
				mBottomPanel = (BottomSolutionPanel) LayoutInflater.from(getContext()).inflate(R.layout.view_solution_bottom, null);
				setBottomLayout(mBottomPanel);
			}
			mBottomPanel.setModel(fragment, mModel, isShowAnswer, from);
		}
		applyTheme();
	}

	@Override
	public void applyTheme() {
		if (mTopPanel != null) {
			mTopPanel.applyTheme();
		}
		if (mBottomPanel != null) {
			mBottomPanel.applyTheme();
		}
		// mIvThumb is inherited from BaseQuestionLayout.
		getThemePlugin().setImageResource(mIvThumb, R.mipmap.question_slide_stick_layout);
	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}
}
