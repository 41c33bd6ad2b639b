/*
 * Runs a practice session for the random, chapter and mock-exam modes. It reads the mode and ids
 * from the launching Intent, can first ask for a question count, then loads a Homework through
 * QuestionDataLoader. The Homework is flattened into questionWrappers, one per question, each with
 * one Answer slot per topic. A ViewPager shows one QuestionFragment per wrapper, plus a final
 * answer-card page. Keyboard changes and answer-card jumps are relayed over EventBus by question
 * id, and submission posts the wrappers as JSON with start and end times, then opens the report
 * screen.
 */
package com.android.tiku.pharmacist.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.PopWindow.BackTipPopupWindow;
import com.android.tiku.pharmacist.common.ui.PopWindow.QuestionNumSecletPopupWindow;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.QuestionDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.QuestionAnswerCardFragment;
import com.android.tiku.pharmacist.frg.QuestionFragment;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.Homework;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.model.wrapper.SubmitHomework;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.MaterialeStorage;
import com.android.tiku.pharmacist.storage.bean.Materiale;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 练习界面， 包括 智能随机，模拟考试， 章节练习
 */

public class ExerciseActivity extends BaseQuestionActivity implements IEnvironment {

    // ----------------------------------- 类型 -----------------------------------

    public static final int TYPE_RANDOM = 1;            // 智能随机
    /**
     * Any type other than TYPE_CHAPTER, including TYPE_PAPER, takes the random-homework path in
     * loadData.
     */
    public static final int TYPE_CHAPTER = 2;           // 章节练习
    public static final int TYPE_PAPER= 3;              // 模拟考试

    // ----------------------------------- member -----------------------------------

    private long mBoxId, mTechId;
    /**
     * Stays null until initViewPager runs, so the keyboard callbacks check it to tell whether
     * questions are loaded yet.
     */
    private FragmentStatePagerAdapter mStatePagerAdapter;
    /**
     * Set by mLoadHandler; submitAnswers later reads exerciseInfo.id from it, so submission must
     * happen after a successful load.
     */
    private Homework mHomework;
    private QuestionNumSecletPopupWindow questionNumSecletPopupWindow;       // 在做题之前，需要选择做的题的数目
    /**
     * Dismissing this popup, by save or any other way, starts loadData.
     */
    private PopupWindow mQuestionNumSelectPop;                    // 选择题目的数量的popupwindow

    /**
     * Holds the number of questions, not topics: parseQuesitons sets it to questionList.size().
     */
    public int topicTotalCount;
    /**
     * Filled only for TYPE_CHAPTER from Intent extras; they default to 0, and the mode defaults to
     * 2.
     */
    private int mObjId, mObjType, mMode;
    /**
     * Question count read from preferences in loadData, then passed to both homework loaders.
     */
    private int mQNum;

    /**
     * Each call to showBackTipPopupWindow replaces both fields, so the delegates below dismiss
     * whichever tip was shown last.
     */
    private BackTipPopupWindow mBackTipPopupWindow;
    private PopupWindow mBackTipPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Long.parseLong throws NumberFormatException if the stored box id is not a decimal
        // number.
        mBoxId = Long.parseLong(EduPrefStore.getInstance().getCurrentBoxId(this));
        // A missing "type" extra falls back to TYPE_RANDOM.
        type = intent.getIntExtra("type", TYPE_RANDOM);
        mTitle = intent.getStringExtra("title");

        // --------------------- 章节练习 ----------------------
        if (type == TYPE_CHAPTER) {
            // These extras are read only in chapter mode; loadChapterHomework passes them to the
            // server request.
            mTechId = intent.getLongExtra("tech_id", 0);
            mObjId = intent.getIntExtra("obj_id", 0);
            mObjType = intent.getIntExtra("obj_type", 0);
            mMode = intent.getIntExtra("mode", 2);
            // When the count prompt is enabled, loading is deferred: the popup is shown 200 ms
            // later, outside onCreate, and its dismiss listener calls loadData.
            if(EduPrefStore.getInstance().isSelectQuestionNumTipShow(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showQuestionNumSelectPopupWindow();
                    }
                }, 200);
            } else {
                loadData();
            }
        } else {
            if(EduPrefStore.getInstance().isSelectQuestionNumTipShow(this)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showQuestionNumSelectPopupWindow();
                    }
                }, 200);
            } else {
                loadData();
            }
        }

        attachKeyboardListeners();
    }

    /**
     * 在隐藏键盘时通知当前题目恢复输入框布局
     */
    @Override
    protected void onHideKeyboard() {
        super.onHideKeyboard();
        LogUtils.i("onHideKeyboard ");
        try {
            // mHasStartedKeyboardAdjust becomes true only after onShowKeyboard posts a SHOW_INPUT
            // message, so a hide before any show posts nothing.
            if (!mHasStartedKeyboardAdjust) {
                LogUtils.d("key board init state, do nothing");

            } else {
                if (practicesViewPager != null && mStatePagerAdapter != null &&
                        questionWrappers != null && questionWrappers.size() > 0) {
                    int pos = practicesViewPager.getCurrentItem();
                    // On the answer-card page the position equals questionWrappers.size(), so get
                    // throws and the catch below swallows it without posting.
                    long qId = questionWrappers.get(pos).questionId;
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_GONE_INPUT).put("qId", qId));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onShowKeyboard(int keyboardHeight) {
        super.onShowKeyboard(keyboardHeight);
        LogUtils.i("onShowKeyboard " + keyboardHeight);
        try {
            if (practicesViewPager != null && mStatePagerAdapter != null &&
                    questionWrappers != null && questionWrappers.size() > 0) {
                int pos = practicesViewPager.getCurrentItem();
                long qId = questionWrappers.get(pos).questionId;
                // Carries the question id and keyboard height so only the fragment showing that
                // question adjusts its input layout.
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QUESTION_FRAGMENT_SHOW_INPUT).put("qId", qId).put("height", keyboardHeight));
                // Set only after a message was really posted, which pairs every later GONE_INPUT
                // with an earlier SHOW_INPUT.
                mHasStartedKeyboardAdjust = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showQuestionNumSelectPopupWindow() {
        questionNumSecletPopupWindow = new QuestionNumSecletPopupWindow(this);
        questionNumSecletPopupWindow.setOnQuestionNumSelectClickListener(new QuestionNumSecletPopupWindow.QuestionNumSelectClickListener() {
            @Override
            public void onSaveClickListener() {
                // Dismissing here fires the OnDismissListener, which calls loadData; the start
                // time recorded next is later sent by submitAnswers.
                mQuestionNumSelectPop.dismiss();
                mStartTime = System.currentTimeMillis();
            }
        });

        mQuestionNumSelectPop = new PopupWindow(questionNumSecletPopupWindow, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        mQueSettingPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mQueSettingPop.setFocusable(true);
        mQueSettingPop.setOutsideTouchable(true);
        // Loading is tied to dismissal rather than to the save button, so the homework request
        // always follows the popup closing.
        mQuestionNumSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                loadData();
            }
        });

        // Anchored under the v_top view and sized MATCH_PARENT, so it covers the screen below the
        // top bar.
        mQuestionNumSelectPop.showAsDropDown(findViewById(R.id.v_top));
        mQuestionNumSelectPop.setAnimationStyle(R.anim.popupwindow);
        mQuestionNumSelectPop.update();
    }

    private void loadData() {
        // The count is read here, at load time, not in onCreate, so it reflects whatever is stored
        // once the popup closes.
        mQNum = EduPrefStore.getInstance().getCurrentSelectQuestionNum(this);

        if (type == TYPE_CHAPTER) {
            loadChapterHomework();
        } else {
            // 获取随机的教材Id
            List<Materiale> materiales = MaterialeStorage.getInstance().queryMaterialeByCategoryId(EduPrefStore.getInstance().getCurrentCategoryId(this));
            if (materiales != null && materiales.size() != 0) {
                // Picks a random material: Math.random() is in [0,1), so with 3 materials a value
                // of 0.7 gives floor(2.1) = 2, and the index is always 0 to size-1.
                mTechId = materiales.get((int) Math.floor(Math.random() * materiales.size())).getId();
                loadRandomHomework();
            } else {
                // With no locally stored materials for the category, they are fetched first; the
                // random pick then happens in the callback.
                loadMaterialeListData();
            }
        }
    }

    /**
     * 加载Materiale 数据
     */
    public void loadMaterialeListData() {
        CommonDataLoader.getInstance().loadMaterialeListDate(this, this, EduPrefStore.getInstance().getCurrentCategoryId(this),
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object result) {
                        List<Materiale> list = (List<Materiale>) result;
                        if (list != null && list.size() > 0) {
                            // Stores the fetched list so the next loadData can pick from local
                            // storage without a network call.
                            MaterialeStorage.getInstance().saveMaterialeLists(list);
                            mTechId = list.get((int) Math.floor(Math.random() * list.size())).getId();
                            loadRandomHomework();
                        } else {
                            // An empty list shows an error and disables the header, and no
                            // homework is requested.
                            mErrorPage.setErrorDest("没有对应教材").show(true);
                            practicesHeader.setEnable(false);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        showErrorPage(type);
                    }
                });
    }

    private void showErrorPage(DataFailType type) {
        // A fail type outside these three cases leaves the error page as it was, but the header is
        // still disabled below.
        switch (type) {
            case DATA_FAIL:
                mErrorPage.setErrorDest("数据返回失败").show(true);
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
     * Shared by the random and chapter loaders, so both modes build the pager the same way.
     */
    private IBaseLoadHandler mLoadHandler = new IBaseLoadHandler() {
        @Override
        public void onDataBack(Object result) {
            dismissLoading();

            // A null result is handled like an empty response.
            if (result == null) {
                onDataFail(DataFailType.DATA_EMPTY);
            } else {
                mHomework = (Homework) result;
                // Order matters: the adapter's page count comes from questionWrappers, so parsing
                // must come before initViewPager, and timing starts only after the pager is set.
                parseQuesitons();
                initViewPager();
                practicesHeader.startTiming();
            }
        }

        @Override
        public void onDataFail(DataFailType type) {
            dismissLoading();

            showErrorPage(type);
        }
    };

    private void loadRandomHomework() {
        showLoading();
        QuestionDataLoader.getInstance().generatorRandomHomeWork(this, this, mBoxId, mTechId, mQNum, mLoadHandler);
    }

    private void loadChapterHomework() {
        showLoading();
        QuestionDataLoader.getInstance().generatorChapterHomework(this, this, mBoxId, mTechId, mObjId, mObjType, mMode, mQNum, mLoadHandler);
    }

    /**
     * 解析任务
     */
    private void parseQuesitons() {
        List<Question> questions = mHomework.questionList;
        // A null or empty question list leaves questionWrappers empty, so the pager shows only the
        // answer-card page.
        if (questions != null && questions.size() > 0) {
            topicTotalCount = questions.size();
            int topicIndex = 1;
            // qIndex counts questions from 1, while topicIndex counts topics from 1 across all
            // questions without resetting per question.
            int qIndex = 1;
            for (Question q : questions) {
                QuestionWrapper qw = new QuestionWrapper();
                ExerciseDataConverter.parseQuestionField(q);
                qw.question = q;
                qw.questionId = q.id;
                // Gets the question's 1-based position. Example: if question 1 has two topics and
                // question 2 has one, the wrappers get 1 and 2, while the answers get
                // questionIndex 1, 2 and 3.
                qw.startTopicIndex = qIndex;
                qw.answers = new ArrayList<>();
                qw.topicTotalCount = topicTotalCount;
                List<Question.Topic> topics = q.topic_list;
                if (topics != null && topics.size() > 0) {
                    for (Question.Topic t : topics) {
                        QuestionWrapper.Answer answer = new QuestionWrapper.Answer();
                        answer.topicId = t.id;
                        answer.questionId = q.id;
                        answer.questionIndex = topicIndex;
                        answer.qtype = t.qtype;
                        answer.optionAnswers = new ArrayList<>();
                        // One blank slot per option, or a single slot when option_list is null or
                        // empty; for example, 4 options give a String[4] and none give a
                        // String[1].
                        answer.blankAnswers = new String[t.option_list != null && t.option_list.size()!=0 ? t.option_list.size() : 1];
                        qw.answers.add(answer);
                        topicIndex++;
                    }
                }
                qIndex++;
                // Appends to the list inherited from the base activity, which the adapter and
                // submitAnswers both read.
                questionWrappers.add(qw);
            }
        }
    }

    private void initViewPager() {
        // The session title is given to the adapter, which writes it onto every question it shows.
        mStatePagerAdapter = new QuestionAdapter(getSupportFragmentManager(), mTitle);
        practicesViewPager.setAdapter(mStatePagerAdapter);
        practicesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement hides the keyboard, so input does not stay open while
                // switching pages.
                hideKeyBoard();
            }

            @Override
            public void onPageSelected(int position) {
                // The pager has questionWrappers.size() + 1 pages, so this is true only on the
                // final answer-card page; its list is refreshed to show the latest answers.
                if (position + 1 >= mStatePagerAdapter.getCount()) {
                    practicesHeader.setAvailable(false);
                    if(questionAnswerCardFragmentOfLastViewPager != null) {
                        questionAnswerCardFragmentOfLastViewPager.adapter.notifyDataSetChanged();
                    }
                } else if (!practicesHeader.available) {
                    practicesHeader.setAvailable(true);
                }
                // Runs on every page change, including the answer-card page.
                initPopSettingCollection(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handled by priority: an open solution popup, then the answer card, then the
        // count prompt (which leaves the screen), then the pause overlay (which resumes timing),
        // and finally an exit prompt.
        if (mIsPopupWindowShow) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE));
            mIsPopupWindowShow = false;
        } else if (EduPrefStore.getInstance().isAnswerCardIsShow(this)
                && null != questionAnswerCardFragment) {//判断答题卡是否显示
            questionAnswerCardFragment.finish();
        } else if ((null != questionNumSecletPopupWindow && questionNumSecletPopupWindow.isShown())) {
            // 选择题目数量
            finish();
        } else if (llytPause.getVisibility() == View.VISIBLE) {
            llytPause.setVisibility(View.GONE);
            practicesHeader.startTiming();
        } else {
            if(null != questionWrappers && questionWrappers.size() != 0) {
                // Once questions are loaded, leaving needs confirmation; before that, back simply
                // finishes.
                showBackTipPopupWindow(R.string.tip_unalldone_exit, backTipPopupWindowDelegate);
            } else {
                finish();
            }
        }
    }

    /**
     * Builds a new popup on each call and overwrites mBackTipPop, which both delegates dismiss.
     */
    private void showBackTipPopupWindow(int resId, BackTipPopupWindow.BackTipPopupWindowDelegate delegate){
        mBackTipPopupWindow = new BackTipPopupWindow(this, delegate);
        mBackTipPopupWindow.setTipContent(getApplication().getString(resId));
        mBackTipPop = new PopupWindow(mBackTipPopupWindow, ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        mBackTipPop.setBackgroundDrawable(new ColorDrawable(Color.alpha(0)));
        mBackTipPop.setFocusable(true);
        mBackTipPop.setOutsideTouchable(true);
        mBackTipPop.showAsDropDown(findViewById(R.id.v_top));
        mBackTipPop.setAnimationStyle(R.anim.popupwindow);
        mBackTipPop.update();
    }

    /**
     * Confirming here leaves without submitting any answers.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate backTipPopupWindowDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate() {
        @Override
        public void onSaveClick() {
            finish();
        }

        @Override
        public void onCancelClick() {
            mBackTipPop.dismiss();
        }
    };

    /**
     * Confirming here submits even though not all questions are answered.
     */
    BackTipPopupWindow.BackTipPopupWindowDelegate submitTipPopupWindowDelegate = new BackTipPopupWindow.BackTipPopupWindowDelegate(){
        @Override
        public void onSaveClick() {
            mBackTipPop.dismiss();
            submitAnswers();
        }

        @Override
        public void onCancelClick() {
            mBackTipPop.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(CommonMessage message) {
        super.onEventMainThread(message);
        switch (message.type){
            case SUBMIT_HOMEWORK://提交试卷
                // Answers are sent at once only when all are done; otherwise the user confirms
                // through submitTipPopupWindowDelegate.
                boolean isAllDone = (boolean) message.get("isAllDone");
                if(isAllDone) {
                    submitAnswers();
                } else {
                    showBackTipPopupWindow(R.string.tip_unalldone_submit, submitTipPopupWindowDelegate);
                }
                break;
            case QUESTION_ANSWER_CARD_ITEM_JUMP://答题卡条目跳转
                // The answer card is closed before switching pages, so the chosen question is
                // visible.
                int pos =  (int) message.get("position");
                if(EduPrefStore.getInstance().isAnswerCardIsShow(this)
                        && null != questionAnswerCardFragment) {//判断答题卡是否显示
                    questionAnswerCardFragment.finish();
                }
                practicesViewPager.setCurrentItem(pos);
                break;
        }
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {
        // 组装试卷结果
        String result = ExerciseDataConverter.questionWrapperToJson(questionWrappers);
        showLoading();
        // Disabled while the request runs to block a second submit; it is turned on again only in
        // onDataFail, because success leaves for the report screen.
        setSubmitBtnEnable(false);
        IBaseLoadHandler handler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object result) {
                SubmitHomework submit = (SubmitHomework) result;
                if (submit != null) {
                    // Marks the practice totals for refresh now that a new result exists on the
                    // server.
                    EduPrefStore.getInstance().setIsPraticeTotalNeedRefresh(ExerciseActivity.this, true);
                    // The random-exercise flag comes from whether the title contains the
                    // smart-random string resource.
                    ActUtils.toExerciseReportAct(ExerciseActivity.this, true, String.valueOf(submit.homeworkId),
                            String.valueOf(submit.user_homework_id), "", "", mTitle.contains(getString(R.string.smart_random_exercise)), true);
                } else {
                    // A null response goes through the same failure path: loading hidden, toast
                    // shown, button re-enabled.
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                dismissLoading();
                ToastUtils.show(ExerciseActivity.this, "提交失败", Toast.LENGTH_SHORT);
                setSubmitBtnEnable(true);
            }
        };
        // Measures the session from mStartTime, set when the count popup is saved, until this
        // submit.
        mEndTime = System.currentTimeMillis();
        QuestionDataLoader.getInstance().postHomework(this, this, mBoxId, mTechId, mStartTime, mEndTime, mHomework.exerciseInfo.id, result, handler);
    }

    /**
     * Pages 0 to size-1 are QuestionFragments; the extra last page is the answer card.
     */
    private class QuestionAdapter extends FragmentStatePagerAdapter {

        private final String mTitle;

        public QuestionAdapter(FragmentManager fm, String title) {
            super(fm);
            mTitle = title;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            // Any position at or past the wrapper count, which is only the last page, gets the
            // answer card.
            if (position < ExerciseActivity.super.questionWrappers.size()) {
                fragment = new QuestionFragment();
                Bundle bundle = new Bundle();
                QuestionWrapper wrapper = ExerciseActivity.super.questionWrappers.get(position);
                // A collection check is started only when this question id is not yet in
                // mCollectedMap.
                if(!ExerciseActivity.this.mCollectedMap.containsKey(wrapper.questionId))
                    ExerciseActivity.this.verifyQuestionIsCollect();
                // Overwrites the question's own title with the session title before the wrapper is
                // put in the fragment's arguments.
                wrapper.question.title = mTitle;
                bundle.putParcelable("questionWrapper", wrapper);
                fragment.setArguments(bundle);
            } else {
                // Saved on the activity so onPageSelected can refresh the card's adapter when the
                // user reaches it.
                ExerciseActivity.this.questionAnswerCardFragmentOfLastViewPager = QuestionAnswerCardFragment.newInstance(ExerciseActivity.super.questionWrappers, mTitle, ExerciseActivity.this.type, true);
                fragment = ExerciseActivity.this.questionAnswerCardFragmentOfLastViewPager;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The +1 is the answer-card page, so even an empty homework has one page.
            return ExerciseActivity.super.questionWrappers.size() + 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
