/*
 * Lists papers of one type, which the subclass gives through getPaperType, for one box. The papers
 * are loaded page by page through CourseDataLoader and handed to the subclass's showPapers.
 * Tapping a paper opens it when it is unlocked or the user has permission, and otherwise asks the
 * user to activate. A pay-success message clears the paging, and the permission-updated message
 * reads the stored permission and then reloads from the first page. paperList, loadedCount,
 * canLoadMore and hasPermission are shared by these paths, and each load callback removes the
 * timeout runnable from ptrFrameLayout and reports a completion code to it.
 */
package com.android.tiku.architect.frg;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.WanrenErrorPage;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟试卷和真题列表的抽象基类
 */
public abstract class BaseSimuAndRealFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.ptr_flyt_top)
    protected PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.error_page)
    WanrenErrorPage mErrorPage;
    //8s超时时间
    private final int timeoutMillis = 8 * 1000;
    /**
     * Page size, sent as the rows parameter of every request.
     */
    private final String pageRows = "15";
    /**
     * Both load callbacks remove this runnable from ptrFrameLayout; if it runs anyway, it ends the
     * refresh with code 1 and shows a timeout toast.
     */
    protected Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            ptrFrameLayout.upLoadComplete(1);
            ToastUtils.show2(getContext(), "网络连接超时");
        }
    };
    /**
     * An empty boxId means no permission lookup and no loading, and a non-empty one must parse as
     * a long to build the permission key.
     */
    private String boxId;

    //加载完成的试卷数目
    private int loadedCount = 0;
    //已加载的试卷
    private List<PaperInfo> paperList = new ArrayList<>();

    protected abstract void showPapers(List<PaperInfo> infos);

    protected abstract String getPaperType();

    //用户是否有权限的标记
    private boolean hasPermission = false;
    private boolean canLoadMore = true;

    /**
     * Second-category value for which the activation dialog mentions the extra papers and videos.
     */
    private String activatedValue = "775";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound by ButterKnife once the fragment's view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes paperList directly, which is the same list passed to showPapers.
        PaperInfo paperInfo = paperList.get(position);
        // Only is_lock == 1 counts as locked and needs permission, and any other value opens
        // freely. Both paths still need a network connection before opening.
        if (1 == paperInfo.is_lock) {//加锁
            if (hasPermission) {//有权限
                if (!NetUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.show2(getContext(), getString(R.string.common_no_net));
                } else {
                    openPaper(paperInfo);
                }
            } else {//没有权限
                showActivateDialog();
            }
        } else {//未加锁
            if (!NetUtils.isNetworkAvailable(getContext())) {
                ToastUtils.show2(getContext(), getString(R.string.common_no_net));
            } else {
                openPaper(paperInfo);
            }
        }
    }

    private void openPaper(PaperInfo paperInfo) {
        // The third flag is true only for paper type "7"; getPaperType must not return null, or
        // equals throws.
        ActUtils.openPaperBrief(this.getActivity(), false, paperInfo, getPaperType().equals("7"), "试卷详情");
    }

    private void showActivateDialog() {
        GlobalUtils.recordEvent(getContext(), "Other_BUY_Active");
        // 特定分类下提示激活可获得五套密卷和海量视频解析
        String value = EduPrefStore.getInstance().getSecondCategoryLegacy(getContext());
        String message;
        // If the stored second category equals activatedValue, the prompt offers the extra
        // content, and an empty or different value gets the plain prompt.
        if (!TextUtils.isEmpty(value) && value.equals(activatedValue)) {
            message = "激活题库可获得五套密卷和海量视频解析，确定激活吗？";
        } else {
            message = "该题库未激活,确定激活吗？";
        }
        // Confirming records three analytics events and opens the pay screen, while cancelling
        // only records one event.
        DialogUtil.show(getContext(), "提示", message, "确定", "取消", new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(getContext(), "Activate_4");
                HiidoUtil.reportEvent(getContext(), "Activate_4");
                GlobalUtils.recordEvent(getContext(), "POP_BUY_Activate");
                ActUtils.openPay(BaseSimuAndRealFragment.this.getActivity(), false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                GlobalUtils.recordEvent(getContext(), "POP_BUY_Cancel");

            }
        });
    }

    /**
     * 处理支付跳转信息，这部分信息为公共信息
     *
     * @param payMessage 具体信息类型
     *               <p/>
     */
    public void onEventMainThread(PayMessage payMessage) {
        // Payment success only clears the loaded pages. The reload waits for
        // PAY_SUCCESS_PERMISSION_UPDATE_DONE, which reads the new permission before loading page
        // one, and failures are only logged.
        switch (payMessage.type) {
            case PAY_SUCCESS://支付成功
            case WX_PAY_SUCCESS://微信支付成功
                resetPaging();
                LogUtils.debug(this, "onEventMainThread, PAY_SUCCESS");
                break;
            case PAY_FAIL://支付失败
            case WX_PAY_FAIL://微信支付失败
                LogUtils.debug(this, "onEventMainThread, PAY_FAIL");
                break;
            case PAY_SUCCESS_PERMISSION_UPDATE_DONE://支付成功,权限更新完成
                LogUtils.debug(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                checkPermissionAndLoad();
                break;
            default:
                break;
        }
    }

    private void checkPermissionAndLoad() {
        try {
            // Key is user id plus box id. An empty boxId has no key and no permission; a
            // non-numeric boxId throws here, and the catch below swallows it.
            Permission permission = null;
            if (!TextUtils.isEmpty(boxId)) {
                String permissionKey = StringUtils.concatLongs(UserHelper.getUserId(getContext()).intValue(), Long.valueOf(boxId));
                permission = PermissionStorage.getInstance().findByKey(permissionKey);
            }
            // Runs before the network check, so hasPermission reflects stored data even when
            // offline.
            updatePermission(permission);
            if (NetUtils.isNetworkAvailable(getContext())) {
                if (!TextUtils.isEmpty(boxId)) {
                    // Paging is cleared before loading from "0", so pages from before are not kept
                    // ahead of the new ones.
                    resetPaging();
                    loadPapers("0");
                } else {
                    // With no box there is nothing to load, so only the loading state is hidden.
                    hideLoading();
                }
            } else {
                showError(R.string.common_no_net);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updatePermission(Permission permission) {
        if (permission != null) {
            // A direct permission object grants access. Otherwise the first one or two
            // PermissionTwo entries decide, and either one can grant: [false, true] grants and
            // [false] does not. Entries after the second are ignored, and an empty list throws on
            // get(0) into checkPermissionAndLoad's catch.
            if (permission.getPermisson() != null) {
                hasPermission = true;
            } else {
                List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                if (permissionTwos.size() > 1) {
                    if (permissionTwos.get(0).getPermission() || permissionTwos.get(1).getPermission()) {
                        hasPermission = true;
                    } else {
                        hasPermission = false;
                    }
                } else {
                    if (permissionTwos.get(0).getPermission()) {
                        hasPermission = true;
                    } else {
                        hasPermission = false;
                    }
                }
            }
        } else {
            hasPermission = false;
        }
    }

    /**
     * from is the start offset, and rows is the fixed page size. The token is the stored user's
     * Passport, and results arrive through onDataLoaded or onDataFailed.
     */
    protected void loadPapers(String from) {
        Map<String, String> params = new HashMap<>();
        params.put("token", UserHelper.loadUser(getContext()).Passport);
        params.put("boxId", boxId);
        params.put("paper_type", getPaperType());
        params.put("from", from);
        params.put("rows", pageRows);
        CourseDataLoader.getInstance().loadPaperList(getContext(), this, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object data) {
                onDataLoaded(data);
            }

            @Override
            public void onDataFail(DataFailType type) {
                onDataFailed(type);
            }
        }, params);
    }

    protected void onDataLoaded(Object data) {
        // Non-null data is appended, and the whole accumulated list is shown again. ptrFrameLayout
        // gets code 0 after data and code 2 when data is null, the same code onDataFailed uses.
        hideDialog(BaseFullLoadingFragment.class);
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        if (data != null) {
            // Unchecked cast, so the loader must deliver a List<PaperInfo>.
            List<PaperInfo> temp = (List<PaperInfo>) data;
            paperList.addAll(temp);
            showPapers(paperList);
            ptrFrameLayout.upLoadComplete(0);
        } else {
            ptrFrameLayout.upLoadComplete(2);
        }
        // loadedCount follows the running total; for example, two full pages of 15 give 30.
        loadedCount = paperList.size();
        // The error page appears only when nothing at all has been loaded, so an empty later page
        // leaves the earlier papers shown.
        if (paperList.size() == 0) {
            showError(R.string.common_no_content);
        }
    }

    protected void onDataFailed(DataFailType type) {
        hideLoading();
        ptrFrameLayout.removeCallbacks(timeoutRunnable);
        ptrFrameLayout.upLoadComplete(2);
        // Papers already loaded stay visible after a failure, and the error page shows only when
        // the list is empty.
        if (paperList.size() == 0) {
            showError(R.string.common_no_content);
        }
    }

    /**
     * Forgets the pages loaded so far, so the next load starts again from the first page.
     */
    private void resetPaging() {
        paperList.clear();
        loadedCount = 0;
        canLoadMore = true;
    }

    private void showError(int resId){
        // Hides the list area and shows the error page with the text of the given string resource.
        ptrFrameLayout.setVisibility(View.GONE);
        mErrorPage.setErrorDest(getResources().getString(resId)).show(true);
    }


}
