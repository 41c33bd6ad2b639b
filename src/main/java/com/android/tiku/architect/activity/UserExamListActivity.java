/*
 * Shows the signed-in user's exam list as a pull-to-refresh list with a dismissible header and no
 * load-more footer. The base class supplies the list, paper store and refresh frame. This subclass
 * plugs in the loader call, adapter, paper type, empty text and error icon. Each successful load
 * adds the inflated header, replaces the stored papers and passes the result to the base class.
 * The header therefore has to be inflated in onSetupExtra before the load callback runs.
 */
package com.android.tiku.architect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.tiku.architect.adapter.HistoryRealAdapter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.R;

import java.util.List;

public class UserExamListActivity extends BaseHisRealActivity {
    private HistoryRealAdapter historyAdapter;
    View headerView;
    private ImageView closeIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadPapers(String startId) {
        String category = EduPrefStore.getInstance().getSecondCategoryLegacy(getApplicationContext());
        CommonDataLoader.getInstance().loadUserExamList(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                // headerView comes from onSetupExtra. This assumes that setup has already run when
                // the data arrives.
                listview.addHeaderView(headerView);
                // Old papers are cleared only when data actually arrives. A null result keeps the
                // previous list, and it is still passed to onPapersLoaded.
                if (o != null) {
                    papers.clear();
                }
                onPapersLoaded(o);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                onLoadFailed(failType);
            }
        }, category);
    }

    @Override
    protected void setupPtrFrame() {
        // With the footer turned off, the frame offers only pull-to-refresh, which matches
        // loadPapers ignoring startId.
        ptrFrameLayout.setFooterEnable(false);
    }

    @Override
    protected BaseAdapter createAdapter(boolean isCollect) {
        // Returns the cached adapter, so later calls ignore a different isCollect value and
        // setPapers always updates the same instance.
        if (historyAdapter != null) return historyAdapter;

        historyAdapter = new HistoryRealAdapter(this, isCollect);
        return historyAdapter;
    }

    @Override
    protected String getPaperType() {
        return "7";
    }

    @Override
    protected void setPapers(List<PaperInfo> papers) {
        historyAdapter.setPapers(papers);
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetupExtra() {
        headerView = LayoutInflater.from(this).inflate(R.layout.header_user_exam_list, null);
        closeIcon = (ImageView) headerView.findViewById(R.id.iv_user_exam_list_close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the header only detaches it from this list. The next successful load
                // adds it again.
                listview.removeHeaderView(headerView);
            }
        });
    }

    /**
     * Opens the screen with a fixed title passed through the "arrow_title" extra.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserExamListActivity.class);
        intent.putExtra("arrow_title", "套餐专享");
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getEmptyText() {
        return Html.fromHtml(getString(R.string.message_exam_empty));
    }

    @Override
    protected int getErrorIcon() {
        return R.mipmap.ic_package_empty;
    }
}
