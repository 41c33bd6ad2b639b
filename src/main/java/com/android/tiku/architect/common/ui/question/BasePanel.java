/*
 * Provides an abstract scrolling panel for one question. It inflates the shared question layout
 * into itself, binds its child views and applies the theme. It registers on the default EventBus
 * as soon as it is built and unregisters when detached from the window. setModel stores the
 * question wrapper and its question for subclasses. Incoming QuestionMessage events are routed to
 * two empty hooks that subclasses override to show answers.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.message.QuestionMessage;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

import de.greenrobot.event.EventBus;

public abstract class BasePanel extends ScrollView implements IThemable {
    /**
     * Question type codes run from 0 to 6; this one is single choice.
     */
    public static final int TYPE_SINGLE_CHOICE = 0;

    /**
     * 多选
     */
    public static final int TYPE_MULT_CHOICE = 1;

    /**
     * 不定项选择
     */
    public static final int TYPE_INDEFINITE_TERM_CHOICE = 2;

    /**
     * 判断
     */
    public static final int TYPE_JUDGING = 3;

    /**
     * 填空
     */
    public static final int TYPE_COMPLETION = 4;

    /**
     * 简答案
     */
    public static final int TYPE_SHORT_ANSWER = 5;

    /**
     * 案例分析
     */
    public static final int TYPE_CASE = 6;

    /**
     * Kept so that it can inflate again after construction.
     */
    LayoutInflater mLayoutInflater;
    /**
     * Set only by setModel; both model fields stay null until a non-null model arrives.
     */
    QuestionWrapper mModel;
    Question mQuestion;

    //region ButterKnife绑定的UI
    @Bind(R.id.header_question_index)
    QuestionIndex headerQuestionIndex;

    @Bind(R.id.itv_statement)
    ImageTextView itvStatement;

    /**
     * 单项选择 多项选择 不定项选择 判断填空 选项panel
     */
    @Bind(R.id.llyt_option_panel)
    OptionPanel llytOptionPanel;

    /**
     * 填空panel
     */
    @Bind(R.id.llyt_blank_panel)
    BlankPanel llytBlankPanel;

    /**
     * 案例view
     */
    @Bind(R.id.llyt_case_view)
    CaseView llytCaseView;

    /**
     * 选项的答案
     */
    @Bind(R.id.llyt_solution_choice_answer)
    SolutionChoiceAnswerView llytSolutionChoiceAnswer;

    @Bind(R.id.index_divider)
    View indexDivider;

    @Bind(R.id.index_divider_1)
    View indexDivider1;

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
    //endregion

    public BasePanel(Context context) {
        this(context, null);
    }

    public BasePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors delegate here, so init runs exactly once per panel.
        init(context);
    }

    private void init(Context context) {
        // Sets wrap-content LinearLayout params, so the parent is expected to accept
        // LinearLayout-style params.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mLayoutInflater = LayoutInflater.from(context);
        // Attaches the layout as this ScrollView's child, and ScrollView allows only one direct
        // child, so the layout needs a single root. This must precede ButterKnife.bind, or the ids
        // cannot be found.
        mLayoutInflater.inflate(R.layout.view_question_panel, this, true);
        setVerticalScrollBarEnabled(false);
        ButterKnife.bind(this);
        applyTheme();
        // EventBus finds onEventMainThread by name and delivers QuestionMessage posts to it on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    public void setModel(QuestionWrapper model, ViewPager viewPager) {
        // A null model only logs a warning; any earlier model and question stay in place.
        if (model == null) {
            Log.w(getClass().getSimpleName(), "question panel model is null");
            return;
        }
        mModel = model;
        mQuestion = mModel.question;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach, so no events reach a panel that has left the
        // window.
        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }

    //region 事件处理
    public void onEventMainThread(QuestionMessage message) {
        // Message types other than these two are ignored.
        switch (message.type) {
            case bottom_show_answer:
                // getParam returns an Object that is unboxed to long. A missing "qId" gives a
                // NullPointerException, and a value that is not a Long gives a ClassCastException.
                long qId = (long) message.getParam("qId");

                onBottomShowAnswer(qId);
                break;
            case more_auto_show_answer:
                onMoreAutoShowAnswer();

                break;
        }
    }

    /**
     * Empty by default; subclasses override it to react when an answer is requested for question
     * qId.
     */
    public void onBottomShowAnswer(long qId) {
    }

    /**
     * Empty by default; subclasses override it for the automatic show-answer event.
     */
    public void onMoreAutoShowAnswer() {
    }
    //endregion

    public ThemePlugin getThemePlugin() {
        // All panels share the single ThemePlugin instance.
        return ThemePlugin.getInstance();
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
