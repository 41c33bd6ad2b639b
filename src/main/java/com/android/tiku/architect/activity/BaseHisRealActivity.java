/*
 * Base screen that lists the papers of one question box, page by page. onCreate binds the views,
 * reads the stored box id, works out hasPermission from the stored Permission, builds the subclass
 * adapter and loads the first page. Each pull-up loads the next page starting from loadedCount,
 * and posts a timeout task on the refresh frame that any reply removes. Tapping a row opens the
 * paper, resumes a saved exercise, or offers activation when the paper is locked and no permission
 * is held. A pay event that reports the permission update as done reruns the permission check and
 * reloads from the start.
 */
package com.android.tiku.architect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.PaperExerciseRecord;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the adapter, the paper type sent to the server and how a page of papers is
 * displayed. They may also override the title, the empty text, the error icon and the extra view
 * setup.
 */
public abstract class BaseHisRealActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.ptr_flyt_top)
    protected PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    /**
     * Delay in milliseconds between the start of a pull-up load and the timeout task.
     */
    private final int timeoutMillis = 8000;
    /**
     * Posted when a pull-up load begins and removed by onPapersLoaded and onLoadFailed. It
     * therefore runs only when no reply arrives within timeoutMillis, ending the load with state 1
     * and showing a timeout toast.
     */
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            ptrFrameLayout.upLoadComplete(1);
            ToastUtils.show2(BaseHisRealActivity.this, "网络连接超时");
        }
    };
    /**
     * Number of papers held after the last reply, sent as the from offset of the next pull-up.
     * With 15 rows per page, after two full pages the next request starts at 30.
     */
    int loadedCount = 0;
    /**
     * Accumulates pages; it is cleared only when a non-null reply to a request with from "0"
     * arrives.
     */
    protected List<PaperInfo> papers = new ArrayList<>();
    /**
     * Current question box id from preferences. When empty, onCreate neither looks up a permission
     * nor starts a load.
     */
    private String boxId;
    /**
     * 是否开通权限
     */
    boolean hasPermission = false;

    /**
     * The order matters. Views must be bound before the title, refresh frame and extra setup use
     * them. hasPermission must be settled before setupListView hands it to createAdapter, because
     * the adapter receives it only once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_history_real);
        ButterKnife.bind(this);
        setupTitle();
        setupPtrFrame();
        onSetupExtra();

        boxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        if (!TextUtils.isEmpty(boxId)) {
            long userId = UserHelper.getUserId(this);
            long boxID = Long.valueOf(boxId);
            // The permission lookup key combines the user id, narrowed to int, with the box id.
            String code = StringUtils.concatLongs((int) userId, boxID);
            Permission permission = PermissionStorage.getInstance().findByKey(code);
            updatePermission(permission);
        }

        setupListView();

        // Without a network connection the error page replaces the list. With a connection but no
        // box id, nothing is loaded.
        if (NetUtils.isNetworkConnected(this)) {
            if (!TextUtils.isEmpty(boxId)) {
                showLoading();
                loadPapers("0");
            }
        } else {
            showError(getString(R.string.common_no_net));
        }

        // Both registrations are undone in onDestroy.
        EventBus.getDefault().register(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.tiku.action.UPDATE_PAPER_LIST");
        registerReceiver(updateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 关于view的额外的Setup逻辑
     */
    protected void onSetupExtra() {
    }

    /**
     * Footer loading is enabled. Pull-down refresh does nothing, while pull-up requests the next
     * page from loadedCount and arms the timeout.
     */
    protected void setupPtrFrame() {
        ptrFrameLayout.setFooterEnable(true);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                loadPapers(String.valueOf(loadedCount));
                ptrFrameLayout.postDelayed(timeoutTask, timeoutMillis);
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }


    private void setupListView() {
        listview.setOnItemClickListener(this);
        BaseAdapter adapter = createAdapter(hasPermission);
        listview.setAdapter(adapter);
        mErrorPage.setImageRes(getErrorIcon());
    }

    private void setupTitle() {
        // The title text comes from the arrow_title intent extra, and tapping the arrow title acts
        // as back.
        mTvMiddleTitle.setText(getIntent().getStringExtra("arrow_title"));
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 子类实现，返回适配器
     */
    protected abstract BaseAdapter createAdapter(boolean hasPermission);


    /**
     * List positions include header views, so the header count is subtracted to index papers. A
     * tap outside that range is ignored, and so are null or unopened papers. Locked papers open
     * only with hasPermission, otherwise the activation dialog appears. Any paper that may open
     * still needs a network connection.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaperInfo paperInfo;
        try {
            paperInfo = papers.get(position - listview.getHeaderViewsCount());
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        if (paperInfo == null || paperInfo.isUnOpen()) {
            return;
        }

        if (1 == paperInfo.is_lock) {//加锁
            if (hasPermission) {
                if (!NetUtils.isNetworkConnected(this)) {
                    ToastUtils.show2(getApplicationContext(), getString(R.string.common_no_net));
                } else {
                    openPaper(paperInfo);
                }
                return;
            }

            showActivateDialog();
        } else {
            if (!NetUtils.isNetworkConnected(this)) {
                ToastUtils.show2(getApplicationContext(), getString(R.string.common_no_net));
            } else {
                openPaper(paperInfo);
            }
        }
    }

    /**
     * If the stored exercise record for this box and paper type belongs to this paper id, the
     * paper reopens with that record and its exercise mode. Otherwise the brief page opens. Both
     * calls receive whether getPaperType() equals "7".
     */
    private void openPaper(PaperInfo info) {
        //判断是否开始过练习
        if (EduPrefStore.getPaperExerciseRecordPaperId(this, Long.valueOf(boxId), info.type) == Long.valueOf(info.id)) {
            PaperExerciseRecord exerciseRecord = EduPrefStore.getPaperExerciseRecord(this, Long.valueOf(boxId), info.type);
            ActUtils.openPaperWithRecord(this, false, Long.parseLong(info.id), info.type, info.sch_id,
                    exerciseRecord.exerciseMode, getPaperType().equals("7"), exerciseRecord);
        } else {
            ActUtils.openPaperBrief(this, false, info, getPaperType().equals("7"), getPaperTypeTitle());
        }
    }

    protected String getPaperTypeTitle() {
        return "试卷详情";
    }

    /**
     * Second-category value that selects the longer activation message in showActivateDialog.
     */
    private String activationBankId = "775";

    /**
     * 弹出激活提示
     */
    private void showActivateDialog() {
        // Each outcome records its own event. Confirming also reports to two analytics services
        // and opens payment.
        GlobalUtils.recordEvent(getApplicationContext(), "Other_" + "BUY_Active");
        String secondCategory = EduPrefStore.getInstance().getSecondCategoryLegacy(BaseHisRealActivity.this);
        String content = "该题库未激活,确定激活吗？";
        if (!TextUtils.isEmpty(secondCategory) && secondCategory.equals(activationBankId)) {

            content = "激活题库可获得五套密卷和海量视频解析，确定激活吗？";
        }
        DialogUtil.show(this, "提示", content, "确定", "取消", new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(BaseHisRealActivity.this, "Activate_4");
                HiidoUtil.reportEvent(BaseHisRealActivity.this, "Activate_4");
                GlobalUtils.recordEvent(getApplicationContext(), "POP_" + "BUY_Activate");
                ActUtils.openPay(BaseHisRealActivity.this, false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                GlobalUtils.recordEvent(getApplicationContext(), "POP_" + "BUY_Cancel");
            }
        });
    }

    /**
     * Receives pay events posted on EventBus, on the main thread. A successful payment only shows
     * loading, and the list is reloaded once the permission update is reported done.
     */
    public void onEventMainThread(PayMessage pm) {
        switch (pm.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                showLoading();
                LogUtils.debug(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_FAIL:
            case WX_PAY_FAIL:
                LogUtils.debug(this, "onEventMainThread, PAY_FAIL");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                LogUtils.debug(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                refreshAfterPay();
                break;
            default:
                break;
        }
    }

    /**
     * Repeats the permission and load steps of onCreate. Any exception, such as Long.valueOf
     * failing on boxId, is printed and swallowed, leaving the screen unchanged.
     */
    private void refreshAfterPay() {
        try {
            long userId = UserHelper.getUserId(this);
            long boxID = Long.valueOf(boxId);
            String code = StringUtils.concatLongs((int) userId, boxID);
            Permission permission = PermissionStorage.getInstance().findByKey(code);
            updatePermission(permission);
            if (NetUtils.isNetworkConnected(this)) {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    loadPapers("0");
                } else {
                    hideLoading();
                }
            } else {
                showError(getString(R.string.common_no_net));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null record counts as permitted, and a non-null getPermisson() grants access. Otherwise
     * the first PermissionTwo entry decides, or the first two when there are more, with access
     * granted if either allows it.
     */
    private void updatePermission(Permission permission) {
        if (null != permission) {
            if (permission.getPermisson() != null) {
                hasPermission = true;
            } else {
                List<PermissionTwo> twos = permission.getPermissionTwos();

                if (twos.size() > 1) {
                    if (twos.get(0).getPermission() || twos.get(1).getPermission()) {
                        hasPermission = true;
                    } else {
                        hasPermission = false;
                    }
                } else {
                    if (twos.get(0).getPermission()) {
                        hasPermission = true;
                    } else {
                        hasPermission = false;
                    }
                }
            }
        } else {//若permission为null,默认有权限
            hasPermission = true;
        }
    }

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "com.android.tiku.action.UPDATE_PAPER_LIST")) {
                BaseAdapter adapter = createAdapter(hasPermission);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 加载试卷列表
     */
    protected void loadPapers(final String from) {
        // Requests up to 15 rows starting at offset from, using the user's passport token and the
        // current box and paper type.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", UserHelper.loadUser(this).Passport);
        paramMap.put("boxId", boxId);
        paramMap.put("paper_type", getPaperType());
        paramMap.put("from", from);
        paramMap.put("rows", "15");
        CourseDataLoader.getInstance().loadPaperList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // Clearing only on a non-null first-page reply means a failed or empty reload
                // keeps the old list, while a successful one replaces it rather than extending it.
                if (null != data && "0".equals(from)) {
                    papers.clear();
                }
                onPapersLoaded(data);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                onLoadFailed(failType);
            }
        }, paramMap);
    }

    protected abstract String getPaperType();

    /**
     * Hides the loading dialog and cancels the timeout before updating the frame. A null reply
     * keeps the current list and ends the load with state 2. loadedCount is then set to the list
     * size, and an empty list switches to the error page.
     */
    protected void onPapersLoaded(Object data) {
        hideDialog(BaseFullLoadingFragment.class);
        ptrFrameLayout.removeCallbacks(timeoutTask);
        if (null != data) {
            List<PaperInfo> paperInfos = (List<PaperInfo>) data;
            //fixme 如果重复请求，early就导致重复
            papers.addAll(paperInfos);
            setPapers(papers);
            ptrFrameLayout.upLoadComplete(0);
        } else {
            ptrFrameLayout.upLoadComplete(2);
        }
        loadedCount = papers.size();
        if (papers.size() == 0) {
            showError(getEmptyText());
        }
    }

    protected abstract void setPapers(List<PaperInfo> papers);

    /**
     * On failure, papers that were already loaded stay on screen. The error page appears only when
     * nothing has been loaded yet.
     */
    protected void onLoadFailed(DataFailType failType) {
        hideLoading();
        ptrFrameLayout.removeCallbacks(timeoutTask);
        ptrFrameLayout.upLoadComplete(2);
        if (papers.size() == 0) {
            showError(getEmptyText());
        }
    }

    protected CharSequence getEmptyText() {
        return getString(R.string.common_no_content);
    }

    /**
     * Hides the whole refresh frame along with the list inside it. Nothing in this class makes the
     * frame visible again.
     */
    private void showError(CharSequence emptyContent) {
        ptrFrameLayout.setVisibility(View.GONE);
        mErrorPage.setErrorDest(emptyContent).show(true);
    }

    /**
     * 获取错误图标
     */
    protected int getErrorIcon() {

        return R.mipmap.common_error_icon;
    }

    /**
     * Parses boxId on every call, so a null or empty boxId throws NumberFormatException.
     */
    protected long getBoxId() {
        return Long.valueOf(boxId);
    }
}
