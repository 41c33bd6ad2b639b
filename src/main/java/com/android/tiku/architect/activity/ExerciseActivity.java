/*
 * Runs one exercise session: the "type" extra picks where questions come from (4 loads wrong
 * questions, 2 loads chapter or collected questions, anything else loads random questions from a
 * randomly chosen material), and every load ends in questionLoadHandler, which stores the Homework
 * and calls initQuestions. initQuestions wraps each Question in a QuestionWrapper with empty
 * answer slots, puts back any saved answers and builds a ViewPager that has one page per question
 * plus a trailing answer-card page. The bottom bar, keyboard callbacks and EventBus messages act
 * on the current page through the inherited questionList. Leaving the session either saves
 * progress to EduPrefStore as a record keyed by userId, which restoreFromRecord can read back
 * later, or submits the answers and removes that record. homework must be set before initQuestions
 * runs, because the wrappers, the pager and the submission all read it.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.QuestionMessage;
import com.android.tiku.architect.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.architect.common.ui.PopWindow.QuestionNumSecletPopupWindow;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.QuestionAnswerCardFragment;
import com.android.tiku.architect.frg.QuestionFragment;
import com.android.tiku.architect.model.ChapterHomeworkRecord;
import com.android.tiku.architect.model.HomeworkRecord;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.Homework;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.model.wrapper.SubmitHomework;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.MaterialeStorage;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 做题页面共用activity
 */
public class ExerciseActivity extends BaseQuestionActivity implements IEnvironment {
    /**
     * Stays null until setupPager runs; the navigation and keyboard handlers return early while it
     * is null.
     */
    FragmentStatePagerAdapter pagerAdapter;
    /**
     * Set either by questionLoadHandler from a finished load or by restoreFromRecord from saved
     * progress; its questionList feeds the pager, and its exerciseInfo id is sent by
     * submitHomework.
     */
    Homework homework;
    /**
     * Holds the current question box id, parsed from preferences or taken from the "box_id" extra
     * for type 4; it is passed to every loader call, returned by getPaperIdValue and used as the
     * key for saved records.
     */
    long userId;
    /**
     * Comes from the "tech_id" extra, from a material picked at random, or from a restored record.
     */
    long techId;
    int objId;
    private int objType;
    private int mode;
    private int questionType;
    /**
     * Starts as the "qNum" extra, but isCurrentAnswerShown overwrites it with the count stored in
     * preferences.
     */
    private int questionNum;
    /**
     * Counts questions, not topics, and is set only by fillQuestionWrappers.
     */
    public int totalQuestionCount;
    PopupWindow questionNumPopup;
    private QuestionNumSecletPopupWindow questionNumSelectWindow;
    /**
     * Holds "0" when the property is missing; the value "1" switches the chapter and collected
     * loads to their type-filtered calls.
     */
    private String needSelectQNum;
    /**
     * Saved progress to resume; it stays null on a fresh start and is set back to null when the
     * user declines to continue.
     */
    private HomeworkRecord homeworkRecord;
    /**
     * Pager position to open on: 0 unless restoreFromRecord copies a saved index.
     */
    private int startIndex;
    PopupWindow backTipPopup;
    private BackTipPopupWindow backTipWindow;
    /**
     * 保存已经访问过的试题 id
     */
    List<Long> visitedQuestionIds = new ArrayList<>();

    /**
     * Only type 4 starts loading at once; type 2 either resumes a chapter record passed in the
     * intent or loads, possibly after the question-count popup; any other type first offers to
     * continue a saved random record.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Long.parseLong throws NumberFormatException if the stored box id is not numeric.
        userId = Long.parseLong(EduPrefStore.getInstance().getCurrentQuestionBoxId(this));
        courseType = intent.getIntExtra("type", 1);
        paperTitle = intent.getStringExtra("title");
        practiceMode = intent.getIntExtra("exerciseMode", 1);
        needSelectQNum = PropertiesUtils.getInstance().loadProperties(this, Constants.pendingAppId).getProperty("NeedSelectQNum", "0");
        if (courseType == 4) {
            userId = intent.getLongExtra("box_id", 0);
            techId = intent.getLongExtra("tech_id", 0);
            questionType = intent.getIntExtra("q_type", -1);
            questionNum = intent.getIntExtra("qNum", 0);
            practicesHeader.initExercise(getString(R.string.wrong_exercise));
            initPauseListener();
        } else if (courseType == 2) {
            techId = intent.getLongExtra("tech_id", 0);
            objId = intent.getIntExtra("obj_id", 0);
            objType = intent.getIntExtra("obj_type", 0);
            mode = intent.getIntExtra("mode", 2);
            questionType = intent.getIntExtra("q_type", -1);
            questionNum = intent.getIntExtra("qNum", 0);
            practicesHeader.initExercise(getString(R.string.chapter_exercise));
            Parcelable parcelable = intent.getParcelableExtra("extra_record");
            if (parcelable != null) {
                homeworkRecord = (ChapterHomeworkRecord) parcelable;
                restoreFromRecord();
            } else {
                // Loads straight away unless the property is "0" and the tip has already been
                // shown; only that case opens the count popup. For example, a property of "0" with
                // the tip not yet shown loads directly.
                if (!needSelectQNum.equals("0") || !EduPrefStore.getInstance().isSelectQuestionNumTipShown(this)) {
                    isCurrentAnswerShown();
                } else {
                    // The popup is shown after a 200 ms delay rather than inside onCreate, and
                    // initSettingMenu checks isFinishing in case the activity closed during the
                    // wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initSettingMenu();
                        }
                    }, 200);
                }
            }
        } else {
            practicesHeader.initExercise(getString(R.string.random_exercise));
            // The random-exercise record is looked up by userId; if one is found, the continue
            // prompt uses continueDelegate.
            homeworkRecord = EduPrefStore.getHomeworkRecord(this, userId);
            if (homeworkRecord != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBackTip(R.string.tip_continue_last_exercise, getString(R.string.ok), continueDelegate);
                    }
                }, 200);
            } else {
                initViews();
            }
        }
        setBottomBarListener();
        registerLayoutListener();
    }

    /**
     * Handles the continue prompt: saving resumes from homeworkRecord, and cancelling drops the
     * in-memory record and starts a fresh session. The stored record is not touched here.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate continueDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            restoreFromRecord();
            backTipPopup.dismiss();
        }

        @Override
        public void onCancelClick() {
            backTipPopup.dismiss();
            homeworkRecord = null;
            initViews();
        }
    };

    /**
     * Uses the opposite test from the chapter branch of onCreate: the count popup appears only
     * once the tip has been shown, and otherwise loading starts directly.
     */
    final void initViews() {
        if (EduPrefStore.getInstance().isSelectQuestionNumTipShown(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initSettingMenu();
                }
            }, 200);
        } else {
            isCurrentAnswerShown();
        }
    }

    @Override
    protected int getModuleType() {
        return 3;
    }

    @Override
    protected long getPaperIdValue() {
        return userId;
    }

    /**
     * In practice mode 3 the third bottom button is relabelled as the collect button from the
     * start, because answers are already shown in that mode.
     */
    private void setBottomBarListener() {
        if (practiceMode == 3) {
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, getString(R.string.collection));
        }
    }

    @Override
    public void onFirstClick() {
        // Does nothing until a pager and at least one question exist.
        if (pagerAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }
        int currentItem = practicesViewPager.getCurrentItem();
        if (currentItem == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "Previous");
        HiidoUtil.onEvent(this, "Previous");
        MobclickAgent.onEvent(this, "ZT_Previous");
        HiidoUtil.onEvent(this, "ZT_Previous");
        practicesViewPager.setCurrentItem(currentItem - 1);
    }

    /**
     * The first press on a question page reveals its answer and turns the button into a favourite
     * toggle with the current collect state; later presses, and every press in mode 3, toggle the
     * collect state. The bounds check keeps the trailing answer-card page out of this.
     */
    @Override
    public void onThirdClick() {
        int currentItem = practicesViewPager.getCurrentItem();
        if (currentItem < questionList.size()) {
            QuestionWrapper questionWrapper = questionList.get(currentItem);
            if (questionWrapper.isShowAnswer != 1 && practiceMode != 3) {
                QuestionMessage questionMessage = new QuestionMessage(
                        QuestionMessage.Type.bottom_show_answer);
                // Marking the wrapper means the next press on this question takes the collect
                // branch.
                questionWrapper.isShowAnswer = 1;
                questionMessage.putValue("qId", questionWrapper.questionId);
                EventBus.getDefault().post(questionMessage);
                boolean collectStatus = false;
                // A question whose collect status has not loaded yet is treated as not collected.
                if (collectStatusMap.containsKey(questionWrapper.questionId)) {
                    collectStatus = collectStatusMap.get(questionWrapper.questionId);
                }
                String collect = collectStatus ? getString(R.string.unfavorite)
                        : getString(R.string.favorite);
                mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, collect);
                mBottomBar.changeStatus(3, collectStatus);
                MobclickAgent.onEvent(this, "ZT_ViewAnswers");
                HiidoUtil.onEvent(this, "ZT_ViewAnswers");
            } else {
                toggleCollect(questionWrapper);
                updateCollectButton(questionWrapper);
            }
        }
    }

    /**
     * Moves to the next page; ViewPager clamps the index, so on the answer-card page the call
     * stays there.
     */
    @Override
    public void onLastClick() {
        if (pagerAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }
        int currentItem = practicesViewPager.getCurrentItem();
        if (currentItem == pagerAdapter.getCount()) {
            return;
        }
        MobclickAgent.onEvent(this, "Next");
        HiidoUtil.onEvent(this, "Next");
        MobclickAgent.onEvent(this, "ZT_Next");
        HiidoUtil.onEvent(this, "ZT_Next");
        practicesViewPager.setCurrentItem(currentItem + 1);
    }

    /**
     * isLoading is set true only by onKeyboardHeightChanged, so the hide message goes out only
     * after a show message has been posted; nothing here resets it.
     */
    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        LogUtils.info("onHideKeyboard ");
        try {
            if (!isLoading) {
                LogUtils.debug("key board init state, do nothing");
            } else {
                if (practicesViewPager != null && pagerAdapter != null && questionList != null && questionList.size() > 0) {
                    int currentItem = practicesViewPager.getCurrentItem();
                    // On the answer-card page the item index equals the list size, so get throws,
                    // and the catch below logs the exception.
                    long questionId = questionList.get(currentItem).questionId;
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT)
                            .putValue("qId", questionId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the current question's fragment the keyboard height so it can lay out its input; the
     * qId value lets fragments check whether the message is meant for them.
     */
    @Override
    protected void onKeyboardHeightChanged(int height) {
        super.onKeyboardHeightChanged(height);
        LogUtils.info("onShowKeyboard " + height);
        try {
            if (practicesViewPager != null && pagerAdapter != null && questionList != null && questionList.size() > 0) {
                int currentItem = practicesViewPager.getCurrentItem();
                long questionId = questionList.get(currentItem).questionId;
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT)
                        .putValue("qId", questionId).putValue("height", height));
                isLoading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows the question-count popup. Saving stamps a new paperId, and any dismissal,
     * saved or not, calls isCurrentAnswerShown, which reads the chosen count from preferences and
     * starts the load.
     */
    final void initSettingMenu() {
        if (isFinishing()) {
            return;
        }
        questionNumSelectWindow = new QuestionNumSecletPopupWindow(this);
        questionNumSelectWindow.setOnQuestionNumSelectClickListener(new QuestionNumSecletPopupWindow.QuestionNumSelectClickListener() {
            @Override
            public void onSaveClickListener() {
                MobclickAgent.onEvent(ExerciseActivity.this, "conserve");
                HiidoUtil.onEvent(ExerciseActivity.this, "conserve");
                questionNumPopup.dismiss();
                // This timestamp is the paperId that submitHomework later sends.
                paperId = System.currentTimeMillis();
            }
        });
        questionNumPopup = new PopupWindow(questionNumSelectWindow, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        settingMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        settingMenuPopup.setFocusable(true);
        settingMenuPopup.setOutsideTouchable(true);
        // Loading starts from this dismiss listener, so closing the popup any way leads to a load.
        questionNumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isCurrentAnswerShown();
            }
        });
        if (!isFinishing()) {
            questionNumPopup.showAsDropDown(findViewById(R.id.v_top));
            questionNumPopup.setAnimationStyle(R.anim.popupwindow);
            questionNumPopup.update();
        }
    }

    /**
     * Wrong-question load for type 4 that uses the "qNum" and "q_type" extras directly, without
     * reading the count from preferences.
     */
    private void initPauseListener() {
        QuestionDataLoader.getInstance().loadWrongQuestions(this, this, userId, techId, questionNum, questionType, questionLoadHandler);
    }

    /**
     * Reads the chosen question count, then loads collected questions for chapter mode 3, chapter
     * questions for other chapter modes, or random questions from a material. Materials come from
     * local storage, with a network fetch when none are stored.
     */
    final void isCurrentAnswerShown() {
        questionNum = EduPrefStore.getInstance().getSelectQuestionNum(this);
        if (courseType == 2) {
            if (practiceMode == 3) {
                loadCollectedQuestions();
            } else {
                loadChapterQuestions();
            }
        } else {
            List<Materiale> materialeList = MaterialeStorage.getInstance()
                    .findByCategoryId(EduPrefStore.getInstance().getCurrentQuestionCategoryId(this));
            if (materialeList == null || materialeList.size() == 0) {
                dismissPopupWindow();
            } else {
                // Math.random is in [0,1), so with 5 materials the product is in [0,5), and
                // flooring it gives an index from 0 to 4.
                techId = materialeList.get((int) Math.floor(Math.random() * materialeList.size())).getId();
                loadQuestionsByMaterial();
            }
        }
    }

    /**
     * Fetches the materials for the current category from the network, caches them, picks one at
     * random and loads its questions. An empty result shows an error page and disables the header.
     */
    public void dismissPopupWindow() {
        CommonDataLoader.getInstance().loadMateriales(this, this,
                EduPrefStore.getInstance().getCurrentQuestionCategoryId(this), new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object object) {
                        List<Materiale> materialeList = (List<Materiale>) object;
                        if (materialeList != null && materialeList.size() > 0) {
                            MaterialeStorage.getInstance().saveMateriales(materialeList);
                            techId = materialeList.get((int) Math.floor(Math.random() * materialeList.size())).getId();
                            loadQuestionsByMaterial();
                        } else {
                            mErrorPage.setErrorDest("没有对应教材").show(true);
                            practicesHeader.setEnable(false);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        showLoadFailure(failType);
                    }
                });
    }

    /**
     * Shows an error page matching the failure type; a type not matched by any case still disables
     * the header.
     */
    private void showLoadFailure(DataFailType failType) {
        switch (failType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest("").show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getString(R.string.common_no_net)).show(true);
                break;
        }
        practicesHeader.setEnable(false);
    }

    /**
     * Random questions for the chosen material, limited to questionNum.
     */
    final void loadQuestionsByMaterial() {
        showLoading();
        QuestionDataLoader.getInstance().loadRandomQuestions(this, this,
                userId, techId, questionNum, questionLoadHandler);
    }

    /**
     * With the property set to "1", questionType is passed as an extra filter.
     */
    private void loadChapterQuestions() {
        showLoading();
        if (needSelectQNum.equals("1")) {
            QuestionDataLoader.getInstance().loadChapterQuestionsByType(this, this,
                    userId, techId, objId, objType, mode, questionNum, questionType, questionLoadHandler);
        } else {
            QuestionDataLoader.getInstance().loadChapterQuestions(this, this,
                    userId, techId, objId, objType, mode, questionNum, questionLoadHandler);
        }
    }

    /**
     * Both branches load collected (recite) questions; without the property set to "1", -1 is
     * passed in place of questionType.
     */
    private void loadCollectedQuestions() {
        showLoading();
        if (needSelectQNum.equals("1")) {
            QuestionDataLoader.getInstance().loadReciteQuestions(this, this,
                    userId, techId, objId, objType, questionNum, questionType, questionLoadHandler);
        } else {
            QuestionDataLoader.getInstance().loadReciteQuestions(this, this,
                    userId, techId, objId, objType, questionNum, -1, questionLoadHandler);
        }
    }

    /**
     * Appends one wrapper per question to questionList, which is not cleared first. Per-question
     * positions start at 1, and the topic index runs on across questions. For example, if the
     * first question has 2 topics and the second has 3, the wrappers get startTopicIndex 1 and 2,
     * and the answers get questionIndex 1, 2, then 3, 4, 5.
     */
    private void fillQuestionWrappers(List<Question> questions) {
        if (questions == null || questions.size() <= 0) {
            return;
        }
        totalQuestionCount = questions.size();
        int startTopicIndex = 1;
        // running index of topics across all questions
        int i = 1;
        for (Question question : questions) {
            QuestionWrapper questionWrapper = new QuestionWrapper();
            ExerciseDataConverter.convert(question);
            questionWrapper.question = question;
            questionWrapper.questionId = question.id;
            questionWrapper.startTopicIndex = startTopicIndex;
            questionWrapper.answers = new ArrayList<>();
            questionWrapper.topicTotalCount = totalQuestionCount;
            // Collected-question practice (mode 3) starts with every answer revealed.
            questionWrapper.isShowAnswer = practiceMode == 3 ? 1 : 0;
            List<Question.Topic> topic_list = question.topic_list;
            if (topic_list != null && topic_list.size() > 0) {
                for (Question.Topic topic : topic_list) {
                    QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
                    answer.topicId = topic.id;
                    answer.questionId = question.id;
                    answer.questionIndex = i;
                    answer.qtype = topic.qtype;
                    answer.optionAnswers = new ArrayList<>();
                    // Each topic gets one blank slot per option, or a single slot when it has no
                    // options.
                    int blankCount = 1;
                    if (topic.option_list != null && topic.option_list.size() != 0) {
                        blankCount = topic.option_list.size();
                    }
                    answer.blankAnswers = new String[blankCount];
                    questionWrapper.answers.add(answer);
                    i++;
                }
            }
            startTopicIndex++;
            questionList.add(questionWrapper);
        }
    }

    /**
     * Attaches the adapter, opens startIndex, listens for page changes and sets the previous and
     * next buttons for the starting page; it runs after questionList has been filled.
     */
    final void setupPager() {
        pagerAdapter = new QuestionAdapter(getSupportFragmentManager(), paperTitle);
        practicesViewPager.setAdapter(pagerAdapter);
        practicesViewPager.setCurrentItem(startIndex);
        practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement closes the soft keyboard.
                hideSoftKeyboard();
            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter == null || questionList == null || questionList.size() == 0) {
                    return;
                }
                // The trailing page is the answer card: with 10 questions the count is 11, so
                // position 10 disables the header, refreshes the card and disables next.
                if (position + 1 >= pagerAdapter.getCount()) {
                    practicesHeader.setAvailable(false);
                    if (answerCardFragment != null) {
                        answerCardFragment.adapter.notifyDataSetChanged();
                    }
                    mBottomBar.changeEnable(4, false);
                } else {
                    QuestionWrapper questionWrapper = questionList.get(position);
                    if (questionWrapper != null) {
                        // Each selection of a question page records its id for the recite post.
                        visitedQuestionIds.add(questionWrapper.questionId);
                    }
                    if (!practicesHeader.available) {
                        practicesHeader.setAvailable(true);
                    }
                    if (position == 0) {
                        mBottomBar.changeEnable(1, false);
                    } else {
                        if (!mBottomBar.isEnable(1)) {
                            mBottomBar.changeEnable(1, true);
                        }
                        if (!mBottomBar.isEnable(4)) {
                            mBottomBar.changeEnable(4, true);
                        }
                    }
                }
                // Runs for every position, the answer card included.
                refreshBottomBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        updateNavButtons();
    }

    /**
     * Sets the buttons for the starting page only, since the listener above is not called for it.
     * With 10 questions, a startIndex of 10 (the card) enables only previous, 0 enables only next,
     * and anything between enables both.
     */
    private void updateNavButtons() {
        if (startIndex == pagerAdapter.getCount() - 1) {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, false);
        } else if (startIndex == 0) {
            mBottomBar.changeEnable(1, false);
            mBottomBar.changeEnable(4, true);
        } else {
            mBottomBar.changeEnable(1, true);
            mBottomBar.changeEnable(4, true);
        }
    }

    /**
     * Checks in order: close the solution popup, close the answer card, leave from the count
     * popup, leave when nothing is loaded, post recite progress in mode 3, and otherwise ask
     * before leaving.
     */
    @Override
    public void onBackPressed() {
        if (solutionPopupShown) {
            EventBus.getDefault().post(new CommonMessage(
                    CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            solutionPopupShown = false;
        } else if (EduPrefStore.getInstance().isAnswerCardShown(this) && currentAnswerCardFragment != null) {
            currentAnswerCardFragment.finishAnswerCard();
        } else if (questionNumSelectWindow != null && questionNumSelectWindow.isShown()) {
            finish();
        } else {
            if (questionList == null || questionList.size() == 0) {
                finish();
            } else {
                // The recite post is sent and the activity finishes at once; reciteHandler only
                // logs the outcome.
                if (practiceMode == 3) {
                    QuestionDataLoader.getInstance().postReciteRecord(this, userId, techId, objId, objType, visitedQuestionIds, reciteHandler);
                    finish();
                } else {
                    GlobalUtils.trackEvent(getApplicationContext(), "ZT_Back");
                    // Types 1 and 2 label the button save-and-exit because exitDelegate saves a
                    // record for them; other types just finish on confirm.
                    showBackTip(R.string.tip_unalldone_exit,
                            (courseType == 1
                                    || courseType == 2)
                                    ? getString(R.string.save_and_exit) : getString(R.string.ok), exitDelegate);
                }
            }
        }
    }

    /**
     * On confirm it saves the current page index, the homework and the answers under userId for
     * type 1 (random) or type 2 (chapter), and notifies the chapter list for type 2;
     * restoreFromRecord reads these fields back.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate exitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            MobclickAgent.onEvent(ExerciseActivity.this, "exit");
            HiidoUtil.onEvent(ExerciseActivity.this, "exit");
            GlobalUtils.trackEvent(getApplicationContext(), "ZT_Back_OK");
            if (courseType == 1) {
                HomeworkRecord record = new HomeworkRecord(userId, techId,
                        practicesViewPager.getCurrentItem(), homework, getAnswerMap());
                EduPrefStore.saveHomeworkRecord(getApplicationContext(), userId, record);
            } else if (courseType == 2) {
                ChapterHomeworkRecord record = new ChapterHomeworkRecord(objId, userId,
                        techId, practicesViewPager.getCurrentItem(), homework, getAnswerMap());
                EduPrefStore.saveChapterHomeworkRecord(getApplicationContext(), userId, record);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
            }
            finish();
        }

        @Override
        public void onCancelClick() {
            backTipPopup.dismiss();
            GlobalUtils.trackEvent(getApplicationContext(), "ZT_Back_Cancel");
        }
    };

    /**
     * One BackTipPopupWindow and one PopupWindow are reused for the continue, exit and submit
     * prompts, with the delegate swapped on each call. A prompt already showing is dismissed
     * before it is shown again.
     */
    final void showBackTip(int contentId, CharSequence btnText,
                                   BackTipPopupWindow.BackTipPopupWindowDelegate delegate) {
        if (!isFinishing()) {
            if (backTipWindow == null) {
                backTipWindow = new BackTipPopupWindow(this, delegate);
            }
            backTipWindow.setDelegate(delegate);
            backTipWindow.setTipContent(getApplication().getString(contentId));
            backTipWindow.setSaveBtnText(btnText);
            if (backTipPopup == null) {
                backTipPopup = new PopupWindow(
                        backTipWindow, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            backTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
            backTipPopup.setFocusable(true);
            backTipPopup.setOutsideTouchable(true);
            if (backTipPopup.isShowing()) {
                backTipPopup.dismiss();
            }
            backTipPopup.showAsDropDown(findViewById(R.id.v_top));
            backTipPopup.setAnimationStyle(R.anim.popupwindow);
            backTipPopup.update();
        }
    }

    /**
     * Needs homeworkRecord to be non-null; the saved page index becomes startIndex, and
     * initQuestions then reapplies the saved answers.
     */
    final void restoreFromRecord() {
        homework = homeworkRecord.mHomework;
        techId = homeworkRecord.techId;
        startIndex = homeworkRecord.index;
        initQuestions();
    }

    @Override
    protected void onDestroy() {
        // A PopupWindow still showing when its activity is destroyed would leak its window.
        if (backTipPopup != null && backTipPopup.isShowing()) {
            backTipPopup.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(CommonMessage event) {
        super.onEventMainThread(event);
        switch (event.type) {
            case SUBMIT_HOMEWORK:
                // An unfinished paper asks for confirmation through submitDelegate before
                // submitting.
                boolean isAllDone = (Boolean) event.getValue("isAllDone");
                if (isAllDone) {
                    submitHomework();
                } else {
                    showBackTip(R.string.tip_unalldone_submit, getString(R.string.ok), submitDelegate);
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                // The answer card sends a page position; the card is closed first if it is open,
                // and then the pager jumps.
                int position = (Integer) event.getValue("position");
                if (EduPrefStore.getInstance().isAnswerCardShown(this) && currentAnswerCardFragment != null) {
                    currentAnswerCardFragment.finishAnswerCard();
                }
                practicesViewPager.setCurrentItem(position);
                break;
        }
    }

    BackTipPopupWindow.BackTipPopupWindowDelegate submitDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            backTipPopup.dismiss();
            submitHomework();
        }

        @Override
        public void onCancelClick() {
            backTipPopup.dismiss();
        }
    };

    /**
     * Converts all answers to one payload, disables the question fragments, stamps a new sectionId
     * and submits. Success opens the result screen and removes the saved record for this session
     * type; failure re-enables the fragments.
     */
    final void submitHomework() {
        String answer = ExerciseDataConverter.convertAnswers(questionList);
        showLoading();
        applyStateToFragments(false);
        sectionId = System.currentTimeMillis();
        QuestionDataLoader.getInstance().submitHomework(this, this,
                userId, techId, paperId, sectionId, homework.exerciseInfo.id, answer, new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object object) {
                        SubmitHomework submitHomework = (SubmitHomework) object;
                        if (submitHomework != null) {
                            EduPrefStore.getInstance().setHomeworkSubmitted(ExerciseActivity.this, true);
                            // The third boolean flag depends on whether the paper title contains
                            // the smart-random label.
                            ActUtils.toHomeworkResult(ExerciseActivity.this, true, String.valueOf(submitHomework.homeworkId),
                                    String.valueOf(submitHomework.user_homework_id), "",
                                    "", paperTitle.contains(getString(R.string.smart_random_exercise)), true, false);
                            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_HOMEWORK_SUBMIT_SUCCESSFUL));
                            if (courseType == 2) {
                                EduPrefStore.removeChapterHomeworkRecord(getApplicationContext(), userId);
                                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
                            } else {
                                EduPrefStore.removeHomeworkRecord(getApplicationContext(), userId);
                            }
                        } else {
                            // A null response goes through the same failure path as a network
                            // error.
                            onDataFail(DataFailType.DATA_EMPTY);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        hideLoading();
                        ToastUtils.showWithDuration(ExerciseActivity.this, "", Toast.LENGTH_SHORT);
                        applyStateToFragments(true);
                    }
                });
    }

    /**
     * Order matters: wrappers must exist before saved answers can replace their slots, and both
     * must be in place before the pager creates fragments from them.
     */
    final void initQuestions() {
        fillQuestionWrappers(homework.questionList);
        restoreLastAnswers();
        setupPager();
        practicesHeader.startTiming();
        if (questionList != null && questionList.size() > 0) {
            // The first question's id is recorded here, because the page-change listener is
            // attached only after the first page is set.
            visitedQuestionIds.add(questionList.get(0).questionId);
        }
    }

    /**
     * Replaces a wrapper's fresh answer slots with the saved list for the same question id;
     * questions with no saved answers, or an empty list, keep their fresh slots.
     */
    private void restoreLastAnswers() {
        if (homeworkRecord != null) {
            Map<Long, List<QuestionWrapper.Answer>> answerMap = homeworkRecord.questionAnswerMap;
            if (answerMap != null) {
                Log.i("ExerciseActivity", "restoreLastAnswers: restore answer size: " + answerMap.size());
                if (answerMap.size() > 0) {
                    for (QuestionWrapper questionWrapper : questionList) {
                        List<QuestionWrapper.Answer> answers = answerMap.get(questionWrapper.questionId);
                        if (answers != null && answers.size() > 0) {
                            questionWrapper.answers = answers;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared result handler for every question load; a null result is treated as empty content.
     */
    private IBaseLoadHandler questionLoadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object object) {
            hideLoading();
            if (object == null) {
                onDataFail(DataFailType.DATA_EMPTY);
            } else {
                homework = (Homework) object;
                initQuestions();
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
            hideLoading();
            showLoadFailure(failType);
        }
    };

    /**
     * Works like questionLoadHandler but takes a plain question list, without restoring saved
     * answers or starting the timer.
     */
    private IBaseLoadHandler questionListLoadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object object) {
            hideLoading();
            if (object == null) {
                onDataFail(DataFailType.DATA_EMPTY);
            } else {
                List<Question> questionList = (List<Question>) object;
                fillQuestionWrappers(questionList);
                setupPager();
                if (ExerciseActivity.this.questionList != null && ExerciseActivity.this.questionList.size() > 0) {
                    ExerciseActivity.this.visitedQuestionIds.add(ExerciseActivity.this.questionList.get(0).questionId);
                }
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
            hideLoading();
            showLoadFailure(failType);
        }
    };

    /**
     * Receives the outcome of the recite post sent on back press and only logs it.
     */
    private IBaseLoadHandler reciteHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object o) {
            LogUtils.error("post recite success---------------------------");
        }

        @Override
        public void onDataFail(DataFailType failType) {
            LogUtils.error("post recite failure---------------------------");
        }
    };

    /**
     * Serves one QuestionFragment per question plus the answer-card fragment at position
     * questionList.size().
     */
    private class QuestionAdapter extends FragmentStatePagerAdapter {
        private final String title;

        public QuestionAdapter(FragmentManager fm, String title) {
            super(fm);
            this.title = title;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            if (position < questionList.size()) {
                QuestionWrapper questionWrapper = questionList.get(position);
                // The collect status is requested when a page is created for a question whose
                // status is not in the map yet.
                if (!collectStatusMap.containsKey(questionWrapper.questionId)) {
                    loadCollectStatus();
                }
                // Every question is given the paper title before its fragment is built.
                questionWrapper.question.title = title;
                fragment = QuestionFragment.newInstance(questionWrapper);
            } else {
                // Kept in a field so onPageSelected can refresh the card's list when it comes into
                // view.
                answerCardFragment = QuestionAnswerCardFragment
                        .newInstance(questionList, title, courseType, true, practiceMode);
                fragment = answerCardFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // One extra page for the answer card, so 10 questions give a count of 11.
            return questionList.size() + 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
