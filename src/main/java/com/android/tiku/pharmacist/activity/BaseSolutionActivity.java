/*
 * Shows answer explanations after practice or exams, one SolutionFragment per SolutionWrapper in
 * mData, paged by a ViewPager under a header that reflects each question's collected state. Once
 * mData is filled, showSolution installs the adapter. Building each page then triggers
 * collect-status and question lookups, whose handlers write into mCollectedMap and refresh the
 * header only while the same question is on screen. EventBus messages, received between onCreate
 * and onDestroy, drive answer-card jumps, popup tracking for the back key and the video activation
 * tip. The header's buttons open the settings popup or the answer-card fragment, or toggle
 * collection of the current question.
 */
package com.android.tiku.pharmacist.activity;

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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.pharmacist.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.pharmacist.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.pharmacist.common.ui.question.SolutionHeader;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.QuestionDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.executor.HtmlParseExecutor;
import com.android.tiku.pharmacist.frg.SolutionAnswerCardFragment;
import com.android.tiku.pharmacist.frg.SolutionFragment;
import com.android.tiku.pharmacist.model.DataToSolution;
import com.android.tiku.pharmacist.model.QuestionStatistic;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.DpUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习和考试结束后的解析页面
 */
public abstract class BaseSolutionActivity extends BaseActivity implements SolutionHeader.OnViewClickListener {

    /**
     * Launch-source codes for callers; current_type_from_act, which holds where this activity was
     * started from, is passed on to the answer card.
     */
    public static final int TYPE_SINGLE_SOLUTION = 1;//跳转的是单题解析，
    public static final int TYPE_WRONG_SOLUTION = 2;  //跳转的是联系错题解析，比如从错题本
    public static final int TYPE_ALL_SOLUTION = 3;//跳转的是试卷的解析
    public static final int TYPE_FROM_HOMEWORKSOLUTIONACT = 4;//从HomeworkSolutionAct中启动
    public static final int TYPE_FROM_PAPERSOLUTIONACT = 5;//从PaperSolutionAct中启动

    /**
     * Set as the result in onCreate, so the caller receives this code when the activity finishes
     * unless setResult is called again later.
     */
    public static final int RESULT_CODE_FOR_REPORT = 1000;
    @Bind(R.id.header_solution)//头部
            SolutionHeader headerSolution;
    @Bind(R.id.vp_solution)
    ViewPager vpSolution;
    /**
     * One entry per page, with page index equal to list index. getCount reads its size, so it must
     * be non-null before showSolution installs the adapter.
     */
    protected List<SolutionWrapper> mData;
    /**
     * Maps page index to fragment through weak references, so the map does not keep a fragment
     * alive; entries are added in getItem and removed in destroyItem.
     */
    protected Map<Integer, WeakReference<SolutionFragment>> mFrgMap;
    /**
     * Question id to collected flag. A missing key means the status has not been fetched yet,
     * which is what makes getItem request it. Example: after a successful add for question 42, the
     * entry becomes 42 -> true.
     */
    protected Map<Long, Boolean> mCollectedMap = new HashMap<>();
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    protected PopupWindow mQueSettingPop; //弹出题目设置
    protected QuestionSettingMenuPopupWindow questionSettingMenuPopupWindow;

    private SolutionAdapter mAdapter;
    private BackTipPopupWindow mBackTipPopupWindow;
    private CollectPopupWindow mCollectPopupWindow;
    private PopupWindow mCollectPop; //弹出收藏
    private PopupWindow mBackTipPop; //弹出返回按钮提示

    /**
     * Set and cleared by SOLUTION_TO_ACTIVITY popup messages; while true, the back key closes the
     * page's popup instead of leaving the activity.
     */
    private boolean mIsPopupWindowShow;  //当前是否有PopupWindow显示
    protected SolutionAnswerCardFragment solutionAnswerCardFragment;//答题卡碎片
    protected DataToSolution dataToSolution;

    protected int current_type_from_act;//从哪里启动SolutionAct

    protected String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_solution);
        // Views must be bound before init, which sets the header listener and anchors popups on
        // headerSolution.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives
        // messages while the activity exists.
        EventBus.getDefault().register(this);
        init();
        applyTheme();
        // Set up front so the caller gets RESULT_CODE_FOR_REPORT however the activity is closed.
        setResult(RESULT_CODE_FOR_REPORT);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the shared parser executor that init created with this activity's Handler.
        HtmlParseExecutor.getInstance().destory();
        EventBus.getDefault().unregister(this);
    }


    private void init() {
        // init runs from onCreate, so this Handler is bound to the main thread's looper.
        HtmlParseExecutor.create(new Handler());
        headerSolution.setOnViewClickListener(this);
        // Created here, and SolutionAdapter writes to it, so init must run before showSolution.
        mFrgMap = new HashMap<>();

        initSettingsPop();
    }

    //初始化题目设置
    private void initSettingsPop() {
        questionSettingMenuPopupWindow = new QuestionSettingMenuPopupWindow(this, questionSettingMenuPopupWindowDelegate);
        // The collect entry is hidden; the delegate's collect callback is empty and
        // getCollectStatus always returns false.
        questionSettingMenuPopupWindow.hideCollectOption();
        mQueSettingPop = new PopupWindow(questionSettingMenuPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background plus focusable and outside-touchable settings let a tap outside
        // the popup, or the back key, dismiss it.
        mQueSettingPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mQueSettingPop.setFocusable(true);
        mQueSettingPop.setOutsideTouchable(true);
        mQueSettingPop.setAnimationStyle(R.style.anim_menu_bottombar);
        mQueSettingPop.setAnimationStyle(R.anim.popupwindow);
        mQueSettingPop.update();
    }

    public void showSolution() {
        // With no data it returns before installing an adapter or dismissing the loading
        // indicator.
        if (mData == null || mData.size() == 0) {
            return;
        }
        mAdapter = new SolutionAdapter(getSupportFragmentManager());
        vpSolution.setAdapter(mAdapter);
        vpSolution.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions past the end of the list show as uncollected.
                if (position >= mData.size()) {
                    headerSolution.setCollect(false);
                } else {
                    SolutionWrapper currentModle = mData.get(position);
                    // An id not yet in the map shows as uncollected until CollectLoadHandler's
                    // reply arrives.
                    if (mCollectedMap.containsKey(currentModle.qId)) {
                        headerSolution.setCollect(mCollectedMap.get(currentModle.qId));
                    } else {
                        headerSolution.setCollect(false);
                    }

                    // Tells layouts to stop audio, passing the newly selected question's id.
                    // Exceptions while posting are printed and swallowed, so paging goes on.
                    try {
                        // 通知停止播放音频
                        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO)
                                .put("id", mData.get(position).qId)
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        dismissLoading();
    }

    protected void requestStatistic(long[] qIds) {
        // On success the id-keyed statistics map, cast unchecked from the reply, goes to the
        // convertData hook. On failure the matching error page is shown.
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                HashMap<Long, QuestionStatistic> statisticses = (HashMap<Long, QuestionStatistic>) object;
                convertData(statisticses);
                dismissLoading();

            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissLoading();
                showErrorPage(dataFailType);
            }
        };
        QuestionDataLoader.getInstance().loadQuestionStatisticByQIds(this, this, handler, qIds);
    }

    protected void requestCollected(long qId) {
        // Looks up the collected status of one question in the current box; CollectLoadHandler
        // merges the reply into mCollectedMap.
        IBaseLoadHandler handler = new CollectLoadHandler(qId);
        CommonDataLoader.getInstance().verifyQuestionsIsCollect(this, this,
                EduPrefStore.getInstance().getCurrentBoxId(this), String.valueOf(qId),
                handler);
    }

    /**
     * Hook for subclasses to use the statistics; it does nothing here.
     */
    public void convertData(HashMap<Long, QuestionStatistic> statisticses) {

    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // Taps before any data is present are ignored.
        if (mData == null) {
            return;
        }
        if (mQueSettingPop.isShowing()) {
            mQueSettingPop.dismiss();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The x offset is the screen width in pixels minus 169dp converted to pixels, so the
            // popup sits that distance in from the header's right side.
            mQueSettingPop.showAsDropDown(headerSolution, (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169)), 0);
            questionSettingMenuPopupWindow.render();
        }
    }

    @Override
    public void onMiddleLeftClick(View v) {
        Log.w("BaseSolutionActivity", "list<quetionwrpper> =" + (mData == null ? 0 : mData.size()));
        // The answer card is built from the grid items, so without any it is not opened.
        if (dataToSolution == null || dataToSolution.gridItems == null || dataToSolution.gridItems.size() <= 0)
            return;
        // Marks the card as shown; QUESTION_ANSWER_CARD_ITEM_JUMP checks this flag before closing
        // the fragment.
        EduPrefStore.getInstance().setAnswerCardIsShow(this, true);
        // The tag lookup stops repeated taps from adding a second card while one is attached.
        if (getSupportFragmentManager().findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName()) == null) {
            solutionAnswerCardFragment = SolutionAnswerCardFragment.newInstance(
                    dataToSolution.gridItems, mTitle, current_type_from_act, dataToSolution.type, false);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(
                    R.id.fl_answer_card, solutionAnswerCardFragment, SolutionAnswerCardFragment.class.getSimpleName());
            // The back stack entry lets the back key remove the card before it would leave the
            // activity.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
            try {
                // 通知停止播放音频
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMiddleRightClick(View v) {
        int position = vpSolution.getCurrentItem();
        if (mData == null || position >= mData.size()) {
            return;
        }
        SolutionWrapper wrapper = mData.get(position);
        // result is the action code sent to the loader: 0 (add) when the question isn't collected,
        // 1 (delete) when it is. Example: with 42 -> true in the map, tapping sends 1 for question
        // 42.
        int result = 0;
        // containsKey is checked first so an unfetched status is never unboxed from null.
        if (mCollectedMap.containsKey(wrapper.qId) && mCollectedMap.get(wrapper.qId)) {
            result = 1;
        }
        IBaseLoadHandler handler = new AddOrDeleteCollectHandler(result, wrapper.qId);
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this,
                EduPrefStore.getInstance().getCurrentBoxId(this), String.valueOf(wrapper.qId), String.valueOf(result),
                handler);
    }

    //收藏/取消收藏的回调
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        /**
         * 0 for add, 1 for delete, as chosen in onMiddleRightClick.
         */
        private int addOrDelete;
        private long qId;

        public AddOrDeleteCollectHandler(int addOrDelete, long qId) {
            this.addOrDelete = addOrDelete;
            this.qId = qId;
        }

        @Override
        public void onDataBack(Object object) {
            // Only a case-insensitive "success" counts; any other reply goes to onDataFail, which
            // is empty, so the stored state stays unchanged.
            String result = (String) object;
            if ("success".equals(result.toLowerCase())) {
                showCollectPopupWindow(addOrDelete);
                // An add (0) stores collected; a delete (1) stores not collected.
                mCollectedMap.put(qId, addOrDelete == 0);
                int position = vpSolution.getCurrentItem();
                if (position >= mData.size()) {
                    headerSolution.setCollect(false);
                } else {
                    SolutionWrapper wrapper = mData.get(position);
                    // The user may have paged away while the request ran, so the header is only
                    // updated if the current page still shows this question.
                    if (wrapper.qId == qId) {
                        headerSolution.setCollect(
                                mCollectedMap.get(qId));
                    }
                    // The new state is saved locally under the user's id, but only when the
                    // current position lies inside mData.
                    long uid = UserHepler.getUserId(BaseSolutionActivity.this).intValue();
                    // 本地保存该题的收藏状态
                    CommonDataLoader.getInstance().storeCollect(qId,
                            uid,
                            mCollectedMap.get(qId));
                }
            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {

        }
    }

    /**
     * Receives the status lookup that requestCollected started for one question id.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {
        private long id;

        public CollectLoadHandler(long qId) {
            this.id = qId;
        }

        @Override
        public void onDataBack(Object object) {
            Map<Long, Boolean> collected = (Map<Long, Boolean>) object;
            // A null or empty reply goes to the empty onDataFail, so the id stays absent from the
            // map and getItem asks again the next time that page is built.
            if (collected == null || collected.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            // putAll merges every returned id, so a reply covering several questions fills all of
            // them at once.
            mCollectedMap.putAll(collected);
            int position = vpSolution.getCurrentItem();
            if (position >= mData.size()) {
                headerSolution.setCollect(false);
            } else {
                // The header changes only if the requested question is still on screen.
                if (mData.get(position).qId == id) {
                    headerSolution.setCollect(collected.get(id));
                }
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {

        }
    }

    //显示收藏状态弹出框
    private void showCollectPopupWindow(int addOrDelete) {
        mCollectPopupWindow = new CollectPopupWindow(this);

        // Any earlier collect popup that is still showing is closed before the new one replaces
        // the field, so rapid toggles don't stack windows.
        if (mCollectPop != null) {
            if (mCollectPop.isShowing()) {
                mCollectPop.dismiss();
            }
        }

        mCollectPopupWindow.setAddOrDelete(addOrDelete);
        mCollectPop = new PopupWindow(mCollectPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCollectPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mCollectPop.setFocusable(true);
        mCollectPop.setOutsideTouchable(true);
        mCollectPop.setAnimationStyle(R.anim.popupwindow);
        mCollectPop.update();
        // Shown under the header and closed by the posted runnable 700 ms later.
        mCollectPop.showAsDropDown(headerSolution);
        //设置一个自动消失的功能
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCollectPop.dismiss();
            }
        }, 700);
    }

    /**
     * Hook to load a question's topics when its page is built without any; it is empty here.
     */
    protected void loadQuestion(long questionId) {

    }

    /**
     * FragmentStatePagerAdapter destroys off-screen pages and recreates them later, so getItem can
     * run several times for one position.
     */
    private class SolutionAdapter extends FragmentStatePagerAdapter {
        public SolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SolutionFragment fragment = new SolutionFragment();
            Bundle bundle = new Bundle();
            SolutionWrapper solutionWrapper = mData.get(position);
            // Building a page is what fetches its collected status, repeated for each build until
            // a reply is stored.
            if (!mCollectedMap.containsKey(solutionWrapper.qId)) {
                requestCollected(solutionWrapper.qId);
            }
            // A wrapper without topics is handed to the loadQuestion hook.
            if (solutionWrapper.topics == null || solutionWrapper.topics.size() == 0) {
                loadQuestion(solutionWrapper.qId);
            }
            bundle.putParcelable("model", mData.get(position));
            bundle.putBoolean("showExpand", false);
            fragment.setArguments(bundle);

            // Overwrites any earlier entry for this position with the new fragment.
            mFrgMap.put(position, new WeakReference<SolutionFragment>(fragment));
            return fragment;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry keeps mFrgMap in step with the pages the adapter currently holds.
            mFrgMap.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The day/night handlers call this again, so the pager background follows theme changes.
        getThemePlugin().applyBackgroundColor(vpSolution, R.color.bg_question_panel);
    }

    /**
     * EventBus calls this on the main thread for every CommonMessage; types not listed are
     * ignored.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                int position = (Integer) message.get("position");
                // The card is closed first, then the pager moves to the tapped question.
                if (EduPrefStore.getInstance().isAnswerCardIsShow(this) && solutionAnswerCardFragment != null) {
                    solutionAnswerCardFragment.finish();
                }
                vpSolution.setCurrentItem(position);
                break;

            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to true");
                mIsPopupWindowShow = true;
                break;

            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to false");
                mIsPopupWindowShow = false;
                break;

            case SOLUTION_TIP_ACTIVATION_AIDEO:  //提示激活视频
                // The tip's confirm button opens the payment web page.
                showBackTipPopupWindow(R.string.tip_unctivation, backTipPopupWindowDelegate);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a popup shown inside a page. The layout is told through
        // SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE, and the flag is cleared at once, without waiting
        // for a reply.
        if (mIsPopupWindowShow) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            mIsPopupWindowShow = false;
        } else {
            super.onBackPressed();
        }
    }

    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListCollectClick() {

        }

        @Override
        public void onDisplayListSizeSmallClick() {
            // Each size option makes the same tryToApplyTheme(false) call; the chosen size itself
            // is not read here.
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
            // Themes this activity first, then posts CHANGETHEME so other subscribers switch too.
            applyTheme();
            tryToApplyTheme(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));

        }

        @Override
        public void onRadioButtonNightClick() {
            applyTheme();
            tryToApplyTheme(false);
            EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
        }

        @Override
        public boolean getCollectStatus() {
            return false;
        }
    };
    /**
     * Confirm closes the tip and opens the payment web page; cancel only closes it.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate backTipPopupWindowDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            mBackTipPop.dismiss();
            ActUtils.toPayWebAct(BaseSolutionActivity.this, false);
        }

        @Override
        public void onCancelClick() {
            mBackTipPop.dismiss();
        }
    };

    /**
     * Builds a new full-screen popup on each call and replaces mBackTipPop, which the delegate's
     * buttons then dismiss.
     */
    private void showBackTipPopupWindow(int tipContentResource, final BackTipPopupWindow.BackTipPopupWindowDelegate backTipPopupWindowDelegate) {
        mBackTipPopupWindow = new BackTipPopupWindow(this, backTipPopupWindowDelegate);
        mBackTipPopupWindow.setTipContent(getResources().getString(tipContentResource));
        mBackTipPop = new PopupWindow(mBackTipPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBackTipPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mBackTipPop.setFocusable(true);
        mBackTipPop.setOutsideTouchable(true);
        mBackTipPop.showAsDropDown(headerSolution);
        mBackTipPop.setAnimationStyle(R.anim.popupwindow);
        mBackTipPop.update();
    }

    protected void showErrorPage(DataFailType dataFailType) {
        // Each listed failure type gets its own message on the error page; any other type leaves
        // the page as it was.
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

}
