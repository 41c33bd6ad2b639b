package com.android.tiku.architect.activity;

import android.view.View;

/**
 * Back arrow listener that closes the activity.
 */
class PaperBriefActivity$2 implements View.OnClickListener {
	
	final PaperBriefActivity activity;
	
	PaperBriefActivity$2(PaperBriefActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
