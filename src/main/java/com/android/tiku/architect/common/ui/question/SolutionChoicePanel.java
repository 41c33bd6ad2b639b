/*
 * Builds one SolutionOptionView row for each option of a topic and keeps the rows in children, in
 * option order. A later topic with the same number of options rebinds those rows instead of
 * inflating new ones. setModel chooses between two modes: a plain listing, where every option is
 * unmarked, and an analysis, where each option is marked by comparing the topic's right letters
 * with the letters the user chose. Both paths build an OptionWrapper for each index and hand it to
 * that row's setModel. Options are matched to letters by position, so index 0 is A and index 1 is
 * B.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SolutionChoicePanel extends LinearLayout implements IThemable {

	private LayoutInflater mInflater;
	private Question.Topic topic;
	private TopicAnswer topicAnswer;
	private boolean showAnswer;
	/**
	 * Holds the rows in the same order as the options; its size is what setModel compares with the
	 * option count.
	 */
	private List<SolutionOptionView> children;

	public SolutionChoicePanel(Context context) {
		super(context);
		init(context);
	}

	public SolutionChoicePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SolutionChoicePanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		children = new ArrayList<>();
		this.mInflater = LayoutInflater.from(context);
	}

	public void setModel(Question.Topic topic, TopicAnswer topicAnswer, boolean showAnswer) {
		this.topic = topic;
		this.topicAnswer = topicAnswer;
		if (topic != null) {
			// Rows made for a topic with another number of options are dropped and made anew.
			if (children.size() != topic.option_list.size()) {
				removeAllViews();
				children.clear();
			}
			if (showAnswer) {
				analysisAnswerAndShow();
			} else {
				showOptions();
			}
		}
	}

	/**
	 * 只显示选项
	 */
	private void showOptions() {
		List<Question.Option> option_list = topic.option_list;
		// Rows are inflated on the first call; later calls for as many options reuse them by index.
		if (children.size() == 0) {
			for (int i = 0; i < option_list.size(); i++) {
				// The row is inflated without a parent, so the root's layout_ attributes are not
				// applied, and addView gives it the panel's default layout params.
				SolutionOptionView view = (SolutionOptionView) mInflater.inflate(R.layout.view_solution_option, null);
				view.setModel(getOptionWrapper(i));
				children.add(view);
				addView(view);
			}
		} else {
			for (int i = 0; i < option_list.size(); i++) {
				children.get(i).setModel(getOptionWrapper(i));
			}
		}
	}

	/**
	 * 解析
	 */
	private void analysisAnswerAndShow() {
		List<Question.Option> option_list = topic.option_list;
		// The right letters come comma separated, so "A,C" becomes the list [A, C].
		String[] answers_array = topic.answer_option.split(",");
		// This is null when the user has no answer record; getAnalysisOptionWrapper treats that
		// the same as an empty list.
		List<String> answers = topicAnswer == null ? null : topicAnswer.answer;
		List<String> answer_option = Arrays.asList(answers_array);

		if (children.size() == 0) {
			for (int i = 0; i < option_list.size(); i++) {
				SolutionOptionView view = (SolutionOptionView) mInflater.inflate(R.layout.view_solution_option, null);
				view.setModel(getAnalysisOptionWrapper(i, answers, answer_option));
				children.add(view);
				addView(view);
			}
		} else {
			for (int i = 0; i < option_list.size(); i++) {
				children.get(i).setModel(getAnalysisOptionWrapper(i, answers, answer_option));
			}
		}
	}

	private OptionWrapper getOptionWrapper(int i) {
		OptionWrapper wrapper = new OptionWrapper();
		wrapper.qtype = topic.qtype;
		wrapper.index = i;
		// -1 is SolutionOptionView's unchecked code, so every option is drawn unmarked.
		wrapper.isRight = -1;
		wrapper.option = topic.option_list.get(i);
		return wrapper;
	}

	private OptionWrapper getAnalysisOptionWrapper(int i, List<String> answers, List<String> answer_option) {
		OptionWrapper wrapper = new OptionWrapper();
		wrapper.qtype = topic.qtype;
		wrapper.index = i;
		// Index 0 becomes "A" (char 65), and index 2 becomes "C".
		String abcd = String.valueOf((char) (i + 65));
		// With no user answers, right options get 2 and all others get -1.
		if (answers == null || answers.size() == 0) {
			if (answer_option.contains(abcd)) {
				wrapper.isRight = 2;
			} else {
				wrapper.isRight = -1;
			}
		} else {
			if (answer_option.contains(abcd)) {
				wrapper.isRight = 2;
				// A right option the user also picked is lowered to 1 only when the record's
				// is_right is 0 or 1. For example, with right letters "A,C", picks [A, B] and
				// is_right 0, the rows become A=1, B=0, C=2 and D=-1.
				if ((topicAnswer.is_right == 0 || topicAnswer.is_right == 1) && answers.contains(abcd)) {
					wrapper.isRight = 1;
				}
			} else if (answers.contains(abcd)) {
				// An option the user picked that is not among the right letters is marked 0.
				wrapper.isRight = 0;
			} else {
				wrapper.isRight = -1;
			}
		}

		wrapper.option = topic.option_list.get(i);
		return wrapper;
	}

	@Override
	public void applyTheme() {

	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}
}
