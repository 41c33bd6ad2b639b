/*
 * Shows one question, its answer analysis and a video, chosen by the "qId" long extra of the
 * launching intent. onCreate and onNewIntent both show loading and call loadQuestion, which asks
 * QuestionDataLoader for the question and gets the result back through QuestionLoadHandler. On
 * success the handler stores the first question and calls showQuestion. showQuestion wraps the
 * question in one QuestionWrapper shared by the question and analysis panels, then tries to play
 * the first m3u8 video. A missing id, an empty result or a load failure hides loading and shows
 * the error page. Checking the question item expands or collapses the question panel through
 * onChecked.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.QRAnalysisPanel;
import com.android.tiku.architect.common.ui.QRItemLayout;
import com.android.tiku.architect.common.ui.QRQuestionPanel;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.RichText;
import com.android.tiku.architect.model.wrapper.QuestionWrapper;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.pharmacist.R;

import java.util.List;

/**
 * 扫码之后，解析二维码
 */

public class QRSolutionActivity extends BaseVideoPlayer implements QRItemLayout.OnCheckedChange {

    @Bind(R.id.qrilyt_question_item)
    QRItemLayout qrilytQuestionItem;
    @Bind(R.id.qrqlyt_question_panel)
    QRQuestionPanel qrqlytQuestionPanel;
    @Bind(R.id.qrilyt_question_item_analysis)
    QRItemLayout qrilytQuestionItemAnalysis;
    @Bind(R.id.qralyt_question_analysis_panel)
    QRAnalysisPanel qralytQuestionAnalysisPanel;
    @Bind(R.id.v_divider_qrItem)
    View mDividerQRItem;

    private long questionId;
    /**
     * Built fresh in each showQuestion call; the same instance is the model of both the question
     * panel and the analysis panel.
     */
    private QuestionWrapper questionWrapper;

    /**
     * Package-private so the static QuestionLoadHandler can assign it; every read in showQuestion
     * and playQuestionVideo depends on that assignment happening first.
     */
    Question question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HtmlParseExecutor.init runs before the layout is added, ahead of any panel that receives
        // question content.
        HtmlParseExecutor.init();
        addLayout(R.layout.act_qr_solution);
        // Binding must follow addLayout, since the bound views only exist once the layout is in
        // place; initViews and loadQuestion both touch bound fields.
        ButterKnife.bind(this);

        showLoading();
        // initViews runs before loadQuestion so the error page icon and text are set before any
        // failure path can call showErrorPage.
        initViews();
        loadQuestion();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the following getIntent in loadQuestion return this new intent, so its
        // qId is loaded instead of the one from the first launch.
        setIntent(intent);
        showLoading();
        loadQuestion();
    }

    private void initViews() {

        //init view
        qrilytQuestionItem.setRes(getResources().getString(R.string.question), R.mipmap.qr_icon_question,
                R.drawable.selector_qr_expand);

        qrilytQuestionItemAnalysis.setRes(getResources().getString(R.string.answer_analysis), R.mipmap.qr_icon_analysis,
                0);

        // Only the question item gets the listener, so only it drives onChecked; the analysis item
        // has no toggle handler.
        qrilytQuestionItem.setOnCheckedChange(this);

        showErrorPage(R.mipmap.qr_icon_error, getResources().getString(R.string.sorry_question_not_found));

    }

    private void loadQuestion() {
        // Zero is the default used when the extra is absent; for example an intent without "qId"
        // yields 0, and no request is made.
        questionId = getIntent().getLongExtra("qId", 0L);
        if (questionId == 0L) {
            hideLoading();
            showErrorPage();
            return;
        }
        //load question data
        QuestionDataLoader.getInstance().loadQuestionById(this, this, loadHandler, questionId);
    }

    /**
     * Load results come back through this handler, which fills question and then calls
     * showQuestion or showErrorPage.
     */
    IBaseLoadHandler loadHandler = new QuestionLoadHandler(this);

    /**
     * Static nested class that reaches the activity only through its explicit field; both
     * callbacks end in either showQuestion or showErrorPage.
     */
    private static class QuestionLoadHandler implements IBaseLoadHandler {

        final QRSolutionActivity activity;

        QuestionLoadHandler(QRSolutionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDataBack(Object data) {
            // Unchecked cast: the loader is expected to deliver a List of Question, and any other
            // type throws ClassCastException here.
            List<Question> questionList = (List<Question>) data;

            // A null or empty list takes the same path as a failed load.
            if (questionList == null || questionList.size() == 0) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }

            // Only the first question of the list is used; any further entries are ignored.
            activity.question = questionList.get(0);

            // Media lists are parsed before the topic check, so question.videos is ready when
            // showQuestion plays video.
            ExerciseDataConverter.parseMediaLists(activity.question);

            // A question with no topics counts as empty data, because showQuestion reads
            // topic_list.size().
            if (activity.question != null && activity.question.topic_list != null
                    && activity.question.topic_list.size() != 0) {
                activity.showQuestion();
            } else {
                onDataFail(DataFailType.DATA_EMPTY);
            }
        }

        @Override
        public void onDataFail(DataFailType failType) {
            activity.hideLoading();
            activity.showErrorPage();
        }

    }

    /**
     * Steps run in a fixed order: loading hides, both panels get their model, and video is tried
     * last, so the panels stay filled even when no video is found. topicTotalCount is the size of
     * topic_list; a question with 3 topics gives 3.
     */
    final void showQuestion() {
        hideLoading();
        questionWrapper = new QuestionWrapper();
        questionWrapper.question = question;
        questionWrapper.type = question.qtype;
        questionWrapper.topicTotalCount = question.topic_list.size();
        qrqlytQuestionPanel.setModel(questionWrapper);
        bindAnalysisPanel();
        playQuestionVideo();
    }

    private void bindAnalysisPanel() {
        qralytQuestionAnalysisPanel.setModel(questionWrapper);
    }


    private void playQuestionVideo() {
        // Both this check and the one after it end with the same toast and no playback; only an
        // m3u8 entry with a non-empty url reaches playVideo.
        if (question.video == null || question.videos.size() == 0) {
            ToastUtils.show2(this, "没有找到视频解析，╮(╯▽╰)╭");
            return;
        }
        RichText richText = filterM3U8(question.videos);
        if (richText == null || StringUtils.isNullOrEmpty(richText.url)) {
            ToastUtils.show2(this, "没有找到视频解析，╮(╯▽╰)╭");
            return;
        }
        playVideo(richText.url, richText.name);
    }

    /**
     * 返回m3u8的视频地址
     */
    private RichText filterM3U8(List<RichText> richTexts) {
        if (richTexts == null || richTexts.size() == 0) {
            return null;
        }
        RichText richText = null;
        // Returns the first entry whose type equals "m3u8". A non-matching entry is nulled so
        // richText stays null and the loop goes on; for types [mp4, m3u8, m3u8] the second entry
        // is returned. Each entry's type must be non-null, or equals throws.
        for (RichText r : richTexts) {
            if (!r.type.equals("m3u8")) {
                r = null;
            }
            richText = r;
            if (richText != null) {
                break;
            }
        }
        // The miss is logged but null is still returned, and playQuestionVideo then shows its
        // toast.
        if (richText == null) {
            LocalLog.logError(this, "playVideo-filterM3U8, no m3u8?");
        }
        return richText;
    }

    /**
     * Shows the error page set up in initViews, which has the question-not-found icon and
     * text.
     */
    final void showErrorPage() {
        toggleErrorPage(true);
    }

    @Override
    public void onChecked(boolean checked) {
        if (checked) {//展开
            qrqlytQuestionPanel.setVisibility(View.VISIBLE);
            mDividerQRItem.setVisibility(View.VISIBLE);
        } else {
            qrqlytQuestionPanel.setVisibility(View.GONE);
            mDividerQRItem.setVisibility(View.GONE);
        }
    }
}
