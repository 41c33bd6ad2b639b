/*
 * Fills a question page from a QuestionWrapper: the header and statement content, then either the
 * choice option list or the blank panel, using child views and the mQuestion and mModel fields
 * inherited from BasePanel. setModel runs these steps in a fixed order. initHeaderQuestionIndex
 * must come before render because it sets the ContentProxy that render binds to the statement
 * view. Proxies are cached on the question model and reused when the question is bound again.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.dataconverter.ExerciseDataConverter;
import com.android.tiku.pharmacist.model.ContentProxy;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.wrapper.QuestionWrapper;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.StringUtils;

import java.util.List;

/**
 * 题目面板
 */
public class QuestionPanel extends BasePanel {
    public static final String TAG = "QuestionPanel";
    /**
     * Proxy for the statement text, taken from the question model's cache so each question builds
     * it at most once.
     */
    private ContentProxy mContentProxy;

    public QuestionPanel(Context context) {
        super(context);
    }

    public QuestionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setModel(QuestionWrapper model, ViewPager mViewPager) {
        super.setModel(model, mViewPager);

        initHeaderQuestionIndex();
        initOptions(mViewPager);
        render();
    }

    private void initHeaderQuestionIndex() {
        String content = null;
        // Any non-zero is_multi hides the header and uses the question's own content as the
        // statement.
        if (mQuestion.is_multi != 0) {
            headerQuestionIndex.setVisibility(GONE);
            content = mQuestion.content;
            if (mQuestion.contentProxy == null) {
                mQuestion.contentProxy = new ContentProxy(content);
            }
            mContentProxy = mQuestion.contentProxy;
        } else {
            // question types 5 and 6 carry their own stem, falling back to the first topic
            if(mQuestion.qtype == 5 ||
                    mQuestion.qtype == 6) {
                content = mQuestion.content;
                if(StringUtils.isEmpty(content)) {
                    // Falls back to the first topic when the stem is empty; types other than 5 and
                    // 6 always take the first topic, so topic_list needs at least one entry here.
                    content = mQuestion.topic_list.get(0).content;
                }
            } else {
                content = mQuestion.topic_list.get(0).content;
            }
            headerQuestionIndex.setTitle(mQuestion.title);
            // Position comes from the wrapper's starting topic index and its total topic count.
            headerQuestionIndex.setIndex(mModel.startTopicIndex, mModel.topicTotalCount);


            if (mQuestion.contentProxy == null) {
                mQuestion.contentProxy = new ContentProxy(content);
            }
            mContentProxy = mQuestion.contentProxy;
        }
    }

    private void initOptions(final ViewPager mViewPager) {
        List<Question.Topic> topicList = mQuestion.topic_list;

        // With no topics, or with is_multi equal to 1, every answer area and the index divider are
        // hidden.
        if (topicList == null || topicList.size() == 0 || mQuestion.is_multi == 1) {
            llytBlankPanel.setVisibility(GONE);
            llytCaseView.setVisibility(GONE);
            llytOptionPanel.setVisibility(GONE);
            indexDivider.setVisibility(GONE);

            return;
        }

        // Only the first topic is used; its options and the wrapper's first answer fill the panel.
        Question.Topic topic = topicList.get(0);

        llytCaseView.setVisibility(GONE);

        switch (mQuestion.qtype) {
            case 0:
            case 1:
            case 2:
            case 3:
                // Types 0 to 3 use the option list and type 4 the blank panel; other types hide
                // neither panel, so their visibility stays unchanged.
                llytBlankPanel.setVisibility(GONE);
                //设置选项列表
                llytOptionPanel.setData(topic.option_list, mModel.answers.get(0), mViewPager);
                break;
            case 4:
                llytOptionPanel.setVisibility(GONE);
                llytBlankPanel.setData(topic.option_list, mModel.answers.get(0));
                break;
            default:
                break;
        }
    }

    /**
     * 初始化视图
     */
    public void render() {
        //设置题干
        itvStatement.setTag(ExerciseDataConverter.getQuestionTag(mModel.question.qtype));
        mContentProxy.setView(itvStatement);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(indexDivider, R.color.question_divider);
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
}
