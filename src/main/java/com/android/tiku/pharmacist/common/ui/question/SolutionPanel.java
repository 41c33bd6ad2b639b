/*
 * A scrolling panel that shows one topic of a SolutionWrapper, either as the bare question or
 * together with its answers, statistics and analysis. The constructors inflate view_solution_panel
 * into the panel, bind its child views and apply theme colours. setModel stores the wrapper, topic
 * index, mode and expand flag, then initQuestion chooses what to show. In MODE_TOP, multi-topic
 * wrappers and material-type wrappers show only the shared material. Every other case goes to
 * showQuestion or showAnswerAndSolution, which dispatch on the topic's qtype to fill the choice,
 * blank or short-answer children, and the expand button switches between those two views.
 * ContentProxy objects are cached on the wrapper, topics and answers, so later renders reuse them.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.TopicAnswer;
import com.android.tiku.pharmacist.model.UserQuestionAnswerStatistics;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.StringUtils;

public class SolutionPanel extends ScrollView implements IThemable {
    /**
     * These are the mode values for setModel; MODE_TOP can show the wrapper's shared material,
     * while MODE_BOTTOM always shows the topic at mIndex and caches its statement on that topic.
     */
    public static final int MODE_TOP = 0;
    public static final int MODE_BOTTOM = 1;
    @Bind(R.id.rlyt_wrapper)
    View mRlytWrapper;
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
    /**
     * The model, mode, index and expand flag are written only by setModel and read by
     * initQuestion, showStatement, initHeaderIndex and the expand listener; mIndex must be a valid
     * position in mModel.topics.
     */
    private SolutionWrapper mModel;
    private int mMode;
    private int mIndex;
    private boolean mShowExpand;

    /**
     * This holds the proxy last attached to itvStatement, which is the topic's proxy in
     * MODE_BOTTOM and the wrapper's proxy otherwise.
     */
    private ContentProxy mContentProxy;

    public SolutionPanel(Context context) {
        super(context);
        init(context);
    }

    public SolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true adds the layout's root as this ScrollView's only child;
        // ButterKnife.bind must come after it because it finds views by id, and applyTheme comes
        // last because it colours mRlytWrapper and indexDivider.
        LayoutInflater.from(context).inflate(R.layout.view_solution_panel, SolutionPanel.this, true);
        ButterKnife.bind(this);
        setVerticalScrollBarEnabled(false);
        applyTheme();

    }

    /**
     * @param solutionWrapper
     * @param index           第几题
     * @param mode            顶部模式/底部模式
     * @param showExpand      是否显示收起按钮
     */
    public void setModel(SolutionWrapper solutionWrapper, int index, int mode, boolean showExpand) {
        // The fields are stored before the empty check, so a null wrapper or one without topics
        // still replaces the old model while leaving the views as they were.
        this.mModel = solutionWrapper;
        this.mIndex = index;
        this.mMode = mode;
        this.mShowExpand = showExpand;
        if (mModel == null || mModel.topics == null || mModel.topics.size() == 0)
            return;
        // The two log lines bracket initQuestion and report its elapsed milliseconds; setModel++
        // counts calls to this method on this instance.
        final long start = System.currentTimeMillis();
        final String TAG = "SolutionPanel";
        LogUtils.e(TAG, solutionWrapper.index + " SolutionPanel Method setModel is running " + (setModel++) + " times");
        // The button becomes visible and gets its toggle listener only when showExpand is true;
        // initQuestion can still hide it when the panel shows material only.
        if (mShowExpand) {
            btnExpand.setVisibility(View.VISIBLE);
            btnExpand.setOnClickListener(onBtnExpandClickListener);
        }
        initQuestion();
        final long end = System.currentTimeMillis();
        LogUtils.e(TAG, solutionWrapper.index + " SolutionPanel Method setModel running compeleted and it taked " + (end - start) + "millis ");
    }

    /**
     * The topic's answer is looked up by topic.id; when the map is null, empty or has no entry, a
     * fresh TopicAnswer with is_right -1 gives the header its status. For multi wrappers the index
     * text joins the wrapper index and the 1-based topic position, so index 3 with mIndex 1 reads
     * "3-2".
     */
    private void initHeaderIndex() {// 设置下标和判断对错
        Question.Topic topic = mModel.topics.get(mIndex);
        TopicAnswer topicAnswer = null;
        if (mModel.topicAnswers != null && mModel.topicAnswers.size() != 0) {
            topicAnswer = mModel.topicAnswers.get(topic.id);
            if (topicAnswer == null) {
                topicAnswer = new TopicAnswer();
                topicAnswer.is_right = -1;
            }
        } else {
            topicAnswer = new TopicAnswer();
            topicAnswer.is_right = -1;
        }
        indexSolution.setIsExercise(false);
        indexSolution.setStatus(topicAnswer.is_right);
        indexSolution.setTitle(mModel.title);
        if (mModel.is_multi == 1) {
            StringBuilder title = new StringBuilder();
            title.append(mModel.index).append("-").append(mIndex + 1);
            indexSolution.setIndex(title.toString(), mModel.total);
        } else {
            indexSolution.setIndex(mModel.index, mModel.total);
        }
    }

    /**
     * This starts true and is overwritten from the model in initQuestion; when it is false and the
     * expand button is shown, the panel opens on the bare question.
     */
    private boolean showSolution = true;

    private void initQuestion() {
        Question.Topic topic = mModel.topics.get(mIndex);
        showSolution = mModel.showSolution;
        if (mMode == MODE_TOP) {
            // The material-only view is chosen when is_multi is 1, or when the wrapper qtype is 5
            // or 6 and its content is not empty. The header, both panels, the expand button and
            // the answer block are hidden, and the statement shows mModel.content.
            if (mModel.is_multi == 1 || ((mModel.qtype == 6 || mModel.qtype == 5) && !StringUtils.isEmpty(mModel.content))) {//如果是多题或者案例、材料题则显示材料  只显示材料
                indexSolution.setVisibility(View.GONE);
                llytSolutionChoicePanel.setVisibility(View.GONE);
                llytSolutionBlankPanel.setVisibility(View.GONE);
                btnExpand.setVisibility(View.GONE);//隐藏收缩按钮
                rlytAnswerAnalysisLayout.setVisibility(View.GONE);
                showStatement(mModel.content);
            } else {
                if (mShowExpand && !showSolution) {//如果是可收缩模式,则显示题目
                    showQuestion(topic, topic.qtype);
                } else {//显示答案及解析
                    showAnswerAndSolution(topic, topic.qtype);
                }
            }
        } else if (mMode == MODE_BOTTOM) {
            if (mShowExpand && !showSolution) {
                showQuestion(topic, topic.qtype);
            } else {
                showAnswerAndSolution(topic, topic.qtype);
            }

        }
    }

    //显示题目
    private void showQuestion(Question.Topic topic, int qtype) {
        // The header is filled and the answer and analysis block is hidden. The choice panel is
        // filled for qtypes 0 to 3 and the blank panel for 4, each given a null answer and false;
        // types 5 and 6 show only the statement, and any other qtype gets just the header.
        initHeaderIndex();
        rlytAnswerAnalysisLayout.setVisibility(View.GONE);
        switch (qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                showStatement(topic.content);
                llytSolutionBlankPanel.setVisibility(View.GONE);
                llytSolutionChoicePanel.setModel(topic, null, false);
                break;
            case 4:
                showStatement(topic.content);
                llytSolutionChoicePanel.setVisibility(View.GONE);
                llytSolutionBlankPanel.setModel(topic, null, false);
                break;
            // Case 5 has no body and falls through to case 6, so both only show the statement.
            case 5:

            case 6:
                showStatement(topic.content);
                break;
        }

    }

    //显示答案和解析
    private void showAnswerAndSolution(Question.Topic topic, int qtype) {
        // The answer and analysis block is made visible and filled by qtype; statistics and
        // analysis then run after the switch for every qtype, including unknown ones.
        initHeaderIndex();
        rlytAnswerAnalysisLayout.setVisibility(View.VISIBLE);
        switch (qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                showStatement(topic.content);
                llytSolutionBlankPanel.setVisibility(View.GONE);
                // topicAnswers may be null as a whole, and a non-null map may still return null
                // for topic.id; in that second case null is passed on to both child views.
                if (mModel.topicAnswers != null) {
                    llytSolutionChoicePanel.setModel(topic, mModel.topicAnswers.get(topic.id), true);
                    llytSolutionChoiceAnswer.setModel(topic, mModel.topicAnswers.get(topic.id));
                } else {
                    llytSolutionChoicePanel.setModel(topic, null, true);
                    llytSolutionChoiceAnswer.setModel(topic, null);
                }
                llytShortRightAnswer.setVisibility(View.GONE);
                llytShortUserAnswer.setVisibility(View.GONE);
                break;
            // Fill-in-the-blank shows the joined right answers in the short-answer row while the
            // blank panel marks the user's entries.
            case 4: {
                showStatement(topic.content);
                llytSolutionChoicePanel.setVisibility(View.GONE);
                llytSolutionChoiceAnswer.setVisibility(View.GONE);
                showBlankRightAnswer(topic);
                if (mModel.topicAnswers != null) {
                    llytSolutionBlankPanel.setModel(topic, mModel.topicAnswers.get(topic.id), true);
                    showBlankUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytSolutionBlankPanel.setModel(topic, null, true);
                    llytShortUserAnswer.setVisibility(View.GONE);
                }
                break;
            }
            // Type 5 shows no right answer and only the user's answer, taken from the map by
            // topic.id.
            case 5: {
                showStatement(topic.content);
                llytSolutionBlankPanel.setVisibility(View.GONE);
                llytSolutionChoicePanel.setVisibility(View.GONE);
                llytShortRightAnswer.setVisibility(View.GONE);
                llytSolutionChoiceAnswer.setVisibility(View.GONE);

                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }
                break;
            }
            // Type 6 shows the right answer from topic.answer_option as well as the user's answer.
            case 6: {
                showStatement(topic.content);
                llytSolutionBlankPanel.setVisibility(View.GONE);
                llytSolutionChoicePanel.setVisibility(View.GONE);
                llytSolutionChoiceAnswer.setVisibility(View.GONE);

                showCaseRightAnswer(topic);

                if (mModel.topicAnswers != null) {
                    showCaseUserAnswer(mModel.topicAnswers.get(topic.id));
                } else {
                    llytShortUserAnswer.setVisibility(View.GONE);
                }
                break;
            }
        }
        showStatistic(topic);
        showAnalysis(topic);
    }

    /**
     * The option contents are joined with ";", so options "a", "b" and "c" give "a;b;c". The proxy
     * is cached on topic.answerProxy, and once it exists the text built here is discarded.
     */
    private void showBlankRightAnswer(Question.Topic topic) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        StringBuilder answer = new StringBuilder();
        for (int i = 0; i < topic.option_list.size(); i++) {
            answer.append(topic.option_list.get(i).content);
            if (i < topic.option_list.size() - 1) {
                answer.append(";");
            }
        }
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(answer.toString());
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    /**
     * A null answer hides the row; otherwise topicAnswer.answer must be non-null, because it is
     * iterated without a check and joined with ";".
     */
    private void showBlankUserAnswer(TopicAnswer topicAnswer) {
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(View.GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            // 这里有拼装答案的逻辑
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < topicAnswer.answer.size(); i++) {
                answer.append(topicAnswer.answer.get(i));
                if (i < topicAnswer.answer.size() - 1) {
                    answer.append(";");
                }
            }
            // An empty join, as from an empty list, is replaced by the u_undo_this_question string
            // so the row never shows blank text.
            if (StringUtils.isEmpty(answer.toString())) {
                answer.append(getResources().getString(R.string.u_undo_this_question));
            }
            if (topicAnswer.mContentProxy == null) {
                topicAnswer.mContentProxy = new ContentProxy(answer.toString());
            }
            llytShortUserAnswer.setText(topicAnswer.mContentProxy);
        }
    }

    /**
     * The right answer comes straight from topic.answer_option and is cached on topic.answerProxy,
     * which is the same field the blank path uses.
     */
    private void showCaseRightAnswer(Question.Topic topic) {
        llytShortRightAnswer.setTitle(getResources().getString(R.string.right_answer));
        if (topic.answerProxy == null) {
            topic.answerProxy = new ContentProxy(topic.answer_option);
        }
        llytShortRightAnswer.setText(topic.answerProxy);
    }

    /**
     * The text is built only when topicAnswer has no cached proxy. A non-empty answer list is
     * joined with ";", so ["x", "y"] gives "x;y"; otherwise answer_str is used, and an empty
     * result falls back to u_undo_this_question.
     */
    private void showCaseUserAnswer(TopicAnswer topicAnswer) {
        if (topicAnswer == null) {
            llytShortUserAnswer.setVisibility(View.GONE);
        } else {
            llytShortUserAnswer.setTitle(getResources().getString(R.string.user_answer));
            if (topicAnswer.mContentProxy == null) {
                StringBuilder answer = new StringBuilder();
                if (topicAnswer.answer != null && topicAnswer.answer.size() != 0) {
                    for (int i = 0; i < topicAnswer.answer.size(); i++) {
                        answer.append(topicAnswer.answer.get(i));
                        if (i < topicAnswer.answer.size() - 1) {
                            answer.append(";");
                        }
                    }
                } else {
                    answer.append(topicAnswer.answer_str);
                }

                if (StringUtils.isEmpty(answer.toString())) {
                    answer.append(getResources().getString(R.string.u_undo_this_question));
                }
                topicAnswer.mContentProxy = new ContentProxy(answer.toString());
            }
            llytShortUserAnswer.setText(topicAnswer.mContentProxy);
        }
    }

    /**
     * The content argument is used only when a proxy is first created; after that the cached proxy
     * is shown whatever content is passed. In MODE_TOP one proxy on the wrapper serves both the
     * material and topic statements.
     */
    private void showStatement(String content) {

        if (mMode == MODE_BOTTOM) {
            if (mModel.topics.get(mIndex).contentProxy == null)
                mModel.topics.get(mIndex).contentProxy = new ContentProxy(content);
            mContentProxy = mModel.topics.get(mIndex).contentProxy;
        } else {
            if (mModel.mContentProxy == null)
                mModel.mContentProxy = new ContentProxy(content);
            mContentProxy = mModel.mContentProxy;
        }
        // The tag derived from the wrapper's qtype is set before setView so the proxy renders with
        // it already in place.
        itvStatement.setTag(ExerciseDataConverter.getQuestionTag(mModel.qtype));
        mContentProxy.setView(itvStatement);

    }

    /**
     * The row is hidden when the wrapper has no statistics map or no entry for topic.id.
     * Otherwise, with answer_amount 120 and right_answer_percent "85%", the text becomes
     * "共被作答120次，正确率为85%".
     */
    private void showStatistic(Question.Topic topic) {
        if (mModel.statistics == null) {
            llytStatistic.setVisibility(View.GONE);
        } else {
            UserQuestionAnswerStatistics statisticModel = mModel.statistics.get(topic.id);
            if (statisticModel == null) {
                llytStatistic.setVisibility(View.GONE);
            } else {
                llytStatistic.setTitle("统        计:");
                StringBuilder statistic = new StringBuilder();
                statistic.append("共被作答").append(statisticModel.answer_amount).append("次，正确率为").append(statisticModel.right_answer_percent);
                llytStatistic.setText(statistic.toString());
            }
        }
    }

    private void showAnalysis(Question.Topic topic) {
        llytAnalysis.setModel(topic, mModel);
    }

    /**
     * This counter exists only for the log line in setModel.
     */
    int setModel = 0;
    /**
     * The checked state is read before it is flipped: checked shows the bare question and
     * unchecked shows the answer view. From the unchecked start, clicks therefore alternate
     * answer, question, answer, and so on.
     */
    private View.OnClickListener onBtnExpandClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast holds because the listener is attached only to btnExpand in setModel; this
            // local shadows the field but refers to the same view.
            CheckedTextView btnExpand = (CheckedTextView) v;
            if (btnExpand.isChecked()) {
                showQuestion(mModel.topics.get(mIndex), mModel.topics.get(mIndex).qtype);
            } else {
                showAnswerAndSolution(mModel.topics.get(mIndex), mModel.topics.get(mIndex).qtype);
            }

            btnExpand.setChecked(!btnExpand.isChecked());
        }
    };

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {
        // Both views are coloured through the shared ThemePlugin instance, so init must bind them
        // before this runs.
        getThemePlugin().applyBackgroundColor(mRlytWrapper, R.color.solution_panel_bg);
        getThemePlugin().applyBackgroundColor(indexDivider, R.color.question_divider);
    }
}
