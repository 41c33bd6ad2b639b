package com.android.tiku.architect.activity;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.QrKnowledgeVideo;

import java.util.List;

/**
 * Handles the video list. Only the first video is used, and it needs non-null trans_datas.
 */
class QRSolutionKnowledgeActivity$3 implements IBaseLoadHandler {

	final QRSolutionKnowledgeActivity activity;

	QRSolutionKnowledgeActivity$3(QRSolutionKnowledgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataBack(Object data) {
		List<QrKnowledgeVideo> qrKnowledgeVideoList = (List<QrKnowledgeVideo>) data;

		// An empty list or missing trans_datas counts as empty data, so setupListeners never runs
		// without a playable video.
		if (qrKnowledgeVideoList != null && qrKnowledgeVideoList.size() != 0
				&& qrKnowledgeVideoList.get(0).trans_datas != null) {
			activity.qrKnowledgeVideo = qrKnowledgeVideoList.get(0);
			activity.setupListeners();
		} else {
			onDataFail(DataFailType.DATA_EMPTY);
		}
	}

	@Override
	public void onDataFail(DataFailType failType) {
		activity.hideLoading();
		activity.initSensors();
	}

}
