/*
 * Shows a paged list of past papers for the currently selected box, fetching 15 rows per request
 * and appending each page to one shared list. onCreate reads the box id, derives the unlock flag
 * from stored permissions and builds the adapter over mData. If the device is online, it then
 * loads from offset 0 behind a full-screen loading fragment. Pulling up at the footer requests the
 * next offset and arms an eight-second timeout that the load callbacks cancel. Tapping a locked
 * paper opens it only when the unlock flag is set; otherwise a dialog offers the payment page.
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
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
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
import com.android.tiku.pharmacist.utils.NetUtils;
import com.android.tiku.pharmacist.utils.StringUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历年真题
 */
public class HistoryRealActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @Bind(R.id.listview)
    ListView listview;

    @Bind(R.id.ptr_flyt_top)
    PtrFrameLayout ptrFrameLayout;

    HistoryRealAdapter historyRealAdapter;

    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    // 分页相关
    private final String DEFAULT_ROWS = "15";
    /**
     * Delay in milliseconds before a pending footer load is reported as timed out: 8 * 1000 =
     * 8000.
     */
    public final int DEFAULT_TIME_OUT_DURATION = 8 * 1000;
    /**
     * Offset sent as "from" on the next footer load. Each response resets it to mData.size(), so
     * after two full pages of 15 it is 30.
     */
    private int mFrom = 0;
    /**
     * Holds every page received so far; this class only appends to it and never clears it.
     */
    private List<PaperInfo> mData = new ArrayList<>();

    // 权限相关
    private boolean mPermission = false;
    /**
     * Current box id from preferences. It is also sent as the boxId request parameter, and an
     * empty value suppresses the first load.
     */
    private String boxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_real);
        ButterKnife.bind(this);
        initHeader();
        initPtr();

        // Long.valueOf throws if boxId is null or not numeric, so the permission lookup only runs
        // when a box is selected.
        boxId = EduPrefStore.getInstance().getCurrentBoxId(this);
        if (!TextUtils.isEmpty(boxId)) {
            String id = StringUtils.intToString(UserHepler.getUserId(this).intValue(), Long.valueOf(boxId));
            Permission permission = PermissionStorage.getInstance().loadByUid(id);
            initPermission(permission);
        }

        // Runs after initPermission so the adapter is created with the derived flag rather than
        // the default false.
        initView();
        if (NetUtils.isNetConnected(this)) {
            if (!TextUtils.isEmpty(boxId)) {
                // Both load callbacks dismiss this loading fragment. With no box id nothing is
                // requested, and the list stays empty without an error page.
                showDialogFragment(BaseFullLoadingFragment.class);
                initPaperList("0");
            }
        } else {
            showError(R.string.common_no_net);
        }
    }

    private void initPtr() {
        // Enables the footer pull-up that drives paging. The pull-down refresh handler is empty,
        // so only onUpLoadBegin loads data.
        ptrFrameLayout.setFooterEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            // Requests the page starting at mFrom and schedules mUploadTimeout. If neither
            // callback removes it within 8000 ms, the footer is completed with state 1 and a
            // timeout toast shows.
            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                // 请求数据
                initPaperList(mFrom + "");
                // 设置超时
                ptrFrameLayout.postDelayed(mUploadTimeout, DEFAULT_TIME_OUT_DURATION);
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    private void initView() {
        listview.setOnItemClickListener(this);
        historyRealAdapter = new HistoryRealAdapter(this, mData, mPermission);
        listview.setAdapter(historyRealAdapter);
    }

    private void initHeader() {
        mTvArrowTitle.setText("历年真题");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showError(int resId) {
        // Hides the whole pull-to-refresh layout, list included, and shows the error page with the
        // resource's text.
        ptrFrameLayout.setVisibility(View.GONE);
        mErrorPage.setErrorDest(getResources().getString(resId)).show(true);
    }

    private void initPaperList(String from) {
        Map<String, String> param = new HashMap<>();
        param.put("token", UserHepler.getUser(this).Passport);
        param.put("boxId", boxId);
        param.put("paper_type", "2");
        param.put("from", from);
        param.put("rows", DEFAULT_ROWS);

        CourseDataLoader.getInstance().getPaperList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                // Cancels the pending timeout so that a response arriving in time does not also
                // raise the timeout toast.
                ptrFrameLayout.removeCallbacks(mUploadTimeout);
                if (object != null) {
                    List<PaperInfo> paperInfos = (List<PaperInfo>) object;
                    mData.addAll(paperInfos);
                    historyRealAdapter.setData(mData);
                    historyRealAdapter.notifyDataSetChanged();
                    // Completes the footer with state 0 after a non-null page and with 2 when the
                    // loader returns null; failures also use 2.
                    ptrFrameLayout.upLoadComplete(0);
                } else {
                    ptrFrameLayout.upLoadComplete(2);
                }
                mFrom = mData.size();
                // Only an empty list overall shows the no-content page, so a failed later page
                // leaves the papers already loaded visible.
                if (mData.size() == 0) {
                    showError(R.string.common_no_content);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                ptrFrameLayout.removeCallbacks(mUploadTimeout);
                ptrFrameLayout.upLoadComplete(2);
                if (mData.size() == 0) {
                    showError(R.string.common_no_content);
                }
            }
        }, param);
    }

    /**
     * Sets mPermission from a stored record: no record grants access, and a non-null getPermisson
     * grants access. Otherwise the PermissionTwo flags decide. With two or more entries, access is
     * granted if either of the first two is true; with fewer, the first entry alone decides, so
     * the list must hold at least one entry. Example: flags [false, true, false] give true, and
     * [false] gives false.
     */
    private void initPermission(Permission permission) {
        if (permission != null) {
            if (permission.getPermisson() != null) {
                mPermission = true;
            } else {
                List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                if (permissionTwos.size() > 1) {
                    if (!permissionTwos.get(0).getPermission() && !permissionTwos.get(1).getPermission()) {
                        mPermission = false;
                    } else {
                        mPermission = true;
                    }
                } else {
                    if (permissionTwos.get(0).getPermission()) {
                        mPermission = true;
                    } else {
                        mPermission = false;
                    }
                }
            }
        } else {
            mPermission = true;
        }
    }

    /**
     * Runs only if no load callback removed it within 8000 ms. It completes the footer with state
     * 1 and shows a network-timeout toast.
     */
    protected Runnable mUploadTimeout = new Runnable() {
        @Override
        public void run() {
            ptrFrameLayout.upLoadComplete(1);
            ToastUtils.showShort(HistoryRealActivity.this, "网络连接超时");
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaperInfo paperInfo = mData.get(position);
        // Only papers with is_lock equal to 1 are gated; any other value opens directly. The paper
        // id string must parse as a long.
        if (1 == paperInfo.is_lock) {
            if (mPermission) {  //有权限
                ActUtils.toPaperAct(this, false, Long.parseLong(paperInfo.id), paperInfo.type, paperInfo.sch_id);
            } else {    //没权限
                showDialog();
            }
        } else { //不加密
            ActUtils.toPaperAct(this, false, Long.parseLong(paperInfo.id), paperInfo.type, paperInfo.sch_id);
        }
    }

    private void showDialog() {
        // Confirming opens the payment web page. The cancel action is null, so cancelling runs
        // nothing here.
        DialogUtil.showAlertDialog(HistoryRealActivity.this, "提示", "该题库未激活,确定激活吗？", "确定", "取消", new Runnable() {
            @Override
            public void run() {
                ActUtils.toPayWebAct(HistoryRealActivity.this, false);
            }
        }, null);
    }
}
