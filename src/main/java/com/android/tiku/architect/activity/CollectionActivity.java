/*
 * Shows a pager of collected questions whose ids arrive in the launching intent. Loading runs in
 * stages: question statistics are fetched in batches of up to 100 ids and merged, then converted
 * into the shared solutions list and solutionMap, and only then is the pager adapter installed.
 * Each page the adapter builds fetches its collect state and, if it has no topics, its details;
 * details are written into solutionMap and pushed to live fragments. Header buttons toggle the
 * collect state kept in collectStatus, open a page-seek dialog, remove the current question
 * through its knowledge points, and open a settings popup. onCreate and onDestroy pair EventBus
 * registration and the start and shutdown of the HTML parsing executor.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.architect.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.architect.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.architect.common.ui.question.CollectionHeader;
import com.android.tiku.architect.dataconverter.SolutionDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.question.QuestionLoader;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.frg.PageSeekDialogFragment;
import com.android.tiku.architect.frg.SolutionFragment;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.QuestionStatistic;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;
import com.google.common.primitives.Longs;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseActivity implements CollectionHeader.OnViewClickListener, IEnvironment {

    @Bind(R.id.header_solution)
    CollectionHeader headerSolution;
    @Bind(R.id.vp_solution)
    ViewPager vpSolution;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    protected PopupWindow settingMenuPopup;
    protected QuestionSettingMenuPopupWindow settingMenuPopupWindow;
    /**
     * Weak references to the fragments the adapter has created, keyed by page position; entries
     * are added in getItem and removed in destroyItem, and refreshFragments rebinds whichever are
     * still alive.
     */
    protected Map<Integer, WeakReference<SolutionFragment>> fragmentMap;


    /**
     * Pages in display order, replaced as a whole in onQuestionsLoaded and shrunk by one when a
     * question is removed. The adapter's count and every current-page lookup read this list.
     */
    protected List<SolutionWrapper> solutions = new ArrayList<>();
    /**
     * Collect state per question id, true meaning collected. Ids missing here are shown as not
     * collected by the header and trigger a state request when their page is built.
     */
    protected Map<Long, Boolean> collectStatus = new HashMap<>();
    private long[] questionIds;


    /**
     * The same wrappers as solutions, keyed by question id, so detail responses can be written
     * into the objects the pages already hold.
     */
    Map<Long, SolutionWrapper> solutionMap;
    private QuestionLoader questionLoader;
    private int type;
    private String boxId;
    private String[] techIds;
    String title;


    /**
     * Views must be bound before applyTheme and initData, since both dereference the bound fields;
     * the EventBus registration here pairs with the unregister in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        applyTheme();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A settings menu left open is closed when the activity goes to the background.
        dismissSettingMenu();
    }

    private void dismissSettingMenu() {
        if (settingMenuPopup != null && settingMenuPopup.isShowing())
            settingMenuPopup.dismiss();
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // initViews runs first because it starts the HTML parsing executor and sets up the header
        // listener and fragmentMap that the later loading steps use.
        initViews();

        Intent intent = getIntent();
        // The "ids" long array drives everything that follows: the statistics batches, the wrapper
        // building and the detail loader.
        questionIds = intent.getLongArrayExtra("ids"); //问题的id数据
        type = intent.getIntExtra("type", 1);//默认值为1
        boxId = intent.getStringExtra("boxId");
        techIds = intent.getStringArrayExtra("techIdArr");
        title = intent.getStringExtra("title");
        // Detail loader reporting to loadHandler; onQuestionsLoaded creates it again with the same
        // arguments.
        questionLoader = new QuestionLoader(this, this, Longs.asList(questionIds), 20, loadHandler, boxId);
        startLoading();
        updateHeaderVisibility();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shut down here because initViews starts it again each time the activity is created.
        HtmlParseExecutor.getInstance().shutdown();//退出界面之后停止网页解析的线程池
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {

        HtmlParseExecutor.init();//初始化网页解析的线程池

        headerSolution.setOnViewClickListener(this);//设置头部View的点击事件的监听
        fragmentMap = new HashMap<>();
        initSettingMenu();
    }

    /**
     * 选择类型控制显示模块
     */
    private void updateHeaderVisibility() {
        // Type 1, which is also the value used when the intent has no "type", hides the
        // middle-middle header view and its divider; any other type leaves them visible.
        if (type == 1) {
            headerSolution.findViewById(R.id.collection_header_iv_middle_middle).setVisibility(View.GONE);
            headerSolution.findViewById(R.id.collection_header_view_mid_div).setVisibility(View.GONE);
        }
    }

    private void initSettingMenu() {
        settingMenuPopupWindow = new QuestionSettingMenuPopupWindow(this,
                settingMenuDelegate);

        // Collecting is handled by the header's middle-left button here, so the menu's collect
        // option is hidden, while the rectify button is shown so onDisplayListRectifyClick can be
        // reached.
        settingMenuPopupWindow.hideCollectOption();
        settingMenuPopupWindow.showRectifyBtn(true);

        // Wrap-content popup with a transparent background, focusable and closed by outside
        // touches; a non-null background drawable is what lets outside touches dismiss it on older
        // platform versions.
        settingMenuPopup = new PopupWindow(settingMenuPopupWindow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        settingMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        settingMenuPopup.setFocusable(true);
        settingMenuPopup.setOutsideTouchable(true);
        settingMenuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        settingMenuPopup.setAnimationStyle(R.anim.popupwindow);
        settingMenuPopup.update();
    }

    // viewPager 设置
    public void setupViewPager() {
        // Called only after solutions is filled; the adapter reads solutions and collectStatus
        // directly, so later changes to those fields show up when the pager asks again.
        solutionAdapter = new SolutionAdapter(getSupportFragmentManager());
        vpSolution.setAdapter(solutionAdapter);

        vpSolution.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //根据收藏状态更新头部
                SolutionWrapper wrapper = solutions.get(position);
                // The header's collect icon follows the selected question; ids whose state has not
                // arrived yet show as not collected until CollectLoadHandler updates them.
                if (collectStatus.containsKey(wrapper.qId))
                    headerSolution.setCollect(collectStatus.get(wrapper.qId));
                else
                    headerSolution.setCollect(false);

                // The stop-audio message carries the new page's question id; an exception while
                // posting is only printed so the page change itself still completes.
                try {
                    //发送切换当前页面的语音停止的消息
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO)
                            .putValue("id", solutions.get(position).qId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Starts the statistics load; the handler merges each batch into one map and hands it on only
     * when the number of successful batches equals batchCount, which loadQuestionsInBatches sets.
     */
    protected void loadQuestions(long[] ids) {
        showLoading();
        loadQuestionsInBatches(new IBaseLoadHandler() {
            private int loadedBatches = 0;
            private HashMap<Long, QuestionStatistic> loadedData = new HashMap<>();

            @Override
            public void onDataBack(Object obj) {

                //有数据为空的情况下，则加载不成功
                if (obj == null) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                // Batches are merged by question id. A null batch is not counted, so one empty
                // batch keeps loadedBatches below batchCount and onQuestionsLoaded is not reached.
                loadedData.putAll((HashMap<Long, QuestionStatistic>) obj);
                loadedBatches++;

                // Example: 250 ids give batchCount 3, so whichever response arrives third triggers
                // onQuestionsLoaded with the statistics of all three batches merged.
                if (loadedBatches == batchCount) {
                    onQuestionsLoaded(loadedData);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                showError(failType);

            }
        }, ids);
    }

    /**
     * Number of statistics requests sent for the current load, written by loadQuestionsInBatches
     * and read by the loadQuestions handler.
     */
    int batchCount;

    private void loadQuestionsInBatches(IBaseLoadHandler iBaseLoadHandler, long[] ids) {
        int batchSize = 100;

        // 分批次
        batchCount = ids.length / batchSize;
        // Full batches of 100 are sent first: 250 ids give batchCount 2 with ranges 0-99 and
        // 100-199, then the remainder 200-249 goes as a third request and batchCount becomes 3.
        // With 200 ids the remainder is empty, nothing extra is sent and batchCount stays 2.
        for (int i = 0; i < batchCount; i++) {
            long[] batchIds = Arrays.copyOfRange(ids, i * batchSize, (i + 1) * batchSize);
            QuestionDataLoader.getInstance().loadQuestionStatistics(
                    this, this, iBaseLoadHandler, batchIds);
        }
        long[] batchIds = Arrays.copyOfRange(ids, batchCount * batchSize, ids.length);
        // batchCount is raised only when a remainder request is actually sent, so it equals the
        // number of requests made by this method.
        if (batchIds.length != 0) {
            batchCount++;
            QuestionDataLoader.getInstance().loadQuestionStatistics(
                    this, this, iBaseLoadHandler, batchIds);
        }
    }

    protected void loadCollectStatus(long questionId) {

        // Each request gets its own handler holding the question id, so the response can be
        // matched against the page on screen when it arrives.
        CollectLoadHandler loadHandler = new CollectLoadHandler(questionId);
        CommonDataLoader.getInstance().loadQuestionCollectState(this, this, boxId,
                String.valueOf(questionId), loadHandler);
    }


    protected void onQuestionsLoaded(HashMap<Long, QuestionStatistic> loadedData) {

        solutionMap = new HashMap<>();

        // Statistics are grouped per question and turned into wrappers for the given ids; the
        // converter returns the page list at index 0 and the id map at index 1.
        Object[] result = SolutionDataConverter.buildWrappersFromStatistics(
                SolutionDataConverter.groupStatisticsByQuestion(loadedData),
                Longs.asList(questionIds));
        solutions = (List<SolutionWrapper>) result[0];
        solutionMap = (Map<Long, SolutionWrapper>) result[1];

        if (solutions != null && solutions.size() > 0) {

            // A fresh detail loader is created before the pager exists, since building pages calls
            // loadQuestionDetail on it.
            questionLoader = new QuestionLoader(this, this, Longs.asList(questionIds), 20, loadHandler, boxId);
            // On this path loading is left showing, for loadHandler to hide when a detail request
            // completes.
            setupViewPager();
        } else {
            // An empty conversion result is shown as no content.
            hideLoading();
            showError(DataFailType.DATA_EMPTY);
        }
    }

    private void showError(DataFailType failType) {

        // Only the three listed failure types show the error page, each with its own message; any
        // other type leaves the page as it is.
        switch (failType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_data_error)).show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                break;
            default:
                break;
        }

    }

    SolutionAdapter solutionAdapter;

    /**
     * Receives question details from questionLoader, writes them into the wrappers in solutionMap
     * and asks live fragments to rebind; loading is hidden on every outcome, including an empty
     * list.
     */
    private IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object obj) {
            // An empty detail result is ignored apart from hiding loading.
            List data = (List) obj;
            if (data == null || data.size() == 0) {
                hideLoading();
                return;
            }

            // Details go into the wrappers the pages already hold, so refreshFragments can rebind
            // them without creating new fragments.
            SolutionDataConverter.applyQuestionDetails(data, solutionMap, title, true);
            refreshFragments();
            hideLoading();

        }

        @Override
        public void onDataFail(DataFailType failType) {
            hideLoading();
        }
    };

    /**
     * Called from the adapter for pages whose wrapper has no topics yet; the result arrives in
     * loadHandler.
     */
    protected void loadQuestionDetail(long questionId) {
        showLoading();
        questionLoader.loadQuestion(questionId);
    }

    /**
     * Rebinding goes through the weak references and skips fragments that have already been
     * collected; entries for destroyed pages were removed in destroyItem.
     */
    final void refreshFragments() {
        if (fragmentMap.size() != 0) {
            for (Integer key : fragmentMap.keySet()) {
                SolutionFragment solutionFragment = fragmentMap.get(key).get();
                if (solutionFragment != null)
                    solutionFragment.bindModel();
            }
        }
    }


    private void startLoading() {
        // An empty id array skips all requests and goes straight to the no-content error page.
        if (questionIds.length > 0)
            loadQuestions(questionIds);
        else
            showError(DataFailType.DATA_EMPTY);
    }


    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

        if (solutions != null) {

            if (settingMenuPopup.isShowing())
                settingMenuPopup.dismiss();
            else {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                // The button toggles the menu, anchored under the header and shifted right by the
                // screen width minus 169 dp; on a 1080 px wide screen where 169 dp is 507 px the x
                // offset is 573 px.
                settingMenuPopup.showAsDropDown(headerSolution, (int) (screenWidth - DpUtils.dpToPx(getResources(), 169.0F)), 0);
                settingMenuPopupWindow.render();
            }
        }
    }

    /**
     * 收藏
     */
    @Override
    public void onMiddleLeftClick(View view) {
        if (solutions == null || solutions.size() == 0)
            return;
        int currentItem = vpSolution.getCurrentItem();//获取当前项的角标
        SolutionWrapper wrapper = solutions.get(currentItem);//根据原始数据源的角标获取该道题目的详细信息

        // Action 1 is sent when the question is currently collected and 0 otherwise, including
        // when its state is unknown; AddOrDeleteCollectHandler then stores collectAction == 0 as
        // the new state, so sending 0 results in collected and sending 1 in not collected.
        int collectAction = (collectStatus.containsKey(wrapper.qId) && collectStatus.get(wrapper.qId)) ? 1 : 0;
        AddOrDeleteCollectHandler loadHandler = new AddOrDeleteCollectHandler(collectAction, wrapper.qId);
        CommonDataLoader.getInstance().addCollect(this, this, boxId, String.valueOf(wrapper.qId),
                String.valueOf(collectAction), loadHandler);
    }

    /**
     * 题目的进度
     */
    @Override
    public void onMiddleRightClick(View view) {
        MobclickAgent.onEvent(this, "schedule");
        HiidoUtil.reportEvent(this, "schedule");
        // showPageSeekDialog returns null before the pager has an adapter, and then no listener is
        // attached.
        PageSeekDialogFragment dialog = showPageSeekDialog();

        if (dialog != null) {
            dialog.setPageSeekListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onPageSelected(int pageIndex) {
                    // Page indexes outside the adapter's range are ignored.
                    if (pageIndex < 0 || pageIndex >= vpSolution.getAdapter().getCount())
                        return;

                    vpSolution.setCurrentItem(pageIndex);
                }
            });
        }
    }

    /**
     * 移除知识点
     */
    @Override
    public void onMiddleMiddleClick(View view) {
        if (solutions == null || solutions.size() == 0)
            return;

        MobclickAgent.onEvent(this, "Subject_Remove");
        HiidoUtil.reportEvent(this, "Subject_Remove");
        // Removal needs a tech id from the intent; without one a toast is shown and no request is
        // made.
        if (techIds == null || techIds.length == 0) {
            ToastUtils.show2(getApplicationContext(), "无法移除该错题");
            return;
        }

        showLoading();
        // The question is read once here and passed on to removeKnowledgePoints, so both requests
        // target it.
        final SolutionWrapper wrapper = solutions.get(vpSolution.getCurrentItem());

        // First step: fetch the question's knowledge points, treating a null or empty list as
        // failure. Their ids are turned into strings and passed, with the captured wrapper, to the
        // removal request.
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {

                if (obj == null) {
                    ToastUtils.show2(getApplicationContext(), "删除失败");
                    hideLoading();
                    return;
                }

                List<KnowledgePoint> points = (List<KnowledgePoint>) obj;
                if (points.size() == 0) {
                    ToastUtils.show2(getApplicationContext(), "删除失败");
                    hideLoading();
                    return;
                }

                // Example: points with knowledge ids 12 and 34 become the array {"12", "34"}.
                String[] knowledgePointIds = new String[points.size()];
                int i = 0;
                for (KnowledgePoint knowledgePoint : points) {
                    knowledgePointIds[i++] = String.valueOf(knowledgePoint.knowledge_id);
                }

                removeKnowledgePoints(knowledgePointIds, wrapper);

            }

            @Override
            public void onDataFail(DataFailType failType) {
                ToastUtils.show2(getApplicationContext(), "删除失败");
                hideLoading();
            }
        };
        CommonDataLoader.getInstance().loadKnowledgePointsByQids(String.valueOf(wrapper.qId), this, this, loadHandler);
    }


    private void removeKnowledgePoints(String[] knowledgePointIds, final SolutionWrapper wrapper) {

        // Only the first tech id from the intent is sent.
        String techId = techIds[0];

        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                // A response of 0 means success; any other number is reported as a failed removal.
                if ((Integer) obj == 0) {
                    hideLoading(); //关闭加载
                    ToastUtils.show2(getApplicationContext(), "删除成功");
                    LogUtils.debug(this, "mData.remove question id =" + wrapper.qId);
                    // Removes the question that was sent, whatever page is shown at response time.
                    solutions.remove(wrapper);//删除角标的错题
                    // When the last page is removed the no-content page is shown over the empty
                    // pager.
                    if (solutions.size() == 0)
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true); //显示没有错题
                    // Returning POSITION_NONE for every fragment during this notify makes the
                    // pager drop and rebuild all pages from the shortened list; the value is then
                    // set to -1, which is PagerAdapter.POSITION_UNCHANGED, for later data changes.
                    solutionAdapter.setItemPosition(PagerAdapter.POSITION_NONE);
                    solutionAdapter.notifyDataSetChanged();
                    solutionAdapter.setItemPosition(-1);
                } else {
                    ToastUtils.show2(getApplicationContext(), "删除失败");
                    hideLoading();
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                ToastUtils.show2(getApplicationContext(), "删除失败");
                hideLoading();
            }
        };

        CommonDataLoader.getInstance().removeErrorQuestions(this, this, loadHandler, knowledgePointIds, String.valueOf(wrapper.qId), boxId, techId);
    }

    private PageSeekDialogFragment showPageSeekDialog() {
        // No adapter means the statistics have not loaded yet, so there is nothing to seek.
        if (vpSolution.getAdapter() == null)
            return null;

        // The dialog gets the page count, the current page and the horizontal centre of the
        // header's middle-right view.
        Bundle bundle = PageSeekDialogFragment.newInstance(
                vpSolution.getAdapter().getCount(),
                vpSolution.getCurrentItem(), getViewCenterX(headerSolution.getMiddleRightView()));
        PageSeekDialogFragment newFragment = (PageSeekDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
        // An already added dialog is returned as it is. A new one is committed allowing state loss
        // and the pending transaction is executed at once, so it is attached before the caller
        // sets its listener.
        if (newFragment == null) {
            newFragment = new PageSeekDialogFragment();
            newFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(newFragment, PageSeekDialogFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();

        }
        return newFragment;
    }

    /**
     * Centre x in window coordinates, e.g. a view at x 300 that is 120 px wide gives 360. The view
     * must already be measured, otherwise its measured width is 0 and the left edge is returned.
     */
    public int getViewCenterX(final View view) {

        int[] location = new int[2];
        view.getLocationInWindow(location);

        int halfWidth = view.getMeasuredWidth() / 2;
        return location[0] + halfWidth;
    }


    protected int getSourceType() {
        // Passed as the source type when opening the question error report.
        return 3;
    }

    protected String getBoxId() {
        return boxId;
    }


    private CollectPopupWindow collectPopupWindow;
    PopupWindow collectPopup;


    private void showCollectPopup(int collectAction) {

        // A new content view and popup are made on every call; an older popup that is still
        // showing is dismissed first.
        collectPopupWindow = new CollectPopupWindow(this);

        collectPopupWindow.setAddOrDelete(collectAction);

        if (collectPopup != null && collectPopup.isShowing()) {
            collectPopup.dismiss();
        }

        collectPopup = new PopupWindow(collectPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        collectPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        collectPopup.setFocusable(true);
        collectPopup.setOutsideTouchable(true);
        collectPopup.setAnimationStyle(R.anim.popupwindow);
        collectPopup.update();
        collectPopup.showAsDropDown(headerSolution);
        // The delayed task runs on the handler's looper after 700 ms and dismisses the popup the
        // field references at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectPopup.dismiss();
            }
        }, 700);

    }


    /**
     * Callbacks from the settings menu: the font size buttons redraw the current theme, the day
     * and night buttons also reapply this activity's theme and broadcast a theme change, and the
     * rectify button opens the error report for the current question. The collect hooks do nothing
     * here since that option is hidden.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {

        @Override
        public void onDisplayListCollectClick() {
        }

        @Override
        public void onDisplayListRectifyClick() {
            int currentItem = vpSolution.getCurrentItem();
            // The current index is checked against solutions, which can shrink after a removal.
            if (currentItem < 0 || currentItem >= solutions.size())
                return;

            SolutionWrapper wrapper = solutions.get(currentItem);
            if (wrapper == null || wrapper.qId <= 0)
                return;

            // boxId is converted with Long.valueOf, so it must hold a decimal number or this
            // throws NumberFormatException.
            ActUtils.openCommitQBug(CollectionActivity.this, wrapper.qId, getSourceType(), Long.valueOf(getBoxId()), false);
        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean isChecked) {
        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean isChecked) {

        }

        @Override
        public void onDisplayListSizeSmallClick() {
            refreshTheme(false);
        }

        @Override
        public void onDisplayListSizeNormalClick() {
            refreshTheme(false);
        }

        @Override
        public void onDisplayListSizeBigClick() {
            refreshTheme(false);
        }

        @Override
        public void onRadioButtonDayClick() {
            applyTheme();//切换颜色控件
            refreshTheme(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public void onRadioButtonNightClick() {
            applyTheme();
            refreshTheme(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));

        }

        @Override
        public boolean getCollectStatus() {
            return false;
        }
    };

    /**
     * Handles the add or delete collect response for one question. On a case-insensitive "success"
     * it shows the confirmation popup, stores the new state, updates the header only if that
     * question is still on screen, and passes the state to saveQuestionCollect with the user id;
     * any other string goes to onDataFail, which does nothing.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        private int collectAction;
        private long questionId;

        public AddOrDeleteCollectHandler(int collectAction, long questionId) {
            this.collectAction = collectAction;
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object obj) {
            String result = ((String) obj).toLowerCase();

            if ("success".equals(result)) {
                showCollectPopup(collectAction);
                // collectAction 0 meant add, so the stored state is true exactly when 0 was sent.
                collectStatus.put(questionId, collectAction == 0);
                int currentItem = vpSolution.getCurrentItem();
                // The header is updated only if the user is still on the toggled question. The save
                // below uses the toggled question's id.
                SolutionWrapper wrapper = solutions.get(currentItem);

                if (wrapper.qId == questionId)
                    headerSolution.setCollect(collectStatus.get(questionId));

                long userId = UserHelper.getUserId(CollectionActivity.this).intValue();

                CommonDataLoader.getInstance().saveQuestionCollect(questionId, userId, collectStatus.get(questionId));

            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }

        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    }


    /**
     * Handles one question's collect-state response: the returned map is merged into the
     * activity's collectStatus, and the header is updated only when that question is the current
     * page. A null or empty map goes to onDataFail, which ignores it.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {
        private long questionId;

        public CollectLoadHandler(long questionId) {
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object obj) {
            // This local map shadows the field; the field is reached through
            // CollectionActivity.this.
            Map<Long, Boolean> collectStatus = (Map<Long, Boolean>) obj;
            if (collectStatus == null || collectStatus.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }

            CollectionActivity.this.collectStatus.putAll(collectStatus);
            int currentItem = vpSolution.getCurrentItem();
            SolutionWrapper wrapper = solutions.get(currentItem);

            if (wrapper.qId == questionId)
                headerSolution.setCollect(collectStatus.get(questionId));
        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    }

    /**
     * Builds one SolutionFragment per entry in solutions. getItem also starts the per-page loads:
     * collect state when the id is not in collectStatus, and details when the wrapper has no
     * topics.
     */
    class SolutionAdapter extends FragmentStatePagerAdapter {
        private int itemPosition;

        public SolutionAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            SolutionWrapper wrapper = solutions.get(position);
            if (!collectStatus.containsKey(wrapper.qId))
                loadCollectStatus(wrapper.qId);

            if (wrapper.topics == null || wrapper.topics.size() == 0) {
                loadQuestionDetail(wrapper.qId);
            }

            final SolutionFragment fragment = new SolutionFragment();
            final Bundle args = new Bundle();
            args.putParcelable("model", solutions.get(position));
            args.putBoolean("showExpand", true);
            args.putString("boxId", boxId);
            fragment.setArguments(args);
            // The fragment is tracked by position so later detail responses can rebind it.
            fragmentMap.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public int getCount() {
            return solutions.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentMap.remove(Integer.valueOf(position));
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returns the value last set by setItemPosition; removeKnowledgePoints sets
            // POSITION_NONE around a data change to force every page to be rebuilt.
            return itemPosition;
        }

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Needs vpSolution bound, which is why onCreate calls this after ButterKnife.bind.
        getThemePlugin().setBackgroundColor(vpSolution, R.color.bg_question_panel);
    }

    /**
     * EventBus calls this on the main thread for each posted CommonMessage; only the activation
     * tip type is handled.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case SOLUTION_TIP_ACTIVATION_AIDEO:
                //显示激活课程弹窗
                showBackTipPopup(R.string.tip_unctivation, backTipDelegate);
                break;
        }

    }

    PopupWindow backTipPopup;
    private BackTipPopupWindow backTipPopupWindow;

    /**
     * Both buttons close the tip popup and record an event; save also opens the payment screen.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate backTipDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            backTipPopup.dismiss();
            ActUtils.openPay(CollectionActivity.this, false);
            GlobalUtils.recordEvent(getApplicationContext(), "POP_BUY_Activate");

        }

        @Override
        public void onCancelClick() {
            backTipPopup.dismiss();
            GlobalUtils.recordEvent(getApplicationContext(), "POP_BUY_Cancel");
        }
    };

    private void showBackTipPopup(int titleStringId, BackTipPopupWindow.BackTipPopupWindowDelegate delegate) {
        // A new popup is created for each message, replacing the references to any previous one.
        backTipPopupWindow = new BackTipPopupWindow(this, delegate);
        backTipPopupWindow.setTipContent(getResources().getString(titleStringId));
        backTipPopup = new PopupWindow(backTipPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        backTipPopup.setFocusable(true);
        backTipPopup.setOutsideTouchable(true);
        backTipPopup.showAsDropDown(headerSolution);
        backTipPopup.setAnimationStyle(R.anim.popupwindow);

        backTipPopup.update();
    }
}
