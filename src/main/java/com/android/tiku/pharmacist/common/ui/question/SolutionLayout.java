/*
 * Fills a BaseQuestionLayout with a SolutionPanel on top and, for multi-part questions or qtype 6,
 * a BottomSolutionPanel below. setModel keeps the fragment and the wrapper, then calls init. init
 * creates each panel once, reuses it on later calls and passes the model down to it. It then
 * reapplies the theme to both panels.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.BaseQuestionLayout;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.LogUtils;

/**
 * 解析界面的题目部分View：包括上方的题目和选项部分以及下方的综合题本地答案等等
 *
 */
public class SolutionLayout extends BaseQuestionLayout implements IThemable {

    private final String TAG = "SolutionLayout";
    private SolutionPanel mTopPanel;
    private BottomSolutionPanel mBottomPanel;

    private SolutionWrapper mModel;
    private Fragment fragment;

    public SolutionLayout(Context context) {
        super(context);
    }

    public SolutionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * A null wrapper is only logged, and the panels keep showing the previous question.
     */
    public void setModel(Fragment fragment,SolutionWrapper solutionWrapper,boolean showSelfExpand) {
        this.mModel = solutionWrapper;
        this.fragment = fragment;
        if(mModel == null) {
            LogUtils.e(TAG,"solution layout solution wrapper is null");
        } else {
            init(showSelfExpand);
        }
    }

    private void init(boolean showSelfExpand) {
        // Without topics, this returns before the bottom-panel and theme steps, so any bottom
        // panel that is already attached stays in place.
        if(mModel.topics == null) {
            return;
        } else {
            if(mTopPanel == null) {
                mTopPanel = (SolutionPanel)LayoutInflater.from(getContext()).inflate(R.layout.view_solution,null);
                setTopLayout(mTopPanel);
            }
            mTopPanel.setModel(mModel,0,0,showSelfExpand);
        }
        int qType = mModel.qtype;
        // is_multi 0 with any qtype other than 6 removes the bottom panel, while is_multi 1 or
        // qtype 6 shows it. Any other is_multi value with a qtype other than 6 matches neither
        // branch, so the bottom area stays as it was.
        if(mModel.is_multi == 0 && qType != 6) {
            setBottomLayout(null);
            mBottomPanel = null;
        } else if(mModel.is_multi == 1 || qType == 6) {
            // mBottomPanel is dropped after setBottomLayout(null), so a later multi question
            // creates and attaches a new instance; while attached, it is not set again.
            if(mBottomPanel == null) {
                mBottomPanel = (BottomSolutionPanel)LayoutInflater.from(getContext()).inflate(R.layout.view_solution_bottom,null);
                setBottomLayout(mBottomPanel);
            }
            mBottomPanel.setModel(fragment, mModel,showSelfExpand);
        }
        applyTheme();
    }

    @Override
    public void applyTheme() {
        // The null checks cover panels that init has not created yet or has removed.
        if(mTopPanel != null) {
            mTopPanel.applyTheme();
        }
        if(mBottomPanel != null) {
            mBottomPanel.applyTheme();
        }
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
