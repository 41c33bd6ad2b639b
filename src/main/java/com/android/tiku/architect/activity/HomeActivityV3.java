/*
 * Runs the app's home screen: a pager of home, live and mine fragments that only the bottom tab
 * bar or code can switch. onCreate binds the views, builds the fragments and pager, restores the
 * stored question-box selection, requests a banner and announcements, and registers for EventBus
 * messages. It then runs the upgrade check only when no stored QR scan, paper detail or knowledge
 * code was pending. The current box list lives in questionBoxes; the fragments pull it through
 * their ready callbacks, and the box-selection result and ON_SWITCH_BOX events replace it. The
 * first window focus may show a rating popup, and leaving takes two back presses within two
 * seconds.
 */
package com.android.tiku.architect.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseApplication;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.BottomTabBar.BottomTabFragmentPagerAdapter;
import com.android.tiku.architect.common.ui.BottomTabBar.BottomTabIndicator;
import com.android.tiku.architect.common.ui.IndexViewPager;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.HomeFragment;
import com.android.tiku.architect.frg.LiveFragment;
import com.android.tiku.architect.frg.MineFragment;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.net.download.UpgradePolicy;
import com.android.tiku.architect.storage.AnnounceStorage;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.Announce;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.ui.PraiseTipPopupWindow;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.helper.QrScanHelper;
import com.android.tiku.pharmacist.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both fragment listener interfaces so each fragment can call back once its view is
 * ready and be handed the current box list.
 */
public class HomeActivityV3 extends BaseActivity implements HomeFragment.OnHomeFragmentListener, LiveFragment.OnLiveFragmentListener {

    /**
     * These three fields are filled by HomeActivityV3$$ViewBinder during ButterKnife.bind in
     * onCreate and are null before that call.
     */
    @Bind(R.id.home_bottom_bar) BottomTabIndicator homeBottomBar;
    @Bind(R.id.home_view_pager) IndexViewPager homeViewPager;
    @Bind(R.id.rlyt_home_root) RelativeLayout mRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home_3_0);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because setupViewPager and showPraiseTip use the bound
        // pager, tab bar and root view.
        initComponents();
        loadHomeData();
        // Messages are delivered to onEventMainThread until onDestroy unregisters this activity.
        EventBus.getDefault().register(this);

        // The checks short-circuit, so at most one pending action runs per launch. A check that
        // runs clears its stored value, but any check after one that returned true never runs, so
        // its value stays stored for a later launch. The upgrade check runs only when all three
        // return false.
        if (!checkPendingQrScan() && !checkPendingPaperDetail() && !checkPendingQrCode()) {
            checkUpgrade();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only positive indexes switch the page, so both the missing-extra default -1 and 0 (the
        // home page) leave the current page as it is; extra_tab=2 selects the mine page.
        int tag = intent.getIntExtra("extra_tab", -1);
        if (tag > 0) {
            homeViewPager.setCurrentItem(tag);
        }

    }

    @Override
    protected void onDestroy() {
        // upgradePolicy exists only if checkUpgrade ran in onCreate, so it may still be null here.
        if (upgradePolicy != null) upgradePolicy.release();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /* 主界面是否已首次获得焦点 */
    private boolean focusHandled;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long lastBackPressTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Each back press is handled in stages. A visible upgrade tip is dismissed first
            // (dismissUpdateTip returns true). Otherwise an open rating popup is dismissed. Only
            // when neither is showing does the double-press exit logic run.
            if (upgradePolicy == null || !upgradePolicy.dismissUpdateTip()) { //如果没有升级对话框显示
                if (praiseTipPopup != null && praiseTipPopup.isShowing()) {
                    praiseTipPopup.dismiss();
                } else {
                    // For example, a press at 10 000 ms shows the hint. A second press at 11 500
                    // ms is within 2 000 ms and exits the app. A press at 12 500 ms instead shows
                    // the hint again and restarts the window.
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtils.showWithDuration(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                        BaseApplication.getInstance().exitApp();
                    }
                }
            }
            // Every back key-down is consumed, so the default back handling never finishes the
            // activity on its own.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focusHandled flag makes the rating check run once per activity instance, on the
        // first focus change, when the window is attached for a popup anchored to mRoot.
        if (!focusHandled) {
            checkPraiseTipTime();

            focusHandled = true;
        }
    }

    /**
     * 展示评价弹窗
     **/
    PraiseTipPopupWindow praiseTipPopup;

    /**
     * Builds the popup once, sized to the full display, and reuses it on later calls. Each of its
     * three buttons dismisses it before doing anything else.
     */
    private void showPraiseTip() {
        if (praiseTipPopup == null) {
            Display display = getWindowManager().getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();

            praiseTipPopup = new PraiseTipPopupWindow(PraiseTipPopupWindow.inflateView(HomeActivityV3.this, R.layout.layout_popup_prase_tip), width, height, false);
            praiseTipPopup.setListener(new PraiseTipPopupWindow.PraiseListener() {
                @Override
                public void onYesClick(View v) {
                    praiseTipPopup.dismiss();
                    // 修改弹窗周期
                    EduPrefStore.getInstance().setHiddenPeriodicity(HomeActivityV3.this, Integer.valueOf(5));
                    // 完成评价
                    try {
                        MobclickAgent.onEvent(HomeActivityV3.this, "good_reputation");
                        HiidoUtil.reportEvent(HomeActivityV3.this, "good_reputation");

                        // Opens this package's page through a market: URI. If no installed
                        // activity handles it, startActivity throws, and the catch shows a toast
                        // instead.
                        String marketUrl = "market://details?id=" + getPackageName();
                        Uri uri = Uri.parse(marketUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.show(getApplicationContext(), "您还未安装任何应用市场");
                        LogUtils.error(this, "feedback error", e);
                    }
                }

                @Override
                public void onNoClick(View v) {
                    praiseTipPopup.dismiss();
                    // 完成评价
                    MobclickAgent.onEvent(HomeActivityV3.this, "feedback");
                    HiidoUtil.reportEvent(HomeActivityV3.this, "feedback");
                    // 显示意见反馈
                    ActUtils.openFeedback(HomeActivityV3.this, false);
                }

                @Override
                public void onCloseClick(View v) {
                    praiseTipPopup.dismiss();
                }
            });
        }

        // Exceptions from showAtLocation are only printed, so a failed show leaves the popup
        // hidden rather than crashing the activity.
        if (!praiseTipPopup.isShowing()) {
            try {
                praiseTipPopup.showAtLocation(mRoot, Gravity.CENTER, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tracks a streak of daily opens in preferences: lastOpenTime is the previous open and
     * continuousBeginTime is the streak start. When both are non-zero and not later than now, a
     * gap of 25 hours or more since the last open restarts the streak. Otherwise, if the streak
     * spans at least (hiddenPeriodicity - 1) days, it restarts and the popup shows. lastOpenTime
     * always becomes now. Example with periodicity 5: roughly daily opens from day 0 reach 96
     * hours on day 4 and show the popup. With periodicity 1 the threshold is 0, so every open
     * within 25 hours shows it.
     */
    private void checkPraiseTipTime() {
        Long lastOpenTime = EduPrefStore.getInstance().getLastOpenTime(this);
        Long continuousBeginTime = EduPrefStore.getInstance().getContinuousBeginTime(this);
        // 获取当前时间
        long curr = System.currentTimeMillis();
        Integer hiddenPeriodicity = EduPrefStore.getInstance().getHiddenPeriodicity(this);
        // Only logs. On a first run the zero times format as the epoch date.
        LogUtils.info(this, String.format("lastOpenTime=%s, contBeginTime=%s, curr=%s, hiddenPeriodicity=%s",
                DateUtils.formatDateTime(this, lastOpenTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, continuousBeginTime, DateUtils.FORMAT_NUMERIC_DATE),
                DateUtils.formatDateTime(this, curr, DateUtils.FORMAT_NUMERIC_DATE),
                hiddenPeriodicity));

        // 如果记录的时间为0或当前时间早于记录的时间，则直接初始两个值
        if (lastOpenTime != 0 && continuousBeginTime != 0 &&
                curr >= continuousBeginTime && curr >= lastOpenTime) {
            /*
             * 连续天数的逻辑：连续打开满 hiddenPeriodicity 天时展示弹窗
             */
            long dayNumber = curr - continuousBeginTime;
            // 如果距上次打开超过25小时，则连续天数重新算，否则进入判断
            if (curr - lastOpenTime >= 25 * 60 * 60 * 1000) {
                // 更新连续天数的时间
                EduPrefStore.getInstance().setContinuousBeginTime(this, curr);
            } else if (dayNumber >= 24 * 60 * 60 * 1000L * (hiddenPeriodicity - 1)) {
                // 更新连续天数的时间
                EduPrefStore.getInstance().setContinuousBeginTime(this, curr);
                // 显示评价弹框
                showPraiseTip();
            }
            // 保存上一次的时间
            EduPrefStore.getInstance().setLastOpenTime(this, curr);
        } else {
            // Covers a first run, a stored zero, or a clock set back before the stored times. Both
            // times reset to now and no popup is shown.
            EduPrefStore.getInstance().setLastOpenTime(this, curr);
            EduPrefStore.getInstance().setContinuousBeginTime(this, curr);
        }
    }


    /************************* 主页初始化 ********************************/
    HomeFragment homeFragment;
    LiveFragment liveFragment;
    MineFragment mineFragment;

    /**
     * createFragments must come before setupViewPager, because the adapter's getItem returns those
     * fields and would otherwise give the pager null. restoreSelectedBoxes sets questionBoxes
     * before the fragments' ready callbacks can read it. loadBanner runs after the restore, which
     * may already have stored a box id and category id.
     */
    private void initComponents() {
        createFragments();
        setupViewPager();
        restoreSelectedBoxes();
        loadBanner();
    }

    /**
     * 检查更新
     */
    private UpgradePolicy upgradePolicy;

    /**
     * Called only from onCreate, when no pending action was handled. The created policy is kept so
     * onKeyDown can dismiss its tip and onDestroy can release it.
     */
    private void checkUpgrade() {
        upgradePolicy = UpgradePolicy.create(this, mRoot);
        upgradePolicy.setCallBack(new UpgradePolicyCallback());
        upgradePolicy.checkUpgrade();
    }

    /**
     * 更新当前的题库列表
     */
    private void updateSelectedBoxes(List<QuestionBox> boxes) {
        // Only swaps the reference held for later ready callbacks. Fragments that already received
        // the old list are not told about the change here.
        questionBoxes = boxes;
        logSelectedBoxCount("After updateSelect(): ");
    }

    /*
     * 重启后恢复选中的题库
     */
    private List<QuestionBox> questionBoxes;

    private void restoreSelectedBoxes() {
        // Starts from an empty list, so when no ids are stored and the method returns early,
        // questionBoxes is empty rather than null.
        questionBoxes = new ArrayList<>();

        String questionIds = EduPrefStore.getInstance().getQuestionIds(this);
        if (!TextUtils.isEmpty(questionIds)) {
            EduPrefStore.getInstance().checkQuestionBoxes(this);
        } else {
            return;
        }

        // The stored ids are placed inside an SQL IN clause, so they are expected as a
        // comma-separated list; for example, "12,15" becomes "where _id in (12,15)".
        questionIds = "(" + questionIds + ")";
        questionBoxes = QuestionBoxStorage.getInstance().queryWhere("where _id in " + questionIds);

        // updatePermissions also clears every box's selected flag, so afterwards only the box
        // chosen below is marked selected.
        updatePermissions(questionBoxes);

        String questionBoxId = EduPrefStore.getInstance().getQuestionBoxId(this);
        // With a stored box id, the matching loaded box is selected and its category saved; if no
        // box matches, none is selected. Without a stored id, the first loaded box is selected and
        // its id and category are stored. That branch needs the query to return at least one box.
        if (!TextUtils.isEmpty(questionBoxId)) {
            for (QuestionBox box : questionBoxes) {
                if (box.getId().equals(Long.valueOf(questionBoxId))) {
                    box.setIsSelected(true);
                    String categoryId = "" + box.getCategory_id();
                    EduPrefStore.getInstance().setCategoryId(this, categoryId);
                    return;
                }
            }
        } else {
            questionBoxes.get(0).setIsSelected(true);
            EduPrefStore.getInstance().setQuestionBoxId(this, "" + questionBoxes.get(0).getId());
            String categoryId = "" + questionBoxes.get(0).getCategory_id();
            EduPrefStore.getInstance().setCategoryId(this, categoryId);
        }

    }

    /**
     * Sets each box's permission level from the stored Permission found under a signature built
     * from the user id and box id. No record, or a non-null getPermisson, gives 0. Otherwise the
     * PermissionTwo list decides: 2 when the flags checked are all false, 1 when any is true. It
     * also clears every box's selected flag before the caller picks one.
     */
    private void updatePermissions(List<QuestionBox> boxes) {
        int userId = UserHelper.getUserId(this);

        for (QuestionBox questionBox : boxes) {
            questionBox.setIsSelected(false);

            String signature = StringUtils.buildSignature(userId, questionBox.getId());
            Permission permission = PermissionStorage.getInstance().getPermission(signature);
            if (permission != null) {
                if (permission.getPermisson() != null) {
                    questionBox.setPermission(0);
                } else {
                    List<PermissionTwo> tows = permission.getPermissionTwos();
                    // With two or more entries, only the first two are read. For example, [false,
                    // true] gives 1 and [false, false] gives 2.
                    if (tows.size() > 1) {
                        if (!tows.get(0).getPermission() && !tows.get(1).getPermission()) { //0; 0
                            questionBox.setPermission(2);
                        } else { //01; 10; 11
                            questionBox.setPermission(1);
                        }
                    } else {
                        // A single-entry list maps true to 1 and false to 2. This branch reads
                        // index 0, so it needs a non-empty list.
                        if (tows.get(0).getPermission()) {
                            questionBox.setPermission(1);
                        } else {
                            questionBox.setPermission(2);
                        }
                    }
                }
            } else {
                questionBox.setPermission(0);
            }
        }
    }

    /**
     * An offscreen limit of 2 keeps both neighbours of any page, so with the three pages getItem
     * supports, every fragment stays created. Swiping is turned off, so only the tab bar or
     * setCurrentItem changes the page.
     */
    private void setupViewPager() {
        homeViewPager.setAdapter(new HomeBottomBarPagerAdapter(getSupportFragmentManager()));
        homeViewPager.setOffscreenPageLimit(2);
        homeViewPager.setScrollable(false);

        homeBottomBar.setViewPager(homeViewPager, 0);
        homeBottomBar.setOnPageSelectedListener(new BottomTabIndicator.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 is the live page in the adapter. Selecting it reports a Live_tab
                // event to both analytics reporters.
                if (position == 1) {
                    MobclickAgent.onEvent(HomeActivityV3.this, "Live_tab");
                    HiidoUtil.reportEvent(HomeActivityV3.this, "Live_tab");
                }
            }
        });
    }

    /**
     * Maps positions 0, 1 and 2 to the fragments built in createFragments. The page count is the
     * length of the title array resource, and getItem throws for any position past 2, so that
     * array must not hold more than three titles.
     */
    private class HomeBottomBarPagerAdapter extends BottomTabFragmentPagerAdapter {
        String[] titles;

        public HomeBottomBarPagerAdapter(FragmentManager fm) {
            super(fm);
            titles = getResources().getStringArray(R.array.home_bottom_bar_tiltes);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the activity's pre-built instances, so the fragments shown in the pager are
            // the same objects the ready callbacks and onActivityResult talk to.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = homeFragment;
                    break;
                case 1:
                    fragment = liveFragment;
                    break;
                case 2:
                    fragment = mineFragment;
                    break;

                default:
                    throw new IllegalArgumentException("Unknown page adapter position:" + position);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getPageIcon(int position) {
            // Any position outside 0 to 2 falls through and returns 0, meaning no icon resource.
            int iconResId = 0;
            switch (position) {
                case 0:
                    iconResId = R.drawable.selector_home_bottom_bar_home;
                    break;
                case 1:
                    iconResId = R.drawable.selector_home_bottom_bar_live;
                    break;
                case 2:
                    iconResId = R.drawable.selector_home_bottom_bar_mine;
                    break;
            }
            return iconResId;
        }
    }

    private void createFragments() {
        homeFragment = HomeFragment.newInstance();
        liveFragment = LiveFragment.configWebView();
        mineFragment = MineFragment.newInstance();
    }

    /*********************  获取公告信息 ******************************/
    private void loadHomeData() {
        // On success, the user's stored announcements are merged with the fetched list and the
        // merge replaces the user's stored rows. On failure, the latest stored announcement is
        // still shown, so an offline start can still show one.
        CommonDataLoader.getInstance().loadAnnounce(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object response) {
                List<Announce> oldAnnounces, newAnnounces, finalAnnounces;
                AnnounceStorage announceStorage = AnnounceStorage.getInstance();
                long userId = UserHelper.getUserId(HomeActivityV3.this).longValue();
                oldAnnounces = announceStorage.getAnnounces(userId);
                // The old rows are read before they are deleted so the merge can still use them.
                // The merged list is then saved as the user's full set.
                announceStorage.deleteAnnounces(userId);
                // The loader is expected to return a List<Announce> for this request; the cast is
                // unchecked.
                newAnnounces = (List<Announce>) response;
                finalAnnounces = announceStorage.merge(oldAnnounces, newAnnounces);
                announceStorage.save(finalAnnounces, userId);

                // 显示最新公告
                showLatestAnnounce();
            }

            @Override
            public void onDataFail(DataFailType type) {
                showLatestAnnounce();
            }
        });
    }

    /**
     * Takes the newest stored announcement for the current user; showAnnounceDialog does nothing
     * when there is none.
     */
    final void showLatestAnnounce() {
        Announce latestAnnounce = AnnounceStorage.getInstance().getLatestAnnounce(UserHelper.getUserId(this).longValue());
        showAnnounceDialog(latestAnnounce);
    }

    /**
     * 展示拉取的公告
     */
    private void showAnnounceDialog(final Announce announce) {
        // The dialog can't be cancelled by the back key or by touching outside it, so its button
        // is the only way to close it. The button opens the detail screen and marks the stored
        // row, found by serial id, as read through the DAO session before dismissing.
        if (announce != null) {
            final Dialog dialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.announcedialog, null);
            builder.setView(view);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
            TextView dialog_btn = (TextView) view.findViewById(R.id.dialog_btn);
            dialog_title.setText(announce.getTitle());
            dialog_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAnnounceDetail(announce);
                    Announce storedAnnounce = AnnounceStorage.getInstance().getBySerialId(announce.getSerial_id());
                    storedAnnounce.setIs_read(true);
                    BaseApplication.getApp().getDaoSession().update(storedAnnounce);
                    dialog.dismiss();
                }
            });

            dialog.show();

            // Applied after show(): the width is the display width minus 100 pixels and the height
            // wraps the content. For example, a 1080-pixel-wide display gives a 980-pixel dialog.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = width - 100;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
    }

    /**
     * 展示公告详情
     */
    private void openAnnounceDetail(Announce announce) {
        Intent intent = new Intent();
        intent.setClass(this, AnnounceDetailActivity.class);
        intent.putExtra("title", announce.getTitle());
        // The push time is read as epoch milliseconds and formatted in the device's default time
        // zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String pushtime = format.format(new Date(announce.getPush_time()));
        intent.putExtra("pushtime", pushtime);
        intent.putExtra("content", announce.getContent());
        startActivity(intent);
    }

    /**
     * Requests banners for the box id read once when the call is made. Each callback uses that
     * captured id, so a result is stored under the id it was requested for even if the selection
     * changes in the meantime. Only the first returned banner is used, and only if its path is
     * non-empty. An empty-data failure stores null for that id; other failures leave any saved
     * banner in place.
     */
    private void loadBanner() {
        final String questionBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        CommonDataLoader.getInstance().loadBanners(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object response) {
                List responses = (List) response;
                if (responses != null && responses.size() > 0) {
                    Banner banner = (Banner) responses.get(0);
                    if (!StringUtils.isEmpty(banner.path)) {
                        cacheBanner(banner, questionBoxId);
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                if (type.equals(DataFailType.DATA_EMPTY)) {
                    EduPrefStore.getInstance().saveBanner(getApplicationContext(), questionBoxId, null);
                }
            }
        }, questionBoxId, String.valueOf(6), String.valueOf(2));
    }

    /**
     * The path is URL-encoded before saving, so the stored banner holds the encoded path, and
     * Picasso loads that same path. The load skips the memory cache for both reading and writing,
     * and its Target ignores the result. If encoding throws, nothing is saved or loaded.
     */
    private void cacheBanner(Banner banner, String questionBoxId) {
        try {
            banner.path = GlobalUtils.encodeUrl(banner.path);
            EduPrefStore.getInstance().saveBanner(getApplicationContext(), questionBoxId, banner);
            Picasso.with(this)
                    .load(banner.path)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLiveViewReady() {
        liveFragment.onQuestionBoxesUpdated(questionBoxes);
    }

    @Override
    public void onHomeReady() {
        homeFragment.updateQuestionBoxes(questionBoxes);
    }

    /******************** 检查是否有需要处理外开二维码 *********************************/

    /**
     * 检查是否有需要处理的二维码请求
     */
    private boolean checkPendingQrScan() {
        // Each pending-action check reads its stored value and clears it straight away, so a value
        // is acted on at most once even if handling it fails. Each returns true only when a
        // non-empty value was found.
        boolean hasQrScanning = false;
        String url = EduPrefStore.getInstance().getPendingQrUrl(this);
        EduPrefStore.getInstance().setPendingQrUrl(this, "");
        if (!TextUtils.isEmpty(url)) {
            hasQrScanning = true;
            QrScanHelper.handleScanUrl(this, url, false);
        }
        return hasQrScanning;
    }

    private boolean checkPendingPaperDetail() {
        String info = EduPrefStore.getInstance().getPendingPaperInfo(this);
        EduPrefStore.getInstance().setPendingPaperInfo(this, "");
        if (!TextUtils.isEmpty(info)) {
            // The stored info is expected to hold at least two comma-separated parts. For example,
            // "a,b" passes "a" and "b" as the first two arguments to openPaperDetail.
            String infos[] = info.split("[,]");
            ActUtils.openPaperDetail(this, false, infos[0], infos[1], "试卷详情");
            return true;
        } else {
            return false;
        }
    }

    private boolean checkPendingQrCode() {
        boolean hasKnowledgeScan = false;
        String value = EduPrefStore.getInstance().getPendingKnowledgeCode(this);
        EduPrefStore.getInstance().setPendingKnowledgeCode(this, "");
        if (!TextUtils.isEmpty(value)) {
            hasKnowledgeScan = true;
            QrScanHelper.openKnowledgeById(this, value, false);
        }
        return hasKnowledgeScan;
    }


    /**************************** EventBus事件分发使用 *************************************/
    public void onEventMainThread(CommonMessage event) {
        // EventBus calls this on the main thread for each posted CommonMessage. Types not listed
        // here are ignored.
        switch (event.type) {
            case START_RESELECT_BOX:
                // Request code 200 is the one onActivityResult checks before applying the chosen
                // boxes.
                ActUtils.openSelectBoxForResult(this, 200, false);
                break;

            case ON_SWITCH_BOX:
                // The event carries the list under "questionBoxes". This activity posts the same
                // kind of event in onActivityResult, so it also receives its own post.
                List<QuestionBox> boxes = (List<QuestionBox>) event.getValue("questionBoxes");
                updateSelectedBoxes(boxes);
                break;

            case ON_TO_LIVE_FRAGMENT:
                // Index 1 is the live page in the pager adapter.
                homeViewPager.setCurrentItem(1);
                break;

        }
    }

    /**
     * Applies a successful return from request 200. It loads the chosen boxes from the
     * comma-joined ids, recomputes their permissions and selects the first box. It then stores
     * that box's id and category, updates the home fragment directly, posts ON_SWITCH_BOX and
     * requests the banner again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*******************************************************************
         * 选课后回来需要切换的操作
         *******************************************************************/
        if (200 == requestCode
                && resultCode == Activity.RESULT_OK
                && data != null) {
            String categoryNameSecond = data.getStringExtra("second_category_name");
            String questIds = data.getStringExtra("question_ids");

            questIds = "(" + questIds + ")";
            questionBoxes = QuestionBoxStorage.getInstance().queryWhere("where _id in " + questIds);

            updatePermissions(questionBoxes);
            // Selecting index 0 relies on the query returning at least one box.
            questionBoxes.get(0).setIsSelected(true);

            logSelectedBoxCount("On CourseManager select return: ");

            EduPrefStore.getInstance().setQuestionBoxId(this.getApplicationContext(), "" + questionBoxes.get(0).getId());
            String categoryUniqueId = "" + questionBoxes.get(0).getCategory_id();
            EduPrefStore.getInstance().setCategoryId(this.getApplicationContext(), categoryUniqueId);

            homeFragment.updateQuestionBoxes(questionBoxes);

            CommonMessage msg = new CommonMessage(CommonMessage.Type.ON_SWITCH_BOX);
            msg.putValue("questionBoxes", questionBoxes);
            // The message reaches every registered subscriber, this activity included, which then
            // stores the same list again through updateSelectedBoxes.
            EventBus.getDefault().post(msg);

            loadBanner();
        }
    }

    /**
     * Only onVersionLoaded acts. It stores the has-new-version flag as true when the installed
     * version code is below localVersion, and false otherwise.
     */
    private class UpgradePolicyCallback implements UpgradePolicy.UpgradePolicyCallBack {

        @Override
        public void onVersionLoaded(int localVersion, String remoteVersion) {
            int versionCode = Manifest.getVersionCode(BaseApplication.getInstance());
            // For example, an installed code of 40 with localVersion 41 stores true; a
            // localVersion of 40 or lower stores false.
            if (versionCode < localVersion) {
                EduPrefStore.getInstance().setHasNewVersion(HomeActivityV3.this, true);
            } else {
                EduPrefStore.getInstance().setHasNewVersion(HomeActivityV3.this, false);
            }
        }

        @Override
        public void onDownloadFinished() {
        }

        @Override
        public void onVerifyFailed() {

        }
    }

    /**
     * Counts the boxes in questionBoxes whose selected flag is set and logs that count at verbose
     * level after the given prefix. It is called after each selection change to trace how many
     * boxes are marked.
     */
    private void logSelectedBoxCount(String txtPrefix) {
        int printSelectBoxCnt = 0;
        for (QuestionBox box : questionBoxes) {
            if (box.getIsSelected()) {
                ++printSelectBoxCnt;
            }
        }
        LogUtils.verbose(this, txtPrefix + "printSelectBoxCnt=" + printSelectBoxCnt);
    }

}
