/*
 * Shows a swipeable list of question solutions for the ids passed in the Intent, labelled as
 * collections or as wrong questions. onCreate binds the views and applies the theme, then init
 * reads the extras and starts the statistics request. convertData turns the statistics into mData
 * and mDataMap, and only then is the pager adapter installed. Each page the adapter creates lazily
 * asks for its collect state and, when its topics are empty, its full question; answers update the
 * shared mCollectedMap or mDataMap and refresh the header or the live fragments. Header clicks
 * close the screen, open the settings menu, toggle collection or open a page-seek dialog.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.pharmacist.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.pharmacist.common.ui.question.CollectionHeader;
import com.android.tiku.pharmacist.dataconverter.SolutionDataConverter;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.QuestionDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.dataloader.question.QuestionLoader;
import com.android.tiku.pharmacist.executor.HtmlParseExecutor;
import com.android.tiku.pharmacist.frg.PageSeekDialogFragment;
import com.android.tiku.pharmacist.frg.SolutionFragment;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.QuestionStatistic;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.utils.DpUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.google.common.primitives.Longs;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionActivity extends BaseActivity implements IEnvironment, CollectionHeader.OnViewClickListener {
    /**
     * Values of the "type" extra; the value also picks the label that question data is converted
     * with.
     */
    public static final int TYPE_COLLECTIONS = 1;
    public static final int TYPE_PROBLEMS = 2;
    @Bind(R.id.header_solution)
    CollectionHeader headerSolution;
    @Bind(R.id.vp_solution)
    ViewPager vpSolution;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    /**
     * Pager items in the order of ids; convertData replaces this list, and getCount, page
     * selection and the collect handlers index into it by pager position.
     */
    protected List<SolutionWrapper> mData = new ArrayList<>();
    /**
     * Maps a pager position to a weak reference to its fragment; getItem adds entries, destroyItem
     * removes them and refreshPager reads them.
     */
    protected Map<Integer, WeakReference<SolutionFragment>> mFrgMap;
    /**
     * Collect state per question id; an absent key means the state has not been fetched yet, which
     * getItem uses to decide whether to query.
     */
    protected Map<Long, Boolean> mCollectedMap = new HashMap<>();
    protected PopupWindow mQueSettingPop;
    protected QuestionSettingMenuPopupWindow questionSettingMenuPopupWindow;
    /**
     * Lookup of wrappers by question id, built in convertData and handed to the converter when
     * full questions arrive.
     */
    private Map<Long, SolutionWrapper> mDataMap;
    private QuestionLoader mQuestionLoader;
    private PopupWindow mCollectPop;
    private CollectPopupWindow mCollectPopupWindow;
    private String mBoxId;
    private int type;
    private long[] ids;
    /**
     * Receives full questions from mQuestionLoader; a null or empty list is ignored, otherwise the
     * data is merged into mDataMap and the live fragments are refreshed.
     */
    private IBaseLoadHandler mQuestionHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object object) {
            List<Question> list = (List<Question>) object;
            if (list != null && list.size() != 0) {
                // TYPE_COLLECTIONS converts with the "My collections" label; any other type uses
                // the "My wrong questions" label.
                SolutionDataConverter.resetSolutionWrapper(list, mDataMap, type == TYPE_COLLECTIONS ? "我的收藏" : "我的错题", true);
                refreshPager();
                dismissLoading();
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {
            dismissLoading();
        }
    };
    private SolutionAdapter mAdapter;
    /**
     * Settings menu callbacks: each size option re-themes in place, and day and night also reapply
     * the activity theme and broadcast CHANGETHEME to other subscribers. The collect entry is
     * hidden in initSettingsPop and its status always reads false.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {

        @Override
        public void onDisplayListCollectClick() {

        }

        @Override
        public void onDisplayListSizeSmallClick() {
            tryToApplyTheme(false);
        }

        @Override
        public void onDisplayListSizeNormalClick() {
            tryToApplyTheme(false);
        }

        @Override
        public void onDisplayListSizeBigClick() {
            tryToApplyTheme(false);
        }

        @Override
        public void onRadioButtonDayClick() {
            applyTheme();
            tryToApplyTheme(false);
            EventBus.getDefault().post(new ThemeMessage(
                    ThemeMessage.Type.CHANGETHEME
            ));
        }

        @Override
        public void onRadioButtonNightClick() {
            applyTheme();
            tryToApplyTheme(false);
            EventBus.getDefault().post(new ThemeMessage(
                    ThemeMessage.Type.CHANGETHEME
            ));
        }

        @Override
        public boolean getCollectStatus() {
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before applyTheme, because applyTheme paints vpSolution.
        setContentView(R.layout.act_collection);
        ButterKnife.bind(this);
        applyTheme();
        init();
    }


    /**
     * initView runs first so the header listener and mFrgMap exist before any load can call back.
     * A missing "type" extra defaults to TYPE_COLLECTIONS.
     */
    private void init() {
        initView();
        Intent intent = getIntent();
        ids = intent.getLongArrayExtra("ids");
        type = intent.getIntExtra("type", TYPE_COLLECTIONS);
        mBoxId = intent.getStringExtra("boxId");
        mQuestionLoader = new QuestionLoader(this, this, Longs.asList(ids), 20, mQuestionHandler);
        getStatistic();
    }

    private void initView() {
        // The Handler is created on the UI thread, since init runs from onCreate.
        HtmlParseExecutor.create(new Handler());
        headerSolution.setOnViewClickListener(this);
        mFrgMap = new HashMap<>();
        initSettingsPop();
    }

    private void initSettingsPop() {
        questionSettingMenuPopupWindow = new QuestionSettingMenuPopupWindow(this, questionSettingMenuPopupWindowDelegate);
        questionSettingMenuPopupWindow.hideCollectOption();
        // The menu wraps its content. A background drawable together with focusable and
        // outside-touchable lets a tap outside the menu dismiss it.
        mQueSettingPop = new PopupWindow(questionSettingMenuPopupWindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mQueSettingPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mQueSettingPop.setFocusable(true);
        mQueSettingPop.setOutsideTouchable(true);
        mQueSettingPop.setAnimationStyle(R.style.anim_menu_bottombar);
        mQueSettingPop.setAnimationStyle(R.anim.popupwindow);
        mQueSettingPop.update();
    }

    /**
     * Installs a fresh adapter over the current mData. The listener re-syncs the header collect
     * icon and tells audio to stop for the newly selected question. Unfetched questions show as
     * not collected. The first page gets no onPageSelected call, so its icon is set when
     * CollectLoadHandler returns.
     */
    public void showSolution() {
        mAdapter = new SolutionAdapter(getSupportFragmentManager());
        vpSolution.setAdapter(mAdapter);
        vpSolution.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                SolutionWrapper currentModle = mData.get(position);
                if (mCollectedMap.containsKey(currentModle.qId)) {
                    headerSolution.setCollect(mCollectedMap.get(currentModle.qId));
                } else {
                    headerSolution.setCollect(false);
                }
                // A failure while posting the stop-audio message is only printed, so paging still
                // works.
                try {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO)
                            .put("id", mData.get(position).qId));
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
     * Shows loading before the request. On success the loading indicator stays up through
     * convertData, until the first question load or the empty-data branch dismisses it. On failure
     * it is dismissed and the matching error page is shown.
     */
    protected void requestStatistic(long[] qIds) {
        showLoading();
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                HashMap<Long, QuestionStatistic> statisticses = (HashMap<Long, QuestionStatistic>) object;
                convertData(statisticses);
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissLoading();
                showErrorPage(dataFailType);
            }
        };
        QuestionDataLoader.getInstance().loadQuestionStatisticByQIds(this, this, handler, qIds);
    }

    /**
     * The id is sent as a string, and the handler keeps it so the reply is matched against the
     * page showing at that moment.
     */
    protected void requestCollected(long qId) {
        IBaseLoadHandler handler = new CollectLoadHandler(qId);
        CommonDataLoader.getInstance().verifyQuestionsIsCollect(this, this, mBoxId, String.valueOf(qId), handler);
    }

    /**
     * Groups statistics by question id, then builds wrappers in ids order. Element 0 of the result
     * is the list and element 1 the id map. A non-empty result recreates the loader and shows the
     * pager; an empty one ends loading with the no-content page.
     */
    protected void convertData(HashMap<Long, QuestionStatistic> statisticses) {
        mDataMap = new HashMap<>();
        Map<Long, Map<Long, QuestionStatistic>> convertedMap = SolutionDataConverter.getStatisticMapKeyIsQId(statisticses);
        Object[] temp = SolutionDataConverter.createSolutionWrapper(convertedMap, Longs.asList(ids));
        mData = (List<SolutionWrapper>) temp[0];
        mDataMap = (Map<Long, SolutionWrapper>) temp[1];
        if (mData != null && mData.size() > 0) {
            mQuestionLoader = new QuestionLoader(this, this, Longs.asList(ids), 20, mQuestionHandler);
            showSolution();
        } else {
            dismissLoading();
            showErrorPage(DataFailType.DATA_EMPTY);
        }
    }

    /**
     * Failure types other than these three leave the error page unchanged.
     */
    private void showErrorPage(DataFailType dataFailType) {
        switch (dataFailType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_data_error)).show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                break;
        }
    }

    /**
     * Loading is dismissed by mQuestionHandler once a non-empty question list comes back, or on
     * failure.
     */
    protected void loadQuestion(long questionId) {
        showLoading();
        mQuestionLoader.loadQuestion(questionId);
    }

    /**
     * Calls setModel on every fragment still alive so it rereads data that the converter merged;
     * fragments already collected through their weak reference are skipped.
     */
    private void refreshPager() {
        if (mFrgMap.size() == 0) return;
        Set<Integer> keys = mFrgMap.keySet();
        Iterator<Integer> it = keys.iterator();
        while (it.hasNext()) {
            int temp = it.next();
            SolutionFragment frg = mFrgMap.get(temp).get();
            if (frg != null) {
                frg.setModel();
            }
        }
    }

    /**
     * With no ids the empty page is shown at once and no request is made.
     */
    private void getStatistic() {
        if (ids.length > 0) {
            requestStatistic(ids);
        } else {
            showErrorPage(DataFailType.DATA_EMPTY);
        }
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Toggles the settings menu. The x offset is the screen width minus 169dp, measured from the
     * header's left edge, which places the menu near the right side. For example, if 169dp is
     * 507px on a 1080px-wide screen, the offset is 573. render runs after the menu is shown.
     */
    @Override
    public void onRightClick(View v) {
        if (mData != null) {
            if (mQueSettingPop.isShowing()) {
                mQueSettingPop.dismiss();
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mQueSettingPop.showAsDropDown(headerSolution, (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169)), 0);
                questionSettingMenuPopupWindow.render();
            }
        }
    }

    /**
     * Reads the current page's state: known-collected sends 1 (remove), while unknown or
     * not-collected sends 0 (add). The handler keeps the question id so its reply applies to that
     * question even after paging.
     */
    @Override
    public void onMiddleLeftClick(View v) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        int result = 0;
        int position = vpSolution.getCurrentItem();
        SolutionWrapper model = mData.get(position);
        if (mCollectedMap.containsKey(model.qId)) {
            if (mCollectedMap.get(model.qId)) {
                result = 1;
            }
        }
        IBaseLoadHandler handler = new AddOrDeleteCollectHandler(result, model.qId);
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this, mBoxId, String.valueOf(model.qId), String.valueOf(result), handler);
    }

    /**
     * The chosen index is checked against the adapter count before the pager moves, so
     * out-of-range input is ignored.
     */
    @Override
    public void onMiddleRightClick(View v) {
        PageSeekDialogFragment fragment = showPageSeekDialog();
        if (fragment != null) {
            fragment.setPageSeekListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onSeekTo(int pageIndex) {
                    if (pageIndex >= 0 && pageIndex < vpSolution.getAdapter().getCount()) {
                        vpSolution.setCurrentItem(pageIndex);
                    }
                }
            });
        }
    }

    /**
     * Returns null before the adapter exists, so no dialog opens until data has loaded. An already
     * attached dialog found by tag is reused; a new one gets the page count, the current index and
     * the header button's center x. executePendingTransactions attaches it right away, so a second
     * click finds it by tag.
     */
    private PageSeekDialogFragment showPageSeekDialog() {
        PageSeekDialogFragment fragment = null;
        if (vpSolution.getAdapter() != null) {
            Bundle bundle = PageSeekDialogFragment.newBundle(vpSolution.getAdapter().getCount(),
                    vpSolution.getCurrentItem(), getLocationCenterX(headerSolution.getMiddleRightView()));
            fragment = (PageSeekDialogFragment) getSupportFragmentManager().findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
            if (fragment == null) {
                fragment = new PageSeekDialogFragment();
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(fragment, PageSeekDialogFragment.class.getSimpleName());
                fragmentTransaction.commitAllowingStateLoss();
                getSupportFragmentManager().executePendingTransactions();
            }
        }
        return fragment;
    }

    /**
     * Center x in window coordinates: left edge plus half the measured width, so a view at x 300
     * and 120px wide gives 360.
     */
    public int getLocationCenterX(View view) {
        int[] arrLocation = new int[2];
        view.getLocationInWindow(arrLocation);
        return view.getMeasuredWidth() / 2 + arrLocation[0];
    }


    /**
     * Builds a new full-screen confirmation popup showing add or delete, dismisses any one still
     * visible, and closes the new popup about 700 ms later through a UI-thread Handler.
     */
    private void showCollectPopupWindow(final int addOrDelete) {
        mCollectPopupWindow = new CollectPopupWindow(this);
        mCollectPopupWindow.setAddOrDelete(addOrDelete);
        if (mCollectPop != null && mCollectPop.isShowing()) {
            mCollectPop.dismiss();
        }
        mCollectPop = new PopupWindow(mCollectPopupWindow, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mCollectPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mCollectPop.setFocusable(true);
        mCollectPop.setOutsideTouchable(true);
        mCollectPop.setAnimationStyle(R.anim.popupwindow);
        mCollectPop.update();
        mCollectPop.showAsDropDown(headerSolution);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCollectPop.dismiss();
            }
        }, 700);
    }

    @Override
    public String getEnvironmentTag() {
        return CollectionActivity.class.getSimpleName();
    }

    /**
     * Paints the pager background after the base theme; vpSolution must already be bound.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(vpSolution, R.color.bg_question_panel);
    }

    /**
     * Creates pages from mData on demand. Each new page triggers the missing collect-state query
     * and the full question load. It is registered in mFrgMap so later data can be pushed to it.
     */
    private class SolutionAdapter extends FragmentStatePagerAdapter {

        public SolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SolutionWrapper model = mData.get(position);
            if (!mCollectedMap.containsKey(model.qId)) {
                requestCollected(model.qId);
            }
            // Null or empty topics mean only statistics are known for this question, so the full
            // question is fetched and the fragment is refreshed when it arrives.
            if (!(model.topics != null && model.topics.size() != 0)) {
                loadQuestion(model.qId);
            }
            SolutionFragment fragment = new SolutionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mData.get(position));
            // The fragment gets the wrapper for its position; refreshPager later calls setModel so
            // it can pick up loaded content.
            bundle.putBoolean("showExpand", true);
            fragment.setArguments(bundle);
            mFrgMap.put(position, new WeakReference<SolutionFragment>(fragment));
            return fragment;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is dropped before the fragment is destroyed, so refreshPager only visits
            // pages still held by the pager.
            mFrgMap.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Handles the add (0) or delete (1) reply for one question. Only a "success" reply, in any
     * letter case, changes state: it shows the popup, records collected as true after an add,
     * updates the header only if that question is still on screen, and stores the state with the
     * user id. Any other reply goes to the empty onDataFail, so nothing changes.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        private int addOrDelete;
        private long qId;

        public AddOrDeleteCollectHandler(int addOrDelete, long qId) {
            this.addOrDelete = addOrDelete;
            this.qId = qId;
        }

        @Override
        public void onDataBack(Object object) {
            // The reply object is cast to String before it is compared.
            if ("success".equals(((String) object).toLowerCase())) {
                showCollectPopupWindow(addOrDelete);
                mCollectedMap.put(qId, addOrDelete == 0);
                int position = vpSolution.getCurrentItem();
                SolutionWrapper model = mData.get(position);
                if (model.qId == qId) {
                    headerSolution.setCollect(mCollectedMap.get(qId));
                }
                long uid = UserHepler.getUserId(CollectionActivity.this);
                // Stores the new state for the toggled question, even if the user paged away.
                CommonDataLoader.getInstance().storeCollect(qId, uid, mCollectedMap.get(qId));
            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {

        }
    }

    /**
     * Merges a collect-state reply for one question. The whole returned map goes into
     * mCollectedMap, but the header changes only if the current page is that question. An empty
     * reply goes to the empty onDataFail, so the id stays absent and the next getItem for it
     * queries again.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {
        private long id;

        public CollectLoadHandler(long qId) {
            this.id = qId;
        }

        @Override
        public void onDataBack(Object object) {
            Map<Long, Boolean> collected = (Map<Long, Boolean>) object;
            if (collected != null && collected.size() != 0) {
                mCollectedMap.putAll(collected);
                int position = vpSolution.getCurrentItem();
                SolutionWrapper model = mData.get(position);
                if (model.qId == id) {
                    headerSolution.setCollect(collected.get(id));
                }
            } else {
                onDataFail(DataFailType.DATA_EMPTY);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {

        }
    }
}
