package com.android.tiku.architect.activity;

import android.view.View;

import com.android.tiku.architect.common.message.CommonMessage;

import de.greenrobot.event.EventBus;

/**
 * Rescan: posts a rescan event on the default EventBus, then closes this screen.
 */
class QRSolutionKnowledgeActivity$1 implements View.OnClickListener {

	final QRSolutionKnowledgeActivity activity;

	QRSolutionKnowledgeActivity$1(QRSolutionKnowledgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CommonMessage commonMessage = new CommonMessage(CommonMessage.Type.ON_QR_KNOWLEDGE_RESCAN_CLICK);
		EventBus.getDefault().post(commonMessage);
		activity.finish();
	}

}
