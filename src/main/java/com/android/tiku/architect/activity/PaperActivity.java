/*
 * Shows one exam paper as swipeable pages and submits the user's answers. The paper content is
 * loaded first and flattened into questionList: a tips page for each group, then a page for each
 * of that group's question ids, with the pager adding a final answer-card page. Question bodies
 * are fetched when a question page is created, and onQuestionsLoaded binds each one into its
 * wrapper and into the fragment still tracked in fragmentMap. Bottom-bar clicks, keyboard changes
 * and EventBus messages move the pager, reveal answers, toggle favourites or start a submit. A
 * submit reloads every question, posts the answer JSON, clears any saved record and opens the
 * report, while back press can save progress in modes 2 and 4.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.QuestionMessage;
import com.android.tiku.architect.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.question.QuestionLoader;
import com.android.tiku.architect.frg.QuestionAnswerCardFragment;
import com.android.tiku.architect.frg.QuestionFragment;
import com.android.tiku.architect.frg.QuestionTipsFragment;
import com.android.tiku.architect.model.PaperExerciseRecord;
import com.android.tiku.architect.model.PaperUserAnswerBrief;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 试卷 包括 历年真题、高频练习、真机模拟、精讲精练、预测试题
 */
public class PaperActivity extends BaseQuestionActivity {

    /**
     * Parsed from EduPrefStore's current question box id rather than from the intent, and sent as
     * the user id to the paper, submit and save calls.
     */
    long userId;
    /**
     * The paper's own id from the intent, defaulting to 0. It is kept apart from the inherited
     * paperId, which the load callback overwrites with a timestamp.
     */
    long paperId2;
    /**
     * Chooses the header title in initViews and, together with userId and paperId2, keys the saved
     * exercise record.
     */
    int paperType; // 试卷的type
    /**
     * Only forwarded to submitPaper. It is 0 when the intent lacks it.
     */
    private long techId;

    /**
     * Set by the paper-load callback. A null result is routed to the DATA_EMPTY failure path.
     */
    PaperContent paperContent;

    /**
     * 存放试卷的mapId QuestionWrapper
     */
    private Map<Long, QuestionWrapper> wrapperMap = new LinkedHashMap<>();

    /**
     * Stays null until the paper loads, so onFirstClick, onLastClick and the keyboard handlers do
     * nothing before then.
     */
    PaperAdapter paperAdapter;

    /**
     * Saved progress from the intent. When non-null it restores answers, the pager index and the
     * timer, and it sets which navigation buttons start enabled.
     */
    PaperExerciseRecord exerciseRecord;
    /**
     * Holds the most recently shown confirmation popup. Each showBackTipPopup call replaces it,
     * and both delegates dismiss whichever popup is current.
     */
    PopupWindow backTipPopup;

    /**
     * 按需加载试卷题目
     */
    private QuestionLoader questionLoader;

    /**
     * 是否为套餐专享试卷
     */
    boolean isPackagesPaper;

    /**
     * initIntentData reads the intent, sets up the header and bottom bar and starts the paper
     * load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData();
        registerLayoutListener();
    }

    @Override
    protected int getModuleType() {
        return 4;
    }

    /**
     * The base class gets the paper's real id, paperId2, not the load-time stamp kept in paperId.
     */
    @Override
    protected long getPaperIdValue() {
        return paperId2;
    }

    /**
     * isLoading is set to true only by onKeyboardHeightChanged after it posts a show-input
     * message. Until that happens, a hide event is only logged and nothing is posted.
     */
    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        LogUtils.info("onHideKeyboard ");
        try {
            if (!isLoading) {
                LogUtils.debug("key board init state, do nothing");
            } else {
                // The message carries the current page's question id, so only the fragment for
                // that question reacts to the hidden keyboard.
                if (practicesViewPager != null && paperAdapter != null &&
                        questionList != null && questionList.size() > 0) {
                    int currentItem = practicesViewPager.getCurrentItem();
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
     * Steps back one page and reports the step under two event names through both analytics
     * helpers. It does nothing before the paper loads or while on the first page.
     */
    @Override
    public void onFirstClick() {
        if (paperAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }
        int index = practicesViewPager.getCurrentItem();
        if (index == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "Previous");
        HiidoUtil.reportEvent(this, "Previous");
        MobclickAgent.onEvent(this, "ZT_Previous");
        HiidoUtil.reportEvent(this, "ZT_Previous");
        practicesViewPager.setCurrentItem(index - 1);
    }

    /**
     * The third bottom button has three roles. In mode 4 it submits. When the answer is already
     * shown, or in mode 3, it toggles the favourite. Otherwise it reveals the answer. The index
     * check makes it do nothing on the answer-card page, whose index equals questionList.size().
     */
    @Override
    public void onThirdClick() {
        int index = practicesViewPager.getCurrentItem();
        if (!(index < questionList.size())) {
            return;
        }
        // The submit is posted to the bus rather than run directly. onEventMainThread picks it up
        // and either submits at once or asks for confirmation when some question is still
        // unanswered.
        if (practiceMode == 4) {
            // 交卷
            if (questionList != null && questionList.size() > 0) {
                boolean isAllDone = QuestionAnswerCardFragment.isAllAnswered(questionList);
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SUBMIT_HOMEWORK).putValue("isAllDone", isAllDone));
            }
            return;
        }
        QuestionWrapper wrapper = questionList.get(index);
        // Example in mode 1 with isShowAnswer 0: the first tap reveals the answer and sets the
        // flag, so a second tap on the same page goes into this branch and toggles the favourite.
        if (wrapper.isShowAnswer == 1 || practiceMode == 3) {
            if (isPackagesPaper) {
                ToastUtils.show2(PaperActivity.this, "套餐专享试卷题目暂不支持收藏");
                return;
            }
            toggleCollect(wrapper);
            updateCollectButton(wrapper);
        } else {
            QuestionMessage message = new QuestionMessage(QuestionMessage.Type.bottom_show_answer);
            // The flag is stored on the shared wrapper, so the page keeps its revealed state when
            // revisited and refreshBottomBar can read it.
            wrapper.isShowAnswer = 1;
            message.putValue("qId", wrapper.questionId);
            EventBus.getDefault().post(message);

            // If no status has been cached for this question, it is treated as not favourited and
            // the button reads "favorite".
            boolean isLastTopicCollect = false;
            if (collectStatusMap.containsKey(wrapper.questionId)) {
                isLastTopicCollect = collectStatusMap.get(wrapper.questionId);
            }
            String selectedText = isLastTopicCollect ? getString(R.string.unfavorite) : getString(R.string.favorite);

            // Once the answer is shown, slot 3 becomes the favourite toggle, and its selected
            // state mirrors the cached status.
            mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, selectedText);
            mBottomBar.changeStatus(3, isLastTopicCollect);
            MobclickAgent.onEvent(this, "ZT_ViewAnswers");
            HiidoUtil.reportEvent(this, "ZT_ViewAnswers");
        }
    }

    /**
     * Advances one page and reports the step under two event names. Like onFirstClick, it does
     * nothing before the paper loads.
     */
    @Override
    public void onLastClick() {
        if (paperAdapter == null || questionList == null || questionList.size() == 0) {
            return;
        }
        int index = practicesViewPager.getCurrentItem();
        if (index == paperAdapter.getCount()) {
            return;
        }
        MobclickAgent.onEvent(this, "Next");
        HiidoUtil.reportEvent(this, "Next");
        MobclickAgent.onEvent(this, "ZT_Next");
        HiidoUtil.reportEvent(this, "ZT_Next");
        practicesViewPager.setCurrentItem(index + 1);
    }

    /**
     * Tells the current question fragment the keyboard height so it can adjust its input. It then
     * sets isLoading, so later hide events are forwarded.
     */
    @Override
    protected void onKeyboardHeightChanged(int height) {
        super.onKeyboardHeightChanged(height);
        LogUtils.info("onShowKeyboard " + height);
        try {
            if (practicesViewPager != null && paperAdapter != null &&
                    questionList != null && questionList.size() > 0) {
                int currentItem = practicesViewPager.getCurrentItem();
                long questionId = questionList.get(currentItem).questionId;
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT)
                        .putValue("qId", questionId)
                        .putValue("height", height));
                isLoading = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses a popup that is still showing, so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (backTipPopup != null && backTipPopup.isShowing()) {
            backTipPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * The fields are read before the calls below because initViews and setBottomBarListener read
     * paperType and practiceMode, and initSettingMenu needs paperId2 and userId. practiceMode
     * defaults to 1. Long.parseLong throws if the stored box id is not numeric.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        userId = Long.parseLong(EduPrefStore.getInstance().getCurrentQuestionBoxId(this));
        paperId2 = intent.getLongExtra("paperId", 0L);
        paperType = intent.getIntExtra("paperType", 0);
        techId = intent.getLongExtra("techId", 0L);
        practiceMode = intent.getIntExtra("exerciseMode", 1);
        isPackagesPaper = intent.getBooleanExtra("isPackagesPaper", false);
        exerciseRecord = intent.getParcelableExtra("extra_paper_exercise_record");
        initViews();
        // The page starts with the answer-card flag cleared. onBackPressed and the card-jump
        // handler read this flag before calling finishAnswerCard.
        EduPrefStore.getInstance().setAnswerCardShown(PaperActivity.this, false);
        initSettingMenu();
        setBottomBarListener();
    }

    /**
     * Switches on paperType as a string. For example, paperType 4 becomes "4" and selects the
     * full-real-machine title. Types outside 2 to 6 leave the header uninitialised by this method.
     */
    private void initViews() {
        switch (String.valueOf(paperType)) {
            case "2": // 历年真题
                practicesHeader.initPaper(getString(R.string.history_exam_paper), practiceMode);
                break;
            case "3": // 预测试题
                practicesHeader.initPaper(getString(R.string.test_exam_paper), practiceMode);
                break;
            case "4": // 全真机考
                practicesHeader.initPaper(getString(R.string.full_real_machine_exam), practiceMode);
                break;
            case "5": // 精讲精练
                practicesHeader.initPaper(getString(R.string.jing_jiang), practiceMode);
                break;
            case "6": // 高频
                practicesHeader.initPaper(getString(R.string.high_frequency_exam), practiceMode);
                break;
            default:
                break;
        }
    }

    /**
     * Slot 3 starts as "collection" in mode 3 and as "submit" in mode 4. Other modes keep the
     * default label until onThirdClick reveals an answer.
     */
    private void setBottomBarListener() {
        switch (practiceMode) {
            case 3:
                mBottomBar.changeDrawable(3, R.drawable.selector_bottom_collect, getString(R.string.collection));
                break;
            case 4:
                mBottomBar.changeDrawable(3, R.drawable.selector_bottom_submit, getString(R.string.submit));
                break;
            default:
                break;
        }
    }

    /**
     * Loads the paper content. On success it builds the pages, restores any record, creates the
     * adapter, restores the page and timer, installs the listeners and starts timing. On failure
     * it only hides the loading view, and the pager is left without an adapter.
     */
    private void initSettingMenu() {

        this.showLoading();

        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object result) {
                paperContent = (PaperContent) result;
                if (paperContent == null) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                // 加载试卷数据成功
                hideLoading();
                // the paper starts now: the start time submitPaper sends (as ExerciseActivity sets it)
                paperId = System.currentTimeMillis();
                // This must run before the adapter is created, because getCount reads
                // questionList. It must also run before isCurrentAnswerShown, which copies saved
                // answers into the wrappers it creates here.
                buildQuestionWrappers();
                //If there is exercise record
                if (hasExerciseRecord()) {
                    isCurrentAnswerShown();
                }

                paperAdapter = new PaperAdapter(getSupportFragmentManager());
                practicesViewPager.setAdapter(paperAdapter);
                if (hasExerciseRecord()) {
                    // The index is the pager position saved by saveDelegate, so it counts tips
                    // pages too.
                    practicesViewPager.setCurrentItem(exerciseRecord.index);
                    practicesHeader.setCurrentTime(exerciseRecord.time);
                }

                // This runs after the adapter exists, because initPauseListener calls
                // paperAdapter.getCount().
                initPauseListener();
                practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        hideSoftKeyboard();
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The last page is the answer card. For example, two groups holding three
                        // questions give five wrappers and a count of 6, so position 5 disables
                        // the header and next (slot 4) and refreshes the card so it shows the
                        // latest answers.
                        if (position + 1 >= paperAdapter.getCount()) {
                            practicesHeader.setAvailable(false);
                            if (answerCardFragment != null && answerCardFragment.adapter != null) {
                                answerCardFragment.adapter.notifyDataSetChanged();
                            }
                            mBottomBar.changeEnable(4, false);
                        } else {
                            if (!practicesHeader.available) {
                                practicesHeader.setAvailable(true);
                            }

                            // The first page disables previous (slot 1). Middle pages re-enable
                            // previous and next if an earlier page turned them off.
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
                        refreshBottomBar(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

                // The timer starts only after a successful load. With a record it continues from
                // the restored time.
                practicesHeader.startTiming();
            }

            @Override
            public void onDataFail(DataFailType typeMsg) {
                // 加载试卷数据
                hideLoading();
            }
        };
        CommonDataLoader.getInstance().loadPapers(String.valueOf(paperId2), String.valueOf(userId), this, this, handler);
    }


    /**
     * Sets the starting enabled state of previous (slot 1) and next (slot 4) for the restored
     * page. Without a record the pager opens on page 0, so only previous is disabled. For example,
     * a record whose index is count - 1 enables previous and disables next.
     */
    final void initPauseListener() {
        if (exerciseRecord == null) {
            mBottomBar.changeEnable(1, false);
        } else {
            int index = exerciseRecord.index;
            if (index == paperAdapter.getCount() - 1) {
                mBottomBar.changeEnable(1, true);
                mBottomBar.changeEnable(4, false);
            } else if (index == 0) {
                mBottomBar.changeEnable(1, false);
                mBottomBar.changeEnable(4, true);
            } else {
                mBottomBar.changeEnable(1, true);
                mBottomBar.changeEnable(4, true);
            }
        }
    }

    /**
     * Restores the saved answers into the wrappers by question id. Only non-empty saved lists
     * replace the empty list set in buildQuestionWrappers, and bindQuestion later reuses these
     * answers instead of creating new ones.
     */
    final void isCurrentAnswerShown() {
        Map<Long, List<QuestionWrapper.Answer>> record = exerciseRecord.questionAnswerMap;
        Log.i("PaperActivity", "loadLastAnswers: restore answer size: " + record.size());
        if (record.size() > 0) {
            for (QuestionWrapper wrapper : questionList) {
                List<QuestionWrapper.Answer> answers = record.get(wrapper.questionId);
                if (answers != null && answers.size() > 0) {
                    wrapper.answers = answers;
                }
            }
        }
    }

    /**
     * Flattens the groups into pages. For example, group A with ids 11 and 12 and group B with id
     * 13 give [tipsA, q11, q12, tipsB, q13], with startTopicIndex values 1, 2 and 3. When there
     * are no groups, no pages are added and questionLoader is not created.
     */
    final void buildQuestionWrappers() {
        paperTitle = paperContent.paper_info.title; // 试卷title

        List<Long> questionIds;
        int groupIndex = 0;
        // The count is computed once and stored in every question wrapper as the paper's total.
        int topicTotalCount = ExerciseDataConverter.countQuestions(paperContent);

        List<PaperContent.Group> groups = paperContent.question_list.group_list;
        if (groups != null && groups.size() > 0) {
            List<Long> allIds = new ArrayList<>();
            for (int i = 0, numGroups = groups.size(); i < numGroups; i++) {
                PaperContent.Group group = groups.get(i);
                QuestionWrapper tipsWrapper = new QuestionWrapper();
                tipsWrapper.group = group;
                tipsWrapper.groupIndex = groupIndex++;
                tipsWrapper.type = QuestionWrapper.TYPE_GROUP;
                // In mode 3 every page, tips included, starts with its answer shown.
                tipsWrapper.isShowAnswer = practiceMode == 3 ? 1 : 0;

                questionList.add(tipsWrapper); // 试卷：试题tip + 所有试题
                questionIds = group.question_id_list;
                if (questionIds != null && questionIds.size() > 0) {
                    allIds.addAll(questionIds);
                    QuestionWrapper wrapper;
                    for (int j = 0, size = questionIds.size(); j < size; j++) {
                        wrapper = new QuestionWrapper();
                        wrapper.titleName = paperTitle;
                        wrapper.questionId = questionIds.get(j);
                        wrapper.type = QuestionWrapper.TYPE_QUESTION;
                        wrapper.answers = new ArrayList<>();
                        wrapper.topicTotalCount = topicTotalCount; // 试卷的所有小题数
                        // wrapperMap holds only question wrappers, so its size before the put
                        // gives a 1-based position that skips tips pages.
                        wrapper.startTopicIndex = wrapperMap.size() + 1; // QuestionWrapper的index
                        wrapper.isShowAnswer = practiceMode == 3 ? 1 : 0;
                        questionList.add(wrapper);
                        wrapperMap.put(wrapper.questionId, wrapper);
                    }
                }
            }

            // All collected ids are handed to one QuestionLoader, which later fetches them one at
            // a time through loadQuestion.
            int TYPE_PARSER = 20;
            // 注册本地接收的Handler
            questionLoader = new QuestionLoader(this, this, allIds, TYPE_PARSER, questionLoadHandler);
        }
    }

    /**
     * 加载试卷题目
     */
    private IBaseLoadHandler questionLoadHandler = new IBaseLoadHandler() {
        // Hides the loading view shown by loadQuestion, then binds the results. A failure only
        // hides the loading view, and the fragment keeps no question.
        @Override
        public void onDataBack(Object data) {
            hideLoading();
            List<Question> questions = (List<Question>) data;
            onQuestionsLoaded(questions);
        }

        @Override
        public void onDataFail(DataFailType errorMsg) {
            hideLoading();
        }
    };

    /**
     * Attaches the question to its wrapper and makes sure there is one Answer per topic, in topic
     * order. Existing answers, such as those restored from a record, are reused with their ids and
     * qtype refreshed. For example, three topics with one restored answer reuse index 0 and append
     * two new answers. A question whose id is missing from wrapperMap arrives with a null wrapper
     * and is skipped.
     */
    private void bindQuestion(Question question, QuestionWrapper wrapper) {
        if (wrapper == null) {
            return;
        }
        wrapper.question = question;
        ExerciseDataConverter.parseMediaLists(question);
        List<Question.Topic> topicList = question.topic_list;
        if (topicList != null && topicList.size() > 0) {
            int index = 0;
            QuestionWrapper.Answer answer;

            for (Question.Topic topic : topicList) {
                if (wrapper.answers == null ||
                        wrapper.answers.size() == 0 || wrapper.answers.size() < index + 1) {
                    answer = new QuestionWrapper.Answer();
                    wrapper.answers.add(answer);
                } else {
                    answer = wrapper.answers.get(index);
                }

                answer.topicId = topic.id;
                answer.questionId = question.id;
                answer.qtype = topic.qtype;
                if (answer.optionAnswers == null) {
                    answer.optionAnswers = new ArrayList<>();
                }

                if (answer.blankAnswers == null) {
                    // A topic with n options gets n blank slots. A topic with no options gets one
                    // slot.
                    int num = topic.option_list != null && topic.option_list.size() != 0 ?
                            topic.option_list.size() : 1;
                    answer.blankAnswers = new String[num];
                }

                index++;
            }
        }

        // The displayed title is replaced by the paper title copied into the wrapper when the
        // pages were built.
        wrapper.question.title = wrapper.titleName;
    }

    /**
     * Fetches every id in one request, using the box id parsed as an int. On success it binds the
     * results and submits, and the loading view stays up. An empty result or a failure shows a
     * toast and re-enables the fragments that submitHomework disabled.
     */
    private void loadQuestionsForSubmit(long[] ids) {
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object result) {
                List<Question> questions = (List<Question>) result;
                //success
                if (questions != null && questions.size() > 0) {
                    onQuestionsLoaded(questions);
                    submitPaper();
                } else {
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType errorMsg) {
                hideLoading();
                ToastUtils.showWithDuration(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);
                applyStateToFragments(true);
            }
        };

        QuestionDataLoader.getInstance().loadQuestionsByIds(
                this,
                this,
                handler,
                Integer.parseInt(EduPrefStore.getInstance().getCurrentQuestionBoxId(this)),
                ids);
    }

    /**
     * The loading view shown here is hidden by questionLoadHandler on either outcome.
     */
    private void loadQuestion(long id) {
        this.showLoading();
        questionLoader.loadQuestion(id);
    }

    /**
     * Holds weak references to question fragments that are waiting for content. Each entry is
     * removed once its question is delivered or its page is destroyed.
     */
    private Map<Long, WeakReference<QuestionFragment>> fragmentMap = new LinkedHashMap<>();

    /**
     * The favourite status is loaded only when it is not already cached. The question is fetched
     * only when the wrapper has none; a wrapper that already holds its question passes it through
     * the arguments.
     */
    private Fragment createQuestionFragment(QuestionWrapper wrapper) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("questionWrapper", wrapper);
        fragment.setArguments(args);

        if (!collectStatusMap.containsKey(wrapper.questionId)) {
            loadCollectStatus();
        }
        if (wrapper.question == null) {
            loadQuestion(wrapper.questionId);
        }
        fragmentMap.put(wrapper.questionId, new WeakReference<>(fragment));

        return fragment;
    }

    /**
     * The tips page only needs the group wrapper, so no loading or tracking is done for it.
     */
    private Fragment createTipsFragment(QuestionWrapper wrapper) {
        QuestionTipsFragment fragment = new QuestionTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("questionWrapper", wrapper);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * After the base handling, it deals with two message types. A submit with unanswered questions
     * asks for confirmation first. A card jump closes the card if it is open and moves the pager
     * to the card position plus group_index, because the pager also holds one tips page per group.
     */
    @Override
    public void onEventMainThread(CommonMessage message) {
        super.onEventMainThread(message);

        switch (message.type) {
            case SUBMIT_HOMEWORK:
                boolean isAllDone = (boolean) message.getValue("isAllDone");
                if (isAllDone) {
                    submitHomework();
                } else {
                    showBackTipPopup(R.string.tip_unalldone_submit, submitDelegate, "确定");
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP:
                int position = (int) message.getValue("position");
                int groupIndex = (int) message.getValue("group_index");
                if (EduPrefStore.getInstance().isAnswerCardShown(this)
                        && currentAnswerCardFragment != null) {
                    currentAnswerCardFragment.finishAnswerCard();
                }
                practicesViewPager.setCurrentItem(position + groupIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Disables the fragments while submitting and reloads every question before posting. The local
     * map shadows the field wrapperMap. If there are no question ids, it submits straight away.
     */
    final void submitHomework() {
        this.showLoading();
        applyStateToFragments(false);

        Map<Long, QuestionWrapper> wrapperMap = ExerciseDataConverter.mapQuestionsById(questionList);
        if (wrapperMap == null || wrapperMap.size() == 0) {
            submitPaper();
        } else {
            Set<Long> questionIds = wrapperMap.keySet();
            long[] ids = new long[questionIds.size()];
            int index = 0;
            for (long longValue : questionIds) {
                ids[index] = longValue;
                index++;
            }
            loadQuestionsForSubmit(ids);
        }
    }

    // 提交试卷
    final void submitPaper() {
        // The answer JSON is built from the wrappers as they stand now, after the reload has
        // rebound every question.
        String answerJson = ExerciseDataConverter.buildAnswerJson(questionList);

        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object result) {
                // On success the saved record is removed and the paper list is told to refresh
                // before the report is requested.
                EduPrefStore.clearPaperExerciseRecord(getApplicationContext(),
                        userId, paperType, paperId2);
                sendBroadcast(new Intent("com.android.tiku.action.UPDATE_PAPER_LIST"));
                openAnswerReport();
            }

            @Override
            public void onDataFail(DataFailType errorMsg) {
                hideLoading();
                ToastUtils.showWithDuration(PaperActivity.this, "提交失败",
                        Toast.LENGTH_SHORT);
                applyStateToFragments(true);
            }
        };
        // sectionId is stamped at submit time, while paperId was stamped when the paper loaded,
        // and both are sent.
        sectionId = System.currentTimeMillis();
        QuestionDataLoader.getInstance().submitPaper(this, this, userId, techId,
                paperId2, paperType, paperId, sectionId, answerJson, handler);
    }

    /**
     * Fetches the user's answer briefs for this paper and opens the report using the first brief's
     * id. An empty list is treated as a failure, which shows a toast and re-enables the fragments.
     */
    final void openAnswerReport() {
        // 获取用户试卷提交 判断报告是否出来
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object result) {
                List<PaperUserAnswerBrief> loadBrief = (List<PaperUserAnswerBrief>) result;
                if (loadBrief != null && loadBrief.size() != 0) {
                    // 刷新我的总指数
                    EduPrefStore.getInstance().setPracticeTotalNeedRefresh(PaperActivity.this, true);

                    // 直接进入解析
                    long reportId = loadBrief.get(0).id;
                    ActUtils.openExerciseReport(PaperActivity.this, false,
                            String.valueOf(0), String.valueOf(0),
                            String.valueOf(paperId2), String.valueOf(reportId), false,
                            true, isPackagesPaper);
                } else {
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType errorMsg) {
                hideLoading();
                ToastUtils.showWithDuration(PaperActivity.this, "提交失败", Toast.LENGTH_SHORT);
                applyStateToFragments(true);
            }
        };
        CommonDataLoader.getInstance().loadPaperUserAnswer(String.valueOf(userId),
                String.valueOf(paperId2), this, this, handler);
    }

    /**
     * Binds each loaded question to its wrapper and pushes it into the fragment if that fragment
     * is still tracked and alive. The entry is then removed, so the same fragment is not updated
     * twice.
     */
    private void onQuestionsLoaded(List<Question> questions) {
        if (questions != null && questions.size() > 0) {
            for (int i = 0, size = questions.size(); i < size; i++) {
                Question question = questions.get(i);
                QuestionWrapper wrapper = wrapperMap.get(question.id);
                bindQuestion(question, wrapper);

                if (fragmentMap.get(question.id) != null) {
                    QuestionFragment fragment = fragmentMap.get(question.id).get();
                    if (fragment != null) {
                        fragment.setQuestion(wrapper); // 加载子题内容
                    }
                    fragmentMap.remove(question.id);
                }
            }
        }
    }

    /**
     * Checks in priority order: close the solution popup, close the answer card, dismiss the pause
     * overlay and resume timing, finish directly in mode 3, and otherwise offer save-and-exit.
     */
    @Override
    public void onBackPressed() {
        if (solutionPopupShown) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            solutionPopupShown = false;
        } else if (EduPrefStore.getInstance().isAnswerCardShown(this) && currentAnswerCardFragment != null) {
            currentAnswerCardFragment.finishAnswerCard();
        } else if (llytPause.getVisibility() == View.VISIBLE) {
            llytPause.setVisibility(View.GONE);
            practicesHeader.startTiming();
        } else if (practiceMode == 3) {
            finish();
        } else {
            showBackTipPopup(R.string.tip_unalldone_exit, saveDelegate, "保存进度并退出");
        }
    }

    /**
     * Only modes 4 and 2 persist progress. The record stores the answers, the mode and the current
     * pager index, and the elapsed time is stored only in mode 4. The activity finishes in every
     * mode, and onDestroy dismisses the popup.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate saveDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            MobclickAgent.onEvent(PaperActivity.this, "exit");
            HiidoUtil.reportEvent(PaperActivity.this,"exit");
            if (canSaveProgress()) {
                EduPrefStore.savePaperExerciseRecordPaperId(getApplicationContext(),
                        userId, paperType, paperId2);
                Map<Long, List<QuestionWrapper.Answer>> map = getAnswerMap();
                PaperExerciseRecord record = new PaperExerciseRecord(userId, paperId2,
                        paperType, map, 0,
                        practiceMode,
                        practicesViewPager.getCurrentItem());
                if (practiceMode == 4) {
                    record.time = practicesHeader.getCurrentTime();
                }
                EduPrefStore.savePaperExerciseRecord(getApplicationContext(),
                        userId, paperType, record);
                sendBroadcast(new Intent("com.android.tiku.action.UPDATE_PAPER_LIST"));
            }

            finish();
        }

        @Override
        public void onCancelClick() {
            backTipPopup.dismiss();
        }
    };

    /**
     * Confirms a submit even though some questions are unanswered.
     */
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
     * Builds a new full-screen popup on each call. Being focusable and outside-touchable, it can
     * be dismissed by touching outside it. The animation style is set after showing, and update()
     * applies it to the open window.
     */
    private void showBackTipPopup(int resId, BackTipPopupWindow.BackTipPopupWindowDelegate delegate, String saveBtn) {
        BackTipPopupWindow paperPopupWindow = new BackTipPopupWindow(this, delegate);
        paperPopupWindow.setSaveBtnText(saveBtn);

        backTipPopup = new PopupWindow(paperPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        paperPopupWindow.setTipContent(getApplication().getString(resId));

        backTipPopup.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        backTipPopup.setFocusable(true);
        backTipPopup.setOutsideTouchable(true);
        backTipPopup.showAsDropDown(findViewById(R.id.v_top));
        backTipPopup.setAnimationStyle(R.anim.popupwindow);
        backTipPopup.update();
    }

    final boolean hasExerciseRecord() {
        return exerciseRecord != null;
    }

    /**
     * Only modes 4 and 2 save. Mode 3 finishes without a prompt, and the other modes prompt but
     * save nothing.
     */
    final boolean canSaveProgress() {
        return practiceMode == 4 ||
                practiceMode == 2;
    }

    /**
     * Shows one page per wrapper plus the trailing answer card. As a state pager adapter it
     * destroys off-screen fragments, so getItem can run again for a position that was shown
     * before.
     */
    class PaperAdapter extends FragmentStatePagerAdapter {

        public PaperAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // The position equal to questionList.size() is the answer card. A new card is made
            // each time and stored in answerCardFragment, so onPageSelected refreshes the current
            // card.
            if (position < questionList.size()) {
                QuestionWrapper wrapper = questionList.get(position);
                switch (wrapper.type) {
                    case QuestionWrapper.TYPE_QUESTION:
                        fragment = createQuestionFragment(wrapper); // 创建试题
                        break;
                    case QuestionWrapper.TYPE_GROUP: // 子题tips
                        fragment = createTipsFragment(wrapper);
                        break;
                    default:
                        fragment = null;
                        break;
                }
            } else {
                answerCardFragment = QuestionAnswerCardFragment.newInstance(questionList,
                        paperTitle, 3, true, practiceMode);
                fragment = answerCardFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return questionList.size() + 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Untracks the destroyed question fragment, so a question that arrives later is not
         * delivered to it. The answer-card position has no entry to remove.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (position < questionList.size()) {
                fragmentMap.remove(questionList.get(position).questionId);
            }
        }
    }

}
