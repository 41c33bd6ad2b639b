/*
 * Shows a paged list of the user's paper records for one paper type in the current box, with more
 * rows loaded when the user pulls up. initData asks CommonDataLoader for ROWS records starting at
 * mFrom. A map reply triggers a second request for those papers' details, from which
 * PaperRecordItem objects are built and added to a set that grows across pages. The whole set then
 * goes through updateAdapter, which also saves it to PaperRecordItemStorage. Failures go to
 * showPtrError, which sets the load-more footer state and shows the error page only when nothing
 * has loaded yet. Tapping a row opens ExerciseReportActivity for that record.
 */
package com.android.tiku.pharmacist.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.activity.ExerciseReportActivity;
import com.android.tiku.pharmacist.adapter.PaperRecordAdapter;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.pharmacist.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.pharmacist.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.pharmacist.dataconverter.PaperRecordConverter;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.PaperInfo;
import com.android.tiku.pharmacist.model.PaperRecord;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.PaperRecordItemStorage;
import com.android.tiku.pharmacist.storage.bean.PaperRecordItem;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class RealAndSimulateFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.lv_record)
    ListView mLvRecord;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    private PaperRecordAdapter mAdapter;
    private List<PaperRecord> mPaperRecords;
    /**
     * The list the adapter shows, rebuilt from the accumulated set on each update; onItemClick
     * indexes it by adapter position, so it must keep the order handed to setData.
     */
    private List<PaperRecordItem> mPaperRecordItems;
    /**
     * Items from every loaded page, in insertion order; an item equal to one already present is
     * not added twice. Its size decides whether showPtrError may cover the screen with the error
     * page.
     */
    private LinkedHashSet<PaperRecordItem> mPaperRecordItemLinkedHashSet;
    /**
     * Raw records from every page received so far, kept in arrival order.
     */
    private LinkedHashSet<PaperRecord> mPaperRecordLinkedHashSet;
    /**
     * Page size sent with each request, and the step by which mFrom advances after a page
     * succeeds.
     */
    private final int ROWS = 10;
    /**
     * Default paper type, replaced in onCreate by the value given to newInstance.
     */
    private int mPaperType = 2;
    /**
     * Offset of the next page to request: 0, then 10, 20 and so on as pages succeed.
     */
    private int mFrom = 0;

    /**
     * The type travels in the arguments under "paperType" so it is still there when the system
     * recreates the fragment.
     */
    public static RealAndSimulateFragment newInstance(int paperType) {
        RealAndSimulateFragment frg = new RealAndSimulateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("paperType", paperType);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the key written by newInstance.
        mPaperType = mArguments.getInt("paperType");
    }

    @Override
    public int getLoadViewId() {
        // Resolves the loading view's id by name at runtime; getIdentifier returns 0 when no id
        // "view_loading" exists in the app's package.
        return getResources().getIdentifier("view_loading", "id", getActivity().getPackageName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View frgView = inflater.inflate(R.layout.frg_real_and_simulate, null);
        // Must run before initView, which uses mPtrFrame and mLvRecord.
        ButterKnife.bind(this, frgView);
        initView();
        return frgView;
    }

    private void initView() {
        // Pull-down refresh is off, and checkCanDoRefresh below also returns false, so
        // onRefreshBegin stays empty and only the pull-up path loads data.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // Loading more reuses initData; the offset is already advanced by the last
                // successful page.
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.d("onContentScroll, f:" + firstVisibleItem + ", v:" + visibleItemCount + ", t:" + totalItemCount);
            }
        });
        mLvRecord.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spinner appears only while the list shows nothing, so later loads keep the visible
        // rows on screen.
        if (isListViewEmpty()) {
            showLoading();
        }
        initData();
    }

    private void initData() {
        IBaseLoadHandler paperRecordsHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                if (object != null) {
                    // A map reply holds "total" (used only in the log) and "list", this page's
                    // PaperRecord objects.
                    if (object instanceof HashMap) {
                        HashMap<String, Object> map = (HashMap<String, Object>) object;
                        String total = (String) map.get("total");
                        final List<PaperRecord> paperRecords = (List<PaperRecord>) map.get("list");
                        LogUtils.d(this, "loadPaperRecord total=" + total + ", from=" + mFrom);
                        if (mPaperRecordLinkedHashSet == null) {
                            mPaperRecordLinkedHashSet = new LinkedHashSet<>();
                            mPaperRecordLinkedHashSet.addAll(paperRecords);
                        } else {
                            mPaperRecordLinkedHashSet.addAll(paperRecords);
                        }
                        // Second stage: it captures this page's paperRecords, so the items built
                        // when paper details arrive match exactly the records requested.
                        IBaseLoadHandler papersHandler = new IBaseLoadHandler() {
                            @Override
                            public void onDataBack(Object object) {
                                if (object != null) {
                                    List<PaperInfo> paperInfos = (List<PaperInfo>) object;
                                    LogUtils.d(this, "loadPapersByPaperIds size=" + paperInfos.size());
                                    if (mPaperRecordItemLinkedHashSet == null) {
                                        mPaperRecordItemLinkedHashSet = new LinkedHashSet<>();
                                    }
                                    for (PaperRecord pr : paperRecords) {
                                        // Builds one item per record from the paper details, the
                                        // user id, the current box id and the record's update
                                        // time. A null result is skipped, so a page can add fewer
                                        // than ROWS items.
                                        PaperRecordItem rip = PaperRecordConverter.buildPaperRecordItem
                                                (paperInfos, String.valueOf(pr.paper_id), pr.id,
                                                        String.valueOf(UserHepler.getUserId(getActivity())),
                                                        EduPrefStore.getInstance().getCurrentBoxId(getActivity()), pr.update_date);
                                        if (rip != null) {
                                            LogUtils.d(RealAndSimulateFragment.this, rip.toString());
                                            mPaperRecordItemLinkedHashSet.add(rip);
                                        }
                                    }
                                    // Advances by ROWS even when fewer rows came back: after a
                                    // first page of 7 records, mFrom is 10.
                                    mFrom += ROWS;
                                    // Passes the whole accumulated set, so the list shows all
                                    // pages so far and not only the new one.
                                    updateAdapter(mPaperRecordItemLinkedHashSet);
                                    showPtrComplete();
                                } else {
                                    // A null detail reply is treated as empty data.
                                    showPtrError(DataFailType.DATA_EMPTY);
                                }
                            }

                            @Override
                            public void onDataFail(DataFailType dataFailType) {
                                showPtrError(dataFailType);
                            }
                        };
                        CommonDataLoader.getInstance().loadPapersByPaperIds
                                (PaperRecordConverter.getPaperIds(paperRecords), getActivity(), (IEnvironment) getActivity(), papersHandler);

                    } else if (object instanceof List) {
                        // A List reply fills the adapter only when the list is empty; otherwise it
                        // just closes the load-more footer with state 2, the same state used for
                        // empty data.
                        if (isListViewEmpty()) {
                            updateAdapter((List<PaperRecordItem>) object);
                            showPtrComplete();
                        } else {
                            mPtrFrame.upLoadComplete(2);
                        }
                    }
                } else {
                    // A null reply counts as empty data.
                    showPtrError(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                showPtrError(dataFailType);
            }
        };

        // The request carries the paper type, current box id, offset and page size; the hosting
        // activity must implement IEnvironment or this cast throws.
        CommonDataLoader.getInstance().loadPaperRecord(mPaperType, EduPrefStore.getInstance().getCurrentBoxId(getActivity()),
                mFrom, ROWS, getActivity(), (IEnvironment) getActivity(), paperRecordsHandler);
    }

    /**
     * Clears the spinner first, then returns early when the views are already unbound. Empty data
     * sets footer state 2, while no network and other failures set state 1. The error page with
     * the matching message appears only if it is not already showing and no items have been
     * collected, so a failed later page leaves the list visible.
     */
    private void showPtrError(DataFailType dataFailType) {
        dismissLoading();
        if (mPtrFrame == null) {
            return;
        }
        if (dataFailType.getValue() == DataFailType.DATA_EMPTY.getValue()) {
            mPtrFrame.upLoadComplete(2);
            if (!mErrorPage.isShown() && (mPaperRecordItemLinkedHashSet == null || mPaperRecordItemLinkedHashSet.size() == 0)) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
            }
        } else if (dataFailType.getValue() == DataFailType.DATA_NO_NET.getValue()) {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown() && (mPaperRecordItemLinkedHashSet == null || mPaperRecordItemLinkedHashSet.size() == 0)) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
            }
        } else {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown() && (mPaperRecordItemLinkedHashSet == null || mPaperRecordItemLinkedHashSet.size() == 0)) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);

            }
        }
    }

    /**
     * State 0 marks a finished load; the spinner is dismissed even when the views are unbound.
     */
    private void showPtrComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.upLoadComplete(0);
        }
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the three views, which is why the load callbacks check mPtrFrame and
        // mLvRecord for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing shown, the next load starts again from the first page.
        if (isListViewEmpty()) {
            mFrom = 0;
        }
    }

    private boolean isListViewEmpty() {
        // Counts as empty when the view is unbound, has no adapter yet, or the adapter has zero
        // rows.
        return mLvRecord == null || mLvRecord.getAdapter() == null || mLvRecord.getAdapter().getCount() == 0;
    }

    /**
     * Creates the adapter once and reattaches it when the list view does not hold it, for example
     * after the view was recreated. It then copies the collection into mPaperRecordItems, saves
     * it, hands it to the adapter and refreshes the list.
     */
    private void updateAdapter(Collection<PaperRecordItem> paperRecords) {
        if (mAdapter == null) {
            mAdapter = new PaperRecordAdapter(getActivity());
        }
        if (mLvRecord != null && mLvRecord.getAdapter() != mAdapter) {
            mLvRecord.setAdapter(mAdapter);
        }
        if (mPaperRecordItems == null) {
            mPaperRecordItems = new ArrayList<>();
        } else {
            mPaperRecordItems.clear();
        }
        paperRecords.iterator();
        for (PaperRecordItem pri : paperRecords) {
            mPaperRecordItems.add(pri);
        }
        // Writes the full current list to storage on every update, not just the new page.
        saveUIModelsToDB(mPaperRecordItems);
        mAdapter.setData(mPaperRecordItems);
        mAdapter.notifyDataSetChanged();
    }

    private void saveUIModelsToDB(List<PaperRecordItem> paperRecordItems) {
        PaperRecordItemStorage.getInstance().savePaperItems(paperRecordItems);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ExerciseReportActivity.class);
        // Always opened as a non-homework report.
        intent.putExtra("isHomeWork", false);
        // The position maps straight into mPaperRecordItems because that list is the adapter's
        // data.
        PaperRecordItem item = mPaperRecordItems.get(position);
        if (item != null) {
            intent.putExtra("paperId", item.getPaperId());
            // The answer id is sent as a String.
            intent.putExtra("userAnsId",  String.valueOf(item.getUserAnsId()));
            intent.putExtra("updateTime", item.getUpdateTime());
            startActivity(intent);
        }
    }


}
