/*
 * Pages through question solutions. showSolution appends SolutionWrapper items to mData and sets a
 * ViewPager over them, with one SolutionFragment per page. When a page is built, the adapter asks
 * the server whether its question is collected and, if it has no topics, calls loadQuestion.
 * Collection replies are cached in mCollectedMap, keyed by question id, and drive the header's
 * collect icon. The header buttons close the screen, open a text-size and day/night settings
 * popup, toggle collection of the current question, or open a dialog that jumps to a page.
 * onCreate must run first, because it binds the views and builds the popup and fragment map that
 * later calls use.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.pharmacist.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.pharmacist.common.ui.question.CollectionHeader;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.QuestionDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.executor.HtmlParseExecutor;
import com.android.tiku.pharmacist.frg.PageSeekDialogFragment;
import com.android.tiku.pharmacist.frg.SolutionFragment;
import com.android.tiku.pharmacist.model.QuestionStatistic;
import com.android.tiku.pharmacist.model.wrapper.SolutionWrapper;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.DpUtils;
import com.android.tiku.pharmacist.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseCollectionActivity extends BaseActivity implements CollectionHeader.OnViewClickListener {
    @Bind(R.id.header_solution)
    CollectionHeader headerSolution;
    @Bind(R.id.vp_solution)
    ViewPager vpSolution;

    protected List<SolutionWrapper> mData = new ArrayList<>();
    private SolutionAdapter mAdapter;
    /**
     * Question id to collected flag. It is filled by CollectLoadHandler and
     * AddOrDeleteCollectHandler and read on page change, on the collect toggle and when a page is
     * built; an id missing from the map counts as not collected.
     */
    protected Map<Long, Boolean> mCollectedMap = new HashMap<>();/*是否收藏*/
    private PopupWindow mCollectPop;
    private CollectPopupWindow mCollectPopupWindow;

    protected PopupWindow mQueSettingPop;
    protected QuestionSettingMenuPopupWindow questionSettingMenuPopupWindow;

    /**
     * Maps pager position to the fragment built for it. Weak references keep the map from holding
     * fragments alive, and destroyItem removes entries as pages are dropped.
     */
    protected Map<Integer, WeakReference<SolutionFragment>> mFrgMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        // Views must be bound before init, because init registers the click listener on
        // headerSolution.
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The Handler is created on the thread running onCreate, the main thread.
        HtmlParseExecutor.create(new Handler());
        headerSolution.setOnViewClickListener(this);
        mFrgMap = new HashMap<>();
        initSettingsPop();
    }

    private void initSettingsPop() {
        questionSettingMenuPopupWindow = new QuestionSettingMenuPopupWindow(this, questionSettingMenuPopupWindowDelegate);
        // Collection is not offered from this menu; it is toggled from the header through
        // onMiddleLeftClick.
        questionSettingMenuPopupWindow.hideCollectOption();
        mQueSettingPop = new PopupWindow(questionSettingMenuPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable, together with outside touches, lets a tap outside the
        // popup close it.
        mQueSettingPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mQueSettingPop.setFocusable(true);
        mQueSettingPop.setOutsideTouchable(true);
        mQueSettingPop.setAnimationStyle(R.style.anim_menu_bottombar);
        mQueSettingPop.setAnimationStyle(R.anim.popupwindow);
        mQueSettingPop.update();
    }


    public void showSolution(List<SolutionWrapper> wrappers) {
        LogUtils.e(this,"showSolution is running!!!!!!!!!!!!!!!!!!!");
        // Wrappers are appended, so repeated calls grow the list, and each call installs a fresh
        // adapter over the whole list.
        mData.addAll(wrappers);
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
                SolutionWrapper currentModle = mData.get(position);
                if (mCollectedMap.containsKey(currentModle.qId)) {
                    headerSolution.setCollect(mCollectedMap.get(currentModle.qId));
                } else {
                    headerSolution.setCollect(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取统计信息
     */
    protected void requestStatistic(long[] qIds) {
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                // The loader's result is cast to a map from question id to statistics and handed
                // to convertData.
                HashMap<Long, QuestionStatistic> statisticses = (HashMap<Long, QuestionStatistic>) object;
                convertData(statisticses);
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {

            }
        };
        QuestionDataLoader.getInstance().loadQuestionStatisticByQIds(this, this, handler, qIds);
    }

    /**
     * 查询题目是否已收藏
     */
    protected void requestCollected(long qId) {
        IBaseLoadHandler handler = new CollectLoadHandler(qId);
        // The query is scoped to the current box id from preferences and sends the question id as
        // a string.
        CommonDataLoader.getInstance().verifyQuestionsIsCollect(this, this, EduPrefStore.getInstance().getCurrentBoxId(this), String.valueOf(qId), handler);
    }

    /**
     * The body is empty in this class, so any use of the statistics comes from an override;
     * loadQuestion below is handled the same way.
     */
    protected void convertData(HashMap<Long, QuestionStatistic> statisticses) {

    }

    protected void loadQuestion(long qId) {

    }


    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        if (mData == null) {
            return;
        }
        /*弹出菜单*/
        if (mQueSettingPop.isShowing()) {
            mQueSettingPop.dismiss();
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The popup is right-aligned under the header. For example, on a 1080-pixel-wide
            // screen where dp2px returns 507 for 169, the x offset is 573.
            mQueSettingPop.showAsDropDown(headerSolution, (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169)), 0);
            // render runs after the popup is shown, so the menu content reflects the current
            // settings each time it opens.
            questionSettingMenuPopupWindow.render();
        }
    }

    @Override
    public void onMiddleLeftClick(View v) {
        int position = vpSolution.getCurrentItem();
        SolutionWrapper wrapper = mData.get(position);
        // The action code is 1 to delete when the current question is cached as collected, and 0
        // to add otherwise, including when its status is still unknown.
        int isDelete = 0;
        if (mCollectedMap.containsKey(wrapper.qId) && mCollectedMap.get(wrapper.qId)) {
            // delete
            isDelete = 1;
        }
        IBaseLoadHandler handler = new AddOrDeleteCollectHandler(isDelete, wrapper.qId);
        CommonDataLoader.getInstance().addOrDeleteCollect(this, this, EduPrefStore.getInstance().getCurrentBoxId(this), String.valueOf(wrapper.qId), String.valueOf(isDelete), handler);
    }

    @Override
    public void onMiddleRightClick(View v) {
        // Returns null before showSolution has set an adapter, in which case nothing happens.
        PageSeekDialogFragment fragment = showPageSeekDialog();
        if (fragment != null) {
            fragment.setPageSeekListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onSeekTo(int pageIndex) {
                    // The index must lie within the pager's pages. With 10 pages, indices 0 to 9
                    // are accepted.
                    if (pageIndex >= 0 && pageIndex < vpSolution.getAdapter().getCount()) {
                        vpSolution.setCurrentItem(pageIndex);
                    }
                }
            });
        }
    }

    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListCollectClick() {
        }

        @Override
        public void onDisplayListSizeSmallClick() {
            // The size options reapply the theme only; the day and night options below also call
            // applyTheme and post a CHANGETHEME message on EventBus so that other subscribers can
            // restyle.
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

    private PageSeekDialogFragment showPageSeekDialog() {
        if (vpSolution.getAdapter() == null) {
            return null;
        }
        Bundle bundle = PageSeekDialogFragment.
                newBundle(vpSolution.getAdapter().getCount(), vpSolution.getCurrentItem(),
                        getLocationCenterX(headerSolution.getMiddleRightView()));
        // An existing dialog with the same tag is reused; a new one gets the page count, current
        // page and the header's middle-right button center as arguments.
        PageSeekDialogFragment fragment = (PageSeekDialogFragment) getSupportFragmentManager().findFragmentByTag(
                PageSeekDialogFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new PageSeekDialogFragment();
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragment, PageSeekDialogFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
            // Running the pending transaction at once attaches the new fragment before it is
            // returned and its listener is set.
            getSupportFragmentManager().executePendingTransactions();
        }

        return fragment;
    }

    public int getLocationCenterX(View view) {
        int[] arrLocation = new int[2];
        view.getLocationInWindow(arrLocation);
        // Center X in window coordinates is the left edge plus half the measured width. For
        // example, a 120-pixel view at x 400 gives 460.
        return view.getMeasuredWidth() / 2 + arrLocation[0];

    }

    /**
     * Each call builds a new full-screen popup under the header and dismisses it 700 ms later.
     */
    private void showCollectPopupWindow(int addOrDelete) {
        mCollectPopupWindow = new CollectPopupWindow(this);
        mCollectPopupWindow.setAddOrDelete(addOrDelete);

        mCollectPop = new PopupWindow(mCollectPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

    /**
     * Remembers the requested action and question id, so the reply can update the cache even after
     * the user has moved to another page.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        private int addOrDelete;
        private long qId;

        public AddOrDeleteCollectHandler(int isDelete, long id) {
            addOrDelete = isDelete;
            qId = id;
        }

        @Override
        public void onDataBack(Object object) {
            // Lower-casing lets "SUCCESS" or "Success" match as well. Any other reply is passed to
            // onDataFail.
            String result = ((String) object).toLowerCase();
            if ("success".equals(result)) {
                /*更新收藏状态*/
                showCollectPopupWindow(addOrDelete);
                // Action 0 (add) stores true and action 1 (delete) stores false, so a successful
                // delete of question 5 leaves 5 mapped to false.
                mCollectedMap.put(qId, addOrDelete == 0);
                int position = vpSolution.getCurrentItem();
                SolutionWrapper wrapper = mData.get(position);
                // The header is only updated if the current page still shows this question;
                // otherwise onPageSelected applies the cached value later.
                if (wrapper.qId == qId) {
                    headerSolution.setCollect(mCollectedMap.get(qId));
                }

            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {

        }
    }

    private class CollectLoadHandler implements IBaseLoadHandler {
        private long id;

        public CollectLoadHandler(long qId) {
            this.id = qId;
        }

        @Override
        public void onDataBack(Object object) {
            // The reply maps question ids to collected flags. A null or empty map is routed to
            // onDataFail with DATA_EMPTY and leaves the cache unchanged.
            Map<Long, Boolean> collected = (Map<Long, Boolean>) object;
            if (collected == null || collected.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            // Every id in the reply is cached, not only the one requested.
            mCollectedMap.putAll(collected);
            int position = vpSolution.getCurrentItem();
            if (mData.get(position).qId == id) {
                headerSolution.setCollect(collected.get(id));
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {

        }
    }

    /**
     * The page count follows mData. Fragments that leave the pager's window are destroyed and
     * rebuilt through getItem, which repeats the collection check.
     */
    private class SolutionAdapter extends FragmentStatePagerAdapter {

        public SolutionAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            SolutionWrapper model = mData.get(position);
            // A question whose status is already cached is not queried again when its page is
            // rebuilt.
            if (!mCollectedMap.containsKey(model.qId)) {

                requestCollected(model.qId);
            }
            if (model.topics == null || model.topics.size() == 0) {
                loadQuestion(model.qId);
            }
            SolutionFragment fragment = new SolutionFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("model", mData.get(position));
            bundle.putBoolean("showExpand", true);
            fragment.setArguments(bundle);
            // Each new fragment replaces any earlier entry for the same position.
            mFrgMap.put(position, new WeakReference<SolutionFragment>(fragment));
            return fragment;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mFrgMap.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
