/*
 * Shows a question's statement and, for single questions, its choice or blank panel. setModel
 * ignores a null wrapper or question; otherwise it keeps the question and calls initQuestion.
 * initQuestion either shows only the question-level content or hands the first topic to
 * showAnswerAndSolution, which works by topic type. The statement text is wrapped in a
 * ContentProxy cached on the question and attached to the statement view.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.question.BasePanel;
import com.android.tiku.architect.common.ui.question.ImageTextView;
import com.android.tiku.architect.common.ui.question.SolutionBlankPanel;
import com.android.tiku.architect.common.ui.question.SolutionChoicePanel;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

public class QRQuestionPanel extends RelativeLayout {
    private Context mContext;
    private Question mQuestion;
    private QuestionWrapper mModel;
    private ContentProxy mContentProxy;

    @Bind(R.id.itv_statement)
    ImageTextView itvStatement;
    @Bind(R.id.index_divider)
    View indexDivider;
    @Bind(R.id.llyt_solution_choice_panel)
    SolutionChoicePanel llytSolutionChoicePanel;
    @Bind(R.id.llyt_solution_blank_panel)
    SolutionBlankPanel llytSolutionBlankPanel;

    public QRQuestionPanel(Context context) {
        super(context);
        init(context);
    }

    public QRQuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QRQuestionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this panel and then binds the annotated fields, which only exist
     * after inflation.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_qr_quesiton_panel, this, true);
        ButterKnife.bind(this);
    }

    public void setModel(QuestionWrapper questionWrapper) {
        if(questionWrapper == null || questionWrapper.question == null){
            return;
        }
        mQuestion = questionWrapper.question;
        initQuestion();
    }

    private void initQuestion() {
        // Assumes topic_list has at least one entry; an empty list throws here before any view
        // changes.
        Question.Topic currentTopic = mQuestion.topic_list.get(0);
        // && binds tighter than ||, so any question with is_multi 1 takes this branch, while case
        // and short-answer types take it only when the question content is non-empty. For example,
        // is_multi 0 with a short-answer type and empty content falls to the else branch and shows
        // the topic content.
        if (mQuestion.is_multi == 1 || (mQuestion.qtype == BasePanel.TYPE_CASE || mQuestion.qtype == BasePanel.TYPE_SHORT_ANSWER) && !StringUtils.isNullOrEmpty(mQuestion.content)) {
            llytSolutionChoicePanel.setVisibility(GONE);
            llytSolutionBlankPanel.setVisibility(GONE);
            showStatement(mQuestion.content);
        } else {
            showAnswerAndSolution(currentTopic, currentTopic.qtype);
        }
    }

    private void showStatement(String statement) {
        // The proxy is cached on the question, not per topic, so the text passed on the first call
        // is kept and later calls with different text reuse it.
        if (mQuestion.contentProxy == null) {
            mQuestion.contentProxy = new ContentProxy(statement);
        }
        mContentProxy = mQuestion.contentProxy;
        // The type title is stored as the statement view's tag before the proxy is attached to the
        // view.
        itvStatement.setTag(ExerciseDataConverter.questionTypeTitle(mQuestion.qtype));
        mContentProxy.setView(itvStatement);
    }

    /**
     * Every listed type shows the topic content as the statement. Choice and judging types fill
     * the choice panel, completion fills the blank panel, and short-answer and case hide both;
     * unlisted types get nothing from this method.
     */
    private void showAnswerAndSolution(Question.Topic currentTopic, int qtype) {
        switch (qtype) {
            case BasePanel.TYPE_SINGLE_CHOICE:
            case BasePanel.TYPE_MULT_CHOICE:
            case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
            case BasePanel.TYPE_JUDGING:
                showStatement(currentTopic.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setModel(currentTopic,null,true);
                break;
            case BasePanel.TYPE_COMPLETION:
                showStatement(currentTopic.content);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionBlankPanel.setModel(currentTopic,null,false);
                break;
            case BasePanel.TYPE_SHORT_ANSWER:
                showStatement(currentTopic.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setVisibility(GONE);
                break;
            case BasePanel.TYPE_CASE:
                showStatement(currentTopic.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setVisibility(GONE);
                break;
        }
    }
}
