/*
 * Drives the shared screen for answering practice questions: a header with timer and menu buttons,
 * a ViewPager of questions, a pause overlay, an answer-card container, an error page and a bottom
 * bar. onCreate inflates the layout, binds the views, applies the theme, wires the header, bottom
 * bar, pause view and settings popup, then registers for EventBus messages; onDestroy undoes this.
 * Subclasses fill questionList and supply the paper id and module type. Favourite state comes back
 * from the data loader into collectStatusMap and currentCollected, which bottom bar slot 3 and the
 * settings menu read. The keyboard layout listener is attached only when a subclass calls
 * registerLayoutListener.
 */
package com.android.tiku.architect.activity;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.ThemeMessage;
import com.android.tiku.architect.common.ui.BasePracticesHeader;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.PopWindow.CollectPopupWindow;
import com.android.tiku.architect.common.ui.PopWindow.QuestionSettingMenuPopupWindow;
import com.android.tiku.architect.common.ui.PracticesHeader;
import com.android.tiku.architect.common.ui.question.BottomBar;
import com.android.tiku.architect.common.ui.question.TipsPauseView;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.frg.QuestionAnswerCardFragment;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseQuestionActivity extends BaseActivity implements BasePracticesHeader.OnViewClickListener,
		BottomBar.OnItemClickListener {

	private static final String TAG = "BaseQuestionActivity";

	@Bind(R.id.practices_header)
	PracticesHeader practicesHeader;
	@Bind(R.id.practices_viewPager)
	ViewPager practicesViewPager;
	@Bind(R.id.llyt_pause)
	TipsPauseView llytPause;
	@Bind(R.id.fl_answer_card)
	FrameLayout flAnswerCard;

	protected int courseType;
	/**
	 * practiceMode changes how the bottom bar behaves: mode 3 treats answers as always visible,
	 * and mode 4 leaves slot 3 untouched.
	 */
	protected int practiceMode;
	protected long paperId;
	protected long sectionId;
	protected String paperTitle;
	protected boolean isLoading;
	protected QuestionAnswerCardFragment currentAnswerCardFragment;
	protected QuestionAnswerCardFragment answerCardFragment;

	/**
	 * Indexes match ViewPager positions; every lookup by getCurrentItem() checks bounds against
	 * this list first.
	 */
	protected ArrayList<QuestionWrapper> questionList = new ArrayList<QuestionWrapper>();
	/**
	 * Caches favourite state by question id; a missing key is read as not favourited. It is filled
	 * from server replies and updated after each successful toggle.
	 */
	protected Map<Long, Boolean> collectStatusMap = new HashMap<Long, Boolean>();

	@Bind(R.id.error_page)
	CryErrorPage mErrorPage;
	@Bind(R.id.bottom_navi)
	BottomBar mBottomBar;
	@Bind(R.id.bottom_navi_divider)
	View mBottomBarTopDivider;
	protected PopupWindow settingMenuPopup;
	protected QuestionSettingMenuPopupWindow settingMenu;

	/**
	 * Handles the settings menu's actions. Font size buttons only re-render through
	 * refreshTheme(false). Day and night buttons re-apply this screen's theme, re-render it, and
	 * post a theme change so other subscribers update too.
	 */
	private QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate settingMenuDelegate = new QuestionSettingMenuPopupWindow.QuestionSettingMenuPopupWindowDelegate() {

		@Override
		public void onDisplayListShowAnswerChecked(boolean checked) {
			showAnswerSetting = checked;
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
		public void onDisplayListRectifyClick() {
			int currentQuestionPos = practicesViewPager.getCurrentItem();
			// Positions outside questionList report nothing.
			if (currentQuestionPos < 0 || currentQuestionPos >= questionList.size())
				return;
			long questionId = questionList.get(currentQuestionPos).questionId;
			int moduleType = getModuleType();
			long paperId = getPaperIdValue();
			ActUtils.openCommitQBug(BaseQuestionActivity.this, questionId, moduleType, paperId, false);
		}

		@Override
		public void onDisplayListCollectClick() {
			// On this screen the collect entry only closes the menu.
			settingMenuPopup.dismiss();
		}

		@Override
		public void onDisplayListAutoSwitchChecked(boolean checked) {
			autoSwitchSetting = checked;
		}

		@Override
		public void onRadioButtonDayClick() {
			MobclickAgent.onEvent(BaseQuestionActivity.this, "Daytime_mode");
			HiidoUtil.onEvent(BaseQuestionActivity.this, "Daytime_mode");
			applyTheme();
			refreshTheme(false);
			EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
		}

		@Override
		public void onRadioButtonNightClick() {
			MobclickAgent.onEvent(BaseQuestionActivity.this, "night_mode");
			HiidoUtil.onEvent(BaseQuestionActivity.this, "night_mode");
			applyTheme();
			refreshTheme(false);
			EventBus.getDefault().post(new ThemeMessage(ThemeMessage.Type.CHANGETHEME));
		}

		@Override
		public boolean getCollectStatus() {
			// The menu reads the current question's favourite state through currentCollected,
			// which the loader handlers keep up to date.
			return currentCollected;
		}

	};
	protected boolean currentCollected = false;
	String currentQuestionId;
	private CollectPopupWindow collectPopupContent;
	PopupWindow collectPopup;
	protected boolean solutionPopupShown;
	/**
	 * These two settings are static, so every instance of the screen shares them and they outlive
	 * it. initViews resets autoSwitchSetting to true on each creation, while showAnswerSetting
	 * keeps its last value.
	 */
	public static boolean autoSwitchSetting = true;
	public static boolean showAnswerSetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_question);
		// Binding must come after setContentView and before applyTheme and initViews, which both
		// use the bound fields.
		ButterKnife.bind(this);
		applyTheme();
		initViews();
		// Registering lets onEventMainThread receive CommonMessage posts; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closing the settings menu here means it is not left open while the activity is stopped.
		dismissPopupWindow();
	}

	private void dismissPopupWindow() {
		if (settingMenuPopup != null && settingMenuPopup.isShowing())
			settingMenuPopup.dismiss();
	}

	/** 统一处理ui */
	private void initViews() {
		// Initialised here and released in onDestroy, so these two calls bracket the screen's
		// life.
		HtmlParseExecutor.init();
		practicesHeader.setOnViewClickListener(this);
		autoSwitchSetting = true;
		initSettingMenu();
		initPauseListener();
		setBottomBarListener();
	}

	private void setBottomBarListener() {
		mBottomBar.setOnItemClickListener(this);
	}

	/** 初始化设置菜单 */
	private void initSettingMenu() {
		settingMenu = new QuestionSettingMenuPopupWindow(this, settingMenuDelegate);
		settingMenuPopup = new PopupWindow(settingMenu, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The transparent background drawable, together with focusable and outside-touchable, lets
		// a tap outside the menu dismiss it.
		settingMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
		settingMenuPopup.setFocusable(true);
		settingMenuPopup.setOutsideTouchable(true);
		settingMenuPopup.setAnimationStyle(R.style.anim_menu_bottombar);
		settingMenuPopup.setAnimationStyle(R.anim.popupwindow);
		settingMenuPopup.update();
		// The rectify button starts hidden; onRightClick shows it only when the current question's
		// answer is shown.
		settingMenu.showRectifyBtn(false);
	}

	/** 暂停 */
	private void initPauseListener() {
		llytPause.setOnContinueClickListener(new TipsPauseView.OnContinueClickListener() {
			@Override
			public void onContinueClick(View v) {
				MobclickAgent.onEvent(BaseQuestionActivity.this, "rest");
				HiidoUtil.onEvent(BaseQuestionActivity.this, "rest");
				// Continuing restarts the header timer that onMiddleRightClick stopped.
				practicesHeader.startTiming();
			}
		});
	}

	public ViewPager getPracticesViewPager() {
		return practicesViewPager;
	}

	@Override
	public void onLeftClick(View view) {
		onBackPressed();
	}

	@Override
	public void onRightClick(View view) {
		if (practicesViewPager != null) {
			// A second tap while the menu is open closes it.
			if (settingMenuPopup.isShowing()) {
				settingMenuPopup.dismiss();
			} else {
				DisplayMetrics displaymetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				// Places the menu 169 dp in from the screen's right edge, under the header. For
				// example, if 169 dp converts to 507 px on a 1080 px wide screen, the offset is
				// 573 px.
				int xOffset = (int) (displaymetrics.widthPixels - DpUtils.dpToPx(getResources(), 169f));
				settingMenuPopup.showAsDropDown(practicesHeader, xOffset, 0);
				// The rectify button and the menu contents are refreshed after showing, so they
				// match the question on screen at the moment of the tap.
				settingMenu.showRectifyBtn(isCurrentAnswerShown());
				settingMenu.render();
			}
		}
	}

	@Override
	public void onMiddleLeftClick(View view) {
		Log.w(TAG, "list<quetionwrpper> =" + questionList.size());
		MobclickAgent.onEvent(this, "answer_sheet");
		HiidoUtil.onEvent(this, "answer_sheet");
		EduPrefStore.getInstance().setAnswerCardShown(this, true);
		// The tag lookup stops repeated taps from stacking several answer cards. The card goes on
		// the back stack, so Back removes it before leaving the screen.
		if (getSupportFragmentManager().findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName()) == null) {
			currentAnswerCardFragment = QuestionAnswerCardFragment.newInstance(questionList, paperTitle, courseType,
					false, practiceMode);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_answer_card, currentAnswerCardFragment,
					QuestionAnswerCardFragment.class.getSimpleName());
			transaction.addToBackStack((String) null);
			transaction.commit();
		}

		// The keyboard is closed so it does not cover the answer card.
		hideSoftKeyboard();
	}

	@Override
	public void onMiddleRightClick(View view) {
		llytPause.setVisibility(View.VISIBLE);
		// Pausing shows the overlay and stops the header timer; the overlay's continue button
		// restarts it.
		practicesHeader.stopTiming();
	}

	/**
	 * Sends an add or remove favourite request; the reply arrives in AddOrDeleteCollectHandler.
	 * Action 0 means add and 1 means remove: a question whose map entry is true gets 1, and one
	 * that is false or absent gets 0. Example: question 42 is not in collectStatusMap, so it gets
	 * action 0, and on success its entry becomes true.
	 */
	protected void toggleCollect(QuestionWrapper questionWrapper) {
		MobclickAgent.onEvent(this, "collect");
		HiidoUtil.onEvent(this, "collect");
		// The request is sent only while the pager is on a question page; the check uses the
		// current position, not the question passed in.
		if (practicesViewPager.getCurrentItem() < questionList.size()) {
			int collectAction = 0;
			if (collectStatusMap.containsKey(questionWrapper.questionId) && collectStatusMap.get(questionWrapper.questionId))
				collectAction = 1;
			AddOrDeleteCollectHandler collectHandler = new AddOrDeleteCollectHandler(collectAction,
					questionWrapper.questionId);
			CommonDataLoader.getInstance().addCollect(this, this,
					EduPrefStore.getInstance().getCurrentQuestionBoxId(this),
					String.valueOf(questionWrapper.questionId), String.valueOf(collectAction), collectHandler);
		}
	}

	private boolean isCurrentAnswerShown() {
		int currentQuestionPos = practicesViewPager.getCurrentItem();
		if (currentQuestionPos < 0 || currentQuestionPos >= questionList.size())
			return false;

		QuestionWrapper questionWrapper = questionList.get(currentQuestionPos);
		// && binds tighter than ||, so this reads (mode 3 and id not 0) or (id not 0 and
		// isShowAnswer is 1). A question with id 0 never counts as having its answer shown.
		return practiceMode == 3 && questionWrapper.questionId != 0 || questionWrapper.questionId != 0
				&& questionWrapper.isShowAnswer == 1;
	}

	/**
	 * Asks the server for the current question's favourite state; questions with id 0 send no
	 * request.
	 */
	protected void loadCollectStatus() {
		int currentQuestionPos = practicesViewPager.getCurrentItem();
		if (currentQuestionPos < 0 || currentQuestionPos > questionList.size() - 1)
			return;

		long questionId = questionList.get(currentQuestionPos).questionId;
		currentQuestionId = String.valueOf(questionId);
		CollectLoadHandler collectLoadHandler = new CollectLoadHandler(questionId);
		if (TextUtils.isEmpty(currentQuestionId) || currentQuestionId.equals("0"))
			return;

		CommonDataLoader.getInstance().loadQuestionCollectState(this, this,
				EduPrefStore.getInstance().getCurrentQuestionBoxId(this), currentQuestionId, collectLoadHandler);
	}

	/**
	 * Keeps the question it was created for, because the user may page on before the reply
	 * arrives.
	 */
	private class CollectLoadHandler implements IBaseLoadHandler {
		private long questionId;

		public CollectLoadHandler(long questionId) {
			this.questionId = questionId;
		}

		@Override
		public void onDataBack(Object obj) {
			@SuppressWarnings("unchecked")
			Map<Long, Boolean> orgAllCollectStatusMap = (Map<Long, Boolean>) obj;
			// A null or empty reply goes through onDataFail, which clears currentCollected if the
			// user is still on that question.
			if (orgAllCollectStatusMap == null || orgAllCollectStatusMap.size() == 0) {
				onDataFail(DataFailType.DATA_EMPTY);
				return;
			}
			// The whole reply is merged into the cache before the position check, so its entries
			// are kept even if the user has moved on.
			collectStatusMap.putAll(orgAllCollectStatusMap);
			int currentQuestionPos = practicesViewPager.getCurrentItem();
			if (currentQuestionPos >= questionList.size()) {
				currentCollected = false;
				return;
			}

			QuestionWrapper wrapper = questionList.get(currentQuestionPos);
			// A reply for a question no longer on screen updates only the cache, not
			// currentCollected or the button.
			if (wrapper.questionId != questionId)
				return;

			currentCollected = orgAllCollectStatusMap.get(questionId);
			// Mode 4 keeps the bottom bar unchanged, as refreshBottomBar does.
			if (practiceMode == 4) {
				return;	
			}
			// The favourite button appears only when the answer is visible; otherwise slot 3 holds
			// the see-answer button, which must not be overwritten.
			if (practiceMode == 3 || wrapper.isShowAnswer == 1)
				updateCollectButton(questionList.get(currentQuestionPos));
		}

		@Override
		public void onDataFail(DataFailType type) {
			int currentQuestionPos = practicesViewPager.getCurrentItem();
			// A position past the list end is ignored, as in onDataBack.
			if (currentQuestionPos >= questionList.size())
				return;
			QuestionWrapper wrapper = questionList.get(currentQuestionPos);
			if (wrapper.questionId != questionId)
				return;

			currentCollected = false;
		}

	}

	private class AddOrDeleteCollectHandler implements IBaseLoadHandler {
		private int collectAction;
		private long questionId;

		public AddOrDeleteCollectHandler(int collectAction, long questionId) {
			this.collectAction = collectAction;
			this.questionId = questionId;
		}

		@Override
		public void onDataBack(Object obj) {
			// The loader's result is a status string, compared case-insensitively with "success";
			// any other value is passed to onDataFail.
			String collectResult = (String) obj;
			int currentQuestionPos = practicesViewPager.getCurrentItem();
			if ("success".equals(collectResult.toLowerCase())) {
				showCollectPopup(collectAction);
				// Action 0 was an add, so the new state is true; action 1 stores false.
				collectStatusMap.put(questionId, collectAction == 0);
				if (currentQuestionPos < questionList.size()) {
					QuestionWrapper wrapper = questionList.get(currentQuestionPos);
					if (wrapper.questionId == questionId) {
						currentCollected = collectAction == 0;
						// The label names what the next tap would do: unfavorite when collected,
						// favorite otherwise.
						String collectText = currentCollected ? getString(R.string.unfavorite)
								: getString(R.string.favorite);
						mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect,
								collectText);
						// Reads as (answer shown and mode 1, 2 or 3) or mode 3. Selected status
						// and text change only then, while the drawable above changes whenever the
						// toggled question is still on screen.
						if (wrapper.isShowAnswer == 1
								&& (practiceMode == 1 || practiceMode == 2 || practiceMode == 3)
								|| practiceMode == 3) {
							mBottomBar.changeStatus(3, currentCollected);
							mBottomBar.changeText(3, collectText);
						}
					}
					long userId = UserHelper.getUserId(BaseQuestionActivity.this);
					// Stores the new state for the toggled question, even if the user paged away.
					CommonDataLoader.getInstance().saveQuestionCollect(questionId, userId, collectAction == 0);
				}
			} else {
				onDataFail(DataFailType.DATA_FAIL);
			}
		}

		@Override
		public void onDataFail(DataFailType type) {
		}
	}

	/**
	 * Shows a full-screen confirmation popup under the header after an add or remove, and closes
	 * it after 700 ms. A finishing activity is skipped. Any earlier popup still showing is
	 * dismissed first, because collectPopup is replaced each time.
	 */
	private void showCollectPopup(int collectAction) {
		if (isFinishing())
			return;
		collectPopupContent = new CollectPopupWindow(this);
		collectPopupContent.setAddOrDelete(collectAction);
		if (collectPopup != null && collectPopup.isShowing())
			collectPopup.dismiss();

		collectPopup = new PopupWindow(collectPopupContent, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		collectPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
		collectPopup.setFocusable(true);
		collectPopup.setOutsideTouchable(true);
		collectPopup.setAnimationStyle(R.anim.popupwindow);
		collectPopup.update();
		collectPopup.showAsDropDown(practicesHeader);
		// The runnable reads collectPopup when it runs, so if a newer popup has replaced the field
		// by then, the newer one is the one dismissed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (collectPopup != null && collectPopup.isShowing())
					collectPopup.dismiss();
			}
		}, 700);
	}

	/**
	 * Sets bottom bar slot 3 for the page at currentQuestionPos: a favourite toggle when the
	 * answer is visible or the mode is 3, and a see-answer button otherwise. Positions past the
	 * list, and mode 4, leave it unchanged. Example: in mode 1 with isShowAnswer 0, slot 3 becomes
	 * see-answer and unselected.
	 */
	protected void refreshBottomBar(int currentQuestionPos) {
		if (currentQuestionPos >= questionList.size() || practiceMode == 4)
			return;

		QuestionWrapper wrapper = questionList.get(currentQuestionPos);
		if (practiceMode == 3 || wrapper.isShowAnswer == 1) {
			boolean isCollected = false;
			if (collectStatusMap.containsKey(wrapper.questionId))
				isCollected = collectStatusMap.get(wrapper.questionId);
			String collectText = isCollected ? getString(R.string.unfavorite) : getString(R.string.favorite);
			mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, collectText);
			mBottomBar.changeStatus(3, isCollected);
		} else {
			mBottomBar.changeDrawable(3, R.drawable.selector_see_answer, getString(R.string.see_answer));
			mBottomBar.changeStatus(3, false);
		}

	}

	/**
	 * Enables or disables submit on whichever of the two answer card fragments exist.
	 */
	protected void applyStateToFragments(boolean state) {
		if (currentAnswerCardFragment != null)
			currentAnswerCardFragment.setSubmitEnabled(state);
		if (answerCardFragment != null)
			answerCardFragment.setSubmitEnabled(state);
	}

	/**
	 * Draws the same favourite state as refreshBottomBar's first branch, but without its mode and
	 * visibility checks, so callers must decide when it applies.
	 */
	protected void updateCollectButton(QuestionWrapper questionWrapper) {
		boolean collected = false;
		if (collectStatusMap.containsKey(questionWrapper.questionId))
			collected = collectStatusMap.get(questionWrapper.questionId);
		String collectText = collected ? getString(R.string.unfavorite) : getString(R.string.favorite);
		mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, collectText);
		mBottomBar.changeStatus(3, collected);
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		// Runs from onCreate after binding and again on each day or night switch, so the pager,
		// divider and bottom bar follow the current theme.
		getThemePlugin().applyBackgroundColor(practicesViewPager, R.color.bg_question_panel);
		getThemePlugin().applyBackgroundColor(mBottomBarTopDivider, R.color.bottom_bar_divider_bg_color);
		mBottomBar.applyTheme();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		HtmlParseExecutor.getInstance().release();
		// questionRootView is set only by registerLayoutListener, so the flag guards this removal.
		if (layoutListenerRegistered)
			questionRootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		if (settingMenuPopup != null && settingMenuPopup.isShowing())
			settingMenuPopup.dismiss();

		super.onDestroy();
	}

	/**
	 * EventBus delivers methods named onEventMainThread on the main thread. This one tracks
	 * whether a solution popup is open, through solutionPopupShown.
	 */
	public void onEventMainThread(CommonMessage message) {
		switch (message.type) {
		case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW:
			LogUtils.debug(this, "onEventMainThread, " + message.type.toString() + ", change b to true");
			solutionPopupShown = true;
			break;
		case SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE:
			LogUtils.debug(this, "onEventMainThread, " + message.type.toString() + ", change b to false");
			solutionPopupShown = false;
			break;
		default:
			break;
		}
	}

	private boolean layoutListenerRegistered = false;
	ViewGroup questionRootView;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {

			// The root height minus the question root's height covers the area above the content
			// plus any keyboard; the content view's top stands for that upper area. Example: root
			// 1920, question root 1100, content top 75 gives a difference of 820, which is more
			// than 75, so onKeyboardHeightChanged(745) runs. With a question root of 1845 the
			// difference is 75 and onKeyboardHidden runs.
			int heightDif = questionRootView.getRootView().getHeight() - questionRootView.getHeight();
			int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();
			if (heightDif <= contentViewTop) {
				BaseQuestionActivity.this.onKeyboardHidden();
			} else {
				BaseQuestionActivity.this.onKeyboardHeightChanged(heightDif - contentViewTop);
			}
		}
	};

	/**
	 * Empty hooks for subclasses, called on every global layout once registerLayoutListener has
	 * run.
	 */
	protected void onKeyboardHeightChanged(int keyboardHeight) {
	}

	protected void onKeyboardHidden() {
	}

	/**
	 * The flag keeps a second call from adding the listener twice. The layout must contain
	 * question_root.
	 */
	protected void registerLayoutListener() {
		if (layoutListenerRegistered) {
			return;
		}
		questionRootView = (ViewGroup) findViewById(R.id.question_root);
		questionRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		layoutListenerRegistered = true;
	}

	protected void hideSoftKeyboard() {
		InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != keyboard) {
			// Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
			keyboard.hideSoftInputFromWindow(getContentView().getWindowToken(), 0);
		}
	}

	/**
	 * Subclasses supply these; the settings menu's error report sends both with the current
	 * question id.
	 */
	protected abstract long getPaperIdValue();

	protected abstract int getModuleType();

	/**
	 * Same answer-card flow as onMiddleLeftClick, plus one extra pair of analytics events.
	 */
	@Override
	public void onSecondClick() {
		Log.w(TAG, "list<quetionwrpper> =" + questionList.size());
		MobclickAgent.onEvent(this, "answer_sheet");
		HiidoUtil.onEvent(this, "answer_sheet");
		MobclickAgent.onEvent(this, "ZT_AnswerSheet");
		HiidoUtil.onEvent(this, "ZT_AnswerSheet");
		EduPrefStore.getInstance().setAnswerCardShown(this, true);
		if (getSupportFragmentManager().findFragmentByTag(QuestionAnswerCardFragment.class.getSimpleName()) == null) {
			currentAnswerCardFragment = QuestionAnswerCardFragment.newInstance(questionList, paperTitle, courseType,
					false, practiceMode);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.fl_answer_card, currentAnswerCardFragment,
					QuestionAnswerCardFragment.class.getSimpleName());
			transaction.addToBackStack((String) null);
			transaction.commit();
		}

		hideSoftKeyboard();
	}

	/**
	 * Collects the answers given so far, keyed by question id. It skips questions whose answer
	 * list is null or empty, or for which hasAnswers() is false, and returns null only when
	 * questionList is null.
	 */
	protected Map<Long, List<QuestionWrapper.Answer>> getAnswerMap() {
		if (questionList != null) {
			Map<Long, List<QuestionWrapper.Answer>> map = new HashMap<Long, List<QuestionWrapper.Answer>>();
			for (QuestionWrapper qw : questionList) {
				if (qw.answers != null && qw.answers.size() > 0 && qw.hasAnswers()) {
					map.put(qw.questionId, qw.answers);
				}
			}

			Log.i(TAG, "getAnswerMap: save answer size: " + map.size());
			return map;
		}
		return null;
	}

}
