/*
 * Displays one question's solution. onCreateView uses the inflated root as a SolutionLayout, reads
 * the "model" wrapper, the "showExpand" flag and the "boxId" from the arguments, passes them to
 * the layout, then sets the panel background. A theme-change message applies the theme again.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.question.SolutionLayout;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.R;

public class SolutionFragment extends BaseFragment {

    private SolutionLayout layout;
    private SolutionWrapper wrapper;
    private boolean showExpand;
    private String boxId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_solution, container, false);
        // The arguments must be set, and the layout's root view must be a SolutionLayout, for the
        // reads and the cast below to succeed.
        Bundle bundle = getArguments();
        layout = (SolutionLayout) view;
        wrapper = (SolutionWrapper) bundle.getParcelable("model");
        showExpand = bundle.getBoolean("showExpand");
        boxId = bundle.getString("boxId");

        bindModel();
        applyTheme();
        return view;
    }

    public void bindModel() {
        layout.setModel(this, wrapper, showExpand, boxId);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().setBackgroundColor(layout, R.color.bg_question_panel);
    }

    @Override
    public void onEventMainThread(ThemeMessage message) {
        // Only CHANGETHEME reapplies the background; every other message type is ignored.
        switch (message.type) {
            case CHANGETHEME:
                applyTheme();
                break;
            default:
                break;
        }
    }
}
