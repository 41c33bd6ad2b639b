/*
 * Shows the answer panel for one question: the inflated root view is itself the AnswerPanel, and
 * its model comes from the fragment arguments plus a ViewPager set from outside. setViewPager must
 * be called before the view is created, because initModel hands the field to the panel only once.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.question.AnswerPanel;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.R;

public class AnswerPanelFragment extends BaseFragment {

    private QuestionWrapper questionWrapper;
    private int topicIndex;
    private AnswerPanel answerPanel;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_answer_panel, container, false);
        // The layout's root must be an AnswerPanel, or this cast throws ClassCastException.
        answerPanel = (AnswerPanel) view;
        initModel();
        return view;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    private void initModel() {
        Bundle args = getArguments();
        questionWrapper = args.getParcelable("questionWrapper");
        // A missing topicIndex falls back to 0.
        topicIndex = args.getInt("topicIndex", 0);

        answerPanel.setModel(questionWrapper, topicIndex, viewPager);
    }
}
