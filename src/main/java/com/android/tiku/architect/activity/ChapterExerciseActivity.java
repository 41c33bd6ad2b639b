/*
 * Shows the exercise tree of chapters and knowledge points for the current course, one textbook
 * (material) at a time. Startup loads the category's textbooks, selects one, loads its chapters,
 * and in the background fetches per-knowledge question, done and error counts. It saves those
 * counts and builds the tree models the adapter displays. Picking another textbook in the
 * drop-down filter reloads the tree only once the filter has finished moving out. A
 * homework-submit event sets needRefresh so the next resume reloads in place. A local broadcast
 * only refreshes the continue-from chapter marker. A banner is loaded independently of the tree.
 */
package com.android.tiku.architect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.adapter.ChapterExerciseTreeAdapter;
import com.android.tiku.architect.adapter.MaterialeAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CheckTitle;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.dataconverter.ChapterExerciseConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.ChapterHomeworkRecord;
import com.android.tiku.architect.model.KnowledgeQuestionInfo;
import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.MaterialeStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.pharmacist.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, practice-click and tree-node-click listener, so the tree adapter reports
 * back into this activity.
 */
public class ChapterExerciseActivity extends BaseActivity implements View.OnClickListener,
        ChapterExerciseTreeAdapter.OnPracticeClickListener, ChapterExerciseTreeAdapter.OnTreeNodeClickListener {
    static final String TAG = ChapterExerciseActivity.class.getName();

    @Bind(R.id.tv_arrow_title)  TextView             mTvArrowTitle;
    @Bind(R.id.tv_middle_title) TextView             tv_middle_title;
    @Bind(R.id.ll_material_title_container) LinearLayout         mMaterialTitleContainer;
    @Bind(R.id.filter_subject)               FilterView           mFilterSubject;
    @Bind(R.id.error_page)                CryErrorPage       mErrorPage;
    @Bind(R.id.tnv_tree)                 ListView  mtreeNodeView;

    /**
     * Position in materials of the chosen textbook; updateMaterialSelection reuses it on every
     * reload, so it must stay below the new list's size.
     */
    int            selectedIndex = 0;
    List<Materiale> materials;
    String         categoryId;
    String         courseId;
    private        String    arrowTitle;
    CheckTitle checkTitle;
    /**
     * Cleared by a new textbook pick and set back by onMoveOutEnd, so only a drop-down close that
     * follows a real change triggers a reload.
     */
    boolean reloadOnMoveOut = true;
    private ListView materialListView;
    MaterialeAdapter materialAdapter;
    /**
     * Holds the same textbook id as materialId, kept as a number for comparison with list items
     * while materialId is the string sent to loaders.
     */
    long             selectedMaterialId;
    String materialId;
    ChapterHomeworkRecord homeworkRecord;

    /**
     * Static, so the flag is shared by every instance of this activity.
     */
    public static boolean autoLoadTrees = false;
    /**
     * Set by the homework-submit event; makes onResume reload and makes updateTreeUi rebind nodes
     * instead of loading a fresh tree. Every failure path clears it so a failed refresh is not
     * repeated on each resume.
     */
    boolean         needRefresh = false;
    List<Chapter>   chapters;
    List<ExerciseTreeModel> treeModels;
    ChapterExerciseTreeAdapter treeAdapter;
    /**
     * Defaults to 0 when the starting intent has no value, which hasPermission treats as
     * permitted.
     */
    private int permission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chapter_exercise);
        ButterKnife.bind(this);
        courseId = EduPrefStore.getInstance().getCourseId(this);
        // Read once here for the continue marker; the update broadcast re-reads it later.
        homeworkRecord = EduPrefStore.getChapterHomeworkRecord(this, Long.valueOf(courseId));

        // Order matters: readIntent needs the bound views, initFilterView needs the list view made
        // by initMaterialList, and treeAdapter must exist before any load callback uses it.
        readIntent();

        //model
        initMaterialList();

        //filter view
        initFilterView();

        //listener
        initTreeView();

        //banner
        loadBanner();

        //data
        loadMaterialList();

        // Registration lets onEventMainThread receive homework and payment messages; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver,
                new IntentFilter("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
    }

    /**
     * Only re-reads the homework record and redraws rows so the continue marker moves; the tree
     * data is not reloaded.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_CHAPTER_LIST")) {
                // 更新ListView
                homeworkRecord = EduPrefStore.getChapterHomeworkRecord(context, Long.valueOf(courseId));
                // With no saved record the marker is set to 0.
                if (homeworkRecord == null) {
                    treeAdapter.setContinueChapterId(0);
                } else {
                    treeAdapter.setContinueChapterId(homeworkRecord.chapterId);
                }
                treeAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and EventBus after super.onDestroy, then cancels any running
        // count fetch with interruption so its result is not delivered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);
    }

    /**
     * Needs the views bound by ButterKnife, since it sets the title and click listeners.
     */
    private void readIntent() {
        Intent intent = getIntent();
        arrowTitle = intent.getStringExtra("arrow_title");
        permission = intent.getIntExtra("permission", 0);
        tv_middle_title.setText(arrowTitle);

        mTvArrowTitle.setOnClickListener(this);
        // Retry restarts from the textbook list rather than only the tree, so a failure at either
        // stage recovers the same way.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.show(false);
                loadMaterialList();
            }
        });
    }

    /**
     * Runs in two stages: the loader returns chapters, then an AsyncTask fetches knowledge counts
     * off the main thread before the tree is built. Any failure ends in the handler's onDataFail,
     * which hides the tree and shows the error page.
     */
    private void loadChapterTree(String materialId) {
        showLoading();
        CommonDataLoader.getInstance().loadChapters(courseId,
                materialId,
                this, ChapterExerciseActivity.this, new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object o) {
                        mtreeNodeView.setVisibility(View.VISIBLE);
                        chapters = (List<Chapter>) o;
                        if (chapters != null) {
                            if (chapters.size() > 0) {
                                try {
                                    // Conversion runs on the main thread; if it throws, the catch
                                    // below decides whether to show an error.
                                    String knowledgeJson = ChapterExerciseConverter.toKnowledgeJson(chapters);
                                    loadTask = new AsyncTask<String, Void, Boolean>() {
                                        @Override
                                        protected Boolean doInBackground(String... params) {
                                            // An empty knowledge JSON has no counts to fetch; the
                                            // tree is built from the chapters alone.
                                            if (TextUtils.isEmpty(knowledgeJson)) {
                                                treeModels = ChapterExerciseConverter.toTreeModels(chapters);
                                                return true;
                                            } else {
                                                try {
                                                    // The request uses the materialId field, not the
                                                    // parameter; callers set the field to the same
                                                    // textbook id before calling this method.
                                                    Response response = CommonDataLoader.getInstance().getKnowledgeQuestionInfo(
                                                            courseId,
                                                            ChapterExerciseActivity.this.materialId,
                                                            knowledgeJson,
                                                            ChapterExerciseActivity.this,
                                                            ChapterExerciseActivity.this);
                                                    if (response.isSuccessful()) {
                                                        // The response body is read once here; its data
                                                        // array's first element is parsed as a map from
                                                        // knowledge id string to its counts.
                                                        JSONObject jsonObject = new JSONObject(response.body().string());
                                                        JSONArray array = jsonObject.optJSONArray("data");
                                                        Gson gson = new Gson();
                                                        Map<String, KnowledgeQuestionInfo> infoMap = gson
                                                                .fromJson(array.get(0).toString(),
                                                                        new TypeToken<Map<String, KnowledgeQuestionInfo>>() {
                                                                        }.getType());
                                                        LocalLog.log(ChapterExerciseActivity.this, "Has got knowledge question info, size=" + infoMap.size());
                                                        // Ids are collected first so the stored knowledges
                                                        // are fetched in one query rather than one per
                                                        // entry.
                                                        List<String> ids = new ArrayList<>();
                                                        for (Map.Entry<String, KnowledgeQuestionInfo> entry : infoMap.entrySet()) {
                                                            ids.add(entry.getKey());
                                                        }
                                                        List<Knowledge> knowledges = KnowledgeStorage.getInstance().getKnowledgesByIds(ids);
                                                        for (Map.Entry<String, KnowledgeQuestionInfo> entry : infoMap.entrySet()) {
                                                            String id = entry.getKey();
                                                            KnowledgeQuestionInfo value = entry.getValue();
                                                            // Each map entry is matched against every fetched
                                                            // knowledge by comparing the stored Long id with the
                                                            // key parsed as a Long. Keys with no stored
                                                            // knowledge are ignored.
                                                            for (Knowledge knowledge : knowledges) {
                                                                if (knowledge.getId().equals(Long.valueOf(id))) {
                                                                    knowledge.setQuestion_total(value.question_total);
                                                                    knowledge.setDone_total(value.done_total);
                                                                    knowledge.setError_total(value.err_total);
                                                                }
                                                            }
                                                        }
                                                        //Update knowledge
                                                        KnowledgeStorage.getInstance().updateKnowledges(knowledges);
                                                        // The tree models are built only after the updated
                                                        // counts have been saved.
                                                        treeModels = ChapterExerciseConverter.toTreeModels(chapters);
                                                        return true;
                                                    } else {
                                                        return false;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // A non-success response or any exception gives
                                                    // false, which onPostExecute turns into DATA_FAIL.
                                                    return false;
                                                }
                                            }
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean aBoolean) {
                                            super.onPostExecute(aBoolean);
                                            // onDataFail here resolves to the enclosing load
                                            // handler, since AsyncTask has no such method.
                                            if (aBoolean) {
                                                updateTreeUi();
                                            } else {
                                                onDataFail(DataFailType.DATA_FAIL);
                                            }
                                        }
                                    };
                                    loadTask.execute(knowledgeJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (treeAdapter != null && treeAdapter.getCount() <= 0) {
                                        onDataFail(DataFailType.DATA_FAIL);
                                        hideLoading();
                                    }
                                }
                            } else {
                                // A non-null but empty chapter list is reported as empty content
                                // rather than as a failure.
                                onDataFail(DataFailType.DATA_EMPTY);
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        mtreeNodeView.setVisibility(View.GONE);
                        hideLoading();
                        needRefresh = false;
                        switch (type) {
                            case DATA_FAIL:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                                break;
                            case DATA_EMPTY:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                                break;
                            case DATA_NO_NET:
                                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                                break;
                        }
                    }
                });
    }

    /**
     * Held so onDestroy can cancel the background count fetch.
     */
    AsyncTask<String, Void, Boolean> loadTask;

    /**
     * Runs on the main thread from onPostExecute. Rebinding keeps the existing tree when
     * refreshing after a homework submit; otherwise the whole tree is loaded anew.
     */
    final void updateTreeUi() {
        try {
            if (needRefresh) {
                treeAdapter.bindNodeObjects(treeModels);
            } else {
                treeAdapter.loadTree(treeModels);
            }
            treeAdapter.notifyDataSetChanged();
            // Cleared after the adapter update so later loads start a fresh tree.
            needRefresh = false;

            hideLoading();
            if (autoLoadTrees) {
                showTreeModels(treeModels);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            hideLoading();
            mErrorPage.setErrorDest("未知的错误").show(true);
        }
    }

    private void showTreeModels(List<ExerciseTreeModel> treeModels) {
    }

    /**
     * The list view built here becomes the drop-down content in initFilterView, so this must run
     * first.
     */
    private void initMaterialList() {
        mMaterialTitleContainer.setOnClickListener(this);
        materials = new ArrayList<>();
        materialListView = new ListView(this);
        ColorDrawable colorDrawable = new ColorDrawable();
        colorDrawable.setColor(0xFFdbdbdb);
        materialListView.setDivider(colorDrawable);
        materialListView.setDividerHeight(1);
        materialAdapter = new MaterialeAdapter(this, materials);
        materialListView.setAdapter(materialAdapter);
        materialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the same-item check, so tapping the current item still keeps
                // selectedIndex in step.
                selectedIndex = position;
                final Materiale item = (Materiale) materialAdapter.getItem(position);
                // Picking the textbook already shown just closes the drop-down without a reload.
                if (item.getId() == selectedMaterialId) {
                    checkTitle.setChecked(false);
                    return;
                }
                // Marks that the next drop-down close must reload; the reload itself waits for
                // onMoveOutEnd.
                reloadOnMoveOut = false;
                materialAdapter.setCheckedPosition(position);
                checkTitle.setChecked(false);
                selectedMaterialId = item.getId();
                checkTitle.setText(item.getName());
                materialAdapter.notifyDataSetChanged();

                // Set here because the count request in loadChapterTree reads this field.
                materialId = String.valueOf(materials.get(position).getId());
            }
        });
    }

    /**
     * Wraps the material title and arrow in a CheckTitle tied to the filter view. Tapping the
     * dimmed background closes the drop-down.
     */
    private void initFilterView() {
        TextView mTvMaterialTitle = (TextView) findViewById(R.id.tv_material_title);
        ImageView mIvMaterialArrow = (ImageView) findViewById(R.id.iv_arrow);
        checkTitle = new CheckTitle(this, mTvMaterialTitle, mIvMaterialArrow);
        mFilterSubject.setContentView(materialListView, 0, 300);
        checkTitle.setFilterView(mFilterSubject);
        mFilterSubject.setFilterBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkTitle.setChecked(false);
            }
        });
        mFilterSubject.setOnAnimationEndListener(new FilterView.OnAnimationEndListener() {
            @Override
            public void onMoveOutEnd() {
                // Only a close that follows a new pick reloads; resetting the flag first keeps
                // later plain closes from reloading.
                if (!reloadOnMoveOut) {
                    reloadOnMoveOut = true;
                    mErrorPage.show(false);
                    // Passes selectedMaterialId, which onItemClick set to the same id as the
                    // materialId field.
                    loadChapterTree(String.valueOf(selectedMaterialId));
                    Log.w(TAG, "test_13 onMoveOutEnd()");
                }
            }

            @Override
            public void onMoveInEnd() {

            }
        });
    }

    /**
     * Sets the continue marker from the homework record read in onCreate before the adapter is
     * attached to the list.
     */
    private void initTreeView() {
        treeAdapter = new ChapterExerciseTreeAdapter(mtreeNodeView, this, 0);
        if (homeworkRecord != null) {
            treeAdapter.setContinueChapterId(homeworkRecord.chapterId);
        }
        treeAdapter.setPracticeClickListener((ChapterExerciseTreeAdapter.OnPracticeClickListener) this);
        treeAdapter.setNodeClickListener((ChapterExerciseTreeAdapter.OnTreeNodeClickListener) this);
        mtreeNodeView.setAdapter(treeAdapter);
    }

    @Override
    public void onClick(View v) {
        // The textbook title row opens or closes the drop-down; the arrow title closes the
        // activity.
        switch (v.getId()) {
            case R.id.ll_material_title_container:
                checkTitle.toggle();
                break;
            case R.id.tv_arrow_title:
                finish();
                break;
        }
    }

    /**
     * Also used by retry and by onResume after a homework submit. It reads the category afresh
     * each time, so a changed category is picked up.
     */
    public void loadMaterialList() {
        showLoading();
        categoryId = EduPrefStore.getInstance().getCategoryId(this);
        CommonDataLoader.getInstance().loadMaterials(this, this, categoryId, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object o) {
                // The field is replaced with the loaded list, which updateMaterialSelection then
                // reads.
                materials = (List<Materiale>) o;

                if (materials != null && materials.size() > 0) {
                    LocalLog.log(ChapterExerciseActivity.this, "book got. size=" + materials.size());
                    // Saved so the no-network path below can fall back to the stored list for this
                    // category.
                    MaterialeStorage.getInstance().saveMaterials(materials);
                } else {
                    hideLoading();
                    mErrorPage.setErrorDest("没有对应教材").show(true);
                    // Clearing needRefresh here keeps an empty result from reloading again on each
                    // resume.
                    needRefresh = false;
                    return;
                }
                updateMaterialSelection();
            }

            @Override
            public void onDataFail(DataFailType type) {
                LocalLog.logError(ChapterExerciseActivity.this, "book got fail." + type.getMessage());
                hideLoading();
                needRefresh = false;
                switch (type) {
                    case DATA_FAIL:
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                        checkTitle.available(false);
                        break;
                    case DATA_EMPTY:
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                        checkTitle.available(false);
                        break;
                    case DATA_NO_NET:
                        // Without network the stored textbooks are used, so the tree can still
                        // load for a category seen before.
                        materials = MaterialeStorage.getInstance().getMaterials(categoryId);
                        if (materials != null && materials.size() > 0) {
                            updateMaterialSelection();
                        } else {
                            hideLoading();
                            mErrorPage.setErrorDest("没有对应教材").show(true);
                            checkTitle.available(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Callers only reach this with a non-empty list. Textbook choice is disabled when there is
     * just one; otherwise the drop-down adapter gets the new list. It then restores the selection
     * at selectedIndex and loads that textbook's chapters.
     */
    final void updateMaterialSelection() {
        if (materials.size() == 1) {
            checkTitle.available(false);
        } else {
            checkTitle.available(true);
            materialAdapter.setMateriales(materials);
            materialAdapter.notifyDataSetChanged();
        }

        if (materials.size() > 0) {
            // Example: with three textbooks and selectedIndex 2 from an earlier pick, a refresh
            // after a homework submit selects the third textbook again and loads its tree.
            materialId = String.valueOf(materials.get(selectedIndex).getId());
            selectedMaterialId = materials.get(selectedIndex).getId();
            checkTitle.setText(materials.get(selectedIndex).getName());

            materialAdapter.setCheckedPosition(selectedIndex);
            materialAdapter.notifyDataSetChanged();
        }

        // Runs even when the selection block is skipped, using whatever materialId already holds.
        loadChapterTree(materialId);
    }

    @Override
    public void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge node, int position) {
        if (isLocked(node, position) && !hasPermission()) {
            showActivateDialog();
        } else {
            // The property defaults to "0"; only "1" sends the user to pick a question count
            // first.
            String NeedSelectQNum = PropertiesUtils.getInstance().getProperties(this, Constants.pendingAppId).getProperty("NeedSelectQNum", "0");
            int id = node.id.intValue();
            int type = node.isKnowledge() ? 2 : 1;
            // The chapter matching the saved homework record takes priority and is opened with
            // that record, ahead of the question-count setting.
            if (isCurrentChapter(id)) {
                ActUtils.startChapterExerciseWithRecord(this, Long.valueOf(materialId), id, type, 2, 2, arrowTitle + "·" + node.name, homeworkRecord, false);
            } else if (NeedSelectQNum.equals("1")) {
                ActUtils.startSelectQuestionNum(this, Long.valueOf(materialId), id, type, 2, 2, arrowTitle, false);
            } else {
                ActUtils.startChapterExercise(this, Long.valueOf(materialId), id, type, 2, 2, arrowTitle + "·" + node.name, false);
            }
        }
    }

    /**
     * False when there is no homework record.
     */
    private boolean isCurrentChapter(int id) {
        return homeworkRecord != null && homeworkRecord.chapterId == id;
    }

    private boolean isLocked(ExerciseTreeModel.ChapterOrKnowledge chapterOrKnowledge, int layer) {
        return false;
    }

    /**
     * Both the default 0 and the 1 set after payment count as permitted.
     */
    private boolean hasPermission() {
        LogUtils.debug(TAG, "checkPermission: " + permission);
        return permission == 0 || permission == 1;
    }

    /**
     * Logs one tracking event on showing the dialog and one more for whichever button is pressed;
     * confirming starts activation.
     */
    private void showActivateDialog() {
        GlobalUtils.trackEvent(getApplicationContext(), "Other_BUY_Active");
        DialogUtil.showConfirmDialog(this, "提示", "该题库未激活,确定激活吗？", "确定", "取消", new Runnable() {
            @Override
            public void run() {
                ActUtils.startActivation(ChapterExerciseActivity.this, false);
                GlobalUtils.trackEvent(getApplicationContext(), "POP_BUY_Activate");
            }
        }, new Runnable() {
            @Override
            public void run() {
                GlobalUtils.trackEvent(getApplicationContext(), "POP_BUY_Cancel");
            }
        });
    }

    @Override
    public void onTreeNodeClick(Node node, int position) {

    }

    @Override
    public int getLoadingViewId() {
        return R.id.view_loading;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //需要检查提交作业后
        if (needRefresh) {
            loadMaterialList();
        }
    }

    /**
     * EventBus delivers this on the main thread because of the method name; only the
     * homework-submit type sets needRefresh.
     */
    public void onEventMainThread(CommonMessage msg) {
        LogUtils.debug(this, "onEventMainThread msg=" + msg.type);
        switch (msg.type) {
            case ON_HOMEWORK_SUBMIT_SUCCESSFUL:
                needRefresh = true;
                break;
        }
    }

    /**
     * Either payment success type grants access for the rest of this activity's life; other types
     * are ignored.
     */
    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case PAY_SUCCESS:
            case WX_PAY_SUCCESS:
                permission = 1;
                break;
        }
    }

    /***************************************Banner********************************************/

    ImageView adImage;

    /**
     * Independent of the tree loads. Only the first banner returned is shown, and a failure is
     * just logged.
     */
    private void loadBanner() {
        CommonDataLoader.getInstance().loadBanners(this,
                this,
                "1",
                EduPrefStore.getInstance().getCategoryId(this),
                "2",
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        if (data != null) {
                            List<Banner> banners = (List<Banner>) data;
                            if (banners.size() > 0) {
                                Banner banner = banners.get(0);
                                showBanner(banner);
                            }
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType type) {
                        LogUtils.log("No banner with current category=" + EduPrefStore.getInstance().getCategoryId(ChapterExerciseActivity.this));
                    }
                });
    }

    /**
     * The image view stays hidden until a banner arrives. Tapping it hands the banner to
     * Banner.jumpByBanner to decide where to go.
     */
    private void showBanner(final Banner banner) {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        adImage.setVisibility(View.VISIBLE);
        Picasso.with(this).load(banner.path).into(adImage);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Banner.jumpByBanner(ChapterExerciseActivity.this, banner);
            }
        });
    }
}
