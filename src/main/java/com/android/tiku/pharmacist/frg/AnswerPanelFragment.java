/*
 * Fragment whose root view is an AnswerPanel, filled from the "questionWrapper" and "topicIndex"
 * arguments plus a ViewPager handed in from outside.
 */
package com.android.tiku.pharmacist.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.ui.question.AnswerPanel;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;

public class AnswerPanelFragment extends BaseFragment {
	private QuestionWrapper mModel;
	private int topicIndex;
	private AnswerPanel answerPanel;
	private ViewPager viewPager;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frg_answer_panel, container, false);
		// The cast requires the root of frg_answer_panel to be an AnswerPanel.
		answerPanel = (AnswerPanel) v;
		init();
		return v;
	}

	/**
	 * Must be called before onCreateView, because init passes this field to the panel at creation
	 * time.
	 */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	private void init() {
		// Arguments must be set; a missing "topicIndex" falls back to 0.
		Bundle bundle = getArguments();
		mModel = bundle.getParcelable("questionWrapper");
		topicIndex = bundle.getInt("topicIndex", 0);
		answerPanel.setModel(mModel, topicIndex, viewPager);
	}
}
