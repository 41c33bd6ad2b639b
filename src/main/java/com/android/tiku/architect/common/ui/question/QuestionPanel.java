/*
 * Builds one question page inside a ViewPager: the statement, the choice or blank input panel and,
 * when the model asks for it, the correct answer, the user's graded answer, statistics and
 * analysis. setModel drives the sequence. The header step picks the statement text and caches its
 * ContentProxy, initOptions grades the first topic and fills the input panel, and render pushes
 * the cached proxy into the statement view. Only the first entry of topic_list is used here. The
 * grade written to TopicAnswer.is_right uses the codes QuestionIndex maps to colors: -1
 * unanswered, 2 right, 0 wrong.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;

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

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class QuestionPanel extends BasePanel {

    public static final String TAG = "QuestionPanel";
    private ContentProxy mContentProxy;
    /**
     * Set in setModel; onBottomShowAnswer treats null as not yet bound and does nothing.
     */
    private ViewPager mVp;

    public QuestionPanel(Context context) {
        super(context);
    }

    public QuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setModel(QuestionWrapper model, ViewPager vp) {
        // The later steps read mModel, mQuestion and the child views after super.setModel. The
        // header step must come before render, which dereferences the mContentProxy it sets.
        super.setModel(model, vp);
        this.mVp = vp;
        initHeaderQuestionIndex();
        initOptions();
        render();
    }

    private void initHeaderQuestionIndex() {
        String content;
        // A non-zero is_multi hides the index header and uses the question's own content. The
        // proxy is cached on the question object, so a page rebuilt for the same question reuses
        // it instead of constructing a new one.
        if (mQuestion.is_multi != 0) {
            headerQuestionIndex.setVisibility(GONE);
            content = mQuestion.content;
            if (mQuestion.contentProxy == null) {
                mQuestion.contentProxy = new ContentProxy(content);
            }
            mContentProxy = mQuestion.contentProxy;
        } else {
            // Short answer and case questions prefer the question content and fall back to the
            // first topic's content when it is null or empty. Other types always take the first
            // topic's content, so topic_list needs at least one entry here.
            if (mQuestion.qtype == TYPE_SHORT_ANSWER
                    || mQuestion.qtype == TYPE_CASE) {
                content = mQuestion.content;
                if (StringUtils.isNullOrEmpty(content)) {
                    content = mQuestion.topic_list.get(0).content;
                }
            } else {
                content = mQuestion.topic_list.get(0).content;
            }

            headerQuestionIndex.setTitle(mQuestion.title);
            headerQuestionIndex.setIndex(mModel.startTopicIndex, mModel.topicTotalCount);

            if (mQuestion.contentProxy == null) {
                mQuestion.contentProxy = new ContentProxy(content);
            }
            mContentProxy = mQuestion.contentProxy;
        }
    }

    private void initAnswer(Question.Topic top) {
        // Grading runs only when answers are shown and the question is not multi. It records a
        // TopicAnswer keyed by topic id, reusing any earlier entry so that fields not set here
        // survive.
        if (mModel.isShowAnswer != 0 && mModel.question.is_multi != 1) {
            //显示答案和解析;
            rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
            if (mModel.topicAnswers == null) {
                mModel.topicAnswers = new HashMap<>();
            }

            TopicAnswer ta;
            if (mModel.topicAnswers.containsKey(top.id)) {
                ta = mModel.topicAnswers.get(top.id);
            } else {
                ta = new TopicAnswer();
            }
            ta.id = top.id;
            ta.question_id = mModel.questionId;
            // Only the first Answer in mModel.answers is read. For a type outside the listed
            // cases, ta.answer is not assigned and keeps the value of a reused entry, or whatever
            // a new TopicAnswer starts with.
            QuestionWrapper.Answer answer = mModel.answers.get(0);
            switch (answer.qtype) {
                case TYPE_SINGLE_CHOICE:
                case TYPE_MULT_CHOICE:
                case TYPE_INDEFINITE_TERM_CHOICE:
                case TYPE_JUDGING:
                    ta.answer = answer.optionAnswers;
                    break;
                case TYPE_COMPLETION:
                case TYPE_SHORT_ANSWER:
                    // Blank answers are wrapped as a list view over the array; a short answer's
                    // is sorted in place below, a blank's keeps its order.
                    ta.answer = Arrays.asList(answer.blankAnswers);
                    break;
                default:
                    break;
            }
            mModel.topicAnswers.put(top.id, ta);

            if (ta.answer == null || ta.answer.size() == 0) {
                ta.is_right = -1;
            } else {
                // Both sides are sorted so a multiple choice matches whatever order was picked,
                // e.g. user [C,A] and key "A,C" both become [A,C]; blanks are compared in their
                // order. If answer_option is empty, is_right is left unchanged.
                if (answer.qtype != TYPE_COMPLETION)
                    Collections.sort(ta.answer);
                String[] userAnswer = new String[ta.answer.size()];
                ta.answer.toArray(userAnswer);

                if (!TextUtils.isEmpty(top.answer_option)) {
                    String[] rightAnswer = top.answer_option.split("[,]");
                    if (answer.qtype != TYPE_COMPLETION)
                        Arrays.sort(rightAnswer);
                    // Completion answers are compared position by position, so user ["x","y"]
                    // against "y,x" gives 0. split("[,]") cuts only on commas, so any spaces after
                    // commas stay part of each option.
                    if (Arrays.equals(userAnswer, rightAnswer)) {
                        ta.is_right = 2;
                    } else {
                        ta.is_right = 0;
                    }
                }
            }
        } else {
            //hide答案和解析
            rlytAnswerAnalysisLayout.setVisibility(GONE);
        }
    }

    private void initOptions() {
        List<Question.Topic> topicList = mQuestion.topic_list;
        // With no topics, or for a multi question, there is nothing to answer here, so the blank,
        // case and option panels and the divider are hidden.
        if (topicList == null || topicList.size() == 0 || mQuestion.is_multi == 1) {
            llytBlankPanel.setVisibility(GONE);
            llytCaseView.setVisibility(GONE);
            llytOptionPanel.setVisibility(GONE);
            indexDivider.setVisibility(GONE);
            return;
        }

        Question.Topic top = topicList.get(0);

        llytCaseView.setVisibility(GONE);
        // initAnswer must run first, because in answer mode the option panel is given
        // mModel.topicAnswers.get(top.id), which initAnswer has just filled.
        initAnswer(top);
        switch (mQuestion.qtype) {
            case TYPE_SINGLE_CHOICE:
            case TYPE_MULT_CHOICE:
            case TYPE_INDEFINITE_TERM_CHOICE:
            case TYPE_JUDGING:
                //选择题
                llytBlankPanel.setVisibility(GONE);
                // With answers hidden, the option panel receives the raw first Answer for input.
                // Otherwise it receives the graded TopicAnswer with the true flag.
                if (mModel.isShowAnswer == 0) {
                    llytOptionPanel.setData(top, mModel.answers.get(0), mVp);
                } else {
                    llytOptionPanel.setModel(top, mModel.topicAnswers.get(top.id), true, mVp);
                }
                break;
            case TYPE_COMPLETION:
                //填空题
                llytOptionPanel.setVisibility(GONE);
                llytBlankPanel.setData(top.option_list, mModel);
                break;
            default:
                break;
        }

        // Only the value 1 adds the solution views. Other non-zero values still show the answer
        // layout and graded options from initAnswer but leave the solution rows unfilled.
        if (mModel.isShowAnswer == 1)
            showAnswerAndSolution(top);
    }

    private void showAnswerAndSolution(Question.Topic top) {
        rlytAnswerAnalysisLayout.setVisibility(VISIBLE);
        // A short answer shows only the user's answer, while a case question shows the stored
        // answer_option as the right answer plus the user's answer. Every branch is followed by
        // statistics and analysis.
        switch (mModel.question.qtype) {
            case TYPE_SINGLE_CHOICE:
            case TYPE_MULT_CHOICE:
            case TYPE_INDEFINITE_TERM_CHOICE:
            case TYPE_JUDGING:
                //显示正确答案
                if (mModel.topicAnswers != null) {
                    llytSolutionChoiceAnswer.setModel(top, mModel.topicAnswers.get(top.id));
                } else {
                    llytSolutionChoiceAnswer.setModel(top, null);
                }
                llytShortRightAnswer.setVisibility(GONE);
                llytShortUserAnswer.setVisibility(GONE);
                break;
            case TYPE_COMPLETION:
                //填空题
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showBlankRightAnswer(top);
                if (mModel.topicAnswers != null) {
                    showBlankUserAnswer(mModel.topicAnswers.get(top.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            case TYPE_SHORT_ANSWER:
                llytShortRightAnswer.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                //显示用户案例题答案
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(top.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            case TYPE_CASE:
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showCaseRightAnswer(top);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(top.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        showStatistic(top);
        showAnalysis(top);
    }

    private void showBlankRightAnswer(Question.Topic top) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        //填空题正确答案
        StringBuilder sb = new StringBuilder();
        // Blank contents are joined with ";", so blanks "4" and "8" give "4;8". The proxy is
        // cached on the topic, so later calls show the first text built even if option_list
        // changes.
        for (int i = 0; i < top.option_list.size(); i++) {
            sb.append(top.option_list.get(i).content);
            if (i < top.option_list.size() - 1) {
                sb.append(";");
            }
        }

        if (top.answerProxy == null) {
            top.answerProxy = new ContentProxy(sb.toString());
        }

        llytShortRightAnswer.setText(top.answerProxy);
    }

    private void showBlankUserAnswer(TopicAnswer ta) {
        if (ta == null) {
            llytShortUserAnswer.setVisibility(GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            //填空题用户答案
            StringBuilder sb = new StringBuilder();
            // ta.answer must be non-null here. A join that comes out empty, such as one with a
            // single "" entry, is replaced by the not-answered message.
            for (int i = 0; i < ta.answer.size(); i++) {
                sb.append(ta.answer.get(i));
                if (i < ta.answer.size() - 1) {
                    sb.append(";");
                }
            }
            if (StringUtils.isNullOrEmpty(sb.toString())) {
                sb.append(getResources().getString(R.string.u_undo_this_question));
            }
            // Cached on the TopicAnswer like the right-answer proxy, whereas showCaseUserAnswer
            // builds a new proxy on every call.
            if (ta.mContentProxy == null)
                ta.mContentProxy = new ContentProxy(sb.toString());
            llytShortUserAnswer.setText(ta.mContentProxy);
        }
    }

    private void showCaseRightAnswer(Question.Topic top) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        //案例题正确答案
        if (top.answerProxy == null)
            top.answerProxy = new ContentProxy(top.answer_option);

        llytShortRightAnswer.setText(top.answerProxy);
    }

    private void showCaseUserAnswer(TopicAnswer ta) {
        if (ta == null) {
            llytShortUserAnswer.setVisibility(GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            //案例题用户答案
            StringBuilder sb = new StringBuilder();
            // With no answer list, the free-text answer_str is shown instead; a list is joined
            // with ";" like blank answers.
            if (ta.answer == null || ta.answer.size() == 0) {
                sb.append(ta.answer_str);
            } else {
                for (int i = 0; i < ta.answer.size(); i++) {
                    sb.append(ta.answer.get(i));
                    if (i < ta.answer.size() - 1) {
                        sb.append(";");
                    }
                }
            }
            if (StringUtils.isNullOrEmpty(sb.toString())) {
                sb.append(getResources().getString(R.string.u_undo_this_question));
            }
            ContentProxy cp = new ContentProxy(sb.toString());
            llytShortUserAnswer.setText(cp);

        }
    }

    private void showStatistic(Question.Topic top) {
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(GONE);
        } else {
            // Statistics are looked up per topic id, and a missing map or missing entry hides the
            // row. The text gives the number of times the topic was answered and its correct rate,
            // as received.
            UserQuestionAnswerStatistics uqas = mModel.statistics.get(top.id);
            if (uqas == null) {
                llytStatistic.setVisibility(GONE);
            } else {
                llytStatistic.setTitle("统        计:");
                StringBuilder statisticString = new StringBuilder();
                statisticString.append("共被作答").append(uqas.answer_amount).append("次，正确率为").append(uqas.right_answer_percent);
                llytStatistic.setText(statisticString.toString());
            }
        }
    }

    private void showAnalysis(Question.Topic top) {
        // The analysis view also needs the currently selected question box id, read from
        // preferences for this context.
        String currentQuestionBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext());
        llytAnalysis.setModel(top, mModel, currentQuestionBoxId);
    }


    @Override
    public void onBottomShowAnswer(long questionId) {
        if (mModel == null) {
            return;
        }
        if (questionId == mModel.questionId) {
            if (mVp != null) {
                initOptions();
            }
        }
    }

    public void render() {
        // The statement view's tag carries the question type title that ExerciseDataConverter
        // derives from qtype, set before the cached proxy is attached to the view.
        itvStatement.setTag(ExerciseDataConverter.questionTypeTitle(mModel.question.qtype));
        mContentProxy.setView(itvStatement);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyColor(indexDivider, R.color.question_divider);
        getThemePlugin().applyColor(this, R.color.bg_question_panel);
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
