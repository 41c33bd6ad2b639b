package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空题选项页
 */
public class BlankPanel extends LinearLayout implements BlankView.AnswerChangeListener {

    /**
     * Vertical list of BlankView inputs, one for each option, whose text is written into the
     * wrapper's blank answers.
     */
    public static final String TAG = "BlankPanel";
    private LayoutInflater mLayoutInflater;
    private List<BlankView> mChildren;
    private QuestionWrapper questionWrapper;
    private List<Question.Option> options;
    private int mIndex;

    public BlankPanel(Context context) {
        super(context);
        init(context);
    }

    public BlankPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BlankPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mLayoutInflater = LayoutInflater.from(context);
        mChildren = new ArrayList<>();
    }

    public void setData(List<Question.Option> _options, QuestionWrapper _questionWrapper) {
        setData(_options, _questionWrapper, 0);
    }

    public void setData(List<Question.Option> _options, QuestionWrapper _questionWrapper, int index) {
        // Null wrapper or null or empty options are logged and ignored, leaving the previous data
        // and child views untouched.
        if (_options == null || _questionWrapper == null || _options.size() == 0) {
            LogUtils.debug(TAG, "options or answer is null");
            return;
        }
        // mIndex selects which answers entry onAnswerChanged writes to.
        mIndex = index;
        questionWrapper = _questionWrapper;
        options = _options;
        initView();
    }

    private void initView() {
        // Initial text is always read from answers entry 0, whatever mIndex is, and that array
        // must have at least as many items as there are options.
        String[] answerArr = questionWrapper.answers.get(0).blankAnswers;

        // 首次调用时创建子view, 之后复用已有的子view
        if (mChildren.size() == 0) {
            for (int i = 0; i < options.size(); i++) {
                BlankView child = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
                child.setOption(options.get(i), i);
                child.setOnAnswerChangeListener(this);
                child.setAnswer(answerArr[i]);
                if (questionWrapper.isShowAnswer == 1) {
                    child.setEnabled(false);
                }
                mChildren.add(child);
                addView(child, i);
            }
        } else {
            // Reuse assumes the option count is the same as on the first call; with more options,
            // mChildren.get throws.
            for (int i = 0; i < options.size(); i++) {
                BlankView child = mChildren.get(i);

                child.setOption(options.get(i), i);
                child.setOnAnswerChangeListener(this);
                child.setAnswer(answerArr[i]);
                // Children are disabled in answer-showing mode and enabled again otherwise, so a
                // reused view is editable once more.
                child.setEnabled(questionWrapper.isShowAnswer != 1);

            }
        }
    }

    @Override
    public void onAnswerChanged() {
        // Copies the text of every child into the blankAnswers array of entry mIndex, index by
        // index, each time any one child changes.
        for (int index = 0; index < mChildren.size(); index++) {
            String answer = mChildren.get(index).getAnswer();
            questionWrapper.answers.get(mIndex).blankAnswers[index] = answer;
        }

    }
}
