/*
 * Hosts a paged question practice screen: a header with back, answer-card, pause and settings
 * actions sits above a ViewPager whose questions are held in questionWrappers. The favourite state
 * of each question is cached in mCollectedMap, filled by server checks from
 * verifyQuestionIsCollect and by the settings menu's toggle, while isCollect mirrors the entry for
 * the page on screen so the menu can render it. Server replies re-read the current pager position
 * before touching isCollect, since the user may have paged away meanwhile. The activity is
 * registered with EventBus from onCreate to onDestroy and can watch its root layout to report soft
 * keyboard height to subclasses.
 */
package com.android.tiku.pharmacist.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.message.ThemeMessage;
import com.android.tiku.pharmacist.common.ui.BasePracticesHeader;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.pharmacist.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.pharmacist.common.ui.PracticesHeader;
import com.android.tiku.pharmacist.common.ui.question.TipsPauseView;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.executor.HtmlParseExecutor;
import com.android.tiku.pharmacist.frg.QuestionAnswerCardFragment;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.DpUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The pager callbacks are empty here so subclasses override only what they need; the header's four
 * clicks map to back, settings menu, answer card and pause.
 */
public class BaseQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        BasePracticesHeader.OnViewClickListener {
    /**
     * 练习类型
     */
    public static final int TYPE_EXERCISE_CHAPTER = 1;
    public static final int TYPE_EXERCISE_PAPER = 2;

    /**
     * 练习类型
     */
    protected int type;
    /**
     * Set only by setType; the answer card in onMiddleLeftClick is built from type rather than
     * from this field.
     */
    protected int mType;
    /**
     * 练习标题
     */
    protected String mTitle;
    @Bind(R.id.practices_header)
    PracticesHeader practicesHeader;
    @Bind(R.id.practices_viewPager)
    ViewPager practicesViewPager;
    @Bind(R.id.llyt_pause)
    TipsPauseView llytPause;
    @Bind(R.id.fl_answer_card)
    FrameLayout flAnswerCard;
    /**
     * Answer card added by onMiddleLeftClick; setSubmitBtnEnable forwards to this one and to
     * questionAnswerCardFragmentOfLastViewPager whenever either is non-null.
     */
    protected QuestionAnswerCardFragment questionAnswerCardFragment;
    protected QuestionAnswerCardFragment questionAnswerCardFragmentOfLastViewPager;
    /**
     * Questions in pager order, indexed by pager position; the reply handlers and
     * initPopSettingCollection check the position against its size before reading.
     */
    protected ArrayList<QuestionWrapper> questionWrappers = new ArrayList<>();
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
   protected  QuestionSettingMenuPopupWindow questionSettingMenuPopupWindow;

    /**
     * Wraps questionSettingMenuPopupWindow; built once in initSettingsPop and toggled open or
     * closed by onRightClick.
     */
    protected PopupWindow mQueSettingPop;
    /**
     * Favourite state per question id, true meaning collected; entries come from server checks and
     * successful toggles and are never removed here.
     */
    protected Map<Long ,Boolean> mCollectedMap = new HashMap<>();
    /**
     * Holds the id of the last question checked in verifyQuestionIsCollect; the favourite toggle
     * sends the id of the page shown at click time instead.
     */
    String question_ids;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        // ButterKnife must bind before applyTheme and init, which both use the bound pager and
        // header; EventBus registration comes last and is undone first in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_question);
        ButterKnife.bind(this);
        applyTheme();
        practicesViewPager.setOnPageChangeListener(this);
        init();
        EventBus.getDefault().register(this);
    }

    /**
     * 设置练习类型
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 初始化界面
     */
    private void init() {
        // new Handler() takes the looper of the calling thread, which is the main thread because
        // init runs from onCreate.
        HtmlParseExecutor.create(new Handler());
        practicesHeader.init();
        practicesHeader.setOnViewClickListener(this);
        initSettingsPop();
        initPauseTips();

    }

    /**
     * 初始化设置弹窗
     */
    private void initSettingsPop() {

        // The delegate field is assigned by its initializer when the activity is constructed, so
        // it is already set when onCreate reaches this point.
        questionSettingMenuPopupWindow = new QuestionSettingMenuPopupWindow(this, questionSettingMenuPopupWindowDelegate);
        mQueSettingPop = new PopupWindow(questionSettingMenuPopupWindow,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with focusable and outside-touchable lets a tap
        // outside the menu or the back key dismiss it.
        mQueSettingPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mQueSettingPop.setFocusable(true);
        mQueSettingPop.setOutsideTouchable(true);
        mQueSettingPop.setAnimationStyle(R.style.anim_menu_bottombar);
        mQueSettingPop.setAnimationStyle(R.anim.popupwindow);
        mQueSettingPop.update();
    }

    private void initPauseTips() {
        // Continue on the pause overlay restarts the header timer that onMiddleRightClick stopped.
        llytPause.setOnContinueClickListener(new TipsPauseView.OnContinueClickListener() {
            @Override
            public void onContinueClick( View v) {
                practicesHeader.startTiming();
            }
        });
    }


    public ViewPager getViewPager() {
        return practicesViewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onRightClick(View v) {

        if (practicesViewPager != null) {
            // A second tap on the settings button closes the menu instead of reopening it.
            if (mQueSettingPop.isShowing()) {
                mQueSettingPop.dismiss();
            } else {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The x offset, measured from the header's left edge, is the screen width in
                // pixels minus 169dp converted to pixels, so the menu starts 169dp short of the
                // screen's right edge.
                mQueSettingPop.showAsDropDown(practicesHeader, (int) (dm.widthPixels - DpUtils.dp2px(getResources(), 169)), 0);
                // Rendered after showing so the favourite item reflects the current isCollect.
                questionSettingMenuPopupWindow.render();
            }
        }
    }

    @Override
    public void onMiddleLeftClick(View v) {
        Log.w("BaseQuestionActivity", "list<quetionwrpper> =" + questionWrappers.size());
        // Records in preferences that the answer card is showing.
        EduPrefStore.getInstance().setAnswerCardIsShow(this, true);
        // The tag lookup stops a second tap from stacking another card; addToBackStack lets the
        // back key remove the card again.
        if (getSupportFragmentManager().findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName()) == null) {
            questionAnswerCardFragment = QuestionAnswerCardFragment.newInstance(questionWrappers, mTitle, type, false);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_answer_card, questionAnswerCardFragment, QuestionAnswerCardFragment.class.getSimpleName());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        hideKeyBoard();
    }

    @Override

    public void onMiddleRightClick(View v) {
        // Pausing shows the overlay and stops the header timer; both are reversed by the overlay's
        // continue button.
        llytPause.setVisibility(View.VISIBLE);
        practicesHeader.stopTiming();
    }

    protected void verifyQuestionIsCollect() {

        // The current pager item must index questionWrappers here. The reply goes to a
        // CollectLoadHandler carrying this id so late replies can be matched, and no request is
        // sent when the id is 0.
        int position = practicesViewPager.getCurrentItem();
        long qId = questionWrappers.get(position).questionId;
        question_ids = String.valueOf(qId);
        IBaseLoadHandler handler = new CollectLoadHandler(qId);
        if (!TextUtils.isEmpty(question_ids) && !question_ids.equals("0")) {
            CommonDataLoader.getInstance().verifyQuestionsIsCollect(this, this, EduPrefStore.getInstance().getCurrentBoxId(this), question_ids, handler);
        }
    }

    /**
     * Remembers the id it asked about; a reply updates isCollect only while that id is still the
     * current page.
     */
    private class CollectLoadHandler implements IBaseLoadHandler {
        private long id;

        public CollectLoadHandler(long qId) {
            this.id = qId;
        }

        @Override
        public void onDataBack( Object object) {
            // The reply maps question id to favourite flag and is merged into mCollectedMap
            // whatever page is showing.
            Map<Long, Boolean> collected = (Map<Long, Boolean>) object;
            if (collected != null && collected.size() != 0) {
                mCollectedMap.putAll(collected);
                int position = practicesViewPager.getCurrentItem();
                // With no question at the current position the menu is rendered as not collected.
                if (position >= questionWrappers.size()) {
                    isCollect = false;
                    questionSettingMenuPopupWindow.render();
                } else if (questionWrappers.get(position).questionId == id) {
                    isCollect = collected.get(id);
                    questionSettingMenuPopupWindow.render();
                }
            } else {
                // A null or empty map is treated as an empty-data failure.
                onDataFail(DataFailType.DATA_EMPTY);
            }
        }

        @Override
        public void onDataFail(DataFailType dataFailType) {
            int position = practicesViewPager.getCurrentItem();
            // A current item past the list end is ignored, as in onDataBack.
            if (position < questionWrappers.size() && questionWrappers.get(position).questionId == id) {
                // Falls back to not collected; the menu is not re-rendered here, so it shows the
                // new value at its next render.
                isCollect = false;
            }
        }
    }


    private CollectPopupWindow mCollectPopupWindow;
    private PopupWindow mCollectPop;

    /**
     * Shows a full-screen confirmation for 700 ms; addOrDelete 0 means the question was added and
     * 1 means it was removed, the same flag onDisplayListCollectClick sends.
     */
    private void showCollectPopupWindow( int addOrDelete) {

        mCollectPopupWindow = new CollectPopupWindow(this);
        mCollectPopupWindow.setAddOrDelete(addOrDelete);
        // Any previous popup is dismissed before its reference is replaced, so only one
        // confirmation shows at a time.
        if (mCollectPop != null && mCollectPop.isShowing()) {
            mCollectPop.dismiss();
        }
        mCollectPop = new PopupWindow(mCollectPopupWindow,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mCollectPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mCollectPop.setFocusable(true);
        mCollectPop.setOutsideTouchable(true);
        mCollectPop.setAnimationStyle(R.anim.popupwindow);
        mCollectPop.update();
        mCollectPop.showAsDropDown(practicesHeader);
        // The Runnable reads mCollectPop when it runs, so if a newer popup replaced it within 700
        // ms, that newer one is the one dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                mCollectPop.dismiss();
            }
        }, 700);

    }

    /**
     * Handles the server reply to a favourite toggle for qId; on success an addOrDelete of 0
     * stores true and 1 stores false.
     */
    private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
        private int addOrDelete;
        private long qId;

        public AddOrDeleteCollectHandler(int addOrDelete, long qId) {
            this.addOrDelete = addOrDelete;
            this.qId = qId;
        }

        @Override
        public void onDataBack( Object object) {
            String result = (String) object;
            int position = practicesViewPager.getCurrentItem();
            // Only a case-insensitive "success" counts; any other string goes to onDataFail, which
            // does nothing.
            if ("success".equals(result.toLowerCase())) {
                showCollectPopupWindow(addOrDelete);
                mCollectedMap.put(qId, addOrDelete == 0);
                // isCollect and the menu change only if the toggled question is still current:
                // toggle on page 3, swipe to page 4 before the reply, and only the map and the
                // stored copy change.
                if (position < questionWrappers.size()) {
                    QuestionWrapper wrapper = questionWrappers.get(position);
                    if (wrapper.questionId == qId) {
                        isCollect = addOrDelete == 0;
                        questionSettingMenuPopupWindow.render();
                    }
                    // The new state is stored for the toggled question, even if the user paged away.
                    long uid = UserHepler.getUserId(BaseQuestionActivity.this);
                    CommonDataLoader.getInstance().storeCollect(qId, uid, mCollectedMap.get(qId));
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
     * Sets isCollect for the given page from the cache without a server call; ids not yet cached
     * read as not collected, and positions past the list end leave isCollect unchanged.
     */
    protected void initPopSettingCollection(int position) {
        if (position < questionWrappers.size()) {
            QuestionWrapper currentModle = questionWrappers.get(position);
            if (mCollectedMap.containsKey(currentModle.questionId)) {
                isCollect = mCollectedMap.get(currentModle.questionId);
                questionSettingMenuPopupWindow.render();
            } else {
                isCollect = false;
                questionSettingMenuPopupWindow.render();
            }
        }
    }

    /**
     * 处理Pop弹窗事件
     */
    private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate questionSettingMenuPopupWindowDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {
        @Override
        public void onDisplayListCollectClick() {
            // Sends the opposite of the cached state: cached true sends 1 (remove), cached false
            // or unknown sends 0 (add); mCollectedMap changes only when the reply succeeds.
            int result = 0;
            int position = practicesViewPager.getCurrentItem();
            if (position < questionWrappers.size()) {
                QuestionWrapper wrapper = questionWrappers.get(position);
                if (mCollectedMap.containsKey(wrapper.questionId)) {
                    result = mCollectedMap.get(wrapper.questionId) == true ? 1 : 0;
                }
                IBaseLoadHandler loadHandler = new AddOrDeleteCollectHandler(result, wrapper.questionId);
                CommonDataLoader.getInstance().addOrDeleteCollect(BaseQuestionActivity.this, BaseQuestionActivity.this, EduPrefStore.getInstance().getCurrentBoxId(BaseQuestionActivity.this), String.valueOf(wrapper.questionId), String.valueOf(result), loadHandler);
                // The menu stays open if the current position has no question.
                mQueSettingPop.dismiss();
            }
        }

        @Override
        public void onDisplayListSizeSmallClick() {
            // All three size choices run the same refresh; the chosen size is not passed from
            // here.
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
            // Day and night both restyle this screen and post CHANGETHEME so other EventBus
            // subscribers restyle as well.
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
            // The menu reads this on each render, which is why changes to isCollect are paired
            // with render calls.
            return isCollect;
        }
    };
    protected boolean isCollect =false;

    protected void setSubmitBtnEnable(boolean enable) {

        if (questionAnswerCardFragment != null)
            questionAnswerCardFragment.setSubmitBtnEnable(enable);
        if (questionAnswerCardFragmentOfLastViewPager != null)
            questionAnswerCardFragmentOfLastViewPager.setSubmitBtnEnable(enable);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The pager background follows the theme's question panel colour, so theme switches
        // repaint it.
        getThemePlugin().applyBackgroundColor(practicesViewPager, R.color.bg_question_panel);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The listener is removed only if attachKeyboardListeners added it; rootLayout stays null
        // otherwise.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers these on the main thread; the flag tracks whether the solution popup is
     * visible, and other message types are ignored.
     */
    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to true");
                mIsPopupWindowShow = true;
                break;
            case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
                LogUtils.d(this, "onEventMainThread, " + message.type.toString() + ", change b to false");
                mIsPopupWindowShow = false;
                break;
        }
    }

    protected boolean mIsPopupWindowShow;
    protected long mStartTime;
    protected long mEndTime;

    private ViewGroup rootLayout;
    private boolean keyboardListenersAttached = false;

   private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        public void onGlobalLayout() {
            // The height difference up to the content view's top offset counts as no keyboard; any
            // excess is taken as keyboard height. Example: root 1920, layout 1100, content top 75
            // gives a difference of 820, above 75, so the keyboard height is 745.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
            int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
            if (heightDiff <= contentViewTop) {
                onHideKeyboard();

            } else {
                int keyboardHeight = heightDiff - contentViewTop;
                onShowKeyboard(keyboardHeight);
            }
        }
    };

    protected boolean mQuestionLayoutAdjusted;
    protected boolean mHasStartedKeyboardAdjust;

    protected boolean mQuestionLayoutRestored;

    /**
     * Empty hooks here; subclasses override them to react to the keyboard once
     * attachKeyboardListeners has run.
     */
    protected void onShowKeyboard(int keyboardHeight) {
    }

    protected void onHideKeyboard() {
    }

    protected void attachKeyboardListeners() {
        // The flag makes repeat calls harmless; the layout must contain R.id.question_root by the
        // time this is called.
        if (!keyboardListenersAttached) {
            rootLayout = (ViewGroup) findViewById(R.id.question_root);
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardListenersAttached = true;
        }
    }
    protected void hideKeyBoard(){
       // Hides the soft keyboard using the root view's window token; the answer card calls this so
       // the keyboard does not cover it.
       InputMethodManager imm= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm!=null){
            imm.hideSoftInputFromWindow(getRootView().getWindowToken(),0);
        }

    }
}
