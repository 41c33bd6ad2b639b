/*
 * Shows the right answer and the explanation for the first topic of a question. setModel stores
 * the wrapper, takes the first topic and chooses by its type: choice types show the answer as
 * letters, judging shows one of two labels, completion shows the joined option contents, and
 * short-answer and case types show neither. The analysis text is then shown whenever a topic
 * exists. Text proxies built for the completion answer and for the analysis are cached on the
 * topic, so later calls reuse them.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.question.BasePanel;
import com.android.tiku.architect.common.ui.question.SolutionChoiceTextView;
import com.android.tiku.architect.common.ui.question.SolutionShortAnswerTextView;
import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

public class QRAnalysisPanel extends LinearLayout {

    private Question.Topic mTopic;
    private QuestionWrapper mQuestionWrapper;

    @Bind(R.id.tv_choice_right_answer)
    SolutionChoiceTextView tvRightAnswer;

    @Bind(R.id.tv_short_right_answer)
    SolutionShortAnswerTextView tvShortRightAnswer;

    @Bind(R.id.tv_analysis)
    SolutionShortAnswerTextView tvAnalysis;

    public QRAnalysisPanel(Context context) {
        super(context);
        init(context);
    }

    public QRAnalysisPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QRAnalysisPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this panel as the attached parent, then binds the annotated fields;
     * binding has to follow inflation because the views only exist once the layout is added.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_qr_question_analysis, this, true);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setModel(QuestionWrapper questionWrapper) {
        this.mQuestionWrapper = questionWrapper;
        Question question = mQuestionWrapper.question;
        // With no topics the method returns before touching any view, so the answer and analysis
        // views keep their layout defaults.
        if (question.topic_list == null || question.topic_list.size() == 0) {
            return;
        }
        mTopic = question.topic_list.get(0);
        // A type not listed here leaves both answer views unchanged, but the analysis below is
        // still shown.
        switch (mTopic.qtype) {
            case BasePanel.TYPE_SINGLE_CHOICE:
            case BasePanel.TYPE_MULT_CHOICE:
            case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
            case BasePanel.TYPE_JUDGING:
                showChoiceAnswer();
                break;
            case BasePanel.TYPE_COMPLETION:
                showCompletionAnswer();
                break;
            case BasePanel.TYPE_SHORT_ANSWER:
            case BasePanel.TYPE_CASE:
                tvRightAnswer.setVisibility(GONE);
                tvShortRightAnswer.setVisibility(GONE);
                break;
        }
        showTextAnalysis();
    }

    private void showTextAnalysis() {
        // The proxy is built only once per topic; a null or empty analysis_text is replaced by a
        // localized placeholder string before wrapping.
        if (mTopic.analysisTextProxy == null) {
            String originText = StringUtils.isNullOrEmpty(mTopic.analysis_text) ? getResources()
                    .getString(R.string.analysis_is_null) : mTopic.analysis_text;
            mTopic.analysisTextProxy = new ContentProxy(originText);
        }
        tvAnalysis.setTitle(getResources().getString(R.string.reference_analysis));
        tvAnalysis.setText(mTopic.analysisTextProxy);
    }

    private void showChoiceAnswer() {
        tvShortRightAnswer.setVisibility(GONE);
        tvRightAnswer.setVisibility(VISIBLE);
        tvRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        if (mTopic.qtype == BasePanel.TYPE_JUDGING) {
            showJudging(mTopic.answer_option, tvRightAnswer);
        } else {
            // Commas are stripped from the stored answer, so "A,C,D" is shown as "ACD".
            String text = mTopic.answer_option.replace(",", "");
            tvRightAnswer.setText(text);
        }

    }

    private void showCompletionAnswer() {
        tvRightAnswer.setVisibility(GONE);
        tvShortRightAnswer.setVisibility(VISIBLE);
        tvShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        StringBuilder sb = new StringBuilder();
        // Joins every option's content with ";" and no trailing separator: options "x", "y" and
        // "z" give "x;y;z".
        for (int i = 0; i < mTopic.option_list.size(); i++) {
            sb.append(mTopic.option_list.get(i).content);
            if (i < mTopic.option_list.size() - 1) {
                sb.append(";");
            }
        }
        // The joined text is used only when no proxy is cached yet; once answerProxy exists it is
        // shown as is.
        if (mTopic.answerProxy == null) {
            mTopic.answerProxy = new ContentProxy(sb.toString());
        }
        tvShortRightAnswer.setText(mTopic.answerProxy);
    }

    /**
     * Maps the answer letter A or B to one of two fixed labels; any other value leaves the text
     * view's content unchanged.
     */
    private void showJudging(String answer, SolutionChoiceTextView textView) {
        if (answer.equals(new String("A"))) {
            textView.setText("对");
        } else {
            if (answer.equals(new String("B"))) {
                textView.setText("错");
            }
        }
    }

}
