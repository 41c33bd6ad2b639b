/*
 * Lists papers of type "6" through a HistoryRealAdapter that is created once and refilled whenever
 * new papers arrive; the adapter must exist before setPapers is called.
 */
package com.android.tiku.architect.activity;

import android.widget.BaseAdapter;

import com.android.tiku.architect.adapter.HistoryRealAdapter;
import com.android.tiku.architect.model.PaperInfo;

import java.util.List;

/**
 * 高频真题
 */
public class HighFrequencyActivity extends BaseHisRealActivity {

    private HistoryRealAdapter adapter;

    @Override
    protected String getPaperType() {
        return "6";
    }

    /**
     * Later calls return the cached adapter, so the flag passed on those calls is ignored.
     */
    @Override
    protected BaseAdapter createAdapter(boolean mCanGotoExamPage) {
        if (adapter != null) {
            return adapter;
        }
        adapter = new HistoryRealAdapter(this, mCanGotoExamPage);
        return adapter;
    }

    @Override
    protected void setPapers(List<PaperInfo> papers) {
        adapter.setPapers(papers);
        adapter.notifyDataSetChanged();
    }
}
