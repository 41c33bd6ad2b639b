/*
 * Shows the solutions for a question below it, either as a swipeable pager with one fragment per
 * topic or as one inline SolutionPanel. setModel stores the parent fragment, model, expand flag
 * and box id, and initView then picks the form from is_multi. The pager's adapter builds a
 * CaseSolutionFragment for each page from those same stored fields. Each page change posts a
 * stop-audio message on the default EventBus carrying that topic's id.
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

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.ChildViewPager;
import com.android.tiku.architect.frg.CaseSolutionFragment;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

import de.greenrobot.event.EventBus;

public class BottomSolutionPanel extends RelativeLayout
        implements ViewPager.OnPageChangeListener, IThemable {

    @Bind(R.id.vp_case_solution_panel)
    ChildViewPager vpCaseSolutionPanel;
    @Bind(R.id.llyt_case_solution_panel)
    SolutionPanel llytCaseSolutionPanel;

    private SolutionWrapper mModel;
    private String mBoxId;
    private CaseSolutionAdapter mAdapter;
    private Fragment pFrg;
    private boolean mShowExpand;

    public BottomSolutionPanel(Context context) {
        super(context);
        init(context);
    }

    public BottomSolutionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomSolutionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_case_solution_panel, this, true);
        ButterKnife.bind(this);
    }

    /**
     * A null model only logs a warning and leaves any earlier state and views untouched. pFrg must
     * be non-null when the model has several topics, since its child fragment manager hosts the
     * pages.
     */
    public void setModel(Fragment pFrg,SolutionWrapper model, boolean isShowExpand,String boxId) {
        if (model!=null){
            this.pFrg=pFrg;
            this.mModel = model;
            mShowExpand = isShowExpand;
            this.mBoxId = boxId;
            initView(isShowExpand);
        } else {
            Log.w(getClass().getSimpleName(),"question panel model is null");
        }
    }

    private void initView(boolean isShowExpand) {
        // With no topics, neither form is set up, and both children keep the visibility given by
        // the layout.
        if ((mModel.topics == null || mModel.topics.size() <= 0)) {
            return;
        }
        if (mModel.is_multi == 1) {
            llytCaseSolutionPanel.setVisibility(View.GONE);
            // The adapter is created once and reused by later setModel calls. getItem reads the
            // fields when a page is created, so pages built after a new setModel see the new
            // model.
            if (mAdapter == null) {
                mAdapter = new CaseSolutionAdapter(pFrg.getChildFragmentManager());
            }
            vpCaseSolutionPanel.setAdapter(mAdapter);
            vpCaseSolutionPanel.addOnPageChangeListener(this);
        } else {
            // Single-topic case: the inline panel receives the model with fixed arguments 0 and 1,
            // and the pager is hidden.
            llytCaseSolutionPanel.setModel(mModel, 0, 1, isShowExpand, mBoxId);
            vpCaseSolutionPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 主题切换
     *
     */
    @Override
    public void applyTheme() {
        llytCaseSolutionPanel.applyTheme();
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any exception while looking up the topic or posting, such as an index outside topics, is
        // printed and swallowed, so a page change never crashes here.
        try {
            //首先发生停止播放声音信号,tid是当前题目索引的id
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO)
                    .putValue("tid", Long.valueOf(mModel.topics.get(position).id)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * FragmentStatePagerAdapter keeps only nearby pages alive and recreates the others through
     * getItem, so each page's input has to travel in the arguments bundle.
     */
    private class CaseSolutionAdapter extends FragmentStatePagerAdapter {

        public CaseSolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CaseSolutionFragment fragment = new CaseSolutionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mModel);
            bundle.putInt("index", position);
            bundle.putBoolean("showExpand", mShowExpand);
            bundle.putString("boxId",mBoxId);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Only reached once an adapter is set, which initView does only when topics is non-empty.
         */
        @Override
        public int getCount() {
            return mModel.topics.size();
        }
    }
}
