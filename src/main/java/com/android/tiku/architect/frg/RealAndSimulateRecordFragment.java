/*
 * Shows a paged list of paper practice records for one paper type and the current question box,
 * and loads the next ten when the user pulls up. loadData asks CommonDataLoader for a page at
 * offset. A HashMap reply carries raw records, so their papers are fetched and each record is
 * turned into a PaperRecordItem; a List reply is taken as items already built. Items from all
 * pages build up in an insertion-ordered set, and the whole set is shown again, saved to storage,
 * and offset moves forward. The destroyed flag keeps late callbacks away from views that are gone,
 * and tapping a row opens that record's exercise report.
 */
package com.android.tiku.architect.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.activity.ExerciseReportActivity;
import com.android.tiku.architect.adapter.PaperRecordAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.architect.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.dataconverter.PaperRecordConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.PaperRecord;
import com.android.tiku.architect.storage.PaperRecordItemStorage;
import com.android.tiku.architect.storage.bean.PaperRecordItem;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class RealAndSimulateRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The number of records asked for per request, and also the step that offset grows by once a
     * page of items has been built.
     */
    private final int PAGE_SIZE = 10;

    /**
     * onCreate overwrites this with the "paperType" argument that newInstance stores.
     */
    private int paperType = 2;

    @Bind(R.id.lv_record)
    ListView mLvRecord;

    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    private PaperRecordAdapter adapter;
    /**
     * A flat copy of the items last given to the adapter; onItemClick indexes it by row position,
     * so its order must match the adapter's.
     */
    private List<PaperRecordItem> recordItems;

    /**
     * Set false in onCreateView and true in onDestroyView; loader callbacks check it before they
     * touch views.
     */
    private boolean destroyed;

    /**
     * The start index of the next page to request. It advances by PAGE_SIZE only after a HashMap
     * reply's papers have been turned into items, and onResume sets it back to 0 while the list is
     * empty.
     */
    int offset = 0;

    /**
     * Records from every page so far, kept in arrival order; a record that equals one already held
     * is not added twice.
     */
    LinkedHashSet<PaperRecord> allRecords;
    /**
     * Items from every page so far; showRecords always displays this whole set, and showLoadError
     * only shows the error page while it is null or empty.
     */
    LinkedHashSet<PaperRecordItem> loadedItems;

    public RealAndSimulateRecordFragment() {
    }

    public static RealAndSimulateRecordFragment newInstance(int paperType) {
        RealAndSimulateRecordFragment fragment = new RealAndSimulateRecordFragment();
        Bundle args = new Bundle();
        args.putInt("paperType", paperType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paperType = getArguments().getInt("paperType");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_real_and_simulate, null);
        ButterKnife.bind(this, view);
        destroyed = false;
        initViews();
        // When the view is recreated, the existing adapter is attached again, so items already
        // loaded reappear without a new request.
        if (adapter != null) {
            mLvRecord.setAdapter(adapter);
        }
        return view;
    }

    private void initViews() {
        // Pull-down refresh is off, and checkCanDoRefresh returns false as well; only the pull-up
        // load in onUpLoadBegin fetches more.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // Each pull-up requests the page that starts at the current offset.
                loadData();
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.debug("onContentScroll, f:" + firstVisibleItem + ", v:" + visibleItemCount + ", t:" + totalItemCount);

            }
        });
        mLvRecord.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view is shown only when no rows are listed, so a recreated view that already
        // has items does not cover them.
        if (isListEmpty()) {
            showLoading();
        }
        loadData();
    }

    final void loadData() {
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                if (obj != null) {
                    // A HashMap reply holds "total" as a String and the page's records under
                    // "list"; the records need their papers before they can be shown.
                    if (obj instanceof HashMap) {
                        HashMap<String, Object> data = (HashMap<String, Object>) obj;
                        String count = (String) data.get("total");
                        final List<PaperRecord> list = (List<PaperRecord>) data.get("list");
                        LogUtils.debug(this, "loadPaperRecord total=" + count + ", from=" + offset);

                        if (allRecords == null) {
                            allRecords = new LinkedHashSet<PaperRecord>();
                            allRecords.addAll(list);
                        } else {
                            allRecords.addAll(list);
                        }

                        // Second stage: with this page's papers in hand, each record of the page
                        // becomes an item, and a record for which createRecordItem returns null is
                        // dropped.
                        IBaseLoadHandler ibh = new IBaseLoadHandler() {
                            @Override
                            public void onDataBack(Object obj) {
                                if (obj != null) {
                                    List papers = (List) obj;
                                    LogUtils.debug(this, "loadPapersByPaperIds size=" + papers.size());
                                    if (loadedItems == null) {
                                        loadedItems = new LinkedHashSet<PaperRecordItem>();
                                    }
                                    // Loops over the page's records, not over the papers, so item
                                    // order follows record order; each item also gets the current
                                    // user id, the question box id and the record's update date.
                                    for (PaperRecord record : list) {
                                        PaperRecordItem item = PaperRecordConverter.createRecordItem(papers, String.valueOf(record.paper_id),
                                                record.id, String.valueOf(UserHelper.getUserId(getActivity())), EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity()), record.update_date);
                                        if (item != null) {
                                            LogUtils.debug(RealAndSimulateRecordFragment.this, item.toString());
                                            loadedItems.add(item);
                                        }
                                    }
                                    // Offset moves forward even if the view has gone, so the next
                                    // loadData continues after this page.
                                    offset += PAGE_SIZE;
                                    if (destroyed) {
                                        return;
                                    }
                                    // Passes the whole accumulated set rather than just this page,
                                    // because showRecords replaces the adapter's contents each
                                    // time.
                                    showRecords(loadedItems);
                                    finishLoading();
                                } else {
                                    // A null paper list is handled as empty data.
                                    showLoadError(DataFailType.DATA_EMPTY);
                                }
                            }

                            @Override
                            public void onDataFail(DataFailType dataFailType) {
                                showLoadError(dataFailType);
                            }
                        };

                        // The paper ids of this page's records are joined into one request
                        // argument.
                        CommonDataLoader.getInstance().loadPapersByIds(
                                PaperRecordConverter.joinPaperIds(list), getActivity(), RealAndSimulateRecordFragment.this, ibh);
                    } else if (obj instanceof List) {

                        // A List reply is taken as finished items. They fill the list only while
                        // nothing is shown; otherwise the pull-up ends with code 2 and the items
                        // are not used, and offset does not change on this path.
                        if (isListEmpty()) {
                            showRecords((List<PaperRecordItem>) obj);
                            mPtrFrame.upLoadComplete(0);
                            hideLoading();
                        } else {
                            mPtrFrame.upLoadComplete(2);
                        }

                    }
                } else {
                    // A null reply is handled as empty data.
                    showLoadError(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                showLoadError(dataFailType);
            }
        };
        CommonDataLoader.getInstance().loadPaperRecord(paperType, EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity()),
                offset, PAGE_SIZE, getActivity(), this, handler);
    }

    /**
     * Ends the pull-up with code 2 for empty data and code 1 for no network or any other failure.
     * The error page gets the matching message only if it is not already shown and no items have
     * been loaded. For example, an empty first page shows the no-content text, while an empty
     * fourth page after 30 items only ends the pull-up. hideLoading runs before the destroyed
     * check.
     */
    private void showLoadError(DataFailType dataFailType) {
        hideLoading();
        if (destroyed) {
            return;
        }
        if (dataFailType.getValue() == DataFailType.DATA_EMPTY.getValue()) {
            mPtrFrame.upLoadComplete(2);
            if (!mErrorPage.isShown()) {
                if (loadedItems == null || loadedItems.size() == 0) {
                    mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                }
            }
        } else if (dataFailType.getValue() == DataFailType.DATA_NO_NET.getValue()) {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown()) {
                if (loadedItems == null || loadedItems.size() == 0) {
                    mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                }
            }
        } else {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown()) {
                if (loadedItems == null || loadedItems.size() == 0) {
                    mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                }
            }
        }
    }

    /**
     * Code 0 ends the pull-up normally once a page has been shown.
     */
    final void finishLoading() {
        mPtrFrame.upLoadComplete(0);
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before unbinding, so callbacks that arrive later return early instead of using the
        // nulled views.
        destroyed = true;
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With nothing listed, the next load starts again from the first page.
        if (isListEmpty()) {
            offset = 0;
        }
    }

    /**
     * An unbound list view, a missing adapter or zero rows all count as empty.
     */
    final boolean isListEmpty() {
        return mLvRecord == null || mLvRecord.getAdapter() == null || mLvRecord.getAdapter().getCount() == 0;
    }

    /**
     * Creates and attaches the adapter on the first display, then rebuilds recordItems from the
     * given items, saves them, and hands the same list to the adapter.
     */
    private void showRecords(Collection<PaperRecordItem> items) {
        if (adapter == null) {
            adapter = new PaperRecordAdapter(getActivity());
            mLvRecord.setAdapter(adapter);
        }
        if (recordItems == null) {
            recordItems = new ArrayList<PaperRecordItem>();
        } else {
            recordItems.clear();
        }
        for (PaperRecordItem item : items) {
            recordItems.add(item);
        }

        // Every display saves the full current list through PaperRecordItemStorage.
        saveRecordItems(recordItems);
        adapter.setItems(recordItems);
        adapter.notifyDataSetChanged();
    }

    private void saveRecordItems(List<PaperRecordItem> item) {
        PaperRecordItemStorage.getInstance().savePaperRecordItems(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reports a "Practice_report" event to two analytics helpers before opening the report.
        MobclickAgent.onEvent(getActivity(), "Practice_report");
        HiidoUtil.reportEvent(getActivity(), "Practice_report");
        Intent intent = new Intent(getActivity(), ExerciseReportActivity.class);
        intent.putExtra("isHomeWork", false);
        // The row position is used directly as an index into recordItems, the list the adapter
        // last received.
        PaperRecordItem item = recordItems.get(position);
        if (item != null) {
            intent.putExtra("paperId", item.getPaperId());
            intent.putExtra("userAnsId", String.valueOf(item.getUserAnsId()));
            intent.putExtra("updateTime", item.getUpdateTime());
            startActivity(intent);
        }
    }

    @Override
    public int getLoadingViewId() {
        // Finds the loading view's id by its resource name at runtime, within the activity's
        // package.
        return getResources().getIdentifier("view_loading", "id", getActivity().getPackageName());
    }
}
