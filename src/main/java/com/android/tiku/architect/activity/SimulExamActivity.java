/*
 * Mock exam list: reuses the real-paper list screen with paper type "3", its own title and a
 * HistoryRealAdapter that is created once and refilled whenever the papers load.
 */
package com.android.tiku.architect.activity;

import android.widget.BaseAdapter;

import com.android.tiku.architect.adapter.HistoryRealAdapter;
import com.android.tiku.architect.model.PaperInfo;

import java.util.List;

/**
 * 模拟考试
 */
public class SimulExamActivity extends BaseHisRealActivity {

    private HistoryRealAdapter adapter;

    @Override
    protected String getPaperType() {
        // Paper type code for mock exam papers.
        return "3";
    }

    /**
     * The first call fixes the adapter; later calls return it unchanged, ignoring a different
     * mCanGotoExamPage.
     */
    @Override
    protected BaseAdapter createAdapter(boolean mCanGotoExamPage) {
        if (adapter != null) {
            return adapter;
        }
        adapter = new HistoryRealAdapter(this, mCanGotoExamPage, getBoxId());
        return adapter;
    }

    @Override
    protected void setPapers(List<PaperInfo> papers) {
        // Needs createAdapter to have run first, since adapter is only assigned there.
        adapter.setPapers(papers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPaperTypeTitle() {
        return "模拟考试";
    }
}
