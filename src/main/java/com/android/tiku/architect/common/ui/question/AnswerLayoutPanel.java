/*
 * Inflates the answer-analysis layout into itself and uses the question's is_multi flag to choose
 * how topics are shown: one in-place AnswerPanel, or a ViewPager with one AnswerPanelFragment page
 * per topic. Callers go through setModel, which stores the hosting fragment and the
 * QuestionWrapper and then runs initView. The pager adapter reads that same wrapper for its page
 * count and for each page's arguments. ThemePlugin applies the panel's background colour when
 * theming.
 */
package com.android.tiku.architect.common.ui.question;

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

import com.android.tiku.architect.frg.AnswerPanelFragment;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

import java.io.Serializable;

/**
 * Description: 答案解析的总的布局, 处理单题和套题的逻辑
 * 套题时每个小题由 AnswerPanelFragment 在 ViewPager 中显示
 */
public class AnswerLayoutPanel extends RelativeLayout implements IThemable {

    /**
     * Hosting fragment whose child fragment manager owns the pager pages; it stays null until
     * setModel runs.
     */
    private Fragment parentFragment;
    @Bind(R.id.vp_answer_panel) ViewPager vpAnswerPanel;
    @Bind(R.id.llyt_answer_panel) AnswerPanel answerPanel;

    private AnswerViewPagerAdapter mAdapter;
    /**
     * Shared model read by initView and, later, by the adapter whenever it asks for its count or a
     * page.
     */
    private QuestionWrapper mModel;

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
     * Inflation with attachToRoot true must come before ButterKnife.bind, because binding looks up
     * the two child views inside this layout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_answer_panel, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null model is logged and ignored, so earlier state and views are left as they were.
     */
    public void setModel(Fragment fragment, QuestionWrapper model, ViewPager vp) {
        if (model == null) {
            Log.w(getClass().getSimpleName(), "question panel model is null");
            return;
        }
        this.parentFragment = fragment;
        this.mModel = model;
        initView(vp);
    }

    public void initView(ViewPager vp) {
        // An absent or empty topic_list returns early, so neither view is hidden or filled.
        if (mModel.question.topic_list == null || mModel.question.topic_list.size() <= 0) return;

        // is_multi 0 shows the in-place panel and hides the pager, and 1 does the reverse; any
        // other value changes nothing.
        if (mModel.question.is_multi == 0) {
            // 单题
            vpAnswerPanel.setVisibility(View.GONE);
            // vp is the caller's pager, not vpAnswerPanel, and a single question always shows
            // topic index 0.
            answerPanel.setModel(mModel, 0, vp);
        } else if (mModel.question.is_multi == 1){
            // 套题
            answerPanel.setVisibility(View.GONE);

            // The adapter uses the parent fragment's child manager through getChildFragmentManager(), so parentFragment
            // must be set before this runs. setModel sets it, but a direct call to initView does
            // not.
            mAdapter = new AnswerViewPagerAdapter(parentFragment.getChildFragmentManager());
            vpAnswerPanel.setAdapter(mAdapter);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(this, R.color.bg_question_panel);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Only logs the new and old dimensions after the superclass has handled the change.
        LogUtils.debug(this, String.format("AnsLayoutPanel w=%d, h=%d, ow=%d, oh=%d",w, h, ow, oh));
    }

    /**
     * FragmentStatePagerAdapter may destroy pages and recreate them later, so getItem rebuilds
     * each page entirely from mModel and the position.
     */
    private class AnswerViewPagerAdapter extends FragmentStatePagerAdapter implements Serializable {
        public AnswerViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the inner pager, the whole wrapper and its position as arguments; for
            // example, position 2 gives topicIndex 2, the third topic.
            AnswerPanelFragment fragment = new AnswerPanelFragment();
            fragment.setViewPager(vpAnswerPanel);
            Bundle args = new Bundle();
            args.putParcelable("questionWrapper", mModel);
            args.putInt("topicIndex", position);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows topic_list's size at call time, and initView installs the
            // adapter only when that size is above zero.
            return mModel.question.topic_list.size();
        }
    }

}
