/*
 * Shows a pager of question solutions, one SolutionFragment per entry of solutionWrappers, under a
 * header whose buttons close the screen, open an answer-card fragment, toggle the current
 * question's favorite state and open a settings menu. A subclass fills solutionWrappers and
 * dataToSolution and then calls setupViewPager, which does nothing while the list is null or
 * empty. It also supplies the question type and course id used to open the rectify screen.
 * Favorite states are cached per question id in collectStatusMap: CollectLoadHandler fills it the
 * first time a page is built, and AddOrDeleteCollectHandler updates it after a toggle. The header
 * shows the cached value for the current page. EventBus messages drive answer-card jumps, the
 * page-popup flag that back presses check, and the activation prompt; the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.android.tiku.architect.activity;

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
import com.android.tiku.architect.common.ui.question.SolutionHeader;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.frg.SolutionAnswerCardFragment;
import com.android.tiku.architect.frg.SolutionFragment;
import com.android.tiku.architect.model.DataToSolution;
import com.android.tiku.architect.model.QuestionStatistic;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSolutionActivity extends BaseActivity implements SolutionHeader.OnViewClickListener {


    @Bind(R.id.header_solution)
    SolutionHeader headerSolution;
    @Bind(R.id.vp_solution)
    ViewPager vpSolution;

    /**
     * Page source: the adapter's count is its size and every position lookup indexes into it. It
     * is null until a subclass assigns it, and onMiddleRightClick and the rectify callback read it
     * with no null check.
     */
    protected List<SolutionWrapper> solutionWrappers;

    /**
     * Maps each position to its live page fragment, added in getItem and removed in destroyItem.
     * It therefore tracks only the pages the adapter currently holds, and the weak references do
     * not keep a fragment alive.
     */
    protected Map<Integer, WeakReference<SolutionFragment>> fragmentRefs;

    // 顶部右侧按钮的菜单
    protected QuestionSettingMenuPopupWindow settingMenuWindow;
    /**
     * Wraps settingMenuWindow; it is built once in setupSettingMenu and shown or hidden by the
     * right header button.
     */
    protected PopupWindow settingMenuPopup;

    // 收藏状态
    protected Map<Long, Boolean> collectStatusMap = new HashMap<Long, Boolean>();

    /**
     * When true, the favorite button only shows a toast and sends no request.
     */
    protected boolean isPackageExam;

    /**
     * Supplies the answer card's grid items and type; the card opens only when gridItems is
     * non-empty.
     */
    protected DataToSolution dataToSolution;
    protected String dataId;
    protected int questionMode;

    /**
     * Set when the answer card is added. Answer-card jumps call its onCommit only if the commit
     * preference is on and this is non-null.
     */
    protected SolutionAnswerCardFragment answerCardFragment;

    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_solution);
        // Binding has to come before initViews and applyTheme, because both use headerSolution and
        // vpSolution.
        ButterKnife.bind(this);
        // Registering here is what lets onEventMainThread receive messages; onDestroy removes the
        // registration.
        EventBus.getDefault().register(this);
        initViews();
        applyTheme();
        // Sets result code 1000 when the screen is created, so the caller receives it unless a
        // later setResult replaces it.
        setResult(1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the settings menu so it is not left showing once the activity is no longer
        // visible.
        dismissSettingMenu();
    }

    private void dismissSettingMenu() {
        if (settingMenuPopup != null) {
            if (settingMenuPopup.isShowing()) {
                settingMenuPopup.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the shared parse executor that initViews started with
        // HtmlParseExecutor.init().
        HtmlParseExecutor.getInstance().shutdown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The executor is started before any page fragment can be created.
        HtmlParseExecutor.init();
        headerSolution.setOnViewClickListener(this);
        // The map is created here because the adapter writes to it as soon as setupViewPager
        // attaches it.
        fragmentRefs = new HashMap<Integer, WeakReference<SolutionFragment>>();
        setupSettingMenu();
    }

    // 设置头部右侧的菜单
    private void setupSettingMenu() {
        settingMenuWindow = new QuestionSettingMenuPopupWindow(BaseSolutionActivity.this, settingMenuDelegate);
        // The menu's collect entry is hidden. Favorites are toggled through onMiddleRightClick,
        // and the delegate's collect callbacks do nothing.
        settingMenuWindow.hideCollectOption();
        settingMenuWindow.showRectifyBtn(true);
        settingMenuPopup = new PopupWindow(settingMenuWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the menu, or the back key, dismiss it.
        settingMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        settingMenuPopup.setFocusable(true);
        settingMenuPopup.setOutsideTouchable(true);
        settingMenuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
        settingMenuPopup.setAnimationStyle(R.anim.popupwindow);
        settingMenuPopup.update();
    }

    /**
     * 题目列表不为空时，为ViewPager设置适配器和翻页监听
     */
    public void setupViewPager() {
        // With no questions there is nothing to page through, so no adapter is attached and the
        // loading view stays up.
        if (solutionWrappers == null || solutionWrappers.size() == 0) {
            return;
        }
        SolutionAdapter adapter = new SolutionAdapter(getSupportFragmentManager());
        vpSolution.setAdapter(adapter);
        vpSolution.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position past the end of the list clears the favorite mark.
                if (position >= solutionWrappers.size()) {
                    headerSolution.setCollect(false);
                } else {
                    SolutionWrapper wrapper = solutionWrappers.get(position);
                    // A status that has not been loaded yet shows as not favorited.
                    // CollectLoadHandler corrects the header once the reply arrives.
                    if (collectStatusMap.containsKey(wrapper.qId)) {
                        boolean isCollect = collectStatusMap.get(wrapper.qId);
                        headerSolution.setCollect(isCollect);
                    } else {
                        headerSolution.setCollect(false);
                    }
                    try {
                        // Tells the page layouts to stop audio, tagged with the newly selected
                        // question id. A failure to post is only printed, so paging carries on.
                        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO)
                                .put("id", solutionWrappers.get(position).qId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        hideLoading(); // 关闭loading界面
    }

    /**
     * Requests statistics for the given ids. Success passes them to onStatisticsLoaded, and
     * failure shows the error page; both paths hide the loading view.
     */
    protected void loadQuestions(long[] qIds) {
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // Relies on the loader delivering a HashMap from question id to statistic; any
                // other type throws ClassCastException here.
                HashMap<Long, QuestionStatistic> statistics = (HashMap<Long, QuestionStatistic>) data;
                onStatisticsLoaded(statistics);
                hideLoading();
            }

            @Override
            public void onDataFail(DataFailType type) {
                hideLoading();
                showErrorPage(type);
            }
        };
        QuestionDataLoader.getInstance().loadQuestionStatistics(this, this, loadHandler, qIds);
    }

    /**
     * 加载收藏项
     *
     * @param qId qID
     */
    protected void loadCollectStatus(long qId) {
        // The handler keeps qId so that a late reply only changes the header if that question is
        // still on screen.
        CollectLoadHandler handler = new CollectLoadHandler(qId);
        CommonDataLoader.getInstance().loadCollectStatus(
                this,
                this,
                EduPrefStore.getInstance().getBoxId(BaseSolutionActivity.this),
                String.valueOf(qId),
                handler);
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    public void onStatisticsLoaded(HashMap<Long, QuestionStatistic> statistics) {

    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
        // The menu opens only once questions exist.
        if (solutionWrappers != null) {
            if (settingMenuPopup.isShowing()) {
                settingMenuPopup.dismiss();
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Drops the menu below the header, shifted right so its left edge sits 169dp in
                // from the screen's right edge. For example, a width of 1080px with 169dp
                // converting to 507px gives an x offset of 573px.
                settingMenuPopup.showAsDropDown(headerSolution, (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169)), 0);
                // Renders the menu after it is shown so it reflects the current settings.
                settingMenuWindow.render();
            }
        }
    }

    @Override
    public void onMiddleLeftClick(View view) {
        if (dataToSolution != null && dataToSolution.gridItems != null && dataToSolution.gridItems.size() > 0) {
            // Records in preferences that the answer card has been opened.
            EduPrefStore.getInstance().setSolutionAnswerCardOpened(this, true);
            //如果未显示答题卡
            FragmentManager fragmentManager = getSupportFragmentManager();
            String tag = SolutionAnswerCardFragment.class.getSimpleName();
            // Looking the card up by tag stops a second card being added while one is attached.
            // The card goes on the back stack, so the back key removes it.
            Fragment answerCardFragment = fragmentManager.findFragmentByTag(tag);
            if (answerCardFragment == null) {
                // The local variable hides the field; the new card is stored in the field so
                // answer-card jumps can call its onCommit.
                this.answerCardFragment = SolutionAnswerCardFragment.newInstance(dataToSolution.gridItems, dataId,
                        questionMode, dataToSolution.type,false);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.fl_answer_card, this.answerCardFragment, tag);
                ft.addToBackStack(null);
                ft.commit();
                try {
                    EventBus.getDefault()
                            .post(new CommonMessage(CommonMessage.Type.TO_LAYOUT_STOP_AUDIO));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onMiddleRightClick(View view) {
        int current = vpSolution.getCurrentItem();
        // Positions past the list do nothing.
        if (current < solutionWrappers.size()) {
            if (isPackageExam) {
                ToastUtils.showToast(this, "套餐专享试卷题目暂不支持收藏");
            } else {
                SolutionWrapper wrapper = solutionWrappers.get(current);
                int oldCollectState = 0;
                // A question with no cached status counts as not favorited (0). The old state is
                // sent, and on success the handler stores the opposite: 0 becomes favorited and 1
                // becomes not favorited.
                if (collectStatusMap.containsKey(wrapper.qId) && collectStatusMap.get(wrapper.qId)) {
                    oldCollectState = 1;
                }// oldCollectState 0 未收藏, 1已收藏
                AddOrDeleteCollectHandler collectHandler = new AddOrDeleteCollectHandler(oldCollectState, wrapper.qId);
                CommonDataLoader.getInstance().addOrDeleteCollect(BaseSolutionActivity.this, BaseSolutionActivity.this,
                        EduPrefStore.getInstance().getBoxId(BaseSolutionActivity.this),
                        String.valueOf(wrapper.qId), String.valueOf(oldCollectState), collectHandler);
            }
        }
    }

    protected abstract int getQuestionType();

    protected abstract String getCourseId();

    /**
     * Shows a full-screen popup for a finished toggle and closes it after 700 ms. Any popup still
     * showing from an earlier toggle is dismissed first, and nothing is shown once the activity is
     * finishing.
     */
    private void showCollectPopup(int oldCollectState) {
        if (!isFinishing()) {
            CollectPopupWindow popupWindow = new CollectPopupWindow(BaseSolutionActivity.this);
            if (null != collectPopup && collectPopup.isShowing()) {
                collectPopup.dismiss();
            }
            popupWindow.setAddOrDelete(oldCollectState);
            collectPopup = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            collectPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
            collectPopup.setFocusable(true);
            collectPopup.setOutsideTouchable(true);
            collectPopup.setAnimationStyle(R.anim.popupwindow);
            collectPopup.update();
            collectPopup.showAsDropDown(headerSolution);
            // After the delay it checks again, because the user or a newer popup stored in
            // collectPopup may already have closed the window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && collectPopup != null && collectPopup.isShowing()) {
                        collectPopup.dismiss();
                    }
                }
            }, 700);
        }
    }


    /**
     * 题目没有相关知识点时调用
     */
    protected void onQuestionTopicsMissing(long qId) {

    }

    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate
            = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListRectifyClick() {
            int current = vpSolution.getCurrentItem();
            if (current < solutionWrappers.size()) {
                SolutionWrapper wrapper = solutionWrappers.get(current);
                long questionId = wrapper.qId;
                int type = getQuestionType();
                String courseId = getCourseId();
                // courseId must be a decimal string, because Long.valueOf throws
                // NumberFormatException on anything else, including null.
                ActUtils.startRectifyActivity(BaseSolutionActivity.this, questionId, type, Long.valueOf(courseId), false);
            }
        }

        @Override
        public void onDisplayListCollectClick() {

        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean isChecked) {

        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean isChecked) {

        }

        @Override
        public void onDisplayListSizeSmallClick() {
            // All three text-size options react the same way, with refreshTheme(false).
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
            // Re-applies the theme here, refreshes it, and posts CHANGETHEME so other EventBus
            // subscribers learn of the day/night switch.
            applyTheme();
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
            // Always reports not favorited, since the menu's collect entry is hidden.
            return false;
        }
    };

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Applies the question-panel background to the pager after the base theme is applied.
        getThemePlugin().applyBackground(vpSolution, R.color.bg_question_panel);
    }

    /**
     * EventBus calls this on the main thread for each posted CommonMessage; types not listed are
     * ignored.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                // The "position" value must be an Integer; a missing value unboxes to null and
                // throws.
                int jumpIndex = (Integer) message.getValue("position");
                // When the commit preference is on, the answer card commits before the pager
                // jumps.
                if (EduPrefStore.getInstance().isCommitAnswerCardEnabled(this) && answerCardFragment != null) {
                    answerCardFragment.onCommit();
                }
                vpSolution.setCurrentItem(jumpIndex);
                break;
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to true");
                // Records that a page layout has a popup open, so the next back press closes that
                // popup instead of the screen.
                popupWindowShowing = true;
                break;
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to false");
                popupWindowShowing = false;
                break;
            case SOLUTION_TIP_ACTIVATION_AIDEO:
                showBackTipPopup(R.string.tip_unctivation, backTipDelegate);
                break;
        }
    }

    private boolean popupWindowShowing = false;

    @Override
    public void onBackPressed() {
        // The first back press posts a GONE message to the layouts and clears the flag; only the
        // next press leaves the screen.
        if (popupWindowShowing) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            popupWindowShowing = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both buttons close the activation prompt and report an analytics key; only the save button
     * opens the activation screen.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate backTipDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {

        @Override
        public void onSaveClick() {
            backTipPopup.dismiss();
            ActUtils.startActivateActivity(BaseSolutionActivity.this,false);
            // Produces the event key "POP_BUY_Activate", reported through GlobalUtils.onEvent.
            String key = "POP_BUY_" + "Activate";
            GlobalUtils.onEvent(getApplicationContext(), key);
        }

        @Override
        public void onCancelClick() {
            backTipPopup.dismiss();
            String key = "POP_BUY_" + "Cancel";
            GlobalUtils.onEvent(getApplicationContext(), key);
        }
    };

// 激活提示弹窗
    PopupWindow backTipPopup;
    private BackTipPopupWindow backTipWindow;

    /**
     * Each call builds a new full-screen prompt showing the given string resource, anchored under
     * the header.
     */
    private void showBackTipPopup(int content, BackTipPopupWindow.BackTipPopupWindowDelegate delegate) {
        backTipWindow = new BackTipPopupWindow(BaseSolutionActivity.this, delegate);
        backTipWindow.setTipContent(getResources().getString(content));
        backTipPopup = new PopupWindow(backTipWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        backTipPopup.setFocusable(true);
        backTipPopup.setOutsideTouchable(true);
        backTipPopup.showAsDropDown(headerSolution);
        backTipPopup.setAnimationStyle(R.anim.popupwindow);
        backTipPopup.update();
    }


    /**
     * A state pager adapter destroys fragments that scroll out of range and calls getItem again
     * when their positions come back.
     */
    private class SolutionAdapter extends FragmentStatePagerAdapter {

        public SolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SolutionFragment solutionFragment = new SolutionFragment();
            Bundle bundle = new Bundle();
            SolutionWrapper wrapper = solutionWrappers.get(position);
            // Only questions with no cached status trigger a lookup. An empty reply leaves the
            // question uncached, so the next rebuild of that page asks again.
            if(!collectStatusMap.containsKey(wrapper.qId)){
                loadCollectStatus(wrapper.qId);
            }
            if (wrapper.topics == null || wrapper.topics.size() == 0) {
                onQuestionTopicsMissing(wrapper.qId);
            }
            // Each page receives its wrapper, showExpand set to false and the current box id.
            bundle.putParcelable("model", solutionWrappers.get(position));
            bundle.putBoolean("showExpand", false);
            bundle.putString("boxId", EduPrefStore.getInstance().getBoxId(BaseSolutionActivity.this));
            solutionFragment.setArguments(bundle);
            // A rebuilt page replaces any earlier reference at its position.
            fragmentRefs.put(position, new WeakReference<SolutionFragment>(solutionFragment));

            return solutionFragment;
        }


        @Override
        public int getCount() {
            return solutionWrappers.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The position is dropped from the map before the fragment is torn down, so
            // fragmentRefs never points at a destroyed page.
            fragmentRefs.remove(position);
            super.destroyItem(container, position, object);
        }
    }

    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        private int oldCollectState;
        private long qId;

        public AddOrDeleteCollectHandler(int oldCollectState, long qId) {
            this.oldCollectState = oldCollectState;
            this.qId = qId;
        }

        @Override
        public void onDataBack(Object data) {
            String result = (String) data;
            // The comparison ignores case. Any reply other than "success" goes to onDataFail,
            // which does nothing, so the cached state stays as it was.
            result = result.toLowerCase();
            if ("success".equals(result)) {
                showCollectPopup(oldCollectState);
                // Stores the opposite of the old state: 0 becomes true and 1 becomes false.
                collectStatusMap.put(qId, oldCollectState == 0);
                int current = vpSolution.getCurrentItem();
                if (current >= solutionWrappers.size()) {
                    headerSolution.setCollect(false);
                } else {
                    SolutionWrapper currentWrapper = solutionWrappers.get(current);
                    // Updates the header only if the user is still on the toggled question.
                    if(currentWrapper.qId == qId) { // 用户没有快速切换时,只更新当前数据的收藏状态
                        headerSolution.setCollect(collectStatusMap.get(qId));
                    }

                    long userId = UserHelper.getUserId(BaseSolutionActivity.this);
                    // The new state is saved with the user id only in this branch, where the
                    // current position is inside the list.
                    CommonDataLoader.getInstance().saveCollectStatus(qId, userId, collectStatusMap.get(qId));
                }
            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    }

    PopupWindow collectPopup;

    /**
     * Merges a status-lookup reply into the cache and, if the question is still on screen, updates
     * the header.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {


        private long qId;

        public CollectLoadHandler(long qId) {
            this.qId = qId;
        }

        @Override
        public void onDataBack(Object data) {
            Map<Long, Boolean> map = (Map<Long, Boolean>) data;
            // A null or empty reply goes to the no-op onDataFail, leaving the question uncached.
            if (map == null || map.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            // putAll merges every id in the reply, not only qId.
            collectStatusMap.putAll(map);
            int current = vpSolution.getCurrentItem();
            if (current >= solutionWrappers.size()) {
                headerSolution.setCollect(false);
            } else {
                SolutionWrapper currentWrapper = solutionWrappers.get(current);
                if(currentWrapper.qId == qId) { // 用户没有快速切换时,只更新当前数据的收藏状态
                    // The reply must contain qId, because a missing entry unboxes to null and
                    // throws.
                    headerSolution.setCollect(map.get(qId));
                }

            }
        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    }

    /**
     *  异常界面
     * @param failType    验证异常界面类型
     */
    protected void showErrorPage(DataFailType failType ) {
        // Only DATA_FAIL, DATA_EMPTY and DATA_NO_NET show the error page, each with its own
        // message; other types show nothing.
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
        }
    }


}
