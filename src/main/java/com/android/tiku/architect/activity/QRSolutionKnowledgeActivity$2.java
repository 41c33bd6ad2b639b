package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.QrKnowledge;
import com.android.tiku.architect.utils.LogUtils;

/**
 * Handles the knowledge point load. A non-null result stores it and starts the video load.
 */
class QRSolutionKnowledgeActivity$2 implements IBaseLoadHandler {

	final QRSolutionKnowledgeActivity activity;

	QRSolutionKnowledgeActivity$2(QRSolutionKnowledgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataBack(Object data) {
		// A null result counts as empty data and shows the error page, not the video.
		activity.qrKnowledge = (QrKnowledge) data;
		if (activity.qrKnowledge == null) {
			onDataFail(DataFailType.DATA_EMPTY);
			return;
		}
		LogUtils.debug(this, "onDataBack mQrKnowledge=" + activity.qrKnowledge);
		activity.keepScreenOn();
	}

	@Override
	public void onDataFail(DataFailType failType) {
		activity.hideLoading();
		activity.initSensors();
	}

}
