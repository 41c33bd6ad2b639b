package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.R;

/**
 * Load callback for the id-only path: everything is taken from paper_info in the response.
 */
class PaperBriefActivity$3 implements IBaseLoadHandler {
	
	final PaperBriefActivity activity;
	
	PaperBriefActivity$3(PaperBriefActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDataBack(Object data) {
	    PaperContent paperContent = (PaperContent) data;
	    if (paperContent == null) {
	        onDataFail(DataFailType.DATA_EMPTY);
	        return;
	    }
	    String paperType = paperContent.paper_info.type == 2 ? "历年真题" : "模拟考试";
	    this.activity.showPaperInfo(paperContent.paper_info.title, String.valueOf(paperContent.paper_info.paper_year),
	            String.format("%d分钟", paperContent.paper_info.answer_time), String.format("%d道", paperContent.paper_info.total), paperType);
	    this.activity.showPaperContent(paperContent);
	    // Set after the views are filled; from here on the mode buttons can open the paper.
	    this.activity.paperInfo = paperContent.paper_info;
	    this.activity.hideLoading();
	}

	@Override
	public void onDataFail(DataFailType type) {
		this.activity.hideLoading();
		// Hidden first, then the message is set and the page shown, same as the other loader.
		this.activity.mErrorPage.setVisibility(View.GONE);
		this.activity.mErrorPage.setErrorDest(this.activity.getResources().getString(R.string.common_unknown_error)).show(true);
	}
}
