/*
 * Stacks one OptionView row per option of a question topic and drives the rows in two modes. In
 * answering mode, setData parses the saved answer into zero-based option indices. initView then
 * builds or reuses the rows, with this panel as click listener, and checks the saved picks.
 * onClick updates the picks by question type and writes them back into the same answer object. In
 * analysis mode, setModel compares the topic's lettered right answer with the user's answer and
 * binds each row as right, half right, wrong or unchecked, with no click handling. Rows live in
 * mChildren and are reused while the option count stays the same.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.tiku.architect.activity.BaseQuestionActivity;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TopicAnswer;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OptionPanel extends LinearLayout implements View.OnClickListener, IThemable {

    public static final String TAG = "OptionPanel";

    private int qtype; //题目选项类型
    /**
     * Zero-based indices of the picked options, e.g. [0, 2] for A and C; filled in setData,
     * changed by onClick and written back to answer after every click.
     */
    private List<Integer> answerArray;

    private LayoutInflater mLayoutInflater;
    /**
     * Rows in display order: index i holds the row for option i, which both binding paths and
     * setOptionState rely on.
     */
    private List<OptionView> mChildren;
    private ViewPager viewPager;

    //数据相关
    private QuestionWrapper.Answer answer;
    private Question.Topic topic;
    private TopicAnswer topicAnswer;

    public OptionPanel(Context context) {
        this(context, null);
    }

    public OptionPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from every constructor, so mChildren exists before any bind method reads it.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        mChildren = new ArrayList<>();

        applyTheme();
    }

    public void setData(Question.Topic topic, QuestionWrapper.Answer answer, ViewPager viewPager) {
        // On a null topic or answer or an empty option list it logs and returns, keeping the
        // fields and rows of the previous bind.
        if (topic == null || answer == null || topic.option_list.size() == 0) {
            //数据丢失
            LogUtils.debug(TAG, "options or answer is null");
            return;
        }

        this.topic = topic;
        this.answer = answer;
        this.qtype = answer.qtype;
        this.answerArray = ExerciseDataConverter.parseAnswerToIndex(answer.optionAnswers);
        this.viewPager =viewPager;
        initView();
    }

    /**
     * 加载解析模式选项
     *
     * @param topic       数据
     * @param topicAnswer 用户答案
     */
    public void setModel(Question.Topic topic, TopicAnswer topicAnswer, boolean showAnswer, ViewPager viewPager) {
        // Rows are built and bound only when topic is non-null and showAnswer is true; otherwise
        // the data is just stored.
        this.topic = topic;
        this.topicAnswer = topicAnswer;
        this.viewPager =viewPager;
        if (topic != null && showAnswer) {
            analysisAnswerAndShow();
        }

    }

    /**
     * Splits the comma-separated right answer, e.g. "A,C" into ["A", "C"], and binds each row in
     * analysis mode with the state from getAnalysisOptionWrapper.
     */
    private void analysisAnswerAndShow() {
        List<Question.Option> options = topic.option_list;
        String[] rightAnswerArray = topic.answer_option.split(",");
        //用户答案
        List<String> userAnswerList = (topicAnswer == null) ? null : topicAnswer.answer;
        //正确答案
        List<String> rightAnswerList = Arrays.asList(rightAnswerArray);

        // Rows are inflated on the first bind; later binds for as many options reuse mChildren by
        // position, and rows made for another number of options are dropped and made anew.
        if (mChildren.size() != options.size()) {
            removeAllViews();
            mChildren.clear();
        }
        if (mChildren.size() == 0) {
            int optionSize = options.size();
            OptionView optionView;
            for (int position = 0; position < optionSize; position++) {
                optionView = (OptionView) mLayoutInflater.inflate(R.layout.view_option_view, null);
                optionView.setModel(getAnalysisOptionWrapper(position, userAnswerList, rightAnswerList), true);
                // Clearing the listener keeps analysis rows from reaching onClick, including
                // reused rows that initView gave this panel as listener.
                optionView.setOnClickListener(null);
                mChildren.add(optionView);
                addView(optionView);
            }
        } else {
            int optionSize = options.size();
            OptionView optionView;
            for (int position = 0; position < optionSize; position++) {
                optionView = mChildren.get(position);
                optionView.setModel(getAnalysisOptionWrapper(position, userAnswerList, rightAnswerList), true);
                optionView.setOnClickListener(null);
            }
        }
    }

    /**
     * Example: right answer "A,C", user picked A and B, is_right 0: A is half true, B false, C
     * true and D unchecked. With no user answer, only A and C are marked true.
     */
    private OptionWrapper getAnalysisOptionWrapper(int index, List<String> userAnswerList, List<String> rightAnswerList) {
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = topic.qtype;
        optionWrapper.index = index;
        if (userAnswerList != null && userAnswerList.size() != 0) {
            //用户作答
            if (rightAnswerList.contains(String.valueOf((char) (index + 'A')))) {
                optionWrapper.isRight = OptionView.ISRIGHT_TRUE;
                // A right option the user also picked is marked half true only when is_right is 0
                // or 1; other is_right values keep it true.
                if ((topicAnswer.is_right == 0 || topicAnswer.is_right == 1)
                        && userAnswerList.contains(String.valueOf((char) (index + 'A')))) {
                    optionWrapper.isRight = OptionView.ISRIGHT_HALF_TRUE;
                }
            } else if (userAnswerList.contains(String.valueOf((char) (index + 'A')))) {
                optionWrapper.isRight = OptionView.ISRIGHT_FALSE;
            } else {
                optionWrapper.isRight = OptionView.ISRIGHT_UNCHECK;
            }
        } else {
            //用户没有作答
            if (rightAnswerList.contains(String.valueOf((char) (index + 'A')))) {
                optionWrapper.isRight = OptionView.ISRIGHT_TRUE;
            } else {
                optionWrapper.isRight = OptionView.ISRIGHT_UNCHECK;
            }
        }
        optionWrapper.option = topic.option_list.get(index);
        return optionWrapper;
    }

    /**
     * Builds new rows or rebinds the existing ones for the current topic, then checks the rows
     * listed in answerArray.
     */
    private void initView() {

        OptionView optionView;
        OptionWrapper optionWrapper;

        // Rows made for a topic with another number of options are dropped and made anew.
        if (mChildren.size() != topic.option_list.size()) {
            removeAllViews();
            mChildren.clear();
        }
        if (mChildren.size() == 0) {
            int optionSize = topic.option_list.size();
            for (int position = 0; position < optionSize; position++) {
                optionView = (OptionView) mLayoutInflater.inflate(R.layout.view_option_view, null);
                optionWrapper = getOptionWrapper(position);
                // Only new rows get a tag; reused rows keep the position tag they were made with,
                // which equals their index in mChildren.
                optionView.setTag(position);
                optionView.setOnClickListener(this);
                optionView.setModel(optionWrapper, false);
                mChildren.add(optionView);
                addView(optionView, position);
            }
        } else {
            int optionSize = topic.option_list.size();
            for (int position = 0; position < optionSize; position++) {
                optionView = mChildren.get(position);
                optionWrapper = getOptionWrapper(position);
                optionView.setOnClickListener(this);
                optionView.setModel(optionWrapper, false);
                optionView.setChecked(false);
            }
        }
        // Restores the saved picks after rebinding; setModel does not reset the checked state,
        // so reused rows are unchecked above.
        setOptionState(true);

    }

    /**
     * 获取OptionWrapper
     */
    private OptionWrapper getOptionWrapper(int position) {
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = topic.qtype;
        optionWrapper.index = position;
        optionWrapper.isRight = OptionView.ISRIGHT_UNCHECK;
        optionWrapper.option = topic.option_list.get(position);
        return optionWrapper;
    }

    /**
     * Sets every row listed in answerArray to def; each stored index must be below the row count
     * or mChildren.get throws. It does nothing when answerArray is null or empty.
     */
    private void setOptionState(boolean def) {
        if (answerArray != null && answerArray.size() > 0) {
            for (int i = 0; i < answerArray.size(); i++) {
                mChildren.get(answerArray.get(i)).setChecked(def);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Log.i(TAG, "onClick: OptionPanel");
        view.getId();
        OptionView optionView = (OptionView) view;
        final int position = (int) optionView.getTag();

        switch (qtype) {
            case BasePanel.TYPE_SINGLE_CHOICE:
            case BasePanel.TYPE_JUDGING:
                // A click on the option already checked keeps the pick. Otherwise the old picks
                // are unchecked through answerArray before it is cleared, which is why
                // setOptionState runs first.
                if (!optionView.isChecked()) {
                    //单选和判断只能选一项
                    setOptionState(false);
                    answerArray.clear();
                    optionView.setChecked(true);
                    answerArray.add(position);
                }
                //自动翻页
                if (viewPager!=null && BaseQuestionActivity.autoSwitchSetting) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem + 1 < viewPager.getAdapter().getCount()) {
                        viewPager.setCurrentItem(currentItem + 1);
                    }
                }

                break;
            case BasePanel.TYPE_MULT_CHOICE:
            case BasePanel.TYPE_INDEFINITE_TERM_CHOICE:
                if (optionView.isChecked()) {
                    optionView.setChecked(false);
                    // Boxing to Integer makes List.remove drop the value position, not the element
                    // at that index.
                    answerArray.remove(Integer.valueOf(position));
                } else {
                    optionView.setChecked(true);
                    answerArray.add(position);
                }
                break;
            default:
                break;
        }
        // Runs for every type, so answer is rewritten even when the default branch changed
        // nothing.
        ExerciseDataConverter.setOptionAnswers(answer, answerArray);
    }

    @Override
    public void applyTheme() {
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
