/*
 * Lays out a question page with a question panel on top and, for some question kinds, an answer
 * panel below, and shifts both when the soft keyboard for this question opens or closes. setModel
 * stores the wrapper and fragment, then init(viewPager) creates each panel once, reuses it and
 * hands it the model. Keyboard show and hide arrive as EventBus CommonMessages on the main thread.
 * The layout registers in its constructors and unregisters on detach. mKeyBoardShown,
 * mKeyBoardHasAdjusted and mAdjustHeight pair each upward shift with one downward shift of the
 * same height.
 */
package com.android.tiku.pharmacist.common.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.question.AnswerLayoutPanel;
import com.android.tiku.pharmacist.common.ui.question.QuestionPanel;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class QuestionLayout extends BaseQuestionLayout {
    private final String TAG = "QuestionLayout";
    private QuestionPanel mTopPanel;
    private AnswerLayoutPanel mBottomPanel;
    private QuestionWrapper mQuestionWrapper;
    private Question mQuestion;
    /**
     * Tracks the keyboard state for this question, so repeated show or hide messages have no
     * further effect.
     */
    private boolean mKeyBoardShown = false;
    private Fragment fragment;
    private boolean mKeyBoardHasAdjusted; //是否已因键盘调整过位置，复位时用
    private int mAdjustHeight; // 调整的高度 复位的时候用

    public QuestionLayout(Context context) {
        super(context);
        init();
    }

    public QuestionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Events reach onEventMainThread from here until onDetachedFromWindow unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * A null wrapper is logged and leaves the panels as they were; the keyboard handler then
     * ignores input events.
     */
    public void setModel(Fragment fragment, QuestionWrapper question,final ViewPager viewPager) {
        mQuestionWrapper = question;
        this.fragment = fragment;
        if (mQuestionWrapper == null) {
            LogUtils.e(TAG, "question layout question wrapper is null");
            return;
        }
        init(viewPager);
    }

    private void init(ViewPager viewPager) {
        Question question = mQuestionWrapper.question;
        // Returning here leaves both panels untouched, though setModel has already stored the
        // wrapper.
        if (question == null) {
            LogUtils.e(TAG, "question layout question is null");
            return;
        }
        // The top panel is inflated once and reused when a later model is set on this layout.
        if (mTopPanel == null) {
            mTopPanel = (QuestionPanel)LayoutInflater.from(getContext()).inflate(R.layout.layout_top_panel, null, false);
            setTopLayout(mTopPanel);
        }

        mTopPanel.setModel(mQuestionWrapper,viewPager);

        int qType = question.qtype; //题目的类型 单选，多选,填空等

        // The answer panel is shown only for multi-part questions or qtype 5 and 6; otherwise the
        // bottom area is cleared and mBottomPanel dropped, so a later multi-part question creates
        // and attaches a new one.
        if (mQuestionWrapper.question.is_multi == 0 && qType != 5 && qType != 6) {
            setBottomLayout(null);
            mBottomPanel = null;
        } else if (mQuestionWrapper.question.is_multi == 1 || qType == 5 || qType == 6) {
            // Created on first need and reused, so only the model changes between multi-part
            // questions.
            if (mBottomPanel == null) {
                mBottomPanel = (AnswerLayoutPanel)LayoutInflater.from(getContext()).inflate(R.layout.layout_bottom_panel, null, false);
                mBottomPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setBottomLayout(mBottomPanel);
            }
            mBottomPanel.setModel(fragment,mQuestionWrapper,viewPager);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        LogUtils.d(this, "EventBus unregister");
    }

    public void onEventMainThread(CommonMessage message) {
        switch (message.type) {
            case ON_QUESTION_FRAGMENT_SHOW_INPUT:
                LogUtils.d(this,"ON_QUESTION_FRAGMENT_SHOW_INPUT");
                Long qId = (Long)message.get("qId");
                Integer height = (Integer) message.get("height");
                // Messages carrying another question's id are ignored, so among several pages only
                // the matching page moves.
                if (mQuestionWrapper != null && qId.equals(mQuestionWrapper.questionId)) {
                    if (!mKeyBoardShown) { //键盘没有出现，则处理让他出现
                        mKeyBoardShown = true;
                        // Zero means the bottom area is not covered and nothing moves. A non-zero
                        // value is kept in mAdjustHeight so the hide message can undo the same
                        // amount.
                        if (keyboardNeedAdjust(height) != 0) {
                            if (!mKeyBoardHasAdjusted) { //如果上次没有调整过，上次是位置回原
                                // The negative distance moves the content up by the overlap.
                                adjustTopAndBottom(-keyboardNeedAdjust(height));
                                mAdjustHeight = keyboardNeedAdjust(height);
                                mKeyBoardHasAdjusted = true;
                            }
                        }
                    }
                }
                break;
            case ON_QUESTION_FRAGMENT_GONE_INPUT:
                LogUtils.d(this,"ON_QUESTION_FRAGMENT_GONE_INPUT");
                Long qId2 = (Long)message.get("qId");
                if (mQuestionWrapper != null && qId2.equals(mQuestionWrapper.questionId)) {
                    if (mKeyBoardShown) { //键盘出现，则处理让他消失
                        mKeyBoardShown = false;
                        // Restores by exactly the stored height. If no shift was made, only the
                        // shown flag is cleared.
                        if (mKeyBoardHasAdjusted) {  //修改过位置
                            mKeyBoardHasAdjusted = false;
                            adjustTopAndBottom(mAdjustHeight);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 输入法需要到整体UI的调整大小
     */
    private int keyboardNeedAdjust(Integer softKeyboardHeight) {
        int distance = 0;

        // 填空题特殊处理
        if (mQuestionWrapper != null && mQuestionWrapper.question != null && mQuestionWrapper.question.qtype == 6) {
            distance = softKeyboardHeight;
        } else {
            //底部位置控制
            int bottomBottom = getBottomTop() + getBottomContentViewHeight();
            //整个试卷UI显示高度
            int wholeHeight = getRootView().getHeight();
            //键盘弹出以后留给底部UI的高度
            int bottomHeight = wholeHeight - softKeyboardHeight;
            LogUtils.d(this, String.format("keyboard=%d, bTop=%d, bHeight=%d, wholeHeight=%d",
                    softKeyboardHeight, getBottomTop(), getBottomContentViewHeight(), wholeHeight));

            if (bottomBottom > wholeHeight - softKeyboardHeight) {
                LogUtils.d(this, String.format("need adjust. keyboardLine-bottomBottom=%d", bottomHeight - bottomBottom));
                distance = bottomBottom - (wholeHeight - softKeyboardHeight);
            } else {
                LogUtils.d(this, String.format("no need. keyboardLine-bottomBottom=%d", bottomHeight - bottomBottom));
            }
        }

        return distance;
    }
}
