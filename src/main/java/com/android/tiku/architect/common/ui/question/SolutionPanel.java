/*
 * Shows one topic of a question wrapper as a scrollable solution view: a header with index and
 * correctness status, the statement, options or blanks, right and user answers, statistics and an
 * analysis section. setModel stores the wrapper, topic index, mode, expand flag and box id.
 * initQuestion then picks the shared stem alone, the question without answers, or the question
 * with answers and analysis. The expand button switches between the last two at any time.
 * Statement and answer texts are wrapped once in ContentProxy objects stored on the model, and
 * later renders reuse them.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.model.ContentProxy;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.model.UserQuestionAnswerStatistics;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

public class SolutionPanel extends ScrollView implements IThemable {

    /**
     * In initQuestion these select whether a multi or case stem may replace the topic. In
     * showStatement they select whether the statement proxy is cached per topic (bottom) or on the
     * wrapper (top).
     */
    public static final int MODE_TOP = 0;
    public static final int MODE_BOTTOM = 1;

    @Bind(R.id.index_solution)
    QuestionIndex indexSolution;

    @Bind(R.id.itv_statement)
    ImageTextView itvStatement;

    @Bind(R.id.llyt_solution_choice_panel)
    SolutionChoicePanel llytSolutionChoicePanel;

    @Bind(R.id.llyt_solution_blank_panel)
    SolutionBlankPanel llytSolutionBlankPanel;

    @Bind(R.id.llyt_solution_choice_answer)
    SolutionChoiceAnswerView llytSolutionChoiceAnswer;

    @Bind(R.id.llyt_short_right_answer)
    SolutionShortAnswerTextView llytShortRightAnswer;

    @Bind(R.id.llyt_short_user_answer)
    SolutionShortAnswerTextView llytShortUserAnswer;

    @Bind(R.id.llyt_statistic)
    SolutionChoiceTextView llytStatistic;

    @Bind(R.id.llyt_Analysis)
    SolutionAnalysisLayout llytAnalysis;

    @Bind(R.id.rlyt_answer_analysis_layout)
    LinearLayout rlytAnswerAnalysisLayout;

    @Bind(R.id.index_divider)
    View indexDivider;

    @Bind(R.id.btn_expand)
    CheckedTextView btnExpand;

    @Bind(R.id.rlyt_wrapper)
    View mRlytWrapper;

    /**
     * Zero-based position of the shown topic; every render reads mModel.topics.get(mIndex), so it
     * must be in range once setModel passes its empty check.
     */
    int mIndex;
    SolutionWrapper mModel;
    private int mMode;
    private boolean mShowExpand;
    private ContentProxy mContentProxy;
    private String mBoxId;

    private boolean showSolution = true;
    //view的展开按钮
    private View.OnClickListener onBtnExpandClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CheckedTextView checkedTextView = (CheckedTextView) view;

            // A checked button is treated as the answers being on screen. Checked switches to the
            // bare question and unchecked to answers and analysis. The state is flipped after
            // rendering, so the next click goes the other way.
            if (checkedTextView.isChecked()) {
                showQuestion(mModel.topics.get(mIndex), mModel.topics.get(mIndex).qtype);
            } else {
                showAnswerAndSolution(mModel.topics.get(mIndex), mModel.topics.get(mIndex).qtype);
            }
            checkedTextView.setChecked(!checkedTextView.isChecked());
        }
    };

    public SolutionPanel(Context context) {
        super(context);
        init(context);
    }

    public SolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflation must come before ButterKnife.bind because the bound ids exist only in the inflated
     * layout. applyTheme comes last because it colours the bound mRlytWrapper and indexDivider.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_solution_panel, this, true);
        ButterKnife.bind(this);
        setVerticalScrollBarEnabled(false);
        applyTheme();
    }

    /**
     * All five values are stored before the empty check, so a null or topic-less wrapper leaves
     * the old views untouched but the fields updated. The expand button is only made visible and
     * given its listener here. With showExpand false, its visibility stays as the layout or an
     * earlier call left it.
     */
    public void setModel(SolutionWrapper model, int index, int mode, boolean showExpand, String boxId) {
        this.mModel = model;
        this.mIndex = index;
        this.mMode = mode;
        this.mShowExpand = showExpand;
        this.mBoxId = boxId;

        if (mModel == null || mModel.topics == null || mModel.topics.size() == 0) {
            return;
        }

        if (mShowExpand) {
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand.setOnClickListener(onBtnExpandClickListener);
        }


        initQuestion();
    }


    /**
     * 初始化题干Header
     */
    private void initHeaderIndex() {

        // The header status comes from the stored answer. With no answers, or none for this topic
        // id, a new TopicAnswer with is_right -1 is used. Otherwise the stored object is used and
        // may be changed in place.
        Question.Topic one = mModel.topics.get(mIndex);
        TopicAnswer answer;

        if (mModel.topicAnswers == null
                || mModel.topicAnswers.size() == 0
                || mModel.topicAnswers.get(one.id) == null) {

            answer = new TopicAnswer();
            answer.is_right = -1;
        } else {
            answer = mModel.topicAnswers.get(one.id);
        }

        //填空题如果答案为空，则该题无效
        if (one.qtype == BasePanel.TYPE_COMPLETION) {
            // For completion topics the lengths of all blank strings are summed. Answers ["", ""]
            // give 0 and force is_right to -1, while ["a", ""] give 1 and keep the stored status.
            if (answer.answer.size() == 0) {
                answer.is_right = -1;
            } else {
                int count = 0;
                for (String string : answer.answer) {
                    count += string.length();
                }
                if (count == 0) {
                    answer.is_right = -1;
                }
            }
        }

        indexSolution.setIsExercise(false);
        indexSolution.setStatus(answer.is_right);
        indexSolution.setTitle(mModel.title);
        // Sub-topics of a multi question get a compound index: wrapper index 3 with mIndex 1 shows
        // "3-2". Other questions show the wrapper index unchanged, and both forms pass
        // mModel.total.
        if (mModel.is_multi == 1) {
            StringBuilder builder = new StringBuilder();
            builder.append(mModel.index).append("-").append(mIndex + 1);
            indexSolution.setIndex(builder.toString(), mModel.total);
        } else {
            indexSolution.setIndex(mModel.index, mModel.total);
        }
    }

    private void initQuestion() {
        Question.Topic one = mModel.topics.get(mIndex);
        showSolution = mModel.showSolution; //判断是否要显示解析
        // In top mode && binds tighter than ||, so a multi wrapper always takes the stem-only
        // branch. A case or short-answer wrapper takes it only when its content is non-empty. That
        // branch hides the header, panels, expand button and analysis, and shows the wrapper's
        // content instead of the topic's.
        if (mMode == MODE_TOP) {
            //判断子题目或者简答题（案例分析题）
            if (mModel.is_multi == 1 || (mModel.qtype == BasePanel.TYPE_CASE || mModel.qtype == BasePanel.TYPE_SHORT_ANSWER)
                    && !StringUtils.isNullOrEmpty(mModel.content)) {

                indexSolution.setVisibility(View.GONE);

                llytSolutionChoicePanel.setVisibility(View.GONE);
                llytSolutionBlankPanel.setVisibility(View.GONE);
                btnExpand.setVisibility(GONE);
                rlytAnswerAnalysisLayout.setVisibility(GONE);
                showStatement(mModel.content);
            } else {

                // Any other top-mode question, and every bottom-mode topic, starts as the bare
                // question only when expansion is offered and the wrapper says not to show
                // solutions. Otherwise answers and analysis show at once.
                if (mShowExpand && !showSolution) {
                    showQuestion(one, one.qtype);
                } else {
                    showAnswerAndSolution(one, one.qtype);
                }
            }
        } else if (mMode == MODE_BOTTOM) {
            if (mShowExpand && !showSolution) {
                showQuestion(one, one.qtype);
            } else {
                showAnswerAndSolution(one, one.qtype);
            }
        }
    }

    // 显示题干不带解析
    final void showQuestion(Question.Topic one, int questionType) {
        // After the header, the analysis block is hidden. Choice and judging topics pass no answer
        // to the choice panel with the false flag, and completion topics do the same on the blank
        // panel. Short-answer and case topics show only the statement, and an unlisted type gets
        // just the header.
        initHeaderIndex();

        //隐藏解析
        rlytAnswerAnalysisLayout.setVisibility(GONE);

        switch (questionType) {
            case BasePanel.TYPE_SINGLE_CHOICE:
            case BasePanel.TYPE_MULT_CHOICE:
            case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
            case BasePanel.TYPE_JUDGING:
                showStatement(one.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setModel(one, null, false);
                break;
            case BasePanel.TYPE_SHORT_ANSWER:
                showStatement(one.content);

                break;
            case BasePanel.TYPE_CASE:
                showStatement(one.content);

                break;
            case BasePanel.TYPE_COMPLETION:
                showStatement(one.content);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionBlankPanel.setModel(one, null, false);
                break;
        }
    }

    // 显示题干和解析
    final void showAnswerAndSolution(Question.Topic one, int questionType) {
        // When the wrapper has no topicAnswers at all, null answers are passed and the user-answer
        // row is hidden. A wrapper with answers but none for this topic passes the null lookup
        // result on. Statistics and analysis are drawn for every type, including types the switch
        // does not list.
        initHeaderIndex();

        rlytAnswerAnalysisLayout.setVisibility(View.VISIBLE);

        switch (questionType) {
            case BasePanel.TYPE_SINGLE_CHOICE:
            case BasePanel.TYPE_MULT_CHOICE:
            case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
            case BasePanel.TYPE_JUDGING:
                showStatement(one.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                if (mModel.topicAnswers != null) {
                    llytSolutionChoicePanel.setModel(one, mModel.topicAnswers.get(one.id), true);
                    llytSolutionChoiceAnswer.setModel(one, mModel.topicAnswers.get(one.id));
                } else {
                    llytSolutionChoicePanel.setModel(one, null, true);
                    llytSolutionChoiceAnswer.setModel(one, null);
                }
                llytShortRightAnswer.setVisibility(GONE);
                llytShortUserAnswer.setVisibility(GONE);
                break;
            case BasePanel.TYPE_COMPLETION:
                showStatement(one.content);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showBlankRightAnswer(one);
                if (mModel.topicAnswers != null) {
                    llytSolutionBlankPanel.setModel(one, mModel.topicAnswers.get(one.id), true);
                    showBlankUserAnswer(mModel.topicAnswers.get(one.id));
                } else {
                    llytSolutionBlankPanel.setModel(one, null, false);
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            case BasePanel.TYPE_SHORT_ANSWER:
                showStatement(one.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytShortRightAnswer.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(one.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
            case BasePanel.TYPE_CASE:
                showStatement(one.content);
                llytSolutionBlankPanel.setVisibility(GONE);
                llytSolutionChoicePanel.setVisibility(GONE);
                llytSolutionChoiceAnswer.setVisibility(GONE);
                showCaseRightAnswer(one);
                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(one.id));
                } else {
                    llytShortUserAnswer.setVisibility(GONE);
                }
                break;
        }

        showStatistic(one);
        showAnalysis(one);
    }

    /**
     * Joins every option's content with ";", so options A, B, C give "A;B;C", and wraps the result
     * in a ContentProxy stored on the topic. The text is rebuilt on each call but used only the
     * first time, so later option changes do not reach an existing proxy.
     */
    private void showBlankRightAnswer(Question.Topic topic) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < topic.option_list.size(); i++) {
            builder.append(topic.option_list.get(i).content);
            if (i < topic.option_list.size() - 1) {
                builder.append(";");
            }
        }
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(builder.toString());
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    private void showBlankUserAnswer(TopicAnswer answer) {
        // Joins the user's blanks with ";", so ["x", "y"] gives "x;y", and appends the
        // not-answered string when StringUtils.isEmptyOrLiteralNull accepts the result. The proxy
        // is kept in answer.mContentProxy, the same field showCaseUserAnswer fills, so whichever
        // runs first decides the text.
        if (answer == null) {
            llytShortUserAnswer.setVisibility(GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));

            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < answer.answer.size(); i++) {
                builder.append(answer.answer.get(i));
                if (i < answer.answer.size() - 1) {
                    builder.append(";");
                }
            }

            if (StringUtils.isEmptyOrLiteralNull(builder.toString())) {
                builder.append(getResources().getString(R.string.u_undo_this_question));
            }

            if (answer.mContentProxy == null) {
                answer.mContentProxy = new ContentProxy(builder.toString());
            }
            llytShortUserAnswer.setText(answer.mContentProxy);
        }
    }

    private void showCaseRightAnswer(Question.Topic one) {
        // The right answer is the topic's answer_option text, cached on topic.answerProxy like the
        // completion right answer, so a topic keeps the first text wrapped.
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        if (one.answerProxy == null) {
            one.answerProxy = new ContentProxy(one.answer_option);
        }
        llytShortRightAnswer.setText(one.answerProxy);
    }

    private void showCaseUserAnswer(TopicAnswer answer) {
        if (answer == null) {
            llytShortUserAnswer.setVisibility(GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));

            // Built only when no proxy is cached yet. An empty or null answer list falls back to
            // answer_str. StringBuilder.append writes a null answer_str as the text "null", which
            // then goes through isEmptyOrLiteralNull before the not-answered string is added.
            if (answer.mContentProxy == null) {
                StringBuilder builder = new StringBuilder();
                if (answer.answer == null || answer.answer.size() == 0) {
                    builder.append(answer.answer_str);
                } else {
                    for (int i = 0; i < answer.answer.size(); i++) {
                        builder.append(answer.answer.get(i));
                        if (i < answer.answer.size() - 1) {
                            builder.append(";");
                        }
                    }
                }

                if (StringUtils.isEmptyOrLiteralNull(builder.toString())) {
                    builder.append(getResources().getString(R.string.u_undo_this_question));
                }

                answer.mContentProxy = new ContentProxy(builder.toString());
            }
            llytShortUserAnswer.setText(answer.mContentProxy);
        }
    }

    private void showStatement(String statement) {//显示题干
        // Bottom mode caches the proxy on the topic, so each sub-topic keeps its own statement.
        // Top mode caches it on the wrapper, shared by all its topics. Once a proxy is cached the
        // statement argument is ignored, and the tag always uses the wrapper's qtype, not the
        // topic's.
        if (mMode == MODE_BOTTOM) {
            if (mModel.topics.get(mIndex).contentProxy == null) {
                mModel.topics.get(mIndex).contentProxy = new ContentProxy(statement);
            }
            mContentProxy = mModel.topics.get(mIndex).contentProxy;
        } else {
            if (mModel.mContentProxy == null) {
                mModel.mContentProxy = new ContentProxy(statement);
            }
            mContentProxy = mModel.mContentProxy;
        }
        itvStatement.setTag(ExerciseDataConverter.questionTypeTitle(mModel.qtype));
        mContentProxy.setView(itvStatement);
    }

    private void showStatistic(Question.Topic one) {//显示统计
        // The row is hidden when there are no statistics or none for this topic id, and this
        // method never makes it visible again. Example: answer_amount 120 and right_answer_percent
        // 85 give "共被作答120次，正确率为85".
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(View.GONE);
        } else {
            UserQuestionAnswerStatistics statistics = mModel.statistics.get(one.id);
            if (statistics == null) {
                llytStatistic.setVisibility(View.GONE);
            } else {
                llytStatistic.setTitle("统        计:");
                StringBuilder builder = new StringBuilder();
                builder.append("共被作答").append(statistics.answer_amount)
                        .append("次，正确率为").append(statistics.right_answer_percent);
                llytStatistic.setText(builder.toString());
            }
        }
    }

    private void showAnalysis(Question.Topic topic) {
        llytAnalysis.setModel(topic, mModel, mBoxId);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        // The panel and its wrapper get the same background colour, and the divider gets its own;
        // init calls this after binding.
        getThemePlugin().applyColor(this, R.color.solution_panel_bg);
        getThemePlugin().applyColor(mRlytWrapper, R.color.solution_panel_bg);
        getThemePlugin().applyColor(indexDivider, R.color.question_divider);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
