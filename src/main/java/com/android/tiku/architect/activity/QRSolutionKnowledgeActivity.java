/*
 * Shows a knowledge point and plays its video, selected by the "kId" long extra. Loading has two
 * chained steps. KnowledgeLoadHandler receives the knowledge and only then triggers loadVideos;
 * VideoLoadHandler keeps the first video and calls showKnowledge. showKnowledge plays the video
 * and renders the knowledge as a single item in the flow layout. A missing id, an empty result or
 * a failure at either step hides loading and shows the error page. The scan-again text posts a
 * rescan message on the EventBus and closes the activity.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.flowlayout.KnowledgeFlowLayout;
import com.android.tiku.architect.dataloader.QuestionDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.KnowledgePoint;
import com.android.tiku.architect.model.QrKnowledge;
import com.android.tiku.architect.model.QrKnowledgeVideo;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QRSolutionKnowledgeActivity extends BaseVideoPlayer {

    @Bind(R.id.kflyt_knowledges)
    KnowledgeFlowLayout kflytKnowledges;
    @Bind(R.id.tv_scan_again)
    TextView tvScanAgain;

    /**
     * Set by KnowledgeLoadHandler; showKnowledge reads its id and name, so it must be non-null
     * before the video step completes.
     */
    QrKnowledge qrKnowledge;
    QrKnowledgeVideo qrKnowledgeVideo;

    /**
     * Saved by loadKnowledge and read again by loadVideos, so the knowledge request has to run
     * first.
     */
    private long knowledgeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.act_qr_solution_knowledge);
        ButterKnife.bind(this);

        showLoading();
        initViews();
        loadKnowledge();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showLoading();
        loadKnowledge();
    }

    private void initViews() {
        showErrorPage(R.mipmap.qr_icon_error, getResources().getString(R.string.sorry_question_not_found));
        tvScanAgain.setOnClickListener(new RescanClickListener(this));
    }

    /**
     * Posts the rescan message before finishing, so subscribers get it while this activity is
     * still finishing.
     */
    private static class RescanClickListener implements View.OnClickListener {

        final QRSolutionKnowledgeActivity activity;

        RescanClickListener(QRSolutionKnowledgeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_QR_KNOWLEDGE_RESCAN_CLICK));
            activity.finish();
        }

    }


    private void loadKnowledge() {
        // Zero is the default for an absent extra and stops loading before any request; the id is
        // sent to the loader as a decimal string.
        knowledgeId = getIntent().getLongExtra("kId", 0L);
        if (knowledgeId == 0L) {
            hideLoading();
            showErrorPage();
            return;
        }
        //load question data
        QuestionDataLoader.getInstance().loadQrKnowledge(this, this, knowledgeLoadHandler, String.valueOf(knowledgeId));
    }

    IBaseLoadHandler knowledgeLoadHandler = new KnowledgeLoadHandler(this);

    private static class KnowledgeLoadHandler implements IBaseLoadHandler {

        final QRSolutionKnowledgeActivity activity;

        KnowledgeLoadHandler(QRSolutionKnowledgeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDataBack(Object data) {
            // Cast to QrKnowledge; a null result counts as empty data.
            activity.qrKnowledge = (QrKnowledge) data;
            if (activity.qrKnowledge == null) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            LogUtils.debug(this, "onDataBack mQrKnowledge=" + activity.qrKnowledge);
            // Videos are requested only after the knowledge arrives, which keeps qrKnowledge set
            // by the time showKnowledge runs.
            activity.loadVideos();
        }

        @Override
        public void onDataFail(DataFailType failType) {
            activity.hideLoading();
            activity.showErrorPage();
        }

    }

    IBaseLoadHandler videoLoadHandler = new VideoLoadHandler(this);

    private static class VideoLoadHandler implements IBaseLoadHandler {

        final QRSolutionKnowledgeActivity activity;

        VideoLoadHandler(QRSolutionKnowledgeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDataBack(Object data) {
            // Unchecked cast: any type other than a List of QrKnowledgeVideo throws
            // ClassCastException here.
            List<QrKnowledgeVideo> qrKnowledgeVideoList = (List<QrKnowledgeVideo>) data;

            // An empty list or missing trans_datas counts as empty data, so showKnowledge never runs
            // without a playable video.
            if (qrKnowledgeVideoList != null && qrKnowledgeVideoList.size() != 0
                    && qrKnowledgeVideoList.get(0).trans_datas != null) {
                // Only the first video is kept and shown.
                activity.qrKnowledgeVideo = qrKnowledgeVideoList.get(0);
                activity.showKnowledge();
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
     * Because the list passed to renderKnowledges always holds exactly one point built from
     * qrKnowledge, its empty check never fires on this path.
     */
    final void showKnowledge() {
        hideLoading();
        playVideo(qrKnowledgeVideo.filterM3U8().buildUrl(), qrKnowledgeVideo.name);
        KnowledgePoint knowledgePoint = new KnowledgePoint();
        knowledgePoint.id = qrKnowledge.id;
        knowledgePoint.name = qrKnowledge.name;
        List<KnowledgePoint> knowledgePoints = new ArrayList<>();
        knowledgePoints.add(knowledgePoint);
        renderKnowledges(knowledgePoints);
    }

    final void loadVideos() {
        QuestionDataLoader.getInstance().loadQrKnowledgeVideos(this, this, videoLoadHandler, String.valueOf(knowledgeId));
    }

    final void showErrorPage() {
        toggleErrorPage(true);
    }


    /**
     * A null or empty list hides loading and shows the error page instead of rendering.
     */
    public void renderKnowledges(List<KnowledgePoint> knowledgePoints) {
        if (knowledgePoints == null || knowledgePoints.size() == 0) {
            hideLoading();
            showErrorPage();
            return;
        }
        kflytKnowledges.render(knowledgePoints);
        kflytKnowledges.setOnItemClickListener(null);
    }
}
