/*
 * Renders one topic of a question in either answering mode or analysis mode, choosing child views
 * by question type. setModel picks the topic by index, then fills the header index, the option or
 * input views, the analysis block and, last, the statement text. In analysis mode it creates or
 * updates a TopicAnswer in the wrapper's topicAnswers map from the current answer. The display
 * methods read that entry back and cache the rendered text in ContentProxy objects on the topic
 * and on the entry. onBottomShowAnswer reruns the option step when the event names this wrapper's
 * question.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.model.UserQuestionAnswerStatistics;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 题目的单个答案解析布局
 * 是AnswerLayoutPanel的一部分
 */
public class AnswerPanel extends BasePanel implements Serializable {

    /**
     * Outer pager passed down to the option views; index is this topic's position in both
     * topic_list and mModel.answers.
     */
    private ViewPager mVp;
    private int index;
    private ContentProxy mContentProxy;
    private Question.Topic topic;

    public AnswerPanel(Context context) {
        super(context);
    }

    public AnswerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * topic must be chosen before the header, options and statement are built, because each of
     * them reads it; an index beyond topic_list throws from List.get.
     */
    public void setModel(QuestionWrapper model, final int index, ViewPager vp) {
        super.setModel(model, vp);
        this.mVp = vp;
        this.index = index;
        this.topic = mQuestion.topic_list.get(index);
        initHeaderQuestionIndex();
        initOptions();
        render();
    }

    private void initOptions() {
        // 空的没有办法渲染
        if (topic == null) return;

        // initAnalysis runs first so that, in analysis mode, the topicAnswers entry for topic.id
        // already exists when the option panel reads it.
        initAnalysis(topic);
        // Each branch hides the views that belong to the other input kinds; a qtype that matches
        // no case leaves the child views as they were, although the analysis block has already
        // been set up.
        switch (topic.qtype) {
            case TYPE_SINGLE_CHOICE:
            case TYPE_MULT_CHOICE:
            case TYPE_INDEFINITE_TERM_CHOICE:
            case TYPE_JUDGING:
                llytBlankPanel.setVisibility(View.GONE);
                llytCaseView.setVisibility(View.GONE);
                indexDivider1.setVisibility(View.GONE);
                if (mModel.isShowAnswer == 0) {
                    // 正常模式
                    llytOptionPanel.setData(topic, mModel.answers.get(index), mVp);
                } else {
                    // 解析模式
                    llytOptionPanel.setModel(topic, mModel.topicAnswers.get(topic.id), true, mVp);
                }
                break;
            case TYPE_COMPLETION:
                // 填空题
                llytOptionPanel.setVisibility(View.GONE);
                llytCaseView.setVisibility(View.GONE);
                llytBlankPanel.setData(topic.option_list, mModel, index);
                indexDivider1.setVisibility(View.GONE);
                break;
            case TYPE_SHORT_ANSWER:
            case TYPE_CASE:
                // 简答题
                llytOptionPanel.setVisibility(View.GONE);
                llytBlankPanel.setVisibility(View.GONE);
                indexDivider.setVisibility(View.GONE);
                indexDivider1.setVisibility(View.VISIBLE);

                // In analysis mode the case input view is hidden and disabled rather than filled,
                // and the user's text appears in the analysis block instead.
                if (mModel.isShowAnswer == 0) {
                    llytCaseView.setData(mModel.answers.get(index));
                } else {
                    llytCaseView.setVisibility(View.GONE);
                    llytCaseView.setEnable(false);
                }
                break;
        }
    }

    /**
     * In answering mode this only hides the analysis layout. Otherwise it creates the topicAnswers
     * map if it is missing, reuses or creates the entry for topic.id, overwrites its id,
     * question_id and answer from mModel.answers at this index, stores it back and fills the
     * analysis views.
     */
    private void initAnalysis(Question.Topic topic) {
        if (mModel.isShowAnswer == 0) {
            rlytAnswerAnalysisLayout.setVisibility(View.GONE);
        } else {
            if (mModel.topicAnswers == null) mModel.topicAnswers = new HashMap<>();

            // 显示解析界面
            rlytAnswerAnalysisLayout.setVisibility(View.VISIBLE);

            // 拿到选中的选项并缓存起来
            TopicAnswer topicOption = null;
            if (mModel.topicAnswers.containsKey(topic.id)) {
                topicOption = mModel.topicAnswers.get(topic.id);
            } else {
                topicOption = new TopicAnswer();
            }
            topicOption.id = topic.id;
            topicOption.question_id = mModel.questionId;

            // 从当前答案中读取
            QuestionWrapper.Answer answer = mModel.answers.get(index);
            // The saved answer's own qtype picks the source: choice types take optionAnswers,
            // while completion, short-answer and case types wrap the blankAnswers array in a
            // fixed-size list backed by that array. A qtype that matches no case keeps any earlier
            // answer on a reused entry.
            switch (answer.qtype) {
                case TYPE_SINGLE_CHOICE:
                case TYPE_MULT_CHOICE:
                case TYPE_INDEFINITE_TERM_CHOICE:
                case TYPE_JUDGING:
                    topicOption.answer = answer.optionAnswers;
                    break;
                case TYPE_COMPLETION:
                    topicOption.answer = Arrays.asList(answer.blankAnswers);
                    break;
                case TYPE_SHORT_ANSWER:
                case TYPE_CASE:
                    topicOption.answer = Arrays.asList(mModel.answers.get(index).blankAnswers);
                    break;
            }
            // A reused entry keeps its cached mContentProxy, so the user-answer text stays as it
            // was first rendered even after answer is overwritten here.
            mModel.topicAnswers.put(topic.id, topicOption);

            // 填充数据
            showAnswerAndSolution(topic);
        }
    }

    private void showAnswerAndSolution(Question.Topic topic) {
        rlytAnswerAnalysisLayout.setVisibility(View.VISIBLE);
        // Switches on the whole question's qtype, not the topic's. Statistics and the analysis
        // text are shown after the switch whatever the type.
        switch (mModel.question.qtype) {
            case TYPE_SINGLE_CHOICE:
            case TYPE_MULT_CHOICE:
            case TYPE_INDEFINITE_TERM_CHOICE:
            case TYPE_JUDGING:
                // 选择类题目
                if (mModel.topicAnswers != null) {
                    llytSolutionChoiceAnswer.setModel(topic, mModel.topicAnswers.get(topic.id));
                } else {
                    llytSolutionChoiceAnswer.setModel(topic, null);
                }
                llytShortRightAnswer.setVisibility(View.GONE);
                llytShortUserAnswer.setVisibility(View.GONE);
                break;
            case TYPE_COMPLETION:
                // 填空题
                llytSolutionChoiceAnswer.setVisibility(View.GONE);
                showBlankRightAnswer(topic);
                if (mModel.topicAnswers != null) {
                    showBlankUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }
                break;
            case TYPE_SHORT_ANSWER:
                // 不显示参考答案, 只显示用户答案
                llytShortRightAnswer.setVisibility(View.GONE);
                llytSolutionChoiceAnswer.setVisibility(View.GONE);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }
                break;
            case TYPE_CASE:
                // 显示参考答案和用户答案
                llytSolutionChoiceAnswer.setVisibility(View.GONE);
                showCaseRightAnswer(topic);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }
                break;
        }
        showStatistic(topic);
        showAnalysis(topic);
    }

    /**
     * Joins the option contents with ';' between them, so options A, B and C give "A;B;C" and an
     * empty list gives "". The text is used only while answerProxy is null; once cached, the proxy
     * is reused unchanged.
     */
    private void showBlankRightAnswer(Question.Topic topic) {
        //正确答案
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        StringBuilder str = new StringBuilder();
        int index = 0;
        for (Question.Option option : topic.option_list) {
            str.append(option.content);
            if (index < topic.option_list.size() - 1) { //最后一项不需要;
                str.append(";");
            }
            index++;
        }
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(str.toString());
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    /**
     * Uses the same ';' join over the user's answers. If the joined text is empty, for example
     * with no answers or one empty string, the not-answered string is shown instead. An existing
     * mContentProxy takes priority over the newly built text.
     */
    private void showBlankUserAnswer(TopicAnswer topicOption) {
        // 用户答案
        if (topicOption == null) {
            llytShortUserAnswer.setVisibility(View.GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            StringBuilder str = new StringBuilder();

            int index = 0;
            for (String option : topicOption.answer) {
                str.append(option);
                if (index < topicOption.answer.size() - 1) { //最后一项不需要;
                    str.append(";");
                }
                index++;
            }
            //用户未作答
            if (StringUtils.isNullOrEmpty(str.toString())) {
                str.append(getResources().getString(R.string.u_undo_this_question));
            }
            if (topicOption.mContentProxy == null) {
                topicOption.mContentProxy = new ContentProxy(str.toString());
            }
            llytShortUserAnswer.setText(topicOption.mContentProxy);
        }
    }

    /**
     * Reference text for case questions comes straight from answer_option and is cached in the
     * topic's answerProxy.
     */
    private void showCaseRightAnswer(Question.Topic topic) {
        // 填写参考答案
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(topic.answer_option);
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    /**
     * Builds text only when no proxy is cached. A null or empty answer list falls back to
     * answer_str; otherwise the list is joined with ';'. An empty result becomes the not-answered
     * string.
     */
    private void showCaseUserAnswer(TopicAnswer topicOption) {
        // 用户答案
        if (topicOption == null) {
            llytShortUserAnswer.setVisibility(View.GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            if (topicOption.mContentProxy == null) {
                StringBuilder str = new StringBuilder();
                if (topicOption.answer == null || topicOption.answer.size() == 0) {
                    str.append(topicOption.answer_str);
                } else {
                    int index = 0;
                    for (String option : topicOption.answer) {
                        str.append(option);
                        if (index < topicOption.answer.size() - 1) { //最后一项不需要;
                            str.append(";");
                        }
                        index++;
                    }
                }
                //用户未作答
                if (StringUtils.isNullOrEmpty(str.toString())) {
                    str.append(getResources().getString(R.string.u_undo_this_question));
                }
                topicOption.mContentProxy = new ContentProxy(str.toString());
            }
            llytShortUserAnswer.setText(topicOption.mContentProxy);
        }
    }

    /**
     * Hidden when the wrapper has no statistics map or the map has no entry for this topic's id.
     * Otherwise it puts the answer count and the correct rate into a fixed sentence, so an amount
     * of 120 starts the text with 共被作答120次.
     */
    private void showStatistic(Question.Topic topic) {
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(View.GONE);
        } else {
            UserQuestionAnswerStatistics statistics = mModel.statistics.get(topic.id);
            if (statistics == null) {
                llytStatistic.setVisibility(View.GONE);
            } else {
                llytStatistic.setTitle("统        计:");
                StringBuilder str = new StringBuilder();
                str.append("共被作答").append(statistics.answer_amount).append("次，正确率为").append(statistics.right_answer_percent);
                llytStatistic.setText(str.toString());
            }
        }
    }

    private void showAnalysis(Question.Topic topic) {
        // Passes the current question box id from preferences together with the topic and the
        // wrapper.
        llytAnalysis.setModel(topic, mModel, EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext()));
    }

    @Override
    public void onBottomShowAnswer(long questionId) {
        // Does nothing until setModel has run. A matching questionId reruns initOptions, which
        // also rebuilds the analysis block from the current answer and isShowAnswer.
        if (mModel == null) return;
        if (questionId == mModel.questionId) {
            initOptions();
        }
    }

    public void render() {
        // Shows the statement unless topic is null, or the question is a single short-answer
        // question whose content is empty.
        if (topic != null && (mModel.question.is_multi != 0 || mModel.question.qtype != TYPE_SHORT_ANSWER
                || !StringUtils.isNullOrEmpty(mModel.question.content))) {

            // 显示题目描述 (单题中题干为空的类型5题目不显示题目描述)
            String content = topic.content;

            // Prefers the topic's cached contentProxy; a new proxy is kept only in mContentProxy,
            // not on the topic. The view is tagged with the type title before the proxy is bound
            // to it.
            mContentProxy = topic.contentProxy;
            if (mContentProxy == null) {
                mContentProxy = new ContentProxy(content);
            }
            itvStatement.setTag(ExerciseDataConverter.questionTypeTitle(topic.qtype));
            mContentProxy.setView(itvStatement);
        } else {
            itvStatement.setVisibility(GONE);
        }
    }

    private void initHeaderQuestionIndex() {
        // For a set of questions the index reads startTopicIndex, a hyphen and the one-based topic
        // position; for example, startTopicIndex 3 and index 1 give "3-2", shown with
        // topicTotalCount and the title.
        if (mModel.question.is_multi == 0) {
            headerQuestionIndex.setVisibility(View.GONE);
        } else {
            StringBuilder str = new StringBuilder();
            str.append(mModel.startTopicIndex).append("-").append(index + 1);
            headerQuestionIndex.setIndex(str.toString(), mModel.topicTotalCount);
            headerQuestionIndex.setTitle(mModel.titleName);
        }
    }

    @Override
    public void applyTheme() {
        // Uses the same background colour resource as the enclosing AnswerLayoutPanel.
        getThemePlugin().applyBackgroundColor(this, R.color.bg_question_panel);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

}
