/*
 * Assembles a question page from a top panel and an optional bottom answer panel, and shifts them
 * when the soft keyboard opens. setModel stores the fragment and wrapper. For a non-null question
 * it reuses or inflates the top panel and decides whether a bottom panel is attached. The view
 * registers with the default EventBus when it is constructed and unregisters when it is detached.
 * Keyboard show and hide messages for this question move the top and bottom areas by a computed
 * height and later move them back.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.QuestionMessage;
import com.android.tiku.architect.common.ui.question.AnswerLayoutPanel;
import com.android.tiku.architect.common.ui.question.BasePanel;
import com.android.tiku.architect.common.ui.question.QuestionPanel;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

import de.greenrobot.event.EventBus;

/**
 * 当前layout主要负责将整个题目有关的控件，包括top, bottom，组合在一起。
 * 非多选题，需要将answer部分隐藏掉
 */
public class QuestionLayout extends BaseQuestionLayout implements IThemable {
    private final String TAG = "QuestionLayout";
    private Question mQuestion;
    private QuestionWrapper mQuestionWrapper;
    /**
     * 每一个题目总是与一个fragment相对应
     */
    private Fragment fragment;
    // top
    private QuestionPanel mTopPanel;
    // bottom
    private AnswerLayoutPanel mBottomPanel;
    /**
     * True between a show-input and a hide-input message for this question; it stops a second show
     * message from shifting the layout again.
     */
    private boolean mKeyBoardShown = false;
    private boolean mKeyBoardHasAdjusted;
    /**
     * Height the layout was shifted by on show, kept so the hide message can shift it back by the
     * same amount.
     */
    private int mAdjustHeight;

    public QuestionLayout(Context context) {
        super(context);
        init();
    }

    public QuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        EventBus.getDefault().register(this);
        applyTheme();
    }

    public void setModel(Fragment fragment, QuestionWrapper questionWrapper, ViewPager viewPager) {
        mQuestionWrapper = questionWrapper;
        this.fragment = fragment;
        // A null wrapper only logs an error; the fragment is still stored and the panels keep
        // their previous content.
        if (mQuestionWrapper == null) {
            LogUtils.error(TAG, "question layout question wrapper is null");
        } else {
            init(viewPager);
        }
    }

    private void init(ViewPager viewPager) {
        Question question = mQuestionWrapper.question;
        if (question == null) {
            LogUtils.error(TAG, "question layout question is null");
        } else {
            // The top panel is inflated once and reused when the model is set again; the bottom one
            // is reused until the bottom area is cleared, and a later need attaches a new one.
            if (mTopPanel == null) {
                mTopPanel = (QuestionPanel) LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_top_panel, null, false);
                setTopLayout(mTopPanel);
            }
            mTopPanel.setModel(mQuestionWrapper,viewPager);
            int qtype = question.qtype;
            // 背题模式只隐藏单选题的底部控件
            if (mQuestionWrapper.isShowAnswer == 1 && mQuestionWrapper.question.is_multi == 0) {
                setBottomLayout(null);
                mBottomPanel = null;
            } else if (mQuestionWrapper.question.is_multi == 0 && qtype != BasePanel.TYPE_SHORT_ANSWER && qtype != BasePanel.TYPE_CASE) {
                setBottomLayout(null);
                mBottomPanel = null;
            } else if (mQuestionWrapper.question.is_multi == 1 || qtype == BasePanel.TYPE_SHORT_ANSWER || qtype == BasePanel.TYPE_CASE) {
                if (mBottomPanel == null) {
                    mBottomPanel = (AnswerLayoutPanel) LayoutInflater.from(getContext()).inflate(
                            R.layout.layout_bottom_panel, null, false);
                    // Match-parent params are set before the panel goes to setBottomLayout, since
                    // it was inflated without a parent and so carries no layout params of its own.
                    mBottomPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    setBottomLayout(mBottomPanel);
                }
                mBottomPanel.setModel(fragment,mQuestionWrapper,viewPager);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        LogUtils.debug(this, "EventBus unregister");
    }

    public void onEventMainThread(CommonMessage commonMessage) {

        switch (commonMessage.type) {
            case ON_QUESTION_FRAGMENT_SHOW_INPUT:
                LogUtils.debug(this, "ON_QUESTION_FRAGMENT_SHOW_INPUT");
                Long qId = (Long) commonMessage.getValue("qId");
                Integer keyBoardHeight = (Integer) commonMessage.getValue("height");
                // The message must carry a non-null qId. Every registered QuestionLayout receives
                // it, so messages for other questions are ignored here.
                if (mQuestionWrapper != null && qId.equals(mQuestionWrapper.questionId) && mKeyBoardShown == false) {
                    mKeyBoardShown = true;
                    if (keyboardNeedAdjust(keyBoardHeight) != 0) {
                        //需要调整高度
                        if(mKeyBoardHasAdjusted == false) {
                            // Shifts by the negative of the needed height and records the positive
                            // value: a need of 180 moves the areas by -180 and stores 180 for the
                            // hide message.
                            adjustTopAndBottom(-keyboardNeedAdjust(keyBoardHeight));
                            mAdjustHeight = keyboardNeedAdjust(keyBoardHeight);
                            mKeyBoardHasAdjusted = true;
                        }
                    }
                }
                break;
            case ON_QUESTION_FRAGMENT_GONE_INPUT:
                LogUtils.debug(this, "ON_QUESTION_FRAGMENT_GONE_INPUT");
                Long qId2 = (Long) commonMessage.getValue("qId");
                if (mQuestionWrapper != null && mQuestionWrapper.isShowAnswer != 1 && qId2.equals(mQuestionWrapper.questionId) && mKeyBoardShown) {
                    mKeyBoardShown = false;
                    if (mKeyBoardHasAdjusted) {
                        mKeyBoardHasAdjusted = false;
                        // Reverses the show-time shift with the stored height, putting the areas
                        // back where they were before the keyboard appeared.
                        adjustTopAndBottom(mAdjustHeight);
                    }
                }
                break;
        }

    }

    public void onEventMainThread(QuestionMessage questionMessage){
        switch (questionMessage.type){
            case bottom_show_answer:
                onBottomShowAnswer((Long) questionMessage.getValue("qId"));
                break;
        }
    }

    /**
     * Only single questions react: the bottom area is hidden once answers are shown for the
     * matching question id.
     */
    public void onBottomShowAnswer(long qId){
        if (mQuestionWrapper != null && mQuestionWrapper.questionId == qId
                && mQuestionWrapper.question.is_multi == 0) {
            hidenBottom();
        }
    }

    /**
     * Returns how far to shift the layout for a keyboard of the given pixel height, or 0 when the
     * bottom content already ends above the keyboard. Case questions always use the full keyboard
     * height.
     */
    private int keyboardNeedAdjust(Integer height) {
        if (mQuestionWrapper != null && mQuestionWrapper.question != null
                && mQuestionWrapper.question.qtype == BasePanel.TYPE_CASE) {
            return height;
        }


        // Example: a root height of 1920 and a keyboard of 800 put the keyboard line at 1120. A
        // bottom area at 900 with 400 of content ends at 1300, overlapping by 180. Subtracting a
        // 54 dp bar, which is 162 px at 3 px per dp, gives 18.
        int bottomBottom = getBottomTop() + getBottomContentViewHeight();
        int wholeHeight = getRootView().getHeight();
        int keyboardLine = wholeHeight - height;
        LogUtils.debug(this, String.format("keyboard=%d, bTop=%d, bHeight=%d, wholeHeight=%d", height, getBottomTop(),
                getBottomContentViewHeight(), wholeHeight));

        if (bottomBottom > (wholeHeight - height)) {
            LogUtils.debug(this, String.format("need adjust. keyboardLine-bottomBottom=%d", (keyboardLine - bottomBottom)));
            return ((bottomBottom - (wholeHeight - height))-getBottomBarHeight());
        } else {
            LogUtils.debug(this, String.format("no need. keyboardLine-bottomBottom=%d",
                    (keyboardLine - bottomBottom)));
        }

        return 0;

    }
    /**
     * 54 dp converted to pixels for the current display density.
     */
    private int getBottomBarHeight() {
        return (int) DpUtils.dpToPx(getResources(),54);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * Runs during construction through init; the shared theme plugin sets the themed thumb image
     * on mIvThumb.
     */
    @Override
    public void applyTheme() {
        getThemePlugin().applyImageResource(mIvThumb, R.mipmap.question_slide_stick_layout);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
