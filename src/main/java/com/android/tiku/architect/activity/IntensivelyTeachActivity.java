/*
 * Supplies the history-real base screen with a HistoryRealAdapter and the paper type "5", and
 * fills that adapter when papers are loaded.
 */
package com.android.tiku.architect.activity;

import android.widget.BaseAdapter;

import com.android.tiku.architect.adapter.HistoryRealAdapter;
import com.android.tiku.architect.model.PaperInfo;

import java.util.List;

public class IntensivelyTeachActivity extends BaseHisRealActivity {

	private HistoryRealAdapter adapter;

	@Override
	protected BaseAdapter createAdapter(boolean isRealAnswer) {
		// Built once; calls after the first return the same adapter and ignore a different
		// isRealAnswer.
		if(adapter == null){
			adapter = new HistoryRealAdapter(this,isRealAnswer);
		}
		return adapter;
	}

	@Override
	protected String getPaperType() {
		return "5";
	}
	@Override
	protected void setPapers(List<PaperInfo> papers){
		// Needs createAdapter to have run first, because adapter is only assigned there.
		adapter.setPapers(papers);
		adapter.notifyDataSetChanged();
	}
}
