/*
 * Shows the user's chapter exercise records in a paged list that loads more on pull-up.
 * onActivityCreated shows a loading dialog and wires the adapter and handlers, then either reads
 * the records stored for the current box when offline or requests the first page of ten from the
 * loader. Each non-empty page is appended to the shared list, saved to storage, and sets
 * currentItemIndex to the list size, which is the offset for the next request. Errors dismiss the
 * dialog, end the pull with a status code, and show the error page only while no record has been
 * loaded.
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
import com.android.tiku.pharmacist.adapter.ChapterExerciseRecordAdapter;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.ptr.PtrClassicFrameLayout;
import com.android.tiku.pharmacist.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.pharmacist.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.ChapterExerciseRecord;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.ChapterExerciseRecordDetailStorage;
import com.android.tiku.pharmacist.storage.bean.ChapterExerciseRecordDetail;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.NetUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.ArrayList;
import java.util.List;

public class ChapterExerciseFragment extends BaseFragment {
	@Bind(R.id.lv_record) ListView mLvRecord;
	@Bind(R.id.ptr_frame) PtrClassicFrameLayout mPtrFrame;
	@Bind(R.id.error_page) CryErrorPage mErrorPage;
	@Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_chapter_exercise, null);
        ButterKnife.bind(this, view);
        // Pull-down refresh is disabled, and checkCanDoRefresh also returns false, so only pull-up
        // loading is used.
        mPtrFrame.setPullToRefresh(false);
        return view;
    }
	
	ChapterExerciseRecordAdapter adapter;
	List<ChapterExerciseRecordDetail> chapterExerciseRecordDetailList = new ArrayList<>();
	/**
	 * Server-reported total; it stays 0 until a non-empty page arrives, which the pull-up handler
	 * treats as "total unknown".
	 */
	private int itemTotals = 0;
	/**
	 * Offset for the next page request, always equal to the number of records appended so far.
	 */
	private int currentItemIndex = 0;
	private final int ROWS = 10;

	@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading dialog is dismissed by showPtrComplete or showPtrError, or directly in the
        // offline branch.
        showLoading();
        init();
        if (!NetUtils.isNetConnected(getActivity())) {

            dismissDialogFragment(BaseFullLoadingFragment.class);
            List<ChapterExerciseRecordDetail> recordDetailList =  ChapterExerciseRecordDetailStorage.getInstance().queryChapterExerciseRecordDetailByBoxId(String.valueOf(UserHepler.getUserId(getActivity())),
                    EduPrefStore.getInstance().getCurrentBoxId(getActivity()));
            if (recordDetailList != null && recordDetailList.size() > 0) {
            	// Stored records go straight to the adapter and are not added to
            	// chapterExerciseRecordDetailList, so itemTotals and currentItemIndex stay 0.
            	adapter.setData(recordDetailList);
            	adapter.notifyDataSetChanged();

            } else {
                showPtrError(DataFailType.DATA_NO_NET);
            }
        } else {
        	updateListViewData();

        }
    }
	
	private void updateListViewData() {
        //加载章节练习记录数据
        CommonDataLoader.getInstance().loadChapterExerciseRecord(EduPrefStore.getInstance().getCurrentBoxId(getActivity()), currentItemIndex, ROWS, getActivity(), (IEnvironment) getActivity(), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {

                // The pull and the dialog are closed before the page is checked, so an empty page
                // then passes through showPtrError as well.
                showPtrComplete();
                ChapterExerciseRecord chapterExerciseRecord = (ChapterExerciseRecord) object;

                    if (chapterExerciseRecord != null && chapterExerciseRecord.getList() != null && chapterExerciseRecord.getList().size()>0) {


                        chapterExerciseRecordDetailList.addAll(chapterExerciseRecord.getList());
                        //保存章节练习记录数据
                        ChapterExerciseRecordDetailStorage.getInstance().saveChapterExerciseRecordDetailListInTx(chapterExerciseRecord.getList());

                        itemTotals = chapterExerciseRecord.getTotal();
                        // Example: with a total of 25, pages of 10, 10 and 5 move the offset to
                        // 10, 20 and 25; the next pull-up sees 25 not greater than 25 and reports
                        // DATA_EMPTY.
                        currentItemIndex = chapterExerciseRecordDetailList.size();
                        LogUtils.w("ChapterExerciseFragment","currentItemIndex="+currentItemIndex);
                        adapter.setData(chapterExerciseRecordDetailList);
                        adapter.notifyDataSetChanged();
                    }else {
                        showPtrError(DataFailType.DATA_EMPTY);
                    }

            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                showPtrError(dataFailType);
            }
        });
    }

	private void init() {
		// The adapter is built over this list instance, and later pages are appended to it and
		// passed back through setData.
		chapterExerciseRecordDetailList = new ArrayList<>();
		adapter = new ChapterExerciseRecordAdapter(getActivity(), chapterExerciseRecordDetailList);
		mLvRecord.setAdapter(adapter);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // With a known total, more is requested only while fewer records than the total
                // have been loaded; with no total yet, a request is made only when a network is
                // available.
                if (itemTotals > 0) {
                    if (itemTotals > currentItemIndex) {
                    	updateListViewData();
                    } else {
                        showPtrError(DataFailType.DATA_EMPTY);
                    }

                } else {
                    if (NetUtils.isNetConnected(getActivity())) {
                    	updateListViewData();
                    } else {
                        // Offline with no total, the pull ends with the same code as the empty
                        // case.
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
				 Intent intent = new Intent(getActivity(), ExerciseReportActivity.class);
				 // Items come from the adapter, so after an offline load the positions refer to
				 // the stored records.
				 ChapterExerciseRecordDetail chapterExerciseRecordDetail = (ChapterExerciseRecordDetail) adapter.getItem(position);
				 intent.putExtra("homeworkId", String.valueOf(chapterExerciseRecordDetail.getHomework_id()));
				 intent.putExtra("userHomeworkId", String.valueOf(chapterExerciseRecordDetail.getUser_homework_id()));
				 intent.putExtra("updateTime", chapterExerciseRecordDetail.getUpdate_date());
				 startActivity(intent);
				
			}
		});
	}
	
	/**
	 * Maps the fail type to a pull-up end code (2 for empty, 1 otherwise) and an error message.
	 */
	private void showPtrError(DataFailType dataFailType) {
        dismissDialogFragment(BaseFullLoadingFragment.class);

        if (dataFailType.getValue() == DataFailType.DATA_EMPTY.getValue()) {
            mPtrFrame.upLoadComplete(2);
            // The error page appears only when nothing is loaded, so a failed later page leaves
            // the existing rows in view.
            if (!mErrorPage.isShown() && (chapterExerciseRecordDetailList == null || chapterExerciseRecordDetailList.size() == 0)) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content))
                        .show(true);
            }
        } else if (dataFailType.getValue() == DataFailType.DATA_NO_NET.getValue()) {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown() && (chapterExerciseRecordDetailList == null || chapterExerciseRecordDetailList.size() == 0)) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net))
                        .show(true);
            }
        } else {
            mPtrFrame.upLoadComplete(1);
            if (!mErrorPage.isShown() && (chapterExerciseRecordDetailList == null || chapterExerciseRecordDetailList.size() == 0)) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error))
                        .show(true);
            }
        }
    }

    /**
     * Ends the pull with code 0 and force-closes any full loading dialog.
     */
    private void showPtrComplete() {
        mPtrFrame.upLoadComplete(0);
        dismissDialogFragment(BaseFullLoadingFragment.class);//强制关闭Progress
    }

}
