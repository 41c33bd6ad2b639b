package com.android.tiku.architect.activity;

import android.view.View;

class QrRecordsActivity$1 implements View.OnClickListener {

	final QrRecordsActivity activity;

	QrRecordsActivity$1(QrRecordsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The title arrow acts as back and closes the screen.
	 */
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
