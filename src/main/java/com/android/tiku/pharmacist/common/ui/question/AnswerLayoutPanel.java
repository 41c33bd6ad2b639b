/*
 * Hosts the answer area for one question and shows either a single inline AnswerPanel or a
 * ViewPager of per-topic fragments. Construction inflates the layout and binds the views. setModel
 * then stores the parent fragment and the model and calls initView, which hides one of the two
 * views according to is_multi. For is_multi 0 the inline panel shows topic 0. For is_multi 1 the
 * inner adapter creates one AnswerPanelFragment per entry of topic_list and passes each one the
 * model and its topic index through its arguments.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.frg.AnswerPanelFragment;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.LogUtils;

import java.io.Serializable;

/**
 * 答案面板
 */
public class AnswerLayoutPanel extends RelativeLayout implements IThemable {
    @Bind(R.id.vp_answer_panel)
    ViewPager vpAnswerPanel;
    @Bind(R.id.llyt_answer_panel)
    AnswerPanel answerPanel;

    private QuestionWrapper mModel;
    private Fragment parentFragment;
    private AnswerViewPagerAdapter mAdapter;

    public AnswerLayoutPanel(Context context) {
        super(context);
        init(context);
    }

    public AnswerLayoutPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnswerLayoutPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is attached to this view before binding because the bound ids live in that
     * inflated tree.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_answer_panel, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null model only logs a warning and leaves any fragment and model from an earlier call in
     * place.
     */
    public void setModel(Fragment frg, QuestionWrapper model, ViewPager pager) {
        if (model == null) {
            Log.w(getClass().getSimpleName(), "question panel model is null");
        } else {
            this.parentFragment = frg;
            mModel = model;
            initView(pager);
        }
    }

    /**
     * Requires a model already stored by setModel. With a null or empty topic_list, or an is_multi
     * other than 0 or 1, both views stay visible and neither is filled.
     */
    public void initView(ViewPager pager) {
        if (mModel.question.topic_list != null && mModel.question.topic_list.size() > 0) {
            if (mModel.question.is_multi == 0) {
                vpAnswerPanel.setVisibility(View.GONE);
                // The caller's pager is passed down, not vpAnswerPanel, and topic 0 is the only
                // topic shown in this mode.
                answerPanel.setModel(mModel, 0, pager);
            } else if (mModel.question.is_multi == 1) {
                answerPanel.setVisibility(View.GONE);
                // Uses the stored fragment's child fragment manager, so the page fragments are
                // nested under that fragment.
                mAdapter = new AnswerViewPagerAdapter(parentFragment.getChildFragmentManager());
                vpAnswerPanel.setAdapter(mAdapter);
            }
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(this, R.color.bg_question_panel);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Reads mModel on each call, so the page count and page contents follow whatever model is
     * currently stored.
     */
    private class AnswerViewPagerAdapter extends FragmentStatePagerAdapter implements Serializable {

        public AnswerViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole model as a Parcelable plus its own position; for example,
            // position 2 yields topicIndex 2.
            AnswerPanelFragment answerPanelFragment = new AnswerPanelFragment();
            answerPanelFragment.setViewPager(vpAnswerPanel);
            Bundle args = new Bundle();
            args.putParcelable("questionWrapper", mModel);
            args.putInt("topicIndex", position);
            answerPanelFragment.setArguments(args);
            return answerPanelFragment;
        }

        @Override
        public int getCount() {
            // One page per topic, so the pager length equals the size of topic_list.
            return mModel.question.topic_list.size();
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs every size change with the new and old dimensions.
        LogUtils.d(this, String.format("AnsLayoutPanel w=%d, h=%d, ow=%d, oh=%d", w, h, oldw, oldh));
    }
}
