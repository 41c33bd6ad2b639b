/*
 * Shows one question's solution. onCreateView treats the inflated root as a SolutionLayout, reads
 * the model and the showExpand flag from the arguments, and hands both, with this fragment, to the
 * layout. Theme-change messages reapply the panel background.
 */
package com.android.tiku.pharmacist.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.common.ui.question.SolutionLayout;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;

public class SolutionFragment extends BaseFragment {

    private SolutionWrapper mModel;

    private SolutionLayout mSolutionLayout;

    private boolean showExpand;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_solution, container, false);
        Bundle bundle = getArguments();
        // The root of frg_solution must be a SolutionLayout, or this cast fails.
        mSolutionLayout = (SolutionLayout) v;
        // The arguments must be set before the view is created, or this line throws.
        mModel = (SolutionWrapper) bundle.getParcelable("model");
        showExpand = bundle.getBoolean("showExpand");
        setModel();
        applyTheme();
        return v;
    }

    /**
     * Public so a caller can push the current model to the layout again.
     */
    public void setModel() {
        mSolutionLayout.setModel(this, mModel, showExpand);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(mSolutionLayout, R.color.bg_question_panel);
    }

    @Override
    public void onEventMainThread(ThemeMessage tm) {
        switch (tm.type) {
            case CHANGETHEME:
                applyTheme();
                break;
            default:
        }
    }

}
