/*
 * Renders one topic of a question: its header index, its statement and the answer input that suits
 * its type. setModel first lets BasePanel store the wrapper, then picks the topic by index and
 * runs header setup, option setup and render in that order. initOptions hides the input views that
 * don't apply and hands the matching one the topic's options together with the saved answer at the
 * same index. render fills the statement view through a ContentProxy, preferring one already held
 * by the topic.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.StringUtils;

import java.io.Serializable;

public class AnswerPanel extends BasePanel implements Serializable {

    private ContentProxy mContentProxy;
    private Question.Topic topic;
    private int index;

    public AnswerPanel(Context context) {
        super(context);
    }

    public AnswerPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The index selects both the topic in topic_list and its answer slot in answers, so both lists
     * need an entry there.
     */
    public void setModel(QuestionWrapper model, int index, ViewPager pager) {
        super.setModel(model, pager);
        this.index = index;
        topic = mQuestion.topic_list.get(index);
        initHeaderQuestionIndex();
        initOptions(pager);
        render();
    }

    private void initOptions(ViewPager pager) {
        if (topic == null) {
            return;
        }

        // All four choice and judging types share the option panel. A qtype outside the listed
        // cases leaves all three input views visible and unfilled.
        switch (topic.qtype) {
            // 单选题
            case TYPE_SINGLE_CHOICE:
                // 不定项选择
            case TYPE_INDEFINITE_TERM_CHOICE:
                // 多选题
            case TYPE_MULT_CHOICE:
                // 判断题
            case TYPE_JUDGING:
                llytBlankPanel.setVisibility(View.GONE);
                llytCaseView.setVisibility(View.GONE);
                llytOptionPanel.setData(topic.option_list, mModel.answers.get(index), pager);
                break;

            // 填空题
            case TYPE_COMPLETION:
                llytOptionPanel.setVisibility(View.GONE);
                llytCaseView.setVisibility(View.GONE);
                llytBlankPanel.setData(topic.option_list, mModel.answers.get(index));
                break;

            // 简答、案例题
            case TYPE_SHORT_ANSWER:
            case TYPE_CASE:
                llytOptionPanel.setVisibility(View.GONE);
                llytBlankPanel.setVisibility(View.GONE);
                // Only short-answer and case topics also hide the divider; the other types keep
                // it.
                indexDivider.setVisibility(View.GONE);
                llytCaseView.setData(mModel.answers.get(index));
                break;
        }
    }

    public void render() {
        // 非组合题的简答题内容为空时，不展示题干
        if (topic == null || (mModel.question.is_multi == 0 && mModel.question.qtype == 5 && StringUtils.isEmpty(
                mModel.question.content))) {
            // This branch is also taken when no topic was chosen, and it then skips the proxy
            // setup.
            itvStatement.setVisibility(View.GONE);
            return;
        }
        String content = topic.content;

        // A proxy already prepared on the topic is used as is. Otherwise a new one is built from
        // the raw content on every render and is not stored back on the topic.
        mContentProxy = topic.contentProxy;

        if (mContentProxy == null) {
            mContentProxy = new ContentProxy(content);
        }
        // The tag is derived from the topic's type and is set on the view before the proxy writes
        // content into it.
        itvStatement.setTag(ExerciseDataConverter.getQuestionTag(topic.qtype));
        mContentProxy.setView(itvStatement);
    }

    private void initHeaderQuestionIndex() {
        if (mModel.question.is_multi == 0) {
            // A standalone question shows no header.
            headerQuestionIndex.setVisibility(View.GONE);
        } else {
            StringBuilder index = new StringBuilder();
            // The label is startTopicIndex, a dash, then the one-based topic position; for
            // example, startTopicIndex 5 and index 1 give "5-2".
            index.append(mModel.startTopicIndex).append("-").append(this.index + 1);
            headerQuestionIndex.setIndex(index.toString(), mModel.topicTotalCount);
            headerQuestionIndex.setTitle(mModel.titleName);
        }
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundColor(this, R.color.bg_question_panel);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs every size change with the new and old dimensions.
        LogUtils.d(this, String.format("AnsPanel w=%d, h=%d, ow=%d, oh=%d", w, h, oldw, oldh));
    }
}
