/*
 * Fragment whose root view is a SolutionPanel, filled from the "model", "index" and "showExpand"
 * arguments.
 */
package com.android.tiku.pharmacist.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.ui.question.SolutionPanel;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;

public class CaseSolutionFragment extends BaseFragment {
	private SolutionPanel mSolutionPanel;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mSolutionPanel = (SolutionPanel) inflater.inflate(
				R.layout.view_solution, container, false);

		Bundle bundle = getArguments();
		SolutionWrapper model = bundle.getParcelable("model");

		// Missing keys read as 0 and false.
		int index = bundle.getInt("index");
		boolean showExpand = bundle.getBoolean("showExpand");

		// Without a model the panel is returned exactly as inflated.
		if (model != null)
			mSolutionPanel.setModel(model, index, 1, showExpand);
		return mSolutionPanel;
	}

}
