/*
 * Shows the user's chapter exercise records in a list that grows one page at a time when the user
 * pulls up at the bottom. onActivityCreated builds the adapter and handlers, then either fills the
 * list from locally stored records when offline or asks the data loader for the first page. Each
 * page that comes back is appended to records, saved to storage and used to advance currentIndex,
 * while the server's total decides whether a later pull-up still loads. Failures go through
 * showFailState, which ends the pull-up and shows the error page only while the list is empty.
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
import com.android.tiku.architect.adapter.ChapterExerciseRecordAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.architect.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.ChapterExerciseRecord;
import com.android.tiku.architect.storage.ChapterExerciseRecordDetailStorage;
import com.android.tiku.architect.storage.bean.ChapterExerciseRecordDetail;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节练习
 */
public class ChapterExerciseFragment extends BaseFragment {
    @Bind(R.id.lv_record)
    ListView mLvRecord;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    ChapterExerciseRecordAdapter adapter;
    /**
     * The list the adapter is built with; each loaded page is appended here and handed back to the
     * adapter.
     */
    List<ChapterExerciseRecordDetail> records = new ArrayList<>();
    /**
     * True between onDestroyView and the next onCreateView; callbacks check it because ButterKnife
     * has nulled the bound views by then.
     */
    boolean destroyed;
    int total = 0;
    /**
     * Offset of the next page to request, always equal to the number of records loaded so far;
     * total is the server's count and stays 0 until a page has arrived.
     */
    int currentIndex = 0;
    private final int pageSize=10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frg_chapter_exercise,null);
        ButterKnife.bind(this, root);
        destroyed = false;
        // Pull-down refresh is off, and checkCanDoRefresh also returns false, so the frame only
        // reacts to pull-up loading.
        mPtrFrame.setPullToRefresh(false);
        return root;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyed = true;
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        showLoading();
        initViews();
        // Offline, the list falls back to records stored for this user and the current question
        // box; with none stored, the no-network error page is shown.
        if (!NetUtils.isNetworkConnected(getActivity())) {
            hideDialog(BaseFullLoadingFragment.class);
            List<ChapterExerciseRecordDetail> list = ChapterExerciseRecordDetailStorage.getInstance().queryRecords(String.valueOf(UserHelper.getUserId(getActivity())), EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity()));
            if (list == null || list.size() <= 0) {
                showFailState(DataFailType.DATA_NO_NET);
            } else {
                adapter.setDetails(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Requests pageSize records starting at currentIndex for the current question box.
        CommonDataLoader.getInstance().loadChapterExerciseRecord(EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity())
                , currentIndex, pageSize, getActivity(), this, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object obj) {
                // The response may arrive after the view is destroyed; it is then dropped so no
                // unbound view is touched.
                if (!destroyed) {
                    finishLoading();
                    ChapterExerciseRecord chapterExerciseRecord = (ChapterExerciseRecord) obj;
                    if (chapterExerciseRecord != null && chapterExerciseRecord.getList() != null && chapterExerciseRecord.getList().size() > 0) {
                        records.addAll(chapterExerciseRecord.getList());
                        ChapterExerciseRecordDetailStorage.getInstance().saveRecords(chapterExerciseRecord.getList());
                        total = chapterExerciseRecord.getTotal();
                        // Example: with total 25 and pages of 10, currentIndex goes 10, 20, 25; at
                        // 25 the next pull-up finds total not above currentIndex and reports empty
                        // instead of loading.
                        currentIndex = records.size();
                        LogUtils.warn("ChapterExerciseFragment","currentItemIndex="+currentIndex);
                        adapter.setDetails(records);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page also lands here; the error page appears only if nothing
                        // was loaded before.
                        showFailState(DataFailType.DATA_EMPTY);
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                showFailState(failType);
            }
        });
    }

    private void initViews() {
        // A fresh list is made on each call, and this same instance is shared with the adapter and
        // later appended to by onDataBack.
        records = new ArrayList<ChapterExerciseRecordDetail>();
        adapter = new ChapterExerciseRecordAdapter(getActivity(), records);
        mLvRecord.setAdapter(adapter);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // Once a total is known it decides whether more remains; before any page has
                // arrived, a pull-up retries when online and otherwise ends with code 2.
                if (total > 0) {// 有总数缓存
                    if (total > currentIndex) {
                        loadData();
                    } else {
                        showFailState(DataFailType.DATA_EMPTY);
                    }
                } else {
                    if (NetUtils.isNetworkConnected(getActivity())) {
                        loadData();
                    } else {
                        mPtrFrame.upLoadComplete(2);
                    }
                }
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //statistic report
                MobclickAgent.onEvent(getActivity(), "Practice_report");
                HiidoUtil.reportEvent(getActivity(), "Practice_report");
                Intent item = new Intent(getActivity(), ExerciseReportActivity.class);
                // Opens the report for the tapped record, passing both ids as strings plus its
                // update date.
                ChapterExerciseRecordDetail chapterExerciseRecordDetail = (ChapterExerciseRecordDetail) adapter.getItem(position);
                item.putExtra("homeworkId", String.valueOf(chapterExerciseRecordDetail.getHomework_id()));
                item.putExtra("userHomeworkId", String.valueOf(chapterExerciseRecordDetail.getUser_homework_id()));
                item.putExtra("updateTime", chapterExerciseRecordDetail.getUpdate_date());
                startActivity(item);
            }
        });
    }
    /**
     * The code given to upLoadComplete is 2 for an empty result and 1 for no network or any other
     * failure. The message matches the failure type but is shown only when the list is empty and
     * the error page isn't already visible. Nothing happens once the view is destroyed or the
     * fragment is detached.
     */
    private void showFailState(DataFailType failType) {
        if (!destroyed && getActivity() != null) {
            hideDialog(BaseFullLoadingFragment.class);
            if (failType.getCode() == DataFailType.DATA_EMPTY.getCode()) {
                mPtrFrame.upLoadComplete(2);
                if (!mErrorPage.isShown() && (records == null || records.size() == 0)) {
                    mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                }
            } else if (failType.getCode() == DataFailType.DATA_NO_NET.getCode()) {
                mPtrFrame.upLoadComplete(1);
                if (!mErrorPage.isShown() && (records == null || records.size() == 0)) {
                    mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                }
            } else {// 其他异常均当做未知异常
                // 请求失败
                mPtrFrame.upLoadComplete(1);
                if (!mErrorPage.isShown() && (records == null || records.size() == 0)) {
                    mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                }
            }
        }
    }

    /**
     * Called on each successful response: ends the pull-up with code 0 and hides the
     * BaseFullLoadingFragment dialog.
     */
    final void finishLoading() {
        mPtrFrame.upLoadComplete(0);
        hideDialog(BaseFullLoadingFragment.class);
    }
}
