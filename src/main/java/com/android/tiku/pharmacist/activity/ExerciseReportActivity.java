/*
 * Shows the result report for a finished homework or a finished paper. Homework data comes from
 * one combined load. Paper data comes from a paper load plus a background service, whose answer
 * details return as a ReportPaperMessage event. Both paths build an ExerciseReportDataConverter,
 * then fill the arc header and the sticky question grid, then load knowledge points and their
 * chapters to build the tree list. The arc and the grid sit inside that list's header view.
 * mGotAllData is set only when the tree is built, and it gates the two bottom analysis buttons.
 * Grid and button clicks open solution screens through startSolution, and load failures show an
 * error page whose tap reruns the load.
 */
package com.android.tiku.pharmacist.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.ReportGridViewAdapter;
import com.android.tiku.pharmacist.adapter.ReportTreeViewAdapter;
import com.android.tiku.pharmacist.common.base.BaseThemeActivity;
import com.android.tiku.pharmacist.common.message.ReportPaperMessage;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.ExerciseReportHeader;
import com.android.tiku.pharmacist.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.pharmacist.dataconverter.ExerciseReportDataConverter;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.dataloader.datahandler.PaperDetailDataHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.model.DataToSolution;
import com.android.tiku.pharmacist.model.KnowledgePoint;
import com.android.tiku.pharmacist.model.PaperUserAnswer;
import com.android.tiku.pharmacist.model.view.ReportArc;
import com.android.tiku.pharmacist.model.view.ReportQuestionItem;
import com.android.tiku.pharmacist.model.view.ReportTreeModel;
import com.android.tiku.pharmacist.model.wrapper.Homeinfo;
import com.android.tiku.pharmacist.model.wrapper.HomeworkAnswer;
import com.android.tiku.pharmacist.model.wrapper.PaperContent;
import com.android.tiku.pharmacist.net.WebUrl;
import com.android.tiku.pharmacist.service.BackgroundMultiTaskService;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.DateUtils;
import com.android.tiku.pharmacist.utils.DpUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.local_log.LocalLog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ExerciseReportActivity extends BaseThemeActivity implements
                                                              View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Serves as the request code when opening solution screens, and also as the result code
     * onActivityResult expects back.
     */
    public static final int REQUEST_CODE = 1000;
    /**
     * The height calculation assumes the grid lays out this many cells per row.
     */
    public static final int GRID_VIEW_NUM_COLUMNS = 6;
    @Bind(R.id.iv_arrow)
    ImageView  mIvArrow;
    @Bind(R.id.iv_share)
    ImageView  mIvShare;
    @Bind(R.id.llt_feedback)
    LinearLayout   mLltLeft;
    @Bind(R.id.llt_setting)
    LinearLayout   mLltRight;
    @Bind(R.id.lv_tree)
    ListView   mLvTree;

	@Bind(R.id.bottom_vertical_divider)
    View   mBottomVerticalDivider;

	@Bind(R.id.bottom_llt)
    LinearLayout   mBottomLlt;
    @Bind(R.id.rb_wrong_analysis)
    RadioButton   mRbWrongAnalysis;
    @Bind(R.id.rb_all_analysis)
    RadioButton   mRbAllAnalysis;

    @Bind(R.id.include_header)
    RelativeLayout mReportHeaderBar;

    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.tv_title)
    TextView mTitle;

    /**
     * This view and mStickyGv live inside mListHeader, not the activity layout, so initListHeader
     * must assign them before anything uses them.
     */
    ExerciseReportHeader mArcHeader;
    StickyGridHeadersGridView mStickyGv;
    private View mListHeader;

    /**
     * Selects the homework path or the paper path for loading, the title, the arc header and the
     * solution screens.
     */
    private boolean mIsHomework = true;
    public ExerciseReportDataConverter   mConverter;
    private List<ReportTreeModel> mTreeData;
    private ReportTreeViewAdapter mTreeAdapter;
    private ReportGridViewAdapter mGridViewAdapter;
    private boolean mIsRandomExercise;
    private long mUpdateTime;
    TextView mPaperReportName;
    TextView mPaperReportDate;

    /**
     * Stays false until the chapter lookup finishes in onPostGetAllData. The wrong-analysis and
     * all-analysis buttons do nothing while it is false.
     */
    private boolean mGotAllData;

	RelativeLayout mPaperTitleContainer;

    @Override
    protected void onCreate(Bundle bundleInstance) {
        super.onCreate(bundleInstance);
        setContentView(R.layout.act_exercise_report);

        Intent intent = this.getIntent();
        // If the extra is missing, the report is treated as homework.
        mIsHomework = intent.getBooleanExtra("isHomeWork", true);
        // A value of 0 (extra absent) makes initArc fall back to the current time for the
        // displayed date.
        mUpdateTime = intent.getLongExtra("updateTime", 0);


        if (mIsHomework) {
            this.initHomeworkData(intent.getStringExtra("homeworkId"), intent.getStringExtra("userHomeworkId"));
        } else {
            this.initPaperData(intent.getStringExtra("paperId"), intent.getStringExtra("userAnsId"));
        }
         // Read for the grid adapter and for the homework solution title.
         mIsRandomExercise = intent.getBooleanExtra("isRandomExercise", false);

        // Binding must precede initHeader and handleTheme, which use the bound views.
        // initListHeader must precede handleTheme, which reads views from mListHeader and styles
        // mStickyGv.
        ButterKnife.bind(this);
        initListHeader();
        initHeader();
        handleTheme();


        mIvArrow.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLltLeft.setOnClickListener(this);
        mLltRight.setOnClickListener(this);
    }

	private void initHeader() {
		// Picks the title text by report kind.
		mTitle.setText(mIsHomework ? "练习报告" : "试卷报告");
	}

	private void handleTheme() {
		// Colours are applied through ThemePlugin rather than set directly, so the same calls can
		// re-style the screen when onActivityResult runs this again.
		ThemePlugin.getInstance().applyBackgroundColor(mLvTree, R.color.report_grid_bg);
	    ThemePlugin.getInstance().applyBackgroundColor(mReportHeaderBar, R.color.report_header);
        ThemePlugin.getInstance().applyBackgroundColor(mStickyGv, R.color.report_grid_bg);

        // These views belong to the inflated list header, so they are found through mListHeader
        // and not the activity layout.
        LinearLayout linearLayoutAboveList= (LinearLayout) mListHeader.findViewById(R.id.llyt_above_list);
        View aboveListTopDivider=mListHeader.findViewById(R.id.view_above_list_top_divider);
        View aboveListMiddleDivider=mListHeader.findViewById(R.id.view_above_list_middle_divider);
        View aboveListBottomDivider=mListHeader.findViewById(R.id.view_above_list_bottom_divider);
        TextView knowledge=(TextView)mListHeader.findViewById(R.id.tv_above_list);


        ThemePlugin.getInstance().applyBackgroundColor(linearLayoutAboveList, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyBackgroundColor(aboveListTopDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(aboveListMiddleDivider, R.color.report_grid_header_bg);
        ThemePlugin.getInstance().applyBackgroundColor(aboveListBottomDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(knowledge, R.color.report_grid_bg);
		ThemePlugin.getInstance().applyTextColor(knowledge, R.color.report_above_list_text);


		ThemePlugin.getInstance().applyBackgroundColor(mPaperTitleContainer, R.color.report_paper_title_bg);

		ThemePlugin.getInstance().applyTextColor(mPaperReportName, R.color.report_paper_title_text);

		ThemePlugin.getInstance().applyTextColor(mPaperReportDate, R.color.report_paper_title_text);

		ThemePlugin.getInstance().applyBackgroundColor(mBottomLlt, R.color.report_bottom_analysis_bg);

		ThemePlugin.getInstance().applyBackgroundColor(mBottomVerticalDivider, R.color.report_bottom_analysis_text);

		ThemePlugin.getInstance().applyTextColor(mRbWrongAnalysis, R.color.report_bottom_analysis_text);

		ThemePlugin.getInstance().applyTextColor(mRbAllAnalysis, R.color.report_bottom_analysis_text);



	}

	private void initListHeader() {
        // Inflated without a parent and attached later by initTreeLv as the tree list's header, so
        // the arc and grid scroll together with the tree.
        mListHeader = LayoutInflater.from(this).inflate(R.layout.view_report_list_header, null, false);
        mListHeader.setClickable(false);
        mStickyGv = (StickyGridHeadersGridView) mListHeader.findViewById(R.id.sticky_report_gv);
        mArcHeader = (ExerciseReportHeader) mListHeader.findViewById(R.id.header);
        mPaperReportName  = (TextView) mListHeader.findViewById(R.id.tv_report_name);
        mPaperReportDate  = (TextView) mListHeader.findViewById(R.id.tv_report_date);
		mPaperTitleContainer = (RelativeLayout) mListHeader.findViewById(R.id.rlyt_paper_title);
		mPaperTitleContainer.setVisibility(View.VISIBLE);
    }

    public void initArc() {
        // The converter supplies total, correct and wrong counts. Only the paper variant also
        // passes a score to the arc header.
        ReportArc arcHeaderViewData = mConverter.getArcHeaderViewData(mIsHomework);
        if (mIsHomework) {
            mArcHeader.initHeader(arcHeaderViewData.total, arcHeaderViewData.correct, arcHeaderViewData.wrong);
            if (mPaperReportName != null) {
                // append adds to whatever text the view already holds rather than replacing it.
                mPaperReportName.append(mConverter.getHomeinfo().exerciseInfo.name);
				mPaperReportDate.append(DateUtils.getYYYYMMDDhhmmssStingDate(mUpdateTime != 0 ? mUpdateTime : System.currentTimeMillis()));
            }
        } else {
            mArcHeader.initHeader(arcHeaderViewData.total, arcHeaderViewData.correct, arcHeaderViewData.wrong,
                    arcHeaderViewData.score);
            if (mPaperReportName != null) {
                mPaperReportName.append(mConverter.getPaperContent().paper_info.title);
				mPaperReportDate.append(DateUtils.getYYYYMMDDhhmmssStingDate(mUpdateTime != 0 ? mUpdateTime : System.currentTimeMillis()));
            }
        }
    }

    private String testShortQids(String paperQuestionIds) {

        return paperQuestionIds;
    }

    private void initPaperData(String paperId, final String userAnsId) {
        // Starts the paper path. The loading dialog shown here stays up until the chapter lookup
        // completes or showPtrError dismisses it.
        LogUtils.d("initPaperData start-" + System.currentTimeMillis());
        String boxId = EduPrefStore.getInstance().getCurrentBoxId(getApplicationContext());
        showDialogFragment(BaseFullLoadingFragment.class);
        CommonDataLoader.getInstance().loadPaper(paperId, boxId, this, this, new ReportHandler() {
            @Override
            public void onDataBack(Object o) {

                if (o != null) {
                    final PaperContent paperContent = (PaperContent) o;
                    String paperQuestionIds = ExerciseReportDataConverter.getPaperQuestionIds(paperContent);
                    // A paper whose question ids cannot be extracted is reported as a data
                    // failure, not as empty content.
                    if (paperQuestionIds == null) {
                        onDataFail(DataFailType.DATA_FAIL);
                        return;
                    }
                    // No report is built here. The answer details arrive later through
                    // onEventMainThread.
                    startMultiTaskToGetPaperAnsDetail(userAnsId,
                                                      testShortQids(paperQuestionIds),
                                                      getEnvironmentTag(),
                                                      paperContent);
                } else {
                    showPtrError(DataFailType.DATA_EMPTY);
                }
            }
        });
    }

    /**
     * Hands the answer-detail fetch to BackgroundMultiTaskService. The user answer id, the
     * question ids, an environment tag and a PaperDetailDataHandler built from the paper content
     * all travel as intent extras.
     */
    private void startMultiTaskToGetPaperAnsDetail(
            String userAnsId,
            String paperQuestionIds,
            String environmentTag,
            PaperContent paperContent) {
        PaperDetailDataHandler detailDataHandler = new PaperDetailDataHandler(paperQuestionIds,
                                                                              paperContent
        );
        Intent intent = new Intent(this, BackgroundMultiTaskService.class);
        intent.putExtra("userAnsId", userAnsId);
        intent.putExtra("paperQuestionIds", paperQuestionIds);
        intent.putExtra("environmentTag", environmentTag);
        intent.putExtra("dataHandler", detailDataHandler);
        startService(intent);
    }

    @SuppressWarnings(value = "unused")
    public void onEventMainThread(ReportPaperMessage msg) {
        LogUtils.d(this, "onEventMainThread");
        switch (msg.type) {
            case ON_BACK:
                PaperContent paperContent = (PaperContent) msg.get("paperContent");
                String qId = (String) msg.get("qId");
                PaperUserAnswer pua = (PaperUserAnswer) msg.get("paperUserAnswer");

                // The converter must exist before initArc and initGridView run, because both read
                // from it.
                mConverter = new ExerciseReportDataConverter(paperContent, pua);
                initArc();
                initGridView();
                getKnowledgeAndSetup(qId);

                break;
            case ON_FAIL:
                DataFailType failType = (DataFailType) msg.get("failType");
                showPtrError(failType);

            default:
                break;
        }

    }


    /**
     * Runs two chained loads. First it fetches knowledge points for the comma-joined question ids,
     * then it reads the chapters of those points from the local database. The converter turns both
     * results into tree rows. Only after that is the loading dialog dismissed, the tree list built
     * and mGotAllData set.
     */
    public void getKnowledgeAndSetup(String qIds) {
        CommonDataLoader.getInstance().loadKnowledgesByQids(
                testShortQids(qIds),
                this,
                this,
                new ReportHandler() {
                    @Override
                    public void onDataBack(Object o) {

                        if (o != null) {
                            final List<KnowledgePoint> knowledgePoints = (List<KnowledgePoint>) o;
                            LogUtils.d(this, "knowledge size=" + knowledgePoints.size());
                            // The chapter map is keyed by string. The converter pairs it with the
                            // knowledge point list to produce mTreeData.
                            CommonDataLoader.getInstance().loadChaptersByKnowledgeIdsFromDB(knowledgePoints, new ReportHandler() {
                                @Override
                                public void onDataBack(Object o) {
                                    final Map<String, List<Chapter>> knowledgeToChaptersMap = (Map<String, List<Chapter>>) o;
                                    mTreeData = mConverter.getTreeViewData(knowledgePoints, knowledgeToChaptersMap);
									ExerciseReportActivity.this.dismissDialogFragment(BaseFullLoadingFragment.class);
                                    initTreeLv();
                                     LogUtils.d("initPaperData end-" + System.currentTimeMillis());
                                    onPostGetAllData();
                                }

                            });


                        } else {
                            // A null knowledge list shows the empty-content error page, and the
                            // tree is never built.
                            showPtrError(DataFailType.DATA_EMPTY);
                        }
                    }
                }
        );
    }

	/**
	 * Marks loading complete. When the converter reports exactly zero wrong questions, it disables
	 * the wrong-analysis button and greys its text. The grey is one fixed colour value for the day
	 * theme and another for any other theme.
	 */
	private void onPostGetAllData() {
		mGotAllData = true;

		if (mConverter != null && mConverter.getWrongQuestionIds() != null
				&& mConverter.getWrongQuestionIds().size() == 0) {

			mRbWrongAnalysis.setEnabled(false);
			if (ThemePlugin.getInstance().getCurrentTheme() == ThemePlugin.THEME.DAY) {
				mRbWrongAnalysis.setTextColor(-6908266);
			} else {
				mRbWrongAnalysis.setTextColor(-12566464);
			}
		}
	}

    @Nullable
    private StringBuilder buildKnowledgeIds(List<KnowledgePoint> knowledgePoints) {
        StringBuilder sb = new StringBuilder();
        for (KnowledgePoint kp : knowledgePoints) {
            sb.append(kp.knowledge_id);
            sb.append(",");
        }
        if (sb.length() == 0) {
            dismissDialogFragment(BaseFullLoadingFragment.class);
            ToastUtils.showShort(getApplicationContext(), "知识点为空");
            sb = null;
        }
        return sb;
    }

    /**
     * Starts the homework path. A single loader call returns a map from request URL to JSON
     * result. Entries are told apart by whether the key contains the home-info URL or the
     * answer-detail URL, and each is parsed with Gson.
     */
    private void initHomeworkData(final String homeworkId, final String userHomeworkId) {
        showDialogFragment(BaseFullLoadingFragment.class);

        final String boxId = EduPrefStore.getInstance().getCurrentBoxId(getApplicationContext());
        LogUtils.d("initHomeworkData start-" + System.currentTimeMillis());

        CommonDataLoader.getInstance().loadReportInitData(
                this, this,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        if (o != null) {
                            Gson gson = new Gson();

                            // Homeinfo or HomeworkAnswer stays null if no key matches its URL or
                            // if its value is not a JSONObject. The converter is built with
                            // whatever was found.
                            Map<String, Object> urlToJsonObjectMap = (Map<String, Object>) o;
                            Set<Map.Entry<String, Object>> entries = urlToJsonObjectMap.entrySet();
                            Homeinfo homeInfo = null;
                            HomeworkAnswer homeAns = null;
                            for (Map.Entry<String, Object> e : entries) {
                                if (e.getKey().contains(WebUrl.getInstance().getHomeinfoByHomeworkId())) {
                                    if (e.getValue() instanceof JSONObject) {
                                        JSONObject jo = (JSONObject) e.getValue();
                                        homeInfo = gson.fromJson(jo.toString(), Homeinfo.class);
                                    }
                                } else if (e.getKey().contains(WebUrl.getInstance().getHomeworkAnsDetailUrl())) {
                                    if (e.getValue() instanceof JSONObject) {
                                        JSONObject jo = (JSONObject) e.getValue();
                                        homeAns = gson.fromJson(jo.toString(), HomeworkAnswer.class);
                                    }
                                }
                            }
                            mConverter = new

                                    ExerciseReportDataConverter(homeAns, homeInfo);


                            initArc();
                            initGridView();
                            // Unlike the paper path, the question ids here come from the
                            // converter, not from a message.
                            getKnowledgeAndSetup(testShortQids(mConverter.getQuestionIds()));

                        } else {
                            showPtrError(DataFailType.DATA_EMPTY);
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType dataFailType) {
                        showPtrError(dataFailType);
                    }
                }, userHomeworkId, homeworkId, boxId
        );
    }

    /**
     * Dismisses loading, then picks the message by comparing failure values. DATA_EMPTY shows "no
     * content", DATA_NO_NET shows "no network", and anything else shows "unknown error"; each is
     * followed by "," and the retry text. The page is filled only if it is not already showing.
     * Registering this activity as its click listener makes a tap on the page rerun the load in
     * onClick.
     */
    private void showPtrError(DataFailType dataFailType) {
        dismissLoading();
        if (dataFailType.getValue() == DataFailType.DATA_EMPTY.getValue()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(com.android.tiku.pharmacist.R.string.common_no_content))
                        .appendDest(",")
                        .appendDest(getResources().getString(com.android.tiku.pharmacist.R.string.retry))
                        .show(true);
            }
        } else if (dataFailType.getValue() == DataFailType.DATA_NO_NET.getValue()) {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(com.android.tiku.pharmacist.R.string.common_no_net))
                        .appendDest(",")
                        .appendDest(getResources().getString(com.android.tiku.pharmacist.R.string.retry))
                        .show(true);
            }
        } else {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(com.android.tiku.pharmacist.R.string.common_unknown_error))
                        .appendDest(",")
                        .appendDest(getResources().getString(com.android.tiku.pharmacist.R.string.retry))
                        .show(true);
            }
        }
        mErrorPage.setOnClickListener(this);

    }

    public void initGridView() {
        // Headers are not sticky because the grid lives inside the list header, and its height is
        // later fixed to fit all rows.
        mStickyGv.setAreHeadersSticky(false);
        mStickyGv.requestFocus();
        mStickyGv.setOnItemClickListener(this);

        mGridViewAdapter = new ReportGridViewAdapter(this,
                                                     mConverter.getGridViewData(),
                                                     R.layout.header,
                                                     R.layout.item
        );
        mGridViewAdapter.setIsRandomExercise(mIsRandomExercise);

        mStickyGv.setAdapter(mGridViewAdapter);
        mStickyGv.setHeadersIgnorePadding(true);
        // Must run after setAdapter, because the height comes from the adapter's
        // header-to-item-count map.
        setGridViewHeightBasedOnItemCount(mStickyGv, mGridViewAdapter);
    }

    private void initTreeLv() {

        try {
            mTreeAdapter = new ReportTreeViewAdapter(mLvTree, this, mTreeData, 0);
            mLvTree.addHeaderView(mListHeader);
            mLvTree.setAdapter(mTreeAdapter);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets the grid's height so every row is shown. For each header group, rows = ceil(items / 6),
     * and spacing is counted once per row plus once more. Example: groups of 8 and 6 items give 2
     * + 1 = 3 rows and (3 + 2) = 5 spacings. The height is 3 × 35dp + 5 × spacing + 2 × 50dp. With
     * 5dp spacing that is 230dp in pixels. With no items, numRows stays 0 and the layout params
     * are left untouched.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public  void setGridViewHeightBasedOnItemCount(StickyGridHeadersGridView gridView,
                                                         ReportGridViewAdapter gridViewAdapter) {
        int numRows = 0;

        //竖直方向空隙高度
        int itemVerticalSpacingTotalHeight = 0;
        //table部分总高度
        int itemTotalHeight = 0;

        Map<Integer,Integer> headerIndexToItemCountMap = gridViewAdapter.getHeaderIndexToItemCountMap();
        int headerCount = headerIndexToItemCountMap.keySet().size();

        Collection<Integer> values = headerIndexToItemCountMap.values();

          for (Integer value:values){
              int perRows =  value/GRID_VIEW_NUM_COLUMNS + (value%GRID_VIEW_NUM_COLUMNS==0?0:1);
              // Math.abs(1) is simply 1, which adds the extra spacing per group.
              itemVerticalSpacingTotalHeight+=((perRows+Math.abs(1)) * getVerticalSpacing(gridView));
              numRows+=perRows;
          }
        itemTotalHeight =    getItemHeight() *numRows;
        LogUtils.d(this, "gridIssue totalItemHeight =" + (itemTotalHeight));

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        if (numRows > 0) {
            params.height = itemTotalHeight + itemVerticalSpacingTotalHeight + getHeaderHeight() * headerCount;
            LogUtils.d(this, "numRows=" + numRows);
            LogUtils.d(this, "gridIssue headerCount=" + headerCount);
            gridView.setLayoutParams(params);
        }
    }

    private int getVerticalSpacing(GridView gridView) {
        // GridView.getVerticalSpacing exists only from API 16. Older devices use a fixed 5dp
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return gridView.getVerticalSpacing();
        } else {
            return (int) DpUtils.dp2px(getResources(), 5);
        }
    }

    /**
     * Fixed header and cell heights that the height calculation assumes. They are converted from
     * dp to pixels.
     */
    private int getHeaderHeight() {
        return (int)DpUtils.dp2px(getResources(), 50);
    }
    private int getItemHeight() {
        return (int)DpUtils.dp2px(getResources(), 35);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Retry: restarts the load for the current mode using the original intent extras, then
            // hides the error page.
            case R.id.error_page:
            case R.id.llyt_error_page:
                showLoading();
                if (mIsHomework) {
                    initHomeworkData(
                            this.getIntent().getStringExtra("homeworkId"),
                            this.getIntent().getStringExtra("userHomeworkId")
                    );
                } else {
                    initPaperData(
                            this.getIntent().getStringExtra("paperId"),
                            this.getIntent().getStringExtra("userAnsId")
                    );
                }
                mErrorPage.show(false);
                break;

            case R.id.iv_arrow:
                this.finish();
                break;

            // Opens the solution screen as type 2 with the wrong question ids. Nothing happens
            // until all data is loaded or when there are no wrong questions.
            case R.id.llt_feedback:
                // 分析错题
                if (mConverter != null) {
                    ArrayList<Long> wrongQuestionIds = mConverter.getWrongQuestionIds();
                    if (mGotAllData && wrongQuestionIds != null && wrongQuestionIds.size() > 0)
                        this.startSolution(2, 0, wrongQuestionIds, mConverter.getGridViewData());
                }
                break;

            // Opens the solution screen as type 3, covering all questions, once all data is
            // loaded.
            case R.id.llt_setting:
                // 分析全部

                if (mConverter != null && mGotAllData)
                    this.startSolution(3, 0, null, mConverter.getGridViewData());
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ReportQuestionItem item = mGridViewAdapter.getItem(position);
            this.startSolution(1,
                               mConverter.getRealIndex(item),
                               null,
                               mConverter.getGridViewData()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Packs the solution request and opens the homework or paper solution screen with
     * REQUEST_CODE. A realIndex of 0 leaves position at DataToSolution's default, and null
     * wrongIds or gridItems are not copied in.
     */
    private void startSolution(int type,
                               int realIndex,
                               ArrayList<Long> wrongIds,
                               ArrayList<ReportQuestionItem> gridItems
    ) {
        DataToSolution dataToSolution = new DataToSolution();
        dataToSolution.type = type;
        if (realIndex != 0) {
            dataToSolution.position = realIndex;
        }

        if (wrongIds != null) {
            dataToSolution.wrongIds = wrongIds;
        }

        if (gridItems != null) {
            dataToSolution.gridItems = gridItems;
        }

        if (mIsHomework) {
            dataToSolution.homeinfo = mConverter.getHomeinfo();
            dataToSolution.homeworkAnswer = mConverter.getHomeworkAnswer();
            // The screen title is fixed for random exercises. Otherwise it is the first grid
            // item's group name, which requires at least one grid item.
            ActUtils.toHomeworkSolutionAct(this,
                                           false,
                                           dataToSolution,
                                           mIsRandomExercise ? "智能练习" : mConverter.getGridViewData().get(0).
                                                   groupName,
                                           REQUEST_CODE
            );

        } else {
            dataToSolution.paperContent = mConverter.getPaperContent();
            dataToSolution.paperUserAnswer = mConverter.getPaperUserAnswer();
            try {
                // A mismatch between the answer-detail count and qstatic count is only logged.
                // Exceptions from missing lists are swallowed, so the paper solution screen still
                // opens.
                if (dataToSolution.paperUserAnswer.userAnswerDetailList.size() != dataToSolution.paperUserAnswer.qstatic
                        .size()) {
                    LocalLog.w(this, "start solution, size not match. userAns size=%d, static size=%d",
                               dataToSolution.paperUserAnswer.userAnswerDetailList.size(),
                               dataToSolution.paperUserAnswer.qstatic.size()
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ActUtils.toPaperSolutionAct(this, false, dataToSolution, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only when the solution screen returns REQUEST_CODE as its result are theme colours
        // reapplied and both lists redrawn. Both adapters must already exist by then.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            handleTheme();
            mGridViewAdapter.notifyDataSetChanged();
            mTreeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared failure handling for loader callbacks: any load failure goes to showPtrError, so
     * subclasses supply only onDataBack.
     */
    abstract class ReportHandler implements IBaseLoadHandler {
        @Override
        public void onDataFail(DataFailType dataFailType) {
            showPtrError(dataFailType);
        }
    }
}
