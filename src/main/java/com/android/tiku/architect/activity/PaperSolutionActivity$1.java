package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataconverter.SolutionDataConverter;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;

import java.util.List;

class PaperSolutionActivity$1 implements IBaseLoadHandler {
	
	final PaperSolutionActivity activity;
	
	PaperSolutionActivity$1(PaperSolutionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataBack(Object data) {
		List questions = (List) data;
		if (questions == null || questions.size() == 0) {
			this.onDataFail(DataFailType.DATA_EMPTY);
			return;
		}
		this.activity.hideLoading();
		SolutionDataConverter.fillWrappersFromQuestions(this.activity.solutionWrapperMap, questions, this.activity.dataToSolution.paperUserAnswer);
		this.activity.initViews();
	}

	@Override
	public void onDataFail(DataFailType type) {
		this.activity.hideLoading();
	}
}
