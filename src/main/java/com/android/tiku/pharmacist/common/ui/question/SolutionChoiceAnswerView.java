/*
 * Shows the correct answer, the user's answer and a result line for a choice or judgement topic.
 * init inflates view_solution_choice_answer, binds the fields and applies the theme colour to the
 * result line. onFinishInflate sets the titles and colours of the two answer rows. setModel turns
 * the answer state into one of three outcomes: not done, right or wrong. Judgement topics (qtype
 * 3) show the labels that showJudging maps from A and B, and all other topics show letter strings.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.TopicAnswer;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class SolutionChoiceAnswerView extends RelativeLayout implements IThemable {
    @Bind(R.id.llyt_right_answer)
    SolutionChoiceTextView llytRightAnswer;
    @Bind(R.id.llyt_user_answer)
    SolutionChoiceTextView llytUserAnswer;
    @Bind(R.id.tv_result)
    TextView               tvResult;

    /**
     * Both fields keep the arguments exactly as passed. setModel substitutes a default only in its
     * local copy, so topicAnswer here can still be null.
     */
    private Question.Topic topic;
    private TopicAnswer    topicAnswer;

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

    /**
     * Runs after this view is inflated from XML, once the children bound in init exist. It labels
     * the two answer rows.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        llytRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        llytUserAnswer.setTitle(getResources().getString(R.string.user_answer));
        // Passes colour resource ids; SolutionChoiceTextView turns them into colours.
        llytRightAnswer.setTextColor(R.color.solution_view_text_answer_correct);
        llytUserAnswer.setTextColor(R.color.solution_view_text_answer_wrong);
    }

    public void setModel(Question.Topic topic, TopicAnswer topicAnswer) {
        this.topic = topic;
        this.topicAnswer = topicAnswer;

        if (topic != null) {
            // A missing answer counts as not done. An answer with a null or empty list is also
            // forced to -1, which rewrites is_right on the caller's TopicAnswer; for example,
            // is_right 1 with an empty list becomes -1.
            if (topicAnswer == null) {
                topicAnswer = new TopicAnswer();
                topicAnswer.is_right = -1;
            } else {
                topicAnswer.is_right = (topicAnswer.answer != null && topicAnswer.answer.size() != 0) ? topicAnswer.is_right : -1;
            }

            // -1 means not done and 2 means right. Both hide the user's row and show only the
            // correct answer. Any other value takes the wrong-answer branch.
            if (topicAnswer == null || topicAnswer.is_right == -1 || topicAnswer.is_right == 2) {
                llytUserAnswer.setVisibility(View.GONE);
                if (topic.qtype == 3) {
                    showJudging(topic.answer_option, llytRightAnswer);
                }else{
                    // Commas are stripped from the answer, so "A,C" is shown as "AC".
                    String rightAnser = topic.answer_option.replace(",", "");
                    llytRightAnswer.setText(rightAnser);
                }
                if (topicAnswer == null || topicAnswer.is_right == -1) {
                    tvResult.setText(getResources().getString(R.string.u_undo_this_question));
                } else if (topicAnswer.is_right == 2) {
                    tvResult.setText(getResources().getString(R.string.your_answer_is_true));
                }
            } else {
                llytUserAnswer.setVisibility(View.VISIBLE);
                if (topic.qtype == 3) {
                    showJudging(topic.answer_option, llytRightAnswer);
                    // Only the user's first answer is shown for a judgement topic.
                    showJudging(topicAnswer.answer.get(0), llytUserAnswer);
                }else{
                    String rightAnser = topic.answer_option.replace(",", "");
                    llytRightAnswer.setText(rightAnser);
                    StringBuilder myAnser = new StringBuilder();
                    // The user's choices are joined with nothing between them, so ["A","C"] gives
                    // "AC".
                    for (int i = 0; i < topicAnswer.answer.size(); i++) {
                        myAnser.append(topicAnswer.answer.get(i));
                    }
                    llytUserAnswer.setText(myAnser.toString());
                }
                tvResult.setText(getResources().getString(R.string.your_answer_is_wrong));
            }
        }
    }

    /**
     * Maps A and B to the two judgement labels. Any other value leaves the view's text unchanged.
     * A null answer would throw.
     */
    private void showJudging(String answer, SolutionChoiceTextView solutionChoiceTextView) {
        if (answer.equals("A")) {
            solutionChoiceTextView.setText("对");
        } else if (answer.equals("B")) {
            solutionChoiceTextView.setText("错");
        }
    }

    /**
     * Only the result line is themed here. The answer rows keep the colours set in
     * onFinishInflate.
     */
    @Override
    public void applyTheme() {
        getThemePlugin().applyTextColor(tvResult, R.color.text_content);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        // Always reports that theming is enabled for this view.
        return true;
    }
}
