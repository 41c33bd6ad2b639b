/*
 * Shows a summary of one exam paper and lets the user open it in one of three modes. onCreate
 * reads the intent: with a parcelled PaperInfo it loads content by that paper's id, otherwise by a
 * bare paperId extra, using the same loader with a different handler. Each handler fills the
 * header and appends a label and a description per question group, or shows a generic error page.
 * The mode buttons open the paper only once paperInfo is set, either from the intent or by the
 * by-id handler.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 试卷简介页面
 */
public class PaperBriefActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.btn_title_right)
    Button mBtnTitleRight;
    @Bind(R.id.tv_paper_title)
    TextView mTvPaperTitle;
    @Bind(R.id.tv_paper_year)
    TextView mTvPaperYear;
    @Bind(R.id.tv_paper_duration)
    TextView mTvPaperDuration;
    @Bind(R.id.tv_paper_count)
    TextView mTvPaperCount;
    @Bind(R.id.tv_paper_type)
    TextView mTvPaperType;
    @Bind(R.id.tv_paper_exercise_mode)
    TextView mTvPaperExerciseMode;
    @Bind(R.id.tv_paper_recite_mode)
    TextView mTvPaperReciteMode;
    @Bind(R.id.tv_paper_exam_mode)
    TextView mTvPaperExamMode;
    @Bind(R.id.rlyt_paper_container)
    RelativeLayout mRlytPaperContainer;
    @Bind(R.id.llyt_type_introduce_container)
    LinearLayout mLlytIntroduceContainer;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Null on the by-id path until PaperByIdLoadHandler stores the loaded paper, which leaves the
     * mode buttons inert until then.
     */
    PaperInfo paperInfo;
    private boolean packagesPaper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_paper_brief);
        // Binding must follow setContentView so the views exist, and it must precede initTitle and
        // bindClickListeners, which use bound fields.
        ButterKnife.bind(this);
        initTitle();

        Intent intent = getIntent();
        paperInfo = intent.getParcelableExtra("paperInfo");
        packagesPaper = intent.getBooleanExtra("isPackagesPaper",
                false);

        // Without a parcelled paper the header must come from the response itself, so the by-id
        // handler is used. Otherwise the intent's PaperInfo supplies the header and the response
        // supplies only the groups.
        if (paperInfo == null) {
            loadPaperById(getIntent().getStringExtra("paperId"));
        } else {
            loadPaperFromNetwork();
        }

        bindClickListeners();
    }

    /**
     * Requests the paper by the parcelled PaperInfo's id within the current question box read from
     * preferences; requires paperInfo to be non-null.
     */
    private void loadPaperFromNetwork() {
        showLoading();
        CommonDataLoader.getInstance().loadPapers(String.valueOf(paperInfo.id),
                EduPrefStore.getInstance().getCurrentQuestionBoxId(this), this, this,
                new PaperGroupsLoadHandler(this));
    }

    /**
     * Handles the parcelled-paper path: header text comes from activity.paperInfo, and only the
     * groups come from the returned PaperContent.
     */
    private static class PaperGroupsLoadHandler implements IBaseLoadHandler {

        final PaperBriefActivity activity;

        PaperGroupsLoadHandler(PaperBriefActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDataBack(Object data) {
            PaperContent paperContent = (PaperContent) data;
            // A null result takes the same path as a load failure.
            if (paperContent == null) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            // Only type 2 picks the first label; any other value shows the second.
            String paperType = this.activity.paperInfo.type == 2 ? "历年真题" : "模拟考试";
            // Example: answer_time 90 and total 100 give "90分钟" and "100道", which showPaperInfo
            // then prefixes with its own labels.
            this.activity.showPaperInfo(this.activity.paperInfo.title, String.valueOf(this.activity.paperInfo.paper_year),
                    String.format("%d分钟", this.activity.paperInfo.answer_time), String.format("%d道", this.activity.paperInfo.total), paperType);
            this.activity.showPaperContent(paperContent);
            this.activity.hideLoading();
        }

        /**
         * The failure type is ignored: every failure, including the null-data case, hides loading
         * and shows the same unknown-error message.
         */
        @Override
        public void onDataFail(DataFailType type) {
            this.activity.hideLoading();
            this.activity.mErrorPage.setVisibility(View.GONE);
            this.activity.mErrorPage.setErrorDest(this.activity.getResources().getString(R.string.common_unknown_error)).show(true);
        }
    }

    private void bindClickListeners() {
        mTvPaperExerciseMode.setOnClickListener(this);
        mTvPaperReciteMode.setOnClickListener(this);
        mTvPaperExamMode.setOnClickListener(this);
    }

    /**
     * Appends each group's label and then its description to the introduce container, in group
     * order. Nothing is cleared first, so a second call adds another full set below the first.
     */
    void showPaperContent(PaperContent paperContent) {
        for (PaperContent.Group group : paperContent.question_list.group_list) {
            TextView[] views = createGroupViews(group);
            for (int i = 0; views != null && i < views.length; i++) {
                mLlytIntroduceContainer.addView(views[i]);
            }
        }
    }

    /**
     * Builds two 13dip views for one group: a darker label ending in a full-width colon, placed
     * 20dp below the previous view, and a lighter description placed 9dp below the label, both
     * indented 26dp.
     */
    private TextView[] createGroupViews(PaperContent.Group group) {
        TextView labelView = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        labelView.setTextColor(0xff777777);
        labelView.setText(String.format("%s：", group.group_name));
        lp.topMargin = (int) DpUtils.dpToPx(getResources(), 20);
        lp.leftMargin = (int) DpUtils.dpToPx(getResources(), 26);
        labelView.setLayoutParams(lp);
        TextView descriptionView = new TextView(this);
        // A fresh LayoutParams is needed here; reusing the label's instance would give the label
        // the description's 9dp margin too.
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        descriptionView.setTextColor(0xff999999);
        descriptionView.setText(group.group_desc);
        lp.topMargin = (int) DpUtils.dpToPx(getResources(), 9);
        lp.leftMargin = (int) DpUtils.dpToPx(getResources(), 26);
        descriptionView.setLayoutParams(lp);
        return new TextView[]{labelView, descriptionView};
    }

    /**
     * Prefixes every field except the title with a fixed label; callers pass duration and count
     * already formatted, so year 2015 shows as 年份：2015.
     */
    final void showPaperInfo(String title, String year, String duration, String number, String type) {
        mTvPaperTitle.setText(title);
        mTvPaperYear.setText("年份：" + year);
        mTvPaperDuration.setText("考试时间：" + duration);
        mTvPaperCount.setText("总题数：" + number);
        mTvPaperType.setText("试卷类型：" + type);
    }

    protected void initTitle() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("extra_title");
        mTvMiddleTitle.setText(title);
        mTvArrowTitle.setOnClickListener(new BackClickListener(this));
    }

    private static class BackClickListener implements View.OnClickListener {

        final PaperBriefActivity activity;

        BackClickListener(PaperBriefActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            this.activity.finish();
        }
    }

    /**
     * Maps each mode view to a mode number: exercise 2, recite 3, exam 4. Exercise and exam report
     * the click to two analytics services and GlobalUtils before launching. Recite records only
     * through GlobalUtils, and does so after launching. Clicks on other views do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_paper_exercise_mode:
                MobclickAgent.onEvent(this, "Click_Practice");
                HiidoUtil.reportEvent(this, "Click_Practice");
                GlobalUtils.recordEvent(getApplicationContext(), "ZT_TestMode_Practice");
                launchPaperMode(2);
                break;
            case R.id.tv_paper_recite_mode:
                launchPaperMode(3);
                GlobalUtils.recordEvent(getApplicationContext(), "ZT_TestMode_ShowAnswer");
                break;
            case R.id.tv_paper_exam_mode:
                MobclickAgent.onEvent(this, "Click_Exam");
                HiidoUtil.reportEvent(this, "Click_Exam");
                GlobalUtils.recordEvent(getApplicationContext(), "ZT_TestMode_Test");
                launchPaperMode(4);
                break;
        }
    }

    /**
     * Does nothing while paperInfo is null, for example during a by-id load or after that load
     * failed. Otherwise the id must parse as a long, or Long.parseLong throws
     * NumberFormatException.
     */
    private void launchPaperMode(int questionMode) {
        if (paperInfo != null) {
            ActUtils.openPaper(this, true, Long.parseLong(paperInfo.id), paperInfo.type,
                    paperInfo.sch_id, questionMode, packagesPaper);
        }
    }

    /**
     * The id comes straight from the paperId extra and is null if that extra is absent.
     */
    private void loadPaperById(String paperId) {
        showLoading();
        CommonDataLoader.getInstance().loadPapers(paperId, EduPrefStore.getInstance().getCurrentQuestionBoxId(this), this, this, new PaperByIdLoadHandler(this));
    }

    /**
     * On this path the response is the only source of paper details, so the header is read from
     * paperContent.paper_info.
     */
    private static class PaperByIdLoadHandler implements IBaseLoadHandler {

        final PaperBriefActivity activity;

        PaperByIdLoadHandler(PaperBriefActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDataBack(Object data) {
            PaperContent paperContent = (PaperContent) data;
            if (paperContent == null) {
                onDataFail(DataFailType.DATA_EMPTY);
                return;
            }
            String paperType = paperContent.paper_info.type == 2 ? "历年真题" : "模拟考试";
            this.activity.showPaperInfo(paperContent.paper_info.title, String.valueOf(paperContent.paper_info.paper_year),
                    String.format("%d分钟", paperContent.paper_info.answer_time), String.format("%d道", paperContent.paper_info.total), paperType);
            this.activity.showPaperContent(paperContent);
            // Stored only after rendering; until this runs, launchPaperMode sees a null paperInfo
            // and ignores clicks.
            this.activity.paperInfo = paperContent.paper_info;
            this.activity.hideLoading();
        }

        @Override
        public void onDataFail(DataFailType type) {
            // On failure paperInfo stays null, so the mode buttons remain inert.
            this.activity.hideLoading();
            this.activity.mErrorPage.setVisibility(View.GONE);
            this.activity.mErrorPage.setErrorDest(this.activity.getResources().getString(R.string.common_unknown_error)).show(true);
        }
    }
}
