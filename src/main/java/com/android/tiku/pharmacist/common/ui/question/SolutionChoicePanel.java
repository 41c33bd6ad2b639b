/*
 * Builds one option row per option of a choice question for the solution screen and, when answers
 * are shown, marks each row by comparing the user's chosen letters with the topic's right-answer
 * letters. setModel stores the topic and answer record, drops the rows only when the option count
 * changes, then calls showOptions or analysisAnswerAndShow. Both paths inflate the rows once into
 * the children list and into this layout. On later calls they reuse the rows by index, giving each
 * an OptionWrapper whose isRight value decides how the row looks.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.TopicAnswer;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择题解析部分View
 *
 */
public class SolutionChoicePanel extends LinearLayout implements IThemable {

    private LayoutInflater mInflater;
    /**
     * Row views in option order, added to and cleared from this list together with the layout's
     * own children, so index i in both refers to option i.
     */
    private List<SolutionOptionView> children;
    private Question.Topic topic;
    private TopicAnswer topicAnswer;

    private boolean showAnswer;

    public SolutionChoicePanel(Context context) {
        super(context);
        init(context);
    }

    public SolutionChoicePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SolutionChoicePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        children = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * A null topic only stores the references and leaves the existing rows as they are.
     */
    public void setModel(Question.Topic topic, TopicAnswer topicAnswer, boolean showAnswer) {
        this.topic = topic;
        this.topicAnswer = topicAnswer;
        if (topic != null) {
            // Rows made for a topic with another number of options are dropped and made anew.
            if (children.size() != topic.option_list.size()) {
                removeAllViews();
                children.clear();
            }
            if (showAnswer) {
                analysisAnswerAndShow();
            } else {
                showOptions();
            }
        }
    }

    private void showOptions() {
        List<Question.Option> options = topic.option_list;
        // Views are created on the first call; later calls for as many options reuse them by index.
        if (children.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = (SolutionOptionView)mInflater.inflate(R.layout.view_solution_option,null);
                OptionWrapper optionWrapper = getOptionWrapper(i);
                optionView.setModel(optionWrapper);
                children.add(optionView);
                addView(optionView);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = children.get(i);
                OptionWrapper optionWrapper = getOptionWrapper(i);
                optionView.setModel(optionWrapper);
            }
        }
    }

    private void analysisAnswerAndShow() {
        List<Question.Option> options = topic.option_list;
        // answer_option is a comma-separated list of letters, so "A,C" gives ["A","C"]. These are
        // compared as strings with the letter built from each row index.
        String[] rightAnswerArray = topic.answer_option.split(",");
        // A missing answer record is handled the same way as an answer with no choices.
        List<String> userAnswerList = topicAnswer == null?null:topicAnswer.answer;
        List<String> rightAnswerList = Arrays.asList(rightAnswerArray);
        if (children.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = (SolutionOptionView)mInflater.inflate(R.layout.view_solution_option,null);
                OptionWrapper optionWrapper = getAnalysisOptionWrapper(i,userAnswerList,rightAnswerList);
                optionView.setModel(optionWrapper);
                children.add(optionView);
                addView(optionView);
            }
        } else {
            for (int i = 0; i < options.size(); i++) {
                SolutionOptionView optionView = children.get(i);
                OptionWrapper optionWrapper = getAnalysisOptionWrapper(i,userAnswerList,rightAnswerList);
                optionView.setModel(optionWrapper);
            }
        }
    }

    /**
     * Plain row with isRight set to -1, so no option is marked right or wrong.
     */
    private OptionWrapper getOptionWrapper(int i) {
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = topic.qtype;
        optionWrapper.index = i;
        optionWrapper.isRight = -1;
        optionWrapper.option = topic.option_list.get(i);
        return optionWrapper;
    }

    /**
     * Works out isRight for option i, whose letter is 'A' plus i. Example with right answer "A,C"
     * and user choices [A, B]: A is right and chosen, so it gets 2, lowered to 1 when is_right is
     * 0 or 1. B is chosen but not right, so it gets 0. C is right but not chosen, so it gets 2. D
     * gets -1. With no user choices, the right letters get 2 and all others -1.
     */
    private OptionWrapper getAnalysisOptionWrapper(int i,List<String> userAnswerList,List<String> rightAnswerList) {
        OptionWrapper optionWrapper = new OptionWrapper();
        optionWrapper.qtype = topic.qtype;
        optionWrapper.index = i;
        char charRep = (char)(i + 65);
        String answer = String.valueOf(charRep);
        if(userAnswerList != null && userAnswerList.size() != 0) {
            if(rightAnswerList.contains(answer)) {
                optionWrapper.isRight = 2;//正确选项
                // topicAnswer is not null here, because userAnswerList was taken from it.
                if(topicAnswer.is_right == 0 || topicAnswer.is_right == 1) {
                    if(userAnswerList.contains(answer)) {
                        optionWrapper.isRight = 1;
                    }
                }

            } else {
                if(userAnswerList.contains(answer)) {
                    optionWrapper.isRight = 0;//错误的答案
                } else {
                    optionWrapper.isRight = -1;//未被选择且非正确答案
                }
            }
        } else {
            if(rightAnswerList.contains(answer)) {
                optionWrapper.isRight = 2;
            } else {
                optionWrapper.isRight = -1;
            }
        }
        optionWrapper.option = topic.option_list.get(i);
        return optionWrapper;
    }

    /**
     * Per-row data handed to SolutionOptionView. A new instance is made for every row on every
     * refresh.
     */
    public class OptionWrapper {
        public int qtype;						// 0:单选,1和2:多选,3:判断
        public int index; 						// 选项位置
        public Question.Option option;			// 选项实体引用
        public int isRight;						// 正确:2 半对:1 错误:0 未选:-1
    }

    @Override
    public void applyTheme() {
        // 交由子View自己实现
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
