/*
 * Shows a chapter practice screen: it loads the books for the stored category, picks one, loads
 * its chapters, fetches question counts per knowledge id and then fills a tree list. Each step
 * starts the next one from its callback: loadMaterialeListData leads to setMaterialListDate, then
 * initTreeNodeView, then getKnowledgeQuestionInfos, whose onPostExecute builds the tree adapter.
 * Picking another book in the filter dropdown re-enters the chain at initTreeNodeView. The steps
 * share mBookId, mBoxId, materialeList, chapterList and mTreeAdapter. Practice clicks open the
 * exercise screen for mBookId, and a tap on an expanded or leaf chapter starts
 * BackgroundMultiTaskService for that chapter.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.ExerciseTreeAdapter;
import com.android.tiku.pharmacist.adapter.MaterialeAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.CheckTitle;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.common.ui.FilterView;
import com.android.tiku.pharmacist.common.ui.tree.Node;
import com.android.tiku.pharmacist.common.ui.tree.TreeListViewAdapter;
import com.android.tiku.pharmacist.dataconverter.ChapterExerciseConverter;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.model.KnowledgeQuestionInfo;
import com.android.tiku.pharmacist.model.view.ExerciseTreeModel;
import com.android.tiku.pharmacist.service.BackgroundMultiTaskService;
import com.android.tiku.pharmacist.storage.ChapterKnowledgeUpdateManager;
import com.android.tiku.pharmacist.storage.KnowledgeStorage;
import com.android.tiku.pharmacist.storage.MaterialeStorage;
import com.android.tiku.pharmacist.storage.bean.Chapter;
import com.android.tiku.pharmacist.storage.bean.Materiale;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.local_log.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 结构化练习界面
 */
public class ChapterExerciseActivity extends BaseActivity implements View.OnClickListener, ExerciseTreeAdapter.OnPracticeClickListener, TreeListViewAdapter.OnTreeNodeClickListener {

    /**
     * Built in initMaterialeView. It opens and closes the book dropdown, shows the chosen book's
     * name, and is disabled with available(false) when there is one book or none.
     */
    private CheckTitle mCheckTitle;

    //顶部筛选选择-----start-----
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;

    @Bind(R.id.ll_material_title_container)
    LinearLayout mMaterialTitleContainer;

    /**
     * Created in code rather than from the layout, and placed inside mFilterSubject as its
     * dropdown content.
     */
    private ListView mMaterialeListView;

    /**
     * Replaced in setMaterialListDate when two or more books load. The item click listener reads
     * this field each time, so it always sees the current adapter.
     */
    private MaterialeAdapter mMaterialeAdapter;

    @Bind(R.id.filter_subject)
    FilterView mFilterSubject;

    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * 教材
     */
    private List<Materiale> materialeList;
    //顶部筛选选择-----end-----

    // 树
    @Bind(R.id.tnv_tree)
    ListView mtreeNodeView;
    /**
     * 章
     */
    private List<Chapter> chapterList;

    /**
     * Stays null until the first successful onPostExecute, and is replaced by a new adapter on
     * every chapter load.
     */
    private ExerciseTreeAdapter mTreeAdapter;

    // 之前选择的专业id
    private String mCategoryId;

    // 当前选择的教材Id
    private String mBookId;

    // 标记上次选择的教材的ID
    private long preCheckedMaterialeId;

    // 当前box的id
    private String mBoxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chapter_exercise);
        // Binding must come before the init calls, because they use the bound fields.
        ButterKnife.bind(this);

        // The order matters. initMaterialeListView creates the list view that initMaterialeView
        // puts into the filter, and mCheckTitle must exist before the load callbacks call
        // available() or setText() on it.
        initHeader();
        initMaterialeListView();
        initMaterialeView();
        loadMaterialeListData();
    }

    private void initHeader() {
        mTvArrowTitle.setOnClickListener(this);
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from the book list, so it reloads the chapters as well.
                mErrorPage.show(false);
                loadMaterialeListData();
            }
        });
    }

    /**
     * Loads the chapters for the current box and the given book. A non-empty result hands over to
     * getKnowledgeQuestionInfos, which then owns dismissing the loading view. A null or empty
     * result goes through the same onDataFail path as a load failure.
     */
    private void initTreeNodeView(final String techId) {
        showLoading();
        // The box id is read again on each load and kept in a field, because the background task
        // reads mBoxId when it runs.
        mBoxId = EduPrefStore.getInstance().getCurrentBoxId(this);
        CommonDataLoader.getInstance().loadChapterList(mBoxId, techId, this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                mtreeNodeView.setVisibility(View.VISIBLE);
                // A null result skips the size log and takes the empty branch below.
                chapterList = (List<Chapter>) data;
                if (chapterList != null) {
                    LocalLog.d(ChapterExerciseActivity.this, "chapter got. size=" + chapterList.size());
                }
                if (chapterList != null && chapterList.size() > 0) {
                    // Only the id-string conversion and the task start can throw here. The rows
                    // themselves are built later, in onPostExecute.
                    try {
                        // 异步方法，结果在 onPostExecute 中处理
                        getKnowledgeQuestionInfos(ChapterExerciseConverter.getKnowledgesIdsString(chapterList));
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoading();
                        // The error page appears only when an adapter exists and has no rows. With
                        // no adapter yet, or one that still has rows, only the loading view goes
                        // away.
                        if (mTreeAdapter != null && mTreeAdapter.getCount() <= 0) {
                            onDataFail(DataFailType.DATA_FAIL);
                        }
                    }
                } else {
                    // The handler's own onDataFail is reused so that empty and failed loads update
                    // the views the same way.
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                // The tree is hidden for every failure type. Types outside the three cases leave
                // the error page untouched.
                mtreeNodeView.setVisibility(View.GONE);
                dismissLoading();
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 异步<br/>
     * 取得章节及知识点对应的题目数量、做过数量、错题数量等<br/>
     *
     * @return true_已开始更新
     * @throws ExecutionException,InterruptedException
     */
    private boolean getKnowledgeQuestionInfos(String knowledgesIdsString) throws ExecutionException, InterruptedException {
        // Returns true as soon as the task is started, and the outcome is handled in
        // onPostExecute. The chapter list is copied into a final local here, so a later reload
        // that reassigns chapterList doesn't change which chapters this task builds its tree from.
        final String mKnowledgesIdsString = knowledgesIdsString;
        final List<Chapter> chapters = chapterList;
        AsyncTask<String, Void, Boolean> at = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                // 没有知识点时无需更新
                if (TextUtils.isEmpty(mKnowledgesIdsString)) {
                    // With no knowledge ids there is nothing to fetch, so the result is true and
                    // the tree is still built.
                    return true;
                }
                Response response;
                try {
                    // This is a synchronous network call, made here because doInBackground runs
                    // off the main thread. mBoxId and mBookId are read when the task runs, not
                    // when it was created.
                    response = CommonDataLoader.getInstance().loadKQMsgByKidSync(mBoxId, mBookId, mKnowledgesIdsString, ChapterExerciseActivity.this, ChapterExerciseActivity.this);
                    if (response.isSuccessful()) {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The body must hold a "data" array whose first element is an object
                        // mapping knowledge id strings to counts. A missing array or element
                        // throws, is caught below, and yields false.
                        JSONArray ja = jsonObject.optJSONArray("data");
                        Map<String, KnowledgeQuestionInfo> infoHashMap = new Gson().fromJson(ja.get(0).toString(), new
                                TypeToken<Map<String, KnowledgeQuestionInfo>>() {
                                }.getType());
                        LocalLog.d(ChapterExerciseActivity.this, "Has got knowledge question info, size=" + infoHashMap.size());
                        for (Map.Entry<String, KnowledgeQuestionInfo> es : infoHashMap.entrySet()) {
                            KnowledgeQuestionInfo value = es.getValue();
                            // Each key is parsed as a Long. A non-numeric key throws, and the
                            // whole result becomes false even though earlier entries have already
                            // been written to storage.
                            KnowledgeStorage.getInstance().updateQInfoById(Long.valueOf(es.getKey()), value.question_total, value
                                    .done_total, value.err_total);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on a response that isn't successful or on any caught exception, and
                // onPostExecute then shows the unknown-error page.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    if (result) {
                        // The tree is built from the captured chapters only after the counts have
                        // been written to KnowledgeStorage in doInBackground.
                        List<ExerciseTreeModel> exerciseTrees = ChapterExerciseConverter.getAllTreeData(chapters);
                        mTreeAdapter = new ExerciseTreeAdapter(mtreeNodeView, ChapterExerciseActivity.this, exerciseTrees, 0);
                        mTreeAdapter.setOnPracticeClickListener(ChapterExerciseActivity.this);
                        mTreeAdapter.setOnTreeNodeClickListener(ChapterExerciseActivity.this);
                        mtreeNodeView.setAdapter(mTreeAdapter);
                        // The box id is read again from preferences for both chapter updates,
                        // rather than taken from mBoxId.
                        ChapterKnowledgeUpdateManager.getInstance().updateFirstChapters(chapters, EduPrefStore.getInstance().getCurrentBoxId(getApplicationContext()));
                        ChapterKnowledgeUpdateManager.getInstance().updateSecondChapters(chapters, EduPrefStore.getInstance().getCurrentBoxId(getApplicationContext()));
                    } else {
                        dismissLoading();
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                        LogUtils.w("getKnowledgeQuestionInfos returns false!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in initTreeNodeView, the error page replaces the tree only when an
                    // adapter exists and is empty.
                    if (mTreeAdapter != null && mTreeAdapter.getCount() <= 0) {
                        mtreeNodeView.setVisibility(View.GONE);
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                    }
                } finally {
                    // Runs on every path, so the loading view is always dismissed once the task
                    // ends.
                    dismissLoading();
                }
            }
        };
        // The work runs on a background thread and the result is handled in onPostExecute.
        at.execute(knowledgesIdsString);
        return true;
    }

    /**
     * Builds the dropdown list in code, with a 1-pixel opaque gray divider. Its first adapter
     * wraps a new empty list, and setMaterialListDate may replace it later.
     */
    private void initMaterialeListView() {
        mMaterialTitleContainer.setOnClickListener(this);

        materialeList = new ArrayList<>();
        mMaterialeListView = new ListView(this);
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(0xFFDBDBDB);
        mMaterialeListView.setDivider(cd);
        mMaterialeListView.setDividerHeight(1);
        mMaterialeAdapter = new MaterialeAdapter(this, materialeList);
        mMaterialeListView.setAdapter(mMaterialeAdapter);
        mMaterialeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // preCheckedMaterialeId starts at 0 and is only set in this listener. So the first
                // tap takes the else branch unless the book id is 0. Tapping the same book only
                // closes the dropdown, but the tree below is still cleared and reloaded.
                Materiale m = (Materiale) mMaterialeAdapter.getItem(position);
                // 选择了同一个教材
                if (m.getId().longValue() == preCheckedMaterialeId) {
                    mCheckTitle.setChecked(false);
                } else {
                    mMaterialeAdapter.setChecked(position);
                    mCheckTitle.setChecked(false);
                    preCheckedMaterialeId = m.getId().intValue();

                    mCheckTitle.setText("教材·" + m.getName());
                    mMaterialeAdapter.notifyDataSetChanged();
                    // mBookId is updated before initTreeNodeView runs, because the background task
                    // reads mBookId for the count request.
                    mBookId = String.valueOf(materialeList.get(position).getId());
                }

                // The old rows are cleared only if the list view is currently showing this
                // activity's tree adapter.
                ListAdapter adapter = mtreeNodeView.getAdapter();
                if (adapter != null && adapter == mTreeAdapter) {
                    mTreeAdapter.clear();
                }
                mErrorPage.show(false);
                initTreeNodeView(String.valueOf(m.getId()));
            }
        });
    }

    /**
     * Must run after initMaterialeListView, because it puts mMaterialeListView into the filter
     * view and links the filter to the title toggle.
     */
    private void initMaterialeView() {
        TextView tv = (TextView) findViewById(R.id.tv_material_title);
        ImageView iv = (ImageView) findViewById(R.id.iv_arrow);
        mCheckTitle = new CheckTitle(this, tv, iv);
        mFilterSubject.setContentView(mMaterialeListView, 0, 300);
        mCheckTitle.setFilterView(mFilterSubject);
        // 设置背景点击事件
        mFilterSubject.setFilterBgClickListener(new View.OnClickListener() {

            // A tap on the dimmed background outside the list closes the dropdown.
            @Override
            public void onClick(View v) {
                mCheckTitle.setChecked(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title container opens or closes the book dropdown, and the arrow title closes the
        // screen. Any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_material_title_container:
                mCheckTitle.toggle();
                break;
            case R.id.tv_arrow_title:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 从本地或者网络加载教材
     */
    public void loadMaterialeListData() {
        // The category id is read from preferences and kept, so that the no-network branch can
        // query stored books for the same category. A non-empty result is saved to
        // MaterialeStorage. An offline load then falls back to the books saved from an earlier
        // online load.
        showLoading();
        mCategoryId = EduPrefStore.getInstance().getCurrentCategoryId(this);
        CommonDataLoader.getInstance().loadMaterialeListDate(this, this, mCategoryId, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object data) {
                // The loading view is dismissed here only when the chain stops. On success it
                // stays up through the chapter and count loads.
                materialeList = (List<Materiale>) data;
                if (materialeList != null) {
                    LocalLog.d(ChapterExerciseActivity.this, "book got. size=" + materialeList.size());
                }
                if (materialeList != null && materialeList.size() > 0) {
                    MaterialeStorage.getInstance().saveMaterialeLists(materialeList);
                    setMaterialListDate();
                } else {
                    dismissLoading();
                    mErrorPage.setErrorDest("没有对应教材").show(true);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                LocalLog.e(ChapterExerciseActivity.this, "book got fail." + type.getDesc());
                dismissLoading();
                switch (type) {
                    case DATA_FAIL:
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_unknown_error)).show(true);
                        // Disabling the title keeps the empty dropdown from opening.
                        mCheckTitle.available(false);
                        break;
                    case DATA_EMPTY:
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                        mCheckTitle.available(false);
                        break;
                    case DATA_NO_NET:
                        // Replaces materialeList with the stored books for mCategoryId, so
                        // setMaterialListDate reads that list.
                        materialeList = MaterialeStorage.getInstance().queryMaterialeByCategoryId(mCategoryId);
                        if (materialeList != null && materialeList.size() > 0) {
                            setMaterialListDate();
                        } else {
                            dismissLoading();
                            mErrorPage.setErrorDest("没有对应教材").show(true);
                            mCheckTitle.available(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * With exactly one book, the selector is disabled and the adapter from initMaterialeListView
     * stays in place. With two or more, a new adapter over the loaded list replaces it. In both
     * cases the first book becomes the selection.
     */
    private void setMaterialListDate() {
        if (materialeList.size() == 1) {
            mCheckTitle.available(false);
        } else {
            mCheckTitle.available(true);
            mMaterialeAdapter = new MaterialeAdapter(this, materialeList);
            mMaterialeListView.setAdapter(mMaterialeAdapter);
        }
        if (materialeList.size() > 0) {
            // Example: books with ids 5 and 9 give mBookId "5" and the title "教材·" plus the first
            // book's name, and then the chapter load runs for "5".
            mBookId = String.valueOf(materialeList.get(0).getId());
            mCheckTitle.setText("教材·" + materialeList.get(0).getName());
            mMaterialeAdapter.setChecked(0);
            mMaterialeAdapter.notifyDataSetChanged();
        }
        initTreeNodeView(mBookId);
    }

    /**
     * @return 当前教材id
     */
    private String getCurrBookId() {
        // Falls back to "0" for a null or empty id, so the Integer.valueOf call in onClick has a
        // numeric string.
        return TextUtils.isEmpty(mBookId) ? "0" : mBookId;
    }

    /**
     * Knowledge nodes pass 1 in the third argument slot and chapters pass 2. The other arguments
     * are the same for both, and the title is "章节练习·" plus the node name.
     */
    @Override
    public void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge obj, int lastLevel) {
        if (obj.isKnowledge()) {
            ActUtils.toExerciseAct(this, Long.valueOf(mBookId), obj.id.intValue(), 2, 2, 2, "章节练习·" + obj.name, false);
        } else {
            ActUtils.toExerciseAct(this, Long.valueOf(mBookId), obj.id.intValue(), 1, 2, 2, "章节练习·" + obj.name, false);
        }
    }

    @Override
    public int getLoadViewId() {
        return R.id.view_loading;
    }

    /**
     * Only chapter nodes act, and only when the node reports expanded or leaf. Knowledge nodes are
     * ignored. The service gets the current book id as an int and the chapter id.
     */
    @Override
    public void onClick(Node node, int position) {
        Object obj = node.getObj();
        ExerciseTreeModel.ChapterOrKnowledge ckobj = (ExerciseTreeModel.ChapterOrKnowledge) obj;
        if (!ckobj.isKnowledge()) {
            // 章
            if (node.isExpand() || node.isLeaf()) {
                Intent it = new Intent(this, BackgroundMultiTaskService.class);
                it.putExtra("bookId", Integer.valueOf(getCurrBookId()));
                it.putExtra("chapterId", ckobj.id);
                startService(it);
            }
        }
    }

}
