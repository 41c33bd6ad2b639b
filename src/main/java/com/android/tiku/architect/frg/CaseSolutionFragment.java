/*
 * Shows the worked solution for one question. The inflated root is the SolutionPanel, which gets
 * the "model", "index", "showExpand" and "boxId" arguments plus a fixed 1. When the arguments hold
 * no model, the panel is returned without one.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.question.SolutionPanel;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.R;

public class CaseSolutionFragment extends BaseFragment {

    private SolutionPanel solutionPanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        solutionPanel = (SolutionPanel) inflater.inflate(R.layout.view_solution, container, false);

        Bundle args = getArguments();
        SolutionWrapper solutionWrapper = args.getParcelable("model");
        // A missing index or showExpand reads as 0 or false.
        int topicIndex = args.getInt("index");
        boolean showExpand = args.getBoolean("showExpand");
        String boxId = args.getString("boxId");

        // getArguments must not be null here, or the reads above throw before this check.
        if (solutionWrapper != null) {
            solutionPanel.setModel(solutionWrapper, topicIndex, 1, showExpand, boxId);
        }

        return solutionPanel;
    }
}
