/*
 * Lists papers of type "2" under the title 历年真题, using a HistoryRealAdapter built once with the
 * box id. setPapers refills it and relies on createAdapter having run first.
 */
package com.android.tiku.architect.activity;

import android.widget.BaseAdapter;

import com.android.tiku.architect.adapter.HistoryRealAdapter;
import com.android.tiku.architect.model.PaperInfo;

import java.util.List;

/**
 * 历年真题
 */
public class HistoryRealActivity extends BaseHisRealActivity {

    private HistoryRealAdapter adapter;

    @Override
    protected String getPaperType() {
        return "2";
    }

    @Override
    protected BaseAdapter createAdapter(boolean mCanGotoExamPage) {
        // Repeat calls return the first adapter, which keeps the box id and flag it was built
        // with.
        if (adapter != null) {
            return adapter;
        }
        adapter = new HistoryRealAdapter(this, mCanGotoExamPage, getBoxId());
        return adapter;
    }

    @Override
    protected void setPapers(List<PaperInfo> papers) {
        adapter.setPapers(papers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPaperTypeTitle() {
        return "历年真题";
    }
}
