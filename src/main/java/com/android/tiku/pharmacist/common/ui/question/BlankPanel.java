/*
 * Shows one editable row per blank of a fill-in question and keeps the shared answer's
 * blankAnswers array in step with those rows. setData stores the options and the answer, and
 * initView rebuilds every row. Each BlankView gets its option, a one-based number, this panel as
 * its listener and the saved text for its slot. Whenever any row's text changes, onAnswerChanged
 * copies every row's current text back into blankAnswers by position.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class BlankPanel extends LinearLayout implements BlankView.AnswerChangeListener {
    public static final String TAG = "BlankPanel";
    private LayoutInflater mLayoutInflater;

    private List<BlankView> mChildren;
    private QuestionWrapper.Answer answer;
    private List<Question.Option> options;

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

    /**
     * Null or empty inputs leave the panel unchanged. Calling it again replaces the rows of the
     * earlier call.
     */
    public void setData(List<Question.Option> options, QuestionWrapper.Answer answer) {
        if (options == null || answer == null || options.size() == 0) {
            LogUtils.d(TAG, "options or answer is null");
            return;
        }
        this.answer = answer;
        this.options = options;
        initView();
    }

    /**
     * Clearing the views and mChildren first keeps the row list aligned with the positions in the
     * array.
     */
    private void initView() {
        String[] blankAnswers = answer.blankAnswers;

        removeAllViews();
        mChildren.clear();
        for (int i = 0; i < options.size(); i++) {
            // Each row is inflated without a parent and added at index i, so row order matches
            // option order.
            BlankView item = (BlankView) mLayoutInflater.inflate(R.layout.view_blank_view, null);
            item.setOption(options.get(i), i + 1);
            // 注册监听器
            item.setOnAnswerChangeListener(this);
            // blankAnswers needs at least as many entries as there are options.
            String answer = blankAnswers[i];
            // The listener is registered before the text is set, so this setText already triggers
            // onAnswerChanged. That call copies only the rows added so far, which hold the same
            // saved values.
            item.setAnswer(answer);
            mChildren.add(item);
            addView(item, i);
        }
    }

    @Override
    public void onAnswerChanged() {
        // Every row is copied, not just the edited one; for example, typing in the second row
        // rewrites every slot from 0 to n-1.
        for (int i = 0; i < mChildren.size(); i++) {
            BlankView item = mChildren.get(i);
            String answer = item.getAnswer();
            this.answer.blankAnswers[i] = answer;
        }
    }
}
