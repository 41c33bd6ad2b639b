/*
 * Shared base for question panels: a vertically scrolling view that inflates the common question
 * layout, with its header, statement, option, blank and case views, and binds them for subclasses.
 * setModel stores the wrapper and its question; subclasses call it first and then fill the bound
 * views. The integer constants name the qtype values that the subclasses switch on. Theme
 * application is empty here, so subclasses supply their own.
 */
package com.android.tiku.pharmacist.common.ui.question;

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

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public abstract class BasePanel extends ScrollView implements IThemable {
    @Bind(R.id.header_question_index)
    QuestionIndex headerQuestionIndex;
    @Bind(R.id.itv_statement)
    ImageTextView itvStatement;
    @Bind(R.id.llyt_option_panel)
    OptionPanel llytOptionPanel;
    @Bind(R.id.llyt_blank_panel)
    BlankPanel llytBlankPanel;
    @Bind(R.id.llyt_case_view)
    CaseView llytCaseView;

    @Bind(R.id.index_divider)
    View indexDivider;

    /**
     * Set only by setModel with a non-null model, and read by subclasses after that call.
     */
    QuestionWrapper mModel;
    Question mQuestion;

    LayoutInflater mLayoutInflater;

    /**
     * 单选题
     */
    public static final int TYPE_SINGLE_CHOICE = 0;

    /**
     * 多选题
     */
    public static final int TYPE_MULT_CHOICE = 1;

    /**
     * 不定项选择
     */
    public static final int TYPE_INDEFINITE_TERM_CHOICE = 2;

    /**
     * 判断题
     */
    public static final int TYPE_JUDGING = 3;

    /**
     * 填空题
     */
    public static final int TYPE_COMPLETION = 4;

    /**
     * 简答题
     */
    public static final int TYPE_SHORT_ANSWER = 5;

    /**
     * 案例题
     */
    public static final int TYPE_CASE = 6;

    public BasePanel(Context context) {
        super(context);
        init(context);
    }

    public BasePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Binding must follow the inflate because the bound fields live in view_question_panel.
     * applyTheme runs inside the constructor, so an override executes before the subclass's own
     * field initialisers have run.
     */
    private void init(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutInflater.inflate(R.layout.view_question_panel, this, true);
        // 屏蔽滚动条
        setVerticalScrollBarEnabled(false);
        ButterKnife.bind(this);
        applyTheme();
    }

    /**
     * The pager is not used here. A null model only logs a warning and keeps any model from an
     * earlier call.
     */
    public void setModel(QuestionWrapper model, ViewPager pager) {
        if (model == null) {
            Log.w(getClass().getSimpleName(), "question panel model is null");
        } else {
            this.mModel = model;
            mQuestion = mModel.question;
        }
    }

    /**
     * 主题支持
     */
    @Override
    public void applyTheme() {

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
