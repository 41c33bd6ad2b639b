package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.R;

/**
 * Load callback for the path where paperInfo came in the intent: the header comes from paperInfo,
 * the groups from the response.
 */
class PaperBriefActivity$1 implements IBaseLoadHandler {
	
	final PaperBriefActivity activity;
	
	PaperBriefActivity$1(PaperBriefActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataBack(Object data) {
		// A null response goes through the same error path as a failed request.
		PaperContent paperContent = (PaperContent) data;
		if (paperContent == null) {
		    onDataFail(DataFailType.DATA_EMPTY);
		    return;
		}
		// Type 2 is shown as past exam papers; every other value is shown as a mock exam.
		String paperType = this.activity.paperInfo.type == 2 ? "历年真题" : "模拟考试";
		this.activity.showPaperInfo(this.activity.paperInfo.title, String.valueOf(this.activity.paperInfo.paper_year),
		        String.format("%d分钟", this.activity.paperInfo.answer_time), String.format("%d道", this.activity.paperInfo.total), paperType);
		this.activity.showPaperContent(paperContent);
		this.activity.hideLoading();
	}

	@Override
	public void onDataFail(DataFailType type) {
		this.activity.hideLoading();
		this.activity.mErrorPage.setVisibility(View.GONE);
		// Error text is always the generic unknown-error string, whatever the failure type.
		this.activity.mErrorPage.setErrorDest(this.activity.getResources().getString(R.string.common_unknown_error)).show(true);
	}
}
