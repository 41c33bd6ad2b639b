/*
 * Shows the right answer, the user's answer and a result message for one choice or true/false
 * question on a solution screen. init inflates the layout into this view, binds the fields and
 * themes the result text, and onFinishInflate then titles and colours the two answer rows.
 * setModel sorts the user's record by is_right into unanswered (-1), right (2) or any other value.
 * It fills the rows to match: the user row is shown only in that last case, and true/false answers
 * are written as 对/错 through showJudging.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class SolutionChoiceAnswerView extends RelativeLayout implements IThemable {

	@Bind(R.id.llyt_right_answer) SolutionChoiceTextView llytRightAnswer;
	@Bind(R.id.llyt_user_answer) SolutionChoiceTextView llytUserAnswer;
	@Bind(R.id.tv_result) TextView tvResult;
	private Question.Topic topic;
	private TopicAnswer topicAnswer;

	public SolutionChoiceAnswerView(Context context) {
		super(context);
		init(context);
	}

	public SolutionChoiceAnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SolutionChoiceAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_solution_choice_answer, this, true);
		ButterKnife.bind(this);
		applyTheme();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The rows are bound by init, which runs in the constructor, so they exist by the time
		// titles are set here.
		llytRightAnswer.setTitle(getResources().getString(R.string.right_answer));
		llytUserAnswer.setTitle(getResources().getString(R.string.user_answer));
		// The argument is a colour resource id, which SolutionChoiceTextView passes on to
		// ThemePlugin.
		llytRightAnswer.setTextColor(R.color.solution_view_text_answer_correct);
		llytUserAnswer.setTextColor(R.color.solution_view_text_answer_wrong);
	}

	public void setModel(Question.Topic topic, TopicAnswer topicAnswer) {
		this.topic = topic;
		this.topicAnswer = topicAnswer;
		if (topic != null) {
			/**
			 * 无答案
			 */
			if (topicAnswer == null) {
				// Only the local parameter is replaced here; the field assigned above still holds
				// null.
				topicAnswer = new TopicAnswer();
				topicAnswer.is_right = -1;
			} else {
				// A record with a null or empty answer list counts as unanswered whatever its
				// stored is_right, and -1 is written back into the caller's object.
				topicAnswer.is_right = topicAnswer.answer == null || topicAnswer.answer.size() == 0 ? -1 : topicAnswer.is_right;
			}
			if (topicAnswer == null || topicAnswer.is_right == -1 || topicAnswer.is_right == 2) {
				llytUserAnswer.setVisibility(GONE);
				if (topic.qtype == BasePanel.TYPE_JUDGING) {
					showJudging(topic.answer_option, llytRightAnswer);
				} else {
					// Right letters are stored comma separated, so "A,C" is shown as "AC".
					String answer = topic.answer_option.replace(",", "");
					llytRightAnswer.setText(answer);
				}
				if (topicAnswer == null || topicAnswer.is_right == -1) {
					tvResult.setText(getResources().getString(R.string.u_undo_this_question));
				} else if (topicAnswer.is_right == 2) {
					tvResult.setText(getResources().getString(R.string.your_answer_is_true));
				}
			} else {
				llytUserAnswer.setVisibility(VISIBLE);
				if (topic.qtype == BasePanel.TYPE_JUDGING) {
					showJudging(topic.answer_option, llytRightAnswer);
					// The list is non-empty here because of the check above, and only its first
					// entry is used for a true/false question.
					showJudging(topicAnswer.answer.get(0), llytUserAnswer);
				} else {
					String rightAnswer = topic.answer_option.replace(",", "");
					llytRightAnswer.setText(rightAnswer);
					StringBuilder answer = new StringBuilder();
					// Letters are joined with no separator, so ["B", "D"] shows as "BD".
					for (int i = 0; i < topicAnswer.answer.size(); i++) {
						answer.append(topicAnswer.answer.get(i));
					}
					llytUserAnswer.setText(answer.toString());
				}
				tvResult.setText(getResources().getString(R.string.your_answer_is_wrong));
			}
		}
	}

	private void showJudging(String answerOption, SolutionChoiceTextView textView) {
		// "A" is shown as true and "B" as false; any other value leaves the row's earlier text in
		// place.
		if (answerOption.equals("A")) {
			textView.setText("对");
		} else if (answerOption.equals("B")) {
			textView.setText("错");
		}
	}

	@Override
	public void applyTheme() {
		getThemePlugin().setTextColor(tvResult, R.color.text_content);
	}

	public ThemePlugin getThemePlugin() {
		return ThemePlugin.getInstance();
	}

	@Override
	public boolean isThemeEnable() {
		return true;
	}
}
