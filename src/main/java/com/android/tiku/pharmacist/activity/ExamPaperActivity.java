/*
 * Shows a growing list of exam papers for the current box, fetched in two phases from the same
 * paper-list loader: first with paper_type 2, then, once that source returns a null result, with
 * paper_type 3. Each pull-up at the list footer asks for the next batch of the active phase,
 * passing a per-phase counter as the from value and arming a timeout that every response cancels.
 * Responses drop entries whose is_lock is 0 and append the rest to mData, which backs the adapter.
 * Tapping a row opens that paper unless a stored permission record says it is not granted, in
 * which case an activation prompt appears.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.HistoryRealAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.pharmacist.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.pharmacist.dataloader.CourseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.model.PaperInfo;
import com.android.tiku.pharmacist.storage.PermissionStorage;
import com.android.tiku.pharmacist.storage.bean.Permission;
import com.android.tiku.pharmacist.storage.bean.PermissionTwo;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.DialogUtil;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamPaperActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.listview)
    ListView listview;
    HistoryRealAdapter historyRealAdapter;
    @Bind(R.id.ptr_flyt_top)
    PtrFrameLayout ptrFrameLayout;

    private String mTitle;
    /**
     * Sent as the rows parameter on every request of both phases.
     */
    private final int DEFAULT_ROWS = 20;
    /**
     * Counts history-phase responses and is sent as the next history request's from value, so
     * after the first request at 0 the next pull-up sends 1.
     */
    private int mFromHistory = 0;
    /**
     * Same counter for the second phase, advanced by every successful paper_type 3 response.
     */
    private int mFromSimul = 0;
    private String boxId;
    /**
     * Set only when a history response carries a null result; from then on pull-ups request the
     * second phase.
     */
    private boolean isFinishHistory = false;
    /**
     * Only ever appended to; onItemClick indexes it by list position, so it must hold exactly the
     * rows the adapter shows.
     */
    private List<PaperInfo> mData = new ArrayList<>();
    /**
     * Milliseconds before mUploadTimeout runs after a pull-up.
     */
    public final int DEFAULT_TIME_OUT_DURATION = 8000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exam_paper);
        ButterKnife.bind(this);
        initHeader();
        initPtr();
        initView();
        // With no stored box id the initial load is skipped, and nothing is fetched until the user
        // pulls up.
        boxId = EduPrefStore.getInstance().getCurrentBoxId(this);
        if (!TextUtils.isEmpty(boxId)) {
            // Only this first request shows the full-screen loading dialog, and it does not arm
            // the timeout.
            showDialogFragment(BaseFullLoadingFragment.class);
            initHistoryPaper("0");
        }
    }

    private void initHeader() {
        mTitle = "考前密卷";
        mTvArrowTitle.setText(mTitle);
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        listview.setOnItemClickListener(this);
        historyRealAdapter = new HistoryRealAdapter(this, mData, true);
        listview.setAdapter(historyRealAdapter);
    }

    private void initPtr() {
        // The footer must be enabled for pulling up past the list end to reach onUpLoadBegin.
        ptrFrameLayout.setFooterEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // The phase flag picks the source, and the matching counter becomes the from
                // value.
                if (isFinishHistory) {
                    initSimulPaper("" + mFromSimul);
                } else {
                    initHistoryPaper("" + mFromHistory);
                }
                // Armed after the request is issued; both callbacks remove it, so it runs only
                // when no answer arrives within 8000 ms.
                ptrFrameLayout.postDelayed(mUploadTimeout, DEFAULT_TIME_OUT_DURATION);
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Builds the first-phase request and merges its result into mData; the callback also advances
     * mFromHistory and decides when the second phase starts.
     */
    private void initHistoryPaper(String from) {
        Map<String, String> param = new HashMap<>();
        param.put("token", UserHepler.getUser(this).Passport);
        param.put("boxId", boxId);
        param.put("paper_type", "2");
        param.put("from", from);
        param.put("rows", DEFAULT_ROWS + "");
        CourseDataLoader.getInstance().getPaperList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                ptrFrameLayout.removeCallbacks(mUploadTimeout);
                // Advanced before the result is examined, so an empty or fully filtered batch
                // still moves the next from value forward.
                mFromHistory++;
                if (object != null) {
                    List<PaperInfo> paperInfos = (List<PaperInfo>) object;
                    Iterator<PaperInfo> it = paperInfos.iterator();
                    while (it.hasNext()) {
                        PaperInfo paperInfo = it.next();
                        // Removing through the iterator avoids a ConcurrentModificationException;
                        // only papers with a non-zero is_lock are kept.
                        if (paperInfo.is_lock == 0) {
                            it.remove();
                        }
                    }
                    // For example, a batch of 20 in which 5 have is_lock 0 adds 15 rows.
                    if (paperInfos.size() > 0) {
                        mData.addAll(paperInfos);
                        historyRealAdapter.setData(mData);
                        historyRealAdapter.notifyDataSetChanged();
                        ptrFrameLayout.upLoadComplete(0);
                    } else if (mData.size() == 0) {
                        initSimulPaper("0");
                    } else {
                        ptrFrameLayout.upLoadComplete(0);
                    }
                } else {
                    // A null result ends the history phase permanently; if the list is still
                    // empty, the first second-phase batch is requested at once.
                    ptrFrameLayout.upLoadComplete(2);
                    isFinishHistory = true;
                    if (mData.size() == 0) {
                        initSimulPaper("0");
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                ptrFrameLayout.removeCallbacks(mUploadTimeout);
                // Failures close the footer with state 2 but leave the counter and phase alone, so
                // the next pull-up repeats the same from value.
                ptrFrameLayout.upLoadComplete(2);
                switch (dataFailType) {
                    case DATA_FAIL:
                        ToastUtils.showShort(getApplicationContext(), "数据返回失败");
                        break;
                    case DATA_EMPTY:
                        ToastUtils.showShort(getApplicationContext(), "没有最新数据");
                        break;
                    case DATA_NO_NET:
                        ToastUtils.showShort(getApplicationContext(), "网络连接失败");
                        break;
                }
            }
        }, param);
    }

    /**
     * Second-phase counterpart of initHistoryPaper using paper_type 3; as no phase follows, an
     * empty or null result only closes the footer, with state 0 or 2.
     */
    private void initSimulPaper(String from) {
        Map<String, String> param = new HashMap<>();
        param.put("token", UserHepler.getUser(this).Passport);
        param.put("boxId", boxId);
        param.put("paper_type", "3");
        param.put("from", from);
        param.put("rows", DEFAULT_ROWS + "");
        CourseDataLoader.getInstance().getPaperList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                ptrFrameLayout.removeCallbacks(mUploadTimeout);
                mFromSimul++;
                if (object != null) {
                    List<PaperInfo> paperInfos = (List<PaperInfo>) object;
                    Iterator<PaperInfo> it = paperInfos.iterator();
                    while (it.hasNext()) {
                        PaperInfo paperInfo = it.next();
                        if (paperInfo.is_lock == 0) {
                            it.remove();
                        }
                    }
                    if (paperInfos.size() > 0) {
                        mData.addAll(paperInfos);
                        historyRealAdapter.setData(mData);
                        historyRealAdapter.notifyDataSetChanged();
                        ptrFrameLayout.upLoadComplete(0);
                    } else {
                        ptrFrameLayout.upLoadComplete(0);
                    }
                } else {
                    ptrFrameLayout.upLoadComplete(2);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                ptrFrameLayout.removeCallbacks(mUploadTimeout);
                // Same failure handling as the history phase: footer state 2, counter unchanged,
                // and a toast chosen by the failure type.
                ptrFrameLayout.upLoadComplete(2);
                if (mData.size() == 0) {

                }
                switch (dataFailType) {
                    case DATA_FAIL:
                        ToastUtils.showShort(getApplicationContext(), "数据返回失败");
                        break;
                    case DATA_EMPTY:
                        ToastUtils.showShort(getApplicationContext(), "没有最新数据");
                        break;
                    case DATA_NO_NET:
                        ToastUtils.showShort(getApplicationContext(), "网络连接失败");
                        break;
                }
            }
        }, param);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断是否购买
        Permission permission = PermissionStorage.getInstance().loadByUid(boxId + UserHepler.getUserId(this));
        // The record is looked up by the box id concatenated with the user id; when none is
        // stored, the paper opens without any check.
        if (permission != null) {
            for (PermissionTwo permissionTwo : permission.getPermissionTwos()) {
                // Only the first entry with lock type 0 decides the outcome; if no entry has that
                // type, the loop ends and the tap does nothing.
                if (permissionTwo.getLock_type() == 0) {
                    if (permissionTwo.getPermission()) {
                        // The row's id string is parsed to a long and passed with its type and
                        // sch_id; position indexes mData directly.
                        ActUtils.toPaperAct(ExamPaperActivity.this, false, Long.parseLong(mData.get(position).id), mData.get(position).type, mData.get(position).sch_id);
                    } else {
                        showDialog();
                    }
                    break;
                }
            }
        } else {
            ActUtils.toPaperAct(ExamPaperActivity.this, false, Long.parseLong(mData.get(position).id), mData.get(position).type, mData.get(position).sch_id);
        }
    }

    private void showDialog() {
        DialogUtil.showAlertDialog(this, "提示", "该题库未激活,确定激活吗？", "确定", "取消", new Runnable() {
            @Override
            public void run() {
                // Confirming opens the payment web screen; the cancel action passed is null.
                ActUtils.toPayWebAct(ExamPaperActivity.this, false);
            }
        }, null);
    }

    /**
     * Runs only if neither callback removed it in time, closing the footer with state 1, distinct
     * from the 0 and 2 used by the response handlers, and showing a timeout toast.
     */
    protected Runnable mUploadTimeout = new Runnable() {
        @Override
        public void run() {
            ptrFrameLayout.upLoadComplete(1);
            ToastUtils.showShort(ExamPaperActivity.this, "网络连接超时");
        }
    };
}
