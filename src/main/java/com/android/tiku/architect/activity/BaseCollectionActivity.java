/*
 * Shows question solutions in a ViewPager under a header whose four click callbacks drive the
 * screen. The left one closes it, the right one toggles a settings popup, middle-left adds or
 * removes the current question from the collection, and middle-right opens a page-seek dialog. The
 * solutions list, indexed by pager position, and collectStatusMap, keyed by question id, are the
 * shared state. The collect request reads both, and its async handler writes the map back and
 * refreshes the header.
 */
package com.android.tiku.architect.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.architect.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.architect.common.ui.question.CollectionHeader;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.frg.PageSeekDialogFragment;
import com.android.tiku.architect.frg.SolutionFragment;
import com.android.tiku.architect.model.wrapper.SolutionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.pharmacist.R;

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
    protected PopupWindow popupWindow;
    protected QuestionSettingMenuPopupWindow settingPopupWindow;
    protected Map<Integer, WeakReference<SolutionFragment>> fragmentMap;

    protected List<SolutionWrapper> solutions = new ArrayList<>();
    PopupWindow collectWindow;

    /**
     * Maps a question id to true when it is collected; ids not yet toggled here are absent and
     * count as not collected.
     */
    protected Map<Long, Boolean> collectStatusMap = new HashMap();
    private CollectPopupWindow collectPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collection);
        ButterKnife.bind(this);
        initPage();
    }

    private void initPage() {
        HtmlParseExecutor.init();
        headerSolution.setOnViewClickListener(this);
        fragmentMap = new HashMap<>();
        initSettingPopup();
    }

    /**
     * The transparent background, together with outside-touchable and focusable, lets a tap
     * outside the popup or the back key dismiss it. The collect option is hidden from this menu,
     * and collecting goes through the header's middle-left button instead.
     */
    private void initSettingPopup() {
        settingPopupWindow = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
        settingPopupWindow.showRectifyBtn(true);
        settingPopupWindow.hideCollectOption();
        popupWindow = new PopupWindow(settingPopupWindow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.anim_menu_bottombar);
        popupWindow.setAnimationStyle(R.anim.popupwindow);
        popupWindow.update();
    }

    /**
     * Set as a field initializer, so it exists before onCreate calls initSettingPopup. Only the
     * size and day/night entries act; the rest are empty, and getCollectStatus always reports
     * false.
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListCollectClick() {

        }

        @Override
        public void onDisplayListRectifyClick() {

        }

        @Override
        public void onDisplayListAutoSwitchChecked(boolean checked) {

        }

        @Override
        public void onDisplayListShowAnswerChecked(boolean checked) {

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
            // The theme is applied and refreshed here first, then the CHANGETHEME event tells
            // other EventBus subscribers to do the same.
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
            return false;
        }
    };

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onRightClick(View v) {
        // Shows the menu below the header, shifted right by the screen width minus the pixel value
        // DpUtils gives for 169 dp. For example, if that value is 507 px on a 1080 px screen, the
        // offset is 573 px. The menu is rendered after it is shown.
        if (solutions != null)
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                DisplayMetrics outMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                popupWindow.showAsDropDown(headerSolution, (int) (outMetrics.widthPixels - DpUtils.dpToPx(getResources(), 169)), 0);
                settingPopupWindow.render();
            }
    }

    @Override
    public void onMiddleLeftClick(View v) {
        // Assumes solutions has an entry for the current page. addOrDelete is 1 when the question
        // is marked collected and 0 otherwise, and the containsKey check keeps an absent id from
        // unboxing null. Example: qId 42 is not in the map, so "0" is sent; on success the map
        // becomes 42 → true, so the next click sends "1".
        int current = vpSolution.getCurrentItem();
        SolutionWrapper solutionData = solutions.get(current);
        int addOrDelete = collectStatusMap.containsKey(solutionData.qId) && collectStatusMap.get(solutionData.qId) ? 1 : 0;
        AddOrDeleteCollectHandler handler = new AddOrDeleteCollectHandler(addOrDelete, solutionData.qId);

        CommonDataLoader.getInstance().addCollect(this, this,
                EduPrefStore.getInstance().getCurrentQuestionBoxId(this)
                , String.valueOf(solutionData.qId), String.valueOf(addOrDelete), handler);

    }

    @Override
    public void onMiddleMiddleClick(View v) {

    }

    @Override
    public void onMiddleRightClick(View v) {
        PageSeekDialogFragment pageSeekDialogFragment = showPageSeekDialog();
        if (pageSeekDialogFragment != null)
            pageSeekDialogFragment.setPageSeekListener(new PageSeekDialogFragment.PageSeekListener() {
                @Override
                public void onPageSelected(int index) {
                    // Any page can be chosen here: with 10 pages indexes 0 to 9 are accepted.
                    if (index >= 0 && index < vpSolution.getAdapter().getCount()) {
                        vpSolution.setCurrentItem(index);
                    }
                }
            });
    }

    /**
     * Returns null when the pager has no adapter. An existing dialog is found by its class-name
     * tag and returned as is, keeping the arguments it was created with. A new one gets the page
     * count, the current page and the header button's center x, and executePendingTransactions
     * attaches it at once so the caller can set its listener.
     */
    private PageSeekDialogFragment showPageSeekDialog() {
        PageSeekDialogFragment pageSeekDialog = null;
        if (vpSolution.getAdapter() == null) return null;
        Bundle bundle = PageSeekDialogFragment.newInstance(vpSolution.getAdapter().getCount(), vpSolution.getCurrentItem(), getViewCenterX(headerSolution.getMiddleRightView()));
        pageSeekDialog = (PageSeekDialogFragment) getSupportFragmentManager().findFragmentByTag(PageSeekDialogFragment.class.getSimpleName());
        if (pageSeekDialog == null) {
            pageSeekDialog = new PageSeekDialogFragment();
            pageSeekDialog.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(pageSeekDialog, PageSeekDialogFragment.class.getSimpleName());
            transaction.commit();
            getSupportFragmentManager().executePendingTransactions();
        }

        return pageSeekDialog;
    }

    /**
     * Gives the center x in window coordinates: a view whose left edge is at 600 px with a
     * measured width of 120 gives 600 + 60 = 660.
     */
    public int getViewCenterX(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        int width = v.getMeasuredWidth();
        int centerX = width / 2;
        return location[0] + centerX;
    }


    /**
     * Builds a new full-screen popup on each call, shows it under the header in add-or-delete
     * mode, and dismisses it 700 ms later through a Handler bound to the calling thread's looper.
     */
    private void showCollectPopup(int addOrDelete) {
        collectPopup = new CollectPopupWindow(this);
        collectPopup.setAddOrDelete(addOrDelete);
        collectWindow = new PopupWindow(collectPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        collectWindow.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        collectWindow.setFocusable(true);
        collectWindow.setOutsideTouchable(true);
        collectWindow.setAnimationStyle(R.anim.popupwindow);
        collectWindow.update();
        collectWindow.showAsDropDown(headerSolution);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectWindow.dismiss();
            }
        }, 700);
    }

    /**
     * Keeps the mode and question id from click time, so the result is applied to the question
     * that was tapped even if the user has paged on. The header icon is updated only when the
     * current page still shows that question.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {

        private int addOrDelete;
        private long questionId;

        public AddOrDeleteCollectHandler(int addOrDelete, long questionId) {
            this.addOrDelete = addOrDelete;
            this.questionId = questionId;
        }

        @Override
        public void onDataBack(Object entity) {
            String value = (String) entity;
            // Any casing of "success" counts; on success the map stores true after an add (mode 0)
            // and false after a delete (mode 1). Other responses go to onDataFail, which does
            // nothing.
            if ("success".equals(value.toLowerCase())) {
                showCollectPopup(addOrDelete);
                collectStatusMap.put(questionId, addOrDelete == 0);
                int current = vpSolution.getCurrentItem();
                if (solutions.get(current).qId == questionId) {
                    headerSolution.setCollect(collectStatusMap.get(questionId));
                }
            } else {
                onDataFail(DataFailType.DATA_FAIL);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {

        }
    }
}
