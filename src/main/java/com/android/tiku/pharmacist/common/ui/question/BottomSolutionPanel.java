/*
 * Shows the solution area below a question by inflating its layout and binding a pager and a
 * single SolutionPanel. setModel stores the host fragment, model and expand flag, then initView
 * picks one display. When is_multi equals 1, it hides the single panel and pages through the
 * topics with a fragment adapter. Otherwise, it fills the single panel with arguments 0 and 1 and
 * hides the pager. Selecting a page posts an event with that topic's id on the default EventBus.
 * The adapter reads mModel and showExpand from the panel, so setModel must run before the pager
 * fills.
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
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.ChildViewPager;
import com.android.tiku.pharmacist.frg.CaseSolutionFragment;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

import de.greenrobot.event.EventBus;

public class BottomSolutionPanel extends RelativeLayout implements IThemable, ViewPager.OnPageChangeListener {
    @Bind(R.id.vp_case_solution_panel)
    ChildViewPager vpCaseSolutionPanel;
    @Bind(R.id.llyt_case_solution_panel)
    SolutionPanel llytCaseSolutionPanel;

    private SolutionWrapper mModel;
    private CaseSolutionAdapter mAdapter;
    private Fragment pFrg;
    private boolean showExpand;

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
        LayoutInflater.from(context)
                .inflate(R.layout.view_case_solution_panel, this, true);
        // Must follow the inflate call, because binding looks the ids up among the children just
        // inflated.
        ButterKnife.bind(this);
    }

    public void setModel(Fragment pFrg, SolutionWrapper model, boolean showExpand) {
        // A null model is only logged, and the earlier fragment, model and flag stay in place.
        if (model == null) {
            Log.w(getClass().getSimpleName(), "question panel model is null");
        } else {
            this.pFrg = pFrg;
            mModel = model;
            this.showExpand = showExpand;
            initView(showExpand);
        }
    }

    private void initView(boolean showExpand) {
        // With no topics, neither child is hidden or filled, so both keep the state the layout
        // gives them.
        if (mModel.topics == null || mModel.topics.size() <= 0) {
            return;
        }
        if (mModel.is_multi == 1) {
            llytCaseSolutionPanel.setVisibility(View.GONE);
            // The adapter is created once and reused, and its getCount and getItem read mModel at
            // call time, so setAdapter shows the current model.
            if (mAdapter == null) {
                // Pages are child fragments of the host fragment, so a null pFrg fails here on the
                // multi path.
                mAdapter = new CaseSolutionAdapter(pFrg.getChildFragmentManager());
            }
            vpCaseSolutionPanel.setAdapter(mAdapter);
            vpCaseSolutionPanel.addOnPageChangeListener(this);
        } else {
            llytCaseSolutionPanel.setModel(mModel, 0, 1, showExpand);
            vpCaseSolutionPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void applyTheme() {
        llytCaseSolutionPanel.applyTheme();
    }

    @Override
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

        // A position outside the topic list, or any failure while posting, is printed and dropped
        // instead of crashing the pager.
        try {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO).put("tid", mModel.topics.get(position).id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class CaseSolutionAdapter extends FragmentStatePagerAdapter {

        public CaseSolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole model plus its index and the expand flag.
            // FragmentStatePagerAdapter can destroy and recreate pages, and these arguments let
            // the fragment rebuild itself.
            CaseSolutionFragment fragment = new CaseSolutionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mModel);
            bundle.putInt("index", position);
            bundle.putBoolean("showExpand", showExpand);
            fragment.setArguments(bundle);
            return fragment;
        }


        @Override
        public int getCount() {
            // Throws if topics is null, but initView only sets the adapter after checking that
            // topics is non-empty.
            return mModel.topics.size();
        }
    }
}
