/*
 * Shows the result report for a finished homework exercise or paper: a score header, a grid of
 * answered questions grouped under section headers, and a tree of knowledge points, with buttons
 * that open wrong-only or full solutions. onCreate reads intent extras and starts one of two load
 * paths. Homework data arrives through a loader callback, while paper data is fetched, handed to
 * BackgroundMultiTaskService, and returns as a ReportPaperMessage to onEventMainThread. Both paths
 * build an ExerciseReportDataConverter, fill the header and grid, then call loadKnowledge, which
 * builds the tree, hides the loading dialog and marks the data loaded. dataConverter, dataLoaded
 * and noWrongQuestions are shared state read by the click handlers and onActivityResult, and any
 * failure goes to showFailPage, whose error page restarts the load when tapped.
 */
package com.android.tiku.architect.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.ReportGridViewAdapter;
import com.android.tiku.architect.adapter.ReportTreeViewAdapter;
import com.android.tiku.architect.common.base.BaseThemeActivity;
import com.android.tiku.architect.common.message.ReportPaperMessage;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.ExerciseReportHeader;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.architect.dataconverter.ExerciseReportDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.datahandler.PaperDetailDataHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.DataToSolution;
import com.android.tiku.architect.model.PaperUserAnswer;
import com.android.tiku.architect.model.view.ReportArc;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.model.view.ReportTreeModel;
import com.android.tiku.architect.model.wrapper.Homeinfo;
import com.android.tiku.architect.model.wrapper.HomeworkAnswer;
import com.android.tiku.architect.model.wrapper.PaperContent;
import com.android.tiku.architect.net.DomainConfig;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DateUtils;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.pharmacist.R;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own click and item-click listener, so one onClick dispatches the title
 * buttons and the error page by view id, and onItemClick serves the question grid.
 */
public class ExerciseReportActivity extends BaseThemeActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.llt_feedback)
    LinearLayout mLltLeft;
    @Bind(R.id.llt_setting)
    LinearLayout mLltRight;
    @Bind(R.id.lv_tree)
    ListView mLvTree;
    @Bind(R.id.bottom_vertical_divider)
    View mBottomVerticalDivider;
    @Bind(R.id.bottom_llt)
    LinearLayout mBottomLlt;
    @Bind(R.id.rb_wrong_analysis)
    RadioButton mRbWrongAnalysis;
    @Bind(R.id.rb_all_analysis)
    RadioButton mRbAllAnalysis;
    @Bind(R.id.include_header)
    RelativeLayout mReportHeaderBar;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * These views live inside the inflated list header rather than the content layout, and
     * initHeaderView sets them.
     */
    StickyGridHeadersGridView stickyGridView;
    ExerciseReportHeader header;
    TextView reportNameView;
    TextView reportDateView;
    RelativeLayout paperTitleLayout;
    /**
     * The converter stays null until a load succeeds and is replaced on every reload, which is why
     * the click handlers check it for null.
     */
    public ExerciseReportDataConverter dataConverter;
    private ReportGridViewAdapter gridAdapter;
    private ReportTreeViewAdapter treeAdapter;
    /**
     * This defaults to true, so an intent without the extra takes the homework path.
     */
    private boolean isHomeWork = true;
    List<ReportTreeModel> treeModels;
    View headerView;
    /**
     * dataLoaded becomes true only in markDataLoaded, after the knowledge tree is built.
     * prepareReload clears it, and it gates both solution buttons.
     */
    private boolean dataLoaded;
    /**
     * noWrongQuestions is remembered so that onActivityResult can disable the wrong-analysis
     * button again after the theme is reapplied.
     */
    private boolean noWrongQuestions;
    private boolean isRandomExercise;
    /**
     * A value of 0 means no time was passed, and updateHeader then shows the current time instead.
     */
    private long updateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set and bound before any @Bind field is touched below.
        setContentView(R.layout.act_exercise_report);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        isHomeWork = intent.getBooleanExtra("isHomeWork", true);
        updateTime = intent.getLongExtra("updateTime", 0);
        // Homework reports need a homework id and a user homework id, while paper reports need a
        // paper id and a user answer id. Both are taken from the same intent on retry.
        if (isHomeWork) {
            String homeworkId = intent.getStringExtra("homeworkId");
            String userHomeworkId = intent.getStringExtra("userHomeworkId");
            loadHomeworkData(homeworkId, userHomeworkId);
        } else {
            String paperId = intent.getStringExtra("paperId");
            String userAnsId = intent.getStringExtra("userAnsId");
            loadPaperData(paperId, userAnsId);
        }
        isRandomExercise = intent.getBooleanExtra("isRandomExercise", false);
        // The header view must be inflated before applyTheme2 and before any load result fills it,
        // because both look up views inside headerView.
        initHeaderView();
        initTitle();
        applyTheme2();
        mTvMiddleTitle.setText("练习报告");
        mTvArrowTitle.setOnClickListener(this);
        mLltLeft.setOnClickListener(this);
        mLltRight.setOnClickListener(this);
        // The banner loads independently of the report data, and a failure only logs a warning.
        loadBanner();
    }

    private void initTitle() {
        mTvMiddleTitle.setText(isHomeWork ? "练习报告" : "试卷报告");
    }

    /**
     * This is called again from onActivityResult. It resets the wrong-analysis text color, which
     * is why a disabled state has to be reapplied after it.
     */
    private void applyTheme2() {
        ThemePlugin.getInstance().applyBackground(mLvTree, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyBackground(stickyGridView, R.color.report_grid_bg);
        LinearLayout llytAboveList = (LinearLayout) headerView.findViewById(R.id.llyt_above_list);
        View topDivider = headerView.findViewById(R.id.view_above_list_top_divider);
        View topBarBg = headerView.findViewById(R.id.view_above_list_middle_divider);
        View bottomDivider = headerView.findViewById(R.id.view_above_list_bottom_divider);
        TextView textView = (TextView) headerView.findViewById(R.id.tv_above_list);
        ThemePlugin.getInstance().applyBackground(llytAboveList, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyBackground(topDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackground(topBarBg, R.color.report_grid_header_bg);
        ThemePlugin.getInstance().applyBackground(bottomDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackground(textView, R.color.report_grid_bg);
        ThemePlugin.getInstance().applyTextColor(textView, R.color.report_above_list_text);
        ThemePlugin.getInstance().applyBackground(paperTitleLayout, R.color.report_paper_title_bg);
        ThemePlugin.getInstance().applyTextColor(reportNameView, R.color.report_paper_title_text);
        ThemePlugin.getInstance().applyTextColor(reportDateView, R.color.report_paper_title_text);
        ThemePlugin.getInstance().applyBackground(mBottomLlt, R.color.report_bottom_analysis_bg);
        ThemePlugin.getInstance().applyBackground(mBottomVerticalDivider, R.color.report_bottom_analysis_text);
        ThemePlugin.getInstance().applyTextColor(mRbWrongAnalysis, R.color.report_bottom_analysis_text);
        ThemePlugin.getInstance().applyTextColor(mRbAllAnalysis, R.color.report_bottom_analysis_text);
        applyAdTheme();
    }

    private void initHeaderView() {
        // The header is inflated with no parent and is not attached here. setupTreeView later adds
        // it to mLvTree as the list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.view_report_list_header, null, false);
        headerView.setClickable(false);
        stickyGridView = (StickyGridHeadersGridView) headerView.findViewById(R.id.sticky_report_gv);
        header = (ExerciseReportHeader) headerView.findViewById(R.id.header);
        reportNameView = (TextView) headerView.findViewById(R.id.tv_report_name);
        reportDateView = (TextView) headerView.findViewById(R.id.tv_report_date);
        paperTitleLayout = (RelativeLayout) headerView.findViewById(R.id.rlyt_paper_title);
        paperTitleLayout.setVisibility(View.VISIBLE);
    }

    public void updateHeader() {
        // The arc supplies the total, correct and wrong counts. Homework headers show the report
        // title, and paper headers show the score.
        ReportArc arc = dataConverter.buildReportArc(isHomeWork);
        if (isHomeWork) {
            header.initHeader(arc.total, arc.correct, arc.wrong, dataConverter.getReportTitle());
            if (reportNameView != null && reportDateView != null) {
                reportNameView.setText("练习名称: " + dataConverter.getHomeinfo().exerciseInfo.name);
                // If updateTime is 0, for example when the extra was missing, the current time is
                // shown instead.
                reportDateView.setText("练习时间: " + DateUtils.formatDateTime(updateTime != 0 ? updateTime : System.currentTimeMillis()));
            }
        } else {
            header.initHeader(arc.total, arc.correct, arc.wrong, arc.score);
            if (reportNameView != null && reportDateView != null) {
                reportNameView.setText("练习名称: " + dataConverter.getPaperContent().paper_info.title);
                reportDateView.setText("练习时间: " + DateUtils.formatDateTime(updateTime != 0 ? updateTime : System.currentTimeMillis()));
            }
        }
    }

    /**
     * This returns the ids unchanged, and every id string goes through it before reaching a
     * loader.
     */
    private String passThrough(String ids) {
        return ids;
    }

    /**
     * ReportHandler sends every load failure to showFailPage, so each anonymous subclass only
     * implements onDataBack.
     */
    abstract class ReportHandler implements IBaseLoadHandler {

        @Override
        public void onDataFail(DataFailType type) {
            showFailPage(type);
        }
    }

    private void loadPaperData(String paperId, final String userAnsId) {
        LogUtils.debug("initPaperData start-" + System.currentTimeMillis());
        String currentQuestionBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(getApplicationContext());
        // The loading dialog stays up until the last knowledge callback in loadKnowledge or until
        // showFailPage calls hideLoading.
        showDialog(BaseFullLoadingFragment.class);
        CommonDataLoader.getInstance().loadPapers(paperId, currentQuestionBoxId, this, this, new ReportHandler() {

            @Override
            public void onDataBack(Object result) {
                if (result == null) {
                    showFailPage(DataFailType.DATA_EMPTY);
                    return;
                }
                PaperContent paperContent = (PaperContent) result;
                // If the paper yields no question ids, the load is reported through onDataFail as
                // DATA_FAIL rather than as empty content, and no service is started.
                String ids = ExerciseReportDataConverter.joinQuestionIds(paperContent);
                if (TextUtils.isEmpty(ids)) {
                    onDataFail(DataFailType.DATA_FAIL);
                    return;
                }
                startBackgroundTask(userAnsId, passThrough(ids), getEnvironmentTag(), paperContent);
            }
        });
    }

    private void startBackgroundTask(String userAnsId, String ids, String environmentTag, PaperContent paperContent) {
        // The paper content and ids are packed into the service intent together with the user
        // answer id. The result comes back later as a ReportPaperMessage.
        PaperDetailDataHandler dataHandler = new PaperDetailDataHandler(ids, paperContent);
        Intent service = new Intent(this, BackgroundMultiTaskService.class);
        service.putExtra("userAnsId", userAnsId);
        service.putExtra("paperQuestionIds", ids);
        service.putExtra("environmentTag", environmentTag);
        service.putExtra("dataHandler", dataHandler);
        startService(service);
    }

    /**
     * ON_BACK carries the paper content, the question ids under qId, and the user's answers. It
     * rebuilds the converter and then runs the same header, grid and knowledge steps as the
     * homework path.
     */
    public void onEventMainThread(ReportPaperMessage event) {
        LogUtils.debug(this, "onEventMainThread");
        switch (event.type) {
            case ON_BACK:
                PaperContent paperContent = (PaperContent) event.getParam("paperContent");
                String ids = (String) event.getParam("qId");
                PaperUserAnswer paperUserAnswer = (PaperUserAnswer) event.getParam("paperUserAnswer");
                dataConverter = new ExerciseReportDataConverter(paperContent, paperUserAnswer);
                updateHeader();
                // Passing false marks the grid as a paper grid rather than a homework grid.
                setupGrid(false);

                loadKnowledge(ids);
                break;
            case ON_FAIL:
                DataFailType failType = (DataFailType) event.getParam("failType");
                showFailPage(failType);
                break;
            case ON_TRANSMIT_PARCELABLE_FAIL:
                ToastUtils.show2(getApplicationContext(), "参数解析出错，重新加载");
                // Clearing the load flags and hiding the error page before reloading means the new
                // result is judged from a fresh state.
                prepareReload();
                mErrorPage.show(false);
                if (isHomeWork) {
                    loadHomeworkData(
                            getIntent().getStringExtra("homeworkId"),
                            getIntent().getStringExtra("userHomeworkId"));
                } else {
                    loadPaperData(getIntent().getStringExtra("paperId"), getIntent().getStringExtra("userAnsId"));
                }
                break;
        }
    }

    /**
     * Loads the knowledge points of the given questions and builds the knowledge tree.
     *
     * @param ids question ids
     */
    public void loadKnowledge(String ids) {
        CommonDataLoader.getInstance().loadKnowledgePointsByQids(
                passThrough(ids), this, this, new ReportHandler() {

                    @Override
                    public void onDataBack(Object result) {
                        if (result == null) {
                            showFailPage(DataFailType.DATA_EMPTY);
                            return;
                        }
                        final List list = (List) result;
                        LogUtils.debug(this, "knowledge size=" + list.size());
                        // An empty list only hides the section above the list. The flow still
                        // saves the points, builds an empty tree, hides the dialog and marks the
                        // data loaded.
                        if (list.size() == 0) {
                            headerView.findViewById(R.id.llyt_above_list).setVisibility(View.GONE);
                        }
                        CommonDataLoader.getInstance().saveKnowledgePoints(list, new ReportHandler() {

                            @Override
                            public void onDataBack(Object result) {
                                // This needs dataConverter to be set already, which both load
                                // paths do before calling loadKnowledge.
                                Map knowledgeMap = (Map) result;
                                treeModels = dataConverter.buildKnowledgeTree(list, knowledgeMap);
                                hideDialog(BaseFullLoadingFragment.class);
                                // Building the tree view here, after the grid, adds headerView to
                                // the list only once the header and grid are filled.
                                setupTreeView();
                                LogUtils.debug("initPaperData end-" + System.currentTimeMillis());
                                markDataLoaded();
                            }
                        });
                    }
                });
    }

    /**
     * This runs once per successful load. The solution buttons ignore taps until it has set
     * dataLoaded.
     */
    final void markDataLoaded() {
        dataLoaded = true;
        // Only a non-null, empty list counts as having no wrong questions. A null list leaves the
        // button enabled.
        if (dataConverter != null && dataConverter.getIncompleteQuestionIds() != null && dataConverter.getIncompleteQuestionIds().size() == 0) {
            noWrongQuestions = true;
            disableWrongAnalysis();
        }
    }

    /**
     * Forgets the last load before the report is loaded again.
     */
    final void prepareReload() {
        // This is called before each reload from the error page or after a failed parcel transfer,
        // so stale flags cannot enable buttons for data that is being replaced.
        dataLoaded = false;
        noWrongQuestions = false;
    }

    private void disableWrongAnalysis() {
        if (mRbWrongAnalysis != null) {
            mRbWrongAnalysis.setEnabled(false);

            // The disabled color is chosen by the current theme, so it has to be set again
            // whenever the theme colors are reapplied.
            if(ThemePlugin.getInstance().getTheme() == ThemePlugin.THEME.DAY) {
                mRbWrongAnalysis.setTextColor(0xFF969696);
            } else {
                mRbWrongAnalysis.setTextColor(0xFF404040);
            }
        }
    }

    private void loadHomeworkData(String homeworkId, final String userHomeworkId) {
        showDialog(BaseFullLoadingFragment.class);
        String currentQuestionBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(getApplicationContext());
        LogUtils.debug("initHomeworkData start-" + System.currentTimeMillis());
        CommonDataLoader.getInstance().requestWithCallbacks(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object result) {
                if (result != null) {
                    // The result map is keyed by request. Its keys are matched by substring
                    // against the configured homeinfo and homework answer keys.
                    Map<String, Object> dataMap = (Map<String, Object>) result;
                    HomeworkAnswer homeworkAnswer = null;
                    Homeinfo homeinfo = null;
                    Set<Map.Entry<String, Object>> set = dataMap.entrySet();
                    Gson gson = new Gson();
                    for (Map.Entry<String, Object> entry : set) {
                        // Because this is an else-if, a key containing both names is parsed as
                        // homeinfo. Later matches overwrite earlier ones, and values that are not
                        // JSONObject are skipped, leaving that model null.
                        if (entry.getKey().contains(DomainConfig.getInstance().homeinfoKey)) {
                            if (entry.getValue() instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) entry.getValue();
                                String json = jsonObject.toString();
                                homeinfo = gson.fromJson(json, Homeinfo.class);
                            }
                        } else if (entry.getKey().contains(DomainConfig.getInstance().homeworkAnswerKey)) {
                            if (entry.getValue() instanceof JSONObject) {
                                JSONObject jsonObject = (JSONObject) entry.getValue();
                                String json = jsonObject.toString();
                                homeworkAnswer = gson.fromJson(json, HomeworkAnswer.class);
                            }
                        }
                    }
                    // The converter is built even if one of the two models was not found, so both
                    // may reach it as null.
                    dataConverter = new ExerciseReportDataConverter(homeworkAnswer, homeinfo, "章节练习");
                    updateHeader();
                    setupGrid(true);
                    // Homework ids come from the converter, whereas paper ids come from the
                    // service message.
                    loadKnowledge(passThrough(dataConverter.getQuestionIds()));
                } else {
                    showFailPage(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                showFailPage(type);
            }
        }, userHomeworkId, homeworkId, currentQuestionBoxId);
    }

    private void showFailPage(DataFailType type) {
        // The loading indicator is hidden first so the error page is not covered by the dialog.
        hideLoading();

        if (type.getCode() == DataFailType.DATA_EMPTY.getCode()) {
            // The description is written only when the page is not already showing, so the text
            // from the first failure stays. show(true) and the click listener are applied on every
            // call.
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).appendDest(",").appendDest(getResources().getString(R.string.retry))
                        .show(true);
            }
        } else if(type.getCode() == DataFailType.DATA_NO_NET.getCode()){
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).appendDest(",").appendDest(getResources().getString(R.string.retry)).show(true);
            }
        } else {
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).appendDest(",").appendDest(getResources().getString(R.string.retry)).show(true);
            }
        }
        mErrorPage.show(true);
        // Tapping the error page reaches the error_page case in onClick, which clears the flags
        // and restarts the load.
        mErrorPage.setOnClickListener(this);
    }

    public void setupGrid(boolean isHomeWork) {
        // The grid sits inside the list header, so its section headers are not sticky and its
        // height is set explicitly to fit all rows.
        stickyGridView.setAreHeadersSticky(false);
        stickyGridView.requestFocus();
        stickyGridView.setOnItemClickListener(this);

        // The grid items come from the converter, so this has to run after dataConverter is set.
        gridAdapter = new ReportGridViewAdapter(this, dataConverter.getQuestionItems(),
                R.layout.header, R.layout.item
        );
        gridAdapter.setIsRandomExercise(isRandomExercise);
        gridAdapter.setHomeWork(isHomeWork);
        stickyGridView.setAdapter(gridAdapter);
        stickyGridView.setHeadersIgnorePadding(true);
        adjustGridHeight(stickyGridView, gridAdapter, isHomeWork);
    }


    final void setupTreeView() {
        try {
            treeAdapter = new ReportTreeViewAdapter(
                    mLvTree, this, treeModels, 0
            );
            // The header is added only while the list has none, so a reload reuses it instead of
            // stacking a second copy.
            if (mLvTree.getHeaderViewsCount() == 0) {
                mLvTree.addHeaderView(headerView);
            }
            mLvTree.setAdapter(treeAdapter);
        } catch (NullPointerException e) {
            mErrorPage.setErrorDest("未知的错误").show(true);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the grid height to fit all its rows (six items per row), spacings and section headers.
     */
    @TargetApi(11)
    public void adjustGridHeight(StickyGridHeadersGridView gridView, ReportGridViewAdapter adapter, boolean isHomeWork) {
        // The adapter's map goes from section index to the number of items in that section. Each
        // section adds one header of fixed height.
        Map<Integer, Integer> headerItemMap = adapter.getHeaderIndexToItemCountMap();
        int headerCount = headerItemMap.keySet().size();
        int numRows = 0;
        float totalItemHeight = 0;
        float gridSpacing = 0;
        for (Integer integer : headerItemMap.values()) {
            int column = 6;
            // This is a ceiling division over six columns: 14 items gives 14/6 = 2 plus 1 for the
            // remainder, so 3 rows.
            int rows = integer / column + (integer % column == 0 ? 0 : 1);
            numRows += rows;
            // Each section gets one gap per row plus one more, so 3 rows give 4 gaps.
            gridSpacing += (rows + 1) * getGridSpacing(gridView);
        }
        totalItemHeight += getRowHeightPx() * numRows;
        LogUtils.debug(this, "gridIssue totalItemHeight =" + totalItemHeight);

        int ht;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        ht = 0;
        // For one section of 14 items at density 1 with 5px spacing, the height is 3×35 + 4×5 + 50
        // = 175px. The +0.5f rounds to the nearest pixel, and with no rows the height is left
        // unchanged.
        if (numRows > 0) {
            ht = (int) (totalItemHeight + gridSpacing + getHeaderHeightPx() * headerCount + 0.5f);
            params.height = ht;
            LogUtils.debug(this, "numRows=" + numRows);
            LogUtils.debug(this, "gridIssue headerCount=" + headerCount);
            gridView.setLayoutParams(params);
        }
    }

    private int getGridSpacing(GridView gridView) {
        // getVerticalSpacing is used only from Jelly Bean on. Older versions fall back to 5dp,
        // rounded to pixels.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? gridView.getVerticalSpacing() : (int) (DpUtils.dpToPx(this.getResources(), 5) + 0.5f);
    }

    private float getHeaderHeightPx() {
        return DpUtils.dpToPx(this.getResources(), 50);
    }

    private float getRowHeightPx() {
        return DpUtils.dpToPx(this.getResources(), 35);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the error image and the whole error page restart the same load the activity
            // began with, reading the ids from the original intent.
            case R.id.iv_error_page:
            case R.id.error_page:
                prepareReload();
                mErrorPage.show(false);
                if (isHomeWork) {
                    loadHomeworkData(
                            getIntent().getStringExtra("homeworkId"),
                            getIntent().getStringExtra("userHomeworkId"));
                } else {
                    loadPaperData(getIntent().getStringExtra("paperId"), getIntent().getStringExtra("userAnsId"));
                }
                break;
            case R.id.llt_feedback:
                if (dataConverter != null) {
                    ArrayList<Long> list = dataConverter.getIncompleteQuestionIds();
                    // The wrong-only solution opens only when loading has finished and at least
                    // one incomplete question exists.
                    if (dataLoaded && list.size() > 0) {
                        MobclickAgent.onEvent(this, "Wrong_topic_parsing");
                        HiidoUtil.reportEvent(this, "Wrong_topic_parsing");
                        GlobalUtils.recordEvent(getApplicationContext(), "ZT_ErrorParsing"); // 错题解析
                        openSolution(2, 0, list, dataConverter.getQuestionItems());
                    }
                }
                break;
            case R.id.llt_setting:
                if (dataConverter != null) {
                    if (dataLoaded) {
                        MobclickAgent.onEvent(this, "All_analytical");
                        HiidoUtil.reportEvent(this, "All_analytical");
                        GlobalUtils.recordEvent(getApplicationContext(), "ZT_AllParsing"); // 全部解析
                        openSolution(3, 0, null, dataConverter.getQuestionItems());
                    }
                }
                break;
            // The back arrow behaves like the back key: it broadcasts the finish request and
            // closes this screen.
            case R.id.tv_arrow_title:
                sendFinishBroadcast();
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ReportQuestionItem item = gridAdapter.getItem(position);
            // The grid position is mapped through the converter to an index among its children.
            // Any exception, such as a tap before the adapter exists, is printed and ignored.
            openSolution(1, dataConverter.getItemChildIndex(item), null, dataConverter.getQuestionItems());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled, and returning true stops the default handling from
        // running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == event.ACTION_DOWN) {
            sendFinishBroadcast();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Broadcasts a request for listening activities to finish.
     */
    private void sendFinishBroadcast() {
        // Receivers registered for this action on the local broadcast manager are asked to finish
        // along with this screen.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.android.tiku.action.FINISH_ACTIVITY"));
    }

    @SuppressLint("DefaultLocale")
    private void openSolution(int type, int clickedPosition, ArrayList<Long> incompleteQuestionIds, ArrayList<ReportQuestionItem> items) {
        int position = clickedPosition;
        ArrayList<Long> incompleteQids = incompleteQuestionIds;
        ArrayList<ReportQuestionItem> gridItems = items;

        DataToSolution dataToSolution = new DataToSolution();
        dataToSolution.type = type;
        // A position of 0 is not written, so the default value of DataToSolution stays in place.
        if (position != 0) {
            dataToSolution.position = position;
        }
        if (incompleteQids != null) {
            dataToSolution.wrongIds = incompleteQids;
        }
        if (gridItems != null) {
            dataToSolution.gridItems = gridItems;
        }

        if (isHomeWork) {
            dataToSolution.homeinfo = dataConverter.getHomeinfo();
            dataToSolution.homeworkAnswer = dataConverter.getHomeworkAnswer();
            // Random exercises use a fixed title, and other homework uses the converter's report
            // title.
            String title = isRandomExercise ? "智能练习" : dataConverter.getReportTitle();
            ActUtils.openHomeworkSolution(this, false, dataToSolution, title, 1000);
        } else {
            dataToSolution.paperContent = dataConverter.getPaperContent();
            dataToSolution.paperUserAnswer = dataConverter.getPaperUserAnswer();
            prepareSolution(dataToSolution);
            // The packages-paper flag is false when the intent or the extra is missing.
            boolean isPackPaper = getIntent() != null && getIntent().getBooleanExtra("isPackagesPaper", false);
            ActUtils.openPaperSolution(this, false, dataToSolution, 1000, isPackPaper);
        }
    }

    private void prepareSolution(DataToSolution dataToSolution) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the solution screen with result code 1000 reapplies the theme and
        // refreshes both adapters.
        if (requestCode == 1000 && resultCode == 1000) {
            applyTheme2();
            if (treeAdapter != null) {
                treeAdapter.notifyDataSetChanged();
            }
            if(gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
            // applyTheme2 reset the wrong-analysis text color, so the disabled look is restored
            // here.
            if (noWrongQuestions) {
                disableWrongAnalysis();
            }
        }
    }

    private void applyAdTheme() {
        // The ad view may be absent from the header, so each use is guarded by a null check.
        if(header.getTvAd() != null) {
            header.getTvAd().setOnClickListener(this);
            ThemePlugin.getInstance().applyBackground(header.getTvAd(), R.color.report_ad_bg);
            ThemePlugin.getInstance().applyTextColor(header.getTvAd(), R.color.report_ad_text);
        }
    }

    private void showBanner(final Banner banner) {
        if(header.getTvAd() != null) {
            // A banner hides the description view and takes over the ad view. Its click listener
            // replaces the one set in applyAdTheme.
            header.findViewById(R.id.tv_desc).setVisibility(View.GONE);
            header.getTvAd().setText(banner.description);
            header.getTvAd().setVisibility(View.VISIBLE);
            header.getTvAd().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Banner.jumpByBanner(ExerciseReportActivity.this, banner);
                }
            });
        }
    }

    private void loadBanner() {
        // Only the first banner returned is shown, and an empty or null result leaves the header
        // unchanged.
        CommonDataLoader.getInstance().loadBanner(this, this, "1", EduPrefStore.getInstance().getCurrentQuestionCategoryId(this), "3", new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object result) {
                if (result != null) {
                    List<Banner> banners = (List<Banner>) result;
                    if (banners.size() > 0) {
                        showBanner(banners.get(0));
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                LogUtils.warn("No banner with current category=" + EduPrefStore.getInstance().getCurrentQuestionCategoryId(ExerciseReportActivity.this));
            }
        });
    }
}
