/*
 * Shows a two-tab practice screen: a ViewPager with a fixed two-page adapter supplies a
 * chapter-practice fragment and an essence-chapter paper list, linked to a tab strip. The chapter
 * fragment loads the textbooks of the stored category and selects one. It fetches that textbook's
 * chapters, then pulls per-knowledge question counts on a background task, saves them and builds
 * the tree. The essence fragment pages through papers fifteen rows at a time and opens, resumes or
 * gates each one by its lock flag and the stored permission. The activity's needsRefresh flag, set
 * after a homework submit, makes onResume reload the chapter tree through the rebinding path.
 */
package com.android.tiku.architect.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.adapter.ChapterExerciseTreeAdapter;
import com.android.tiku.architect.adapter.HistoryRealAdapter;
import com.android.tiku.architect.adapter.MaterialeAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CheckTitle;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.architect.common.ui.ptr.PtrDefaultHandler;
import com.android.tiku.architect.common.ui.ptr.PtrFrameLayout;
import com.android.tiku.architect.common.ui.tree.Node;
import com.android.tiku.architect.dataconverter.ChapterExerciseConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.ChapterHomeworkRecord;
import com.android.tiku.architect.model.KnowledgeQuestionInfo;
import com.android.tiku.architect.model.PaperExerciseRecord;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.model.view.ExerciseTreeModel;
import com.android.tiku.architect.storage.KnowledgeStorage;
import com.android.tiku.architect.storage.MaterialeStorage;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.bean.Chapter;
import com.android.tiku.architect.storage.bean.Knowledge;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.pharmacist.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 章节练习改版
 */
public class ChapterExerciseActivityV2 extends BaseActivity
    implements View.OnClickListener {
    /**
     * Full class name used as the log tag, also by the nested chapter fragment's log calls.
     */
    static final String TAG = ChapterExerciseActivityV2.class.getName();
    /**
     * The four view fields are filled by ButterKnife.bind in onCreate. The arrow title acts as the
     * back button, and its text follows the selected tab.
     */
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * Created once in onCreate with the support fragment manager, so the two tab fragments are
     * managed by this activity.
     */
    private ChapterFragmentAdapter pagerAdapter;
    /**
     * Read from the launching intent and handed to the chapter fragment when the adapter creates
     * page 0.
     */
    private int permission;
    /**
     * Shown as the middle title and passed as the chapter fragment's title, which prefixes the
     * exercise names it starts.
     */
    private String arrowTitle;
    /**
     * Assigned by the pager adapter when it creates page 0, so it stays null until then. onResume
     * only reloads chapters through it when it is set.
     */
    private ChapterExerciseFragmentV2 chapterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because binding looks the views up
        // in this content.
        setContentView(R.layout.act_chapter_exercise_v2);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        arrowTitle = intent.getStringExtra("arrow_title");
        // An absent extra gives 0, which the chapter fragment's checkPermission counts as
        // permitted, just like 1.
        permission = intent.getIntExtra("permission", 0);
        mTvMiddleTitle.setText(arrowTitle);
        mTvArrowTitle.setOnClickListener(this);

        pagerAdapter = new ChapterFragmentAdapter(getSupportFragmentManager());
        // The adapter is set before setupWithViewPager, so the tab strip can take its tab titles
        // from getPageTitle.
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setupWithViewPager(mViewPager);

        // The arrow title's text changes only when the selected page changes. No text is set here
        // for the page shown first.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        mTvArrowTitle.setText("章节练习");
                        break;
                    case 1:
                        mTvArrowTitle.setText("精讲章节");
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs only after a homework submit has set needsRefresh and once page 0 has
        // been created. The chain then ends in refreshTree, which clears the flag.
        if (needsRefresh && chapterFragment != null) {
            chapterFragment.loadChapterList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the arrow title is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
        }
    }

    /**
     * Shared with the chapter fragment: set true when a homework submit is reported, read by
     * onResume and refreshTree, and set back to false when a chapter load finishes or shows an
     * error.
     */
    boolean needsRefresh;

    /**
     * First tab. It loads the textbook list, then the chapters of the chosen textbook, then
     * per-knowledge question counts, and shows them as a tree whose rows start or resume practice.
     * Each stage calls the next from its success callback: loadChapterList → refreshMateriales →
     * loadChapters → loadTask → refreshTree.
     */
    public static class ChapterExerciseFragmentV2 extends BaseFragment
        implements ChapterExerciseTreeAdapter.OnPracticeClickListener, View.OnClickListener,
        ChapterExerciseTreeAdapter.OnTreeNodeClickListener {
        @Bind(R.id.tnv_tree)
        ListView mtreeNodeView;
        @Bind(R.id.ll_material_title_container)
        LinearLayout mMaterialTitleContainer;
        @Bind(R.id.error_page)
        CryErrorPage mErrorPage;
        /**
         * False only between picking a different textbook and the end of the filter panel's
         * move-out animation. onMoveOutEnd then sets it back to true and loads the new textbook's
         * chapters once.
         */
        boolean needReload = true;
        /**
         * Saved practice progress for the current box. Its chapterId marks the row that continues
         * earlier work and sends onPracticeClick down the resume path.
         */
        ChapterHomeworkRecord homeworkRecord;
        /**
         * Position in materiales of the chosen textbook. It is kept across reloads, so
         * refreshMateriales selects the same position again when a new list arrives.
         */
        int selectedIndex = 0;
        private String title;
        private int permission;
        // data source of tree
        List<Chapter> chapters;
        /**
         * Built from chapters on the background task and read by refreshTree on the main thread
         * after the task posts its result.
         */
        List<ExerciseTreeModel> treeModels;
        ChapterExerciseTreeAdapter treeAdapter;
        /**
         * Background task that fetches question counts. onDestroyView cancels it if it is still
         * running.
         */
        AsyncTask<String, Void, Boolean> loadTask;
        @Bind(R.id.filter_subject)
        FilterView mFilterSubject;
        /**
         * Created in initFilter; it shows the chosen textbook's name and opens or closes the
         * filter panel.
         */
        CheckTitle checkTitle;
        List<Materiale> materiales;
        MaterialeAdapter materialeAdapter;
        /**
         * The chosen textbook id is kept as text for requests and as a long
         * (selectedMaterialeIdLong) for comparing with clicked items.
         */
        String chapterCategory, selectedMaterialeId;
        long selectedMaterialeIdLong;
        private ListView materialeList;
        /**
         * Set in onAttach. The cast there requires the host to be ChapterExerciseActivityV2, so
         * the fragment can read and write its needsRefresh flag.
         */
        ChapterExerciseActivityV2 activity;
        /**
         * Read from preferences in onCreateView and passed to every loader. Long.valueOf throws if
         * it is null or not a number, so it must hold a numeric id.
         */
        String boxId;
        ImageView adImage;

        /**
         * On a chapter-list update broadcast, rereads the saved homework record and moves the
         * continue marker, using 0 when no record exists. It then redraws the rows without
         * reloading anything.
         */
        private BroadcastReceiver chapterUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_CHAPTER_LIST")) {
                    homeworkRecord = EduPrefStore.getChapterHomeworkRecord(activity, Long.valueOf(boxId));
                    if (homeworkRecord == null) {
                        treeAdapter.setContinueChapterId(0);
                    } else {
                        treeAdapter.setContinueChapterId(homeworkRecord.chapterId);
                    }
                    treeAdapter.notifyDataSetChanged();
                }
            }
        };

        /**
         * The values travel in a Bundle so the framework can recreate the fragment with them;
         * initArguments reads them back under the same keys.
         */
        public static ChapterExerciseFragmentV2 newInstance(int permission, String title) {
            Bundle args = new Bundle();
            args.putInt("arg_permission", permission);
            args.putString("arg_title", title);
            ChapterExerciseFragmentV2 fragment = new ChapterExerciseFragmentV2();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = (ChapterExerciseActivityV2) context;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The steps must run in this order. Binding fills the views the later steps use. boxId
            // and homeworkRecord must exist before initTree reads the record. initMaterialeList
            // creates materialeList before initFilter puts it into the filter panel. initFilter
            // creates checkTitle before loadChapterList's callbacks call it.
            View view = inflater.inflate(R.layout.frg_chapter_exercise_v2, container, false);
            ButterKnife.bind(this, view);
            adImage = (ImageView) view.findViewById(R.id.iv_ad);
            boxId = EduPrefStore.getInstance().getCurrentBoxId(activity);
            homeworkRecord = EduPrefStore.getChapterHomeworkRecord(activity, Long.valueOf(boxId));
            initArguments();
            initMaterialeList();
            initFilter(view);
            initTree();
            loadBanner();
            loadChapterList();

            // Registered here and unregistered in onDestroyView() through the same
            // LocalBroadcastManager, so each registration is released once.
            LocalBroadcastManager.getInstance(activity).registerReceiver(chapterUpdateReceiver,
                new IntentFilter("com.android.tiku.action.UPDATE_CHAPTER_LIST"));
            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Views are released here, together with the receiver registered in onCreateView.
            ButterKnife.unbind(this);
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(chapterUpdateReceiver);
            // AsyncTask.cancel keeps onPostExecute from running, so a task finishing after the
            // view is gone does not touch the unbound tree or error page.
            if (loadTask != null && !loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
        }

        @Override
        public int getLoadingViewId() {
            return R.id.view_loading;
        }

        /**
         * Without arguments, permission stays 0 and title stays null. Tapping the error page hides
         * it and restarts the whole chain from the textbook list, not just the chapters.
         */
        private void initArguments() {
            Bundle args = getArguments();
            if (args != null) {
                permission = args.getInt("arg_permission", 0);
                title = args.getString("arg_title");
            }

            mErrorPage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    mErrorPage.show(false);
                    loadChapterList();
                }
            });
        }

        /**
         * Second stage: fetches one textbook's chapters. If the list has entries, it starts
         * loadTask to merge per-knowledge question counts into stored knowledge rows and then
         * build the tree. An empty list shows the no-content message. A null list ends the
         * callback with no further change.
         */
        private void loadChapters(String materialeId) {
            showLoading();
            CommonDataLoader.getInstance().getChapterList(boxId, materialeId, activity, this, new IBaseLoadHandler() {
                @Override public void onDataBack(Object data) {
                    // The result can arrive after the fragment has left its activity; isAdded
                    // stops the callback from using resources or views then.
                    if (isAdded()) {
                        mtreeNodeView.setVisibility(View.VISIBLE);

                        chapters = (List<Chapter>) data;
                        if (chapters != null) {
                            if (chapters.size() > 0) {
                                try {
                                    // Turns the chapters into the knowledge-id payload for the
                                    // count request. An empty payload is allowed and skips the
                                    // request below.
                                    final String chapterJson = ChapterExerciseConverter.toKnowledgeIds(chapters);
                                    loadTask = new AsyncTask<String, Void, Boolean>() {
                                        @Override protected Boolean doInBackground(
                                            String... params) {
                                            return loadQuestions(params);
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean success) {
                                            onQuestionsLoaded(success);
                                        }

                                        // Runs on the background thread. It assigns treeModels
                                        // only when it returns true, so refreshTree never sees
                                        // models from a failed load.
                                        protected Boolean loadQuestions(String... params) {
                                            boolean success = false;
                                            if (TextUtils.isEmpty(chapterJson)) {
                                                // nothing to query, still regarded as success.
                                                success = true;
                                                treeModels = ChapterExerciseConverter.toTreeModels(chapters);
                                            } else {
                                                try {
                                                    Response response =
                                                        CommonDataLoader.getInstance()
                                                            .getKnowledgeQuestionInfo(boxId, selectedMaterialeId,
                                                                chapterJson, activity,
                                                                ChapterExerciseFragmentV2.this);
                                                    // Only a successful HTTP status is parsed; any other
                                                    // status leaves success false, and the error page
                                                    // shows. The body's "data" array holds one object
                                                    // whose keys are knowledge ids as text, for example
                                                    // {"12": {...}, "15": {...}}.
                                                    if (response.isSuccessful()) {
                                                        JSONObject jsonObject =
                                                            new JSONObject(
                                                                response.body().string());
                                                        JSONArray array =
                                                            jsonObject.optJSONArray("data");
                                                        Gson gson = new Gson();
                                                        Object jsonElement =
                                                            array.get(0);

                                                        Map<String, KnowledgeQuestionInfo> infos
                                                            = gson.fromJson(
                                                            jsonElement.toString(),
                                                            new TypeToken<
                                                                Map<String, KnowledgeQuestionInfo>>() {
                                                            }.getType());
                                                        LocalLog.log(this,
                                                            "Has got knowledge question info, size="
                                                                +
                                                                infos.size());

                                                        // Collects the ids, loads the stored Knowledge rows
                                                        // for them, then copies each entry's three totals
                                                        // onto the row whose id equals the key parsed as a
                                                        // Long. For example, key "12" updates the row with
                                                        // id 12; a key with no stored row changes nothing.
                                                        List<String> ids = new ArrayList<String>();
                                                        for (Map.Entry<String, KnowledgeQuestionInfo> entry : infos.entrySet()) {
                                                            ids.add(entry.getKey());
                                                        }
                                                        List<Knowledge> knowledges =
                                                            KnowledgeStorage.getInstance().getByIds(ids);

                                                        for (Map.Entry<String, KnowledgeQuestionInfo> entry : infos.entrySet()) {
                                                            String knowledgeId = entry.getKey();
                                                            KnowledgeQuestionInfo value =
                                                                entry.getValue();
                                                            // Each entry scans the whole knowledge list, so the
                                                            // cost grows with entries times rows.
                                                            for (Knowledge knowledge : knowledges) {
                                                                if (knowledge.getId()
                                                                    .equals(Long.valueOf(
                                                                        knowledgeId))) {
                                                                    knowledge.setQuestion_total(
                                                                        value.question_total);
                                                                    knowledge.setDone_total(
                                                                        value.done_total);
                                                                    knowledge.setError_total(
                                                                        value.err_total);
                                                                }
                                                            }
                                                        }

                                                        // The updated counts are saved before the tree
                                                        // models are built from the chapters.
                                                        KnowledgeStorage.getInstance()
                                                            .saveAll(knowledges);
                                                        success = true;
                                                        // treeModels is replaced only on this success path;
                                                        // a failure shows the error page instead.
                                                        treeModels =
                                                            ChapterExerciseConverter
                                                                .toTreeModels(chapters);
                                                        success = true;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            return success;
                                        }

                                        // Runs on the main thread through onPostExecute, so it may
                                        // touch the tree and error page.
                                        protected void onQuestionsLoaded(Boolean success) {
                                            super.onPostExecute(success);
                                            // The tree is refreshed only when the counts load
                                            // succeeded; a failure shows the error page.
                                            if (success) {
                                                refreshTree();
                                            } else {
                                                onDataFail(DataFailType.DATA_FAIL);
                                            }
                                        }
                                    };
                                    loadTask.execute(chapterJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (treeAdapter != null &&
                                        treeAdapter.getCount() <= 0) {
                                        onDataFail(DataFailType.DATA_FAIL);
                                        hideLoading();
                                    }
                                }
                            } else {
                                onDataFail(DataFailType.DATA_EMPTY);
                            }
                        }
                    }
                }

                // Hides the tree and loading view, clears the refresh flag, and shows a message
                // that depends on the fail type. Any other fail type only hides the tree.
                @Override public void onDataFail(DataFailType failType) {
                    mtreeNodeView.setVisibility(View.GONE);
                    hideLoading();
                    activity.needsRefresh = false;
                    switch (failType) {
                        case DATA_FAIL:
                            mErrorPage.setErrorDest(
                                getResources().getString(R.string.common_unknown_error))
                                .show(true);
                            break;
                        case DATA_EMPTY:
                            mErrorPage.setErrorDest(
                                getResources().getString(R.string.common_no_content))
                                .show(true);
                            break;
                        case DATA_NO_NET:
                            mErrorPage.setErrorDest(
                                getResources().getString(R.string.common_no_net))
                                .show(true);
                            break;
                    }
                }
            });
        }

        /**
         * Builds the textbook drop-down list in code, with a 1 px grey divider, and keeps its
         * title container hidden. The adapter starts with the same empty list instance that
         * loadChapterList later replaces.
         */
        private void initMaterialeList() {
            mMaterialTitleContainer.setOnClickListener(this);
            mMaterialTitleContainer.setVisibility(View.GONE);
            materiales = new ArrayList<Materiale>();
            materialeList = new ListView(activity);
            ColorDrawable div = new ColorDrawable();
            div.setColor(0xffdbdbdb);
            materialeList.setDivider(div);
            materialeList.setDividerHeight(1);
            materialeAdapter =
                new MaterialeAdapter(activity, materiales);
            materialeList.setAdapter(materialeAdapter);
            materialeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // selectedIndex is updated even when the same textbook is clicked again, so
                    // refreshMateriales later reselects the position the user last touched.
                    selectedIndex = position;
                    Materiale materiale = (Materiale) materialeAdapter
                        .getItem(position);
                    if (materiale.getId().longValue() == selectedMaterialeIdLong) { // 点击的是自己
                        checkTitle.setChecked(false);
                    } else {
                        // Instead of loading at once, the chapter load waits until the filter
                        // panel's move-out animation ends (onMoveOutEnd). A second click on the
                        // current textbook only closes the panel.
                        needReload = false;
                        materialeAdapter.setCheckedPosition(position);
                        checkTitle.setChecked(false);
                        selectedMaterialeIdLong = materiale.getId();
                        checkTitle.setText(materiale.getName());
                        materialeAdapter.notifyDataSetChanged();
                        selectedMaterialeId =
                            String.valueOf(materiales.get(position).getId());
                    }
                }
            });
        }

        /**
         * CheckTitle ties the title text and arrow icon to the filter panel, and the textbook list
         * becomes the panel's content. materialeList must already exist, which initMaterialeList
         * ensures.
         */
        private void initFilter(View view) {
            TextView materialeTitle =
                (TextView) view.findViewById(R.id.tv_material_title);
            ImageView arrowIcon =
                (ImageView) view.findViewById(R.id.iv_arrow);
            checkTitle =
                new CheckTitle(activity, materialeTitle, arrowIcon);
            mFilterSubject.setContentView(materialeList, 0, 300);
            checkTitle.setFilterView(mFilterSubject);

            // Tapping the dimmed background closes the panel the same way as picking an item, so a
            // pending textbook change also loads then.
            mFilterSubject.setFilterBgClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkTitle.setChecked(false);
                }
            });
            mFilterSubject
                .setOnAnimationEndListener(new FilterView.OnAnimationEndListener() {
                    @Override
                    public void onMoveOutEnd() {
                        // Because needReload is reset first, each new pick triggers exactly one
                        // chapter load, however many move-out animations follow.
                        if (!needReload) {
                            needReload = true;
                            mErrorPage.show(false);
                            loadChapters(String
                                .valueOf(selectedMaterialeIdLong));
                            Log.w(TAG,
                                "test_13 onMoveOutEnd()");
                        }
                    }

                    @Override
                    public void onMoveInEnd() {
                    }
                });
        }

        /**
         * The continue marker is set only when a saved record exists. This fragment handles both
         * practice-button clicks and node clicks from the adapter.
         */
        private void initTree() {
            treeAdapter =
                new ChapterExerciseTreeAdapter(mtreeNodeView, activity, 0);
            if (homeworkRecord != null) {
                treeAdapter.setContinueChapterId(homeworkRecord.chapterId);
            }
            treeAdapter.setPracticeClickListener(this);
            treeAdapter.setNodeClickListener(this);
            mtreeNodeView.setAdapter(treeAdapter);
        }

        @Override
        public void onClick(View v) {
            // Only the textbook title container is handled; it opens or closes the picker.
            switch (v.getId()) {
                case R.id.ll_material_title_container:
                    checkTitle.toggle();
                    break;
            }
        }

        // Chapters loading...
        public void loadChapterList() {
            // First stage: reads the category from preferences, fetches its textbooks, stores them
            // and hands them to refreshMateriales. With no network it falls back to the textbooks
            // stored for that category. Every failure path hides loading, clears the refresh flag
            // and shows the error page.
            showLoading();
            chapterCategory = EduPrefStore.getInstance().getCategoryId(activity);
            CommonDataLoader.getInstance().getMaterialeList(activity, this, chapterCategory,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        materiales = (List<Materiale>) data;
                        if (materiales != null && materiales.size() > 0) {
                            LocalLog.log(this, "book got. size="
                                + materiales.size());
                            // Stored so that the DATA_NO_NET branch below can show this list later
                            // without a connection.
                            MaterialeStorage.getInstance()
                                .saveAll(materiales);
                            refreshMateriales();
                        } else {
                            hideLoading();
                            mErrorPage
                                .setErrorDest("没有对应教材")
                                .show(true);
                            activity.needsRefresh = false;
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        LocalLog.logError(this, "book got fail."
                            + failType.getDescription());
                        hideLoading();
                        activity.needsRefresh = false;
                        switch (failType) {
                            case DATA_FAIL:
                                mErrorPage.setErrorDest(
                                    getResources().getString(R.string.common_unknown_error))
                                    .show(true);
                                // Disables the textbook picker, since there is no list to choose
                                // from.
                                checkTitle.available(false);
                                break;
                            case DATA_EMPTY:
                                mErrorPage.setErrorDest(
                                    getResources().getString(R.string.common_no_content))
                                    .show(true);
                                checkTitle.available(false);
                                break;
                            case DATA_NO_NET:
                                materiales = MaterialeStorage.getInstance()
                                    .getByCategory(chapterCategory);
                                if (materiales != null
                                    && materiales.size() > 0) {
                                    refreshMateriales();
                                } else {
                                    hideLoading();
                                    mErrorPage
                                        .setErrorDest("没有对应教材")
                                        .show(true);
                                    checkTitle.available(false);
                                }
                                break;
                        }
                    }
                });
        }

        /**
         * With one textbook the picker is disabled and the adapter is not updated. With more, the
         * adapter receives the new list. Then the item at selectedIndex becomes the selection:
         * with three textbooks and selectedIndex 1, the second textbook's id and name are used.
         * Its chapters load next.
         */
        final void refreshMateriales() {
            if (materiales.size() == 1) {
                checkTitle.available(false);
            } else {
                checkTitle.available(true);
                materialeAdapter.setMateriales(materiales);
                materialeAdapter.notifyDataSetChanged();
            }

            if (materiales.size() > 0) {
                selectedMaterialeId =
                    String.valueOf(materiales.get(selectedIndex)
                        .getId());
                selectedMaterialeIdLong = materiales.get(selectedIndex)
                    .getId();
                checkTitle.setText(materiales.get(selectedIndex).getName());
                materialeAdapter.setCheckedPosition(selectedIndex);
                materialeAdapter.notifyDataSetChanged();
            }
            loadChapters(selectedMaterialeId);
        }

        // chapters loading finished.

        @Override
        public void onPracticeClick(ExerciseTreeModel.ChapterOrKnowledge model, int position) {
            if (isChapterLocked(model, position) && !checkPermission()) {
                showBuyDialog();
            } else {
                // The property is read on each click. When it is absent, the default "0" selects a
                // direct start.
                String needSelectQNum = PropertiesUtils.getInstance().getProperties(activity, Constants.pendingAppId).getProperty("NeedSelectQNum", "0");
                // The id is narrowed to int for the homework match; a row id 5 with a saved
                // chapterId 5 resumes that record.
                int id = model.id.intValue();
                boolean isKnowledge = model.isKnowledge();
                if (isHomeworkChapter(id)) {
                    // Long.valueOf(selectedMaterialeId) requires a textbook to be selected, which
                    // refreshMateriales does before chapters can appear.
                    ActUtils.resumeChapterExercise(activity, Long.valueOf(selectedMaterialeId).longValue(), id,
                            isKnowledge ? 2 : 1, 2, 2,
                            this.title + "·" + model.name, homeworkRecord, false);
                } else {
                    if (needSelectQNum.equals("1")) {
                        ActUtils.toSelectQuestionNum(activity, Long.valueOf(selectedMaterialeId).longValue(), id,
                                isKnowledge ? 2 : 1, 2, 2, this.title, false);
                    } else {
                        ActUtils.startChapterExercise(activity, Long.valueOf(selectedMaterialeId).longValue(), id,
                                isKnowledge ? 2 : 1, 2, 2, this.title + "·" + model.name, false);
                    }
                }
            }
        }

        private boolean isHomeworkChapter(int id) {
            return homeworkRecord != null && homeworkRecord.chapterId == id;
        }

        private boolean isChapterLocked(ExerciseTreeModel.ChapterOrKnowledge model, int position) {
            return false;
        }

        // 检查权限
        private boolean checkPermission() {
            LogUtils.logDebug(TAG, "checkPermission: " + permission);
            // Both 0, the default when no value was passed, and 1, set after a pay success, count
            // as permitted.
            return permission == 0 || permission == 1;
        }

        private void showBuyDialog() {
            // The confirm action opens activation and then logs the event. Cancel only logs.
            GlobalUtils.onEvent(activity, "Other_BUY_Active");
            DialogUtil.showConfirmDialog(activity, "提示", "该题库未激活,确定激活吗？", "确定", "取消",
                    new Runnable() {
                        @Override
                        public void run() {
                            ActUtils.toActivate(activity, false);
                            GlobalUtils.onEvent(activity, "POP_BUY_Activate");
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            GlobalUtils.onEvent(activity, "POP_BUY_Cancel");
                        }
                    });
        }

        @Override
        public void onTreeNodeClick(Node node, int position) {
        }

        /**
         * Only a successful homework submit is handled. It marks the activity so that its next
         * onResume reloads the chapter tree.
         */
        public void onEventMainThread(CommonMessage msg) {
            LogUtils.logDebug(this, "onEventMainThread msg=" + msg.type);
            switch (msg.type) {
                case ON_HOMEWORK_SUBMIT_SUCCESSFUL:
                    activity.needsRefresh = true;
                    break;
            }
        }

        /**
         * Either pay-success type sets permission to 1, which checkPermission accepts from then
         * on.
         */
        public void onEventMainThread(PayMessage msg) {
            switch (msg.type) {
                case PAY_SUCCESS:
                case WX_PAY_SUCCESS:
                    permission = 1;
                    break;
            }
        }

        /**
         * When needsRefresh is set, the adapter's bindNodeObjects is called; otherwise loadTree
         * builds the tree. The flag is cleared afterwards either way. A NullPointerException
         * anywhere in this step is caught and shown as a generic error page.
         */
        final void refreshTree() {
            try {
                if (activity.needsRefresh) {
                    treeAdapter.bindNodeObjects(treeModels);
                } else {
                    treeAdapter.loadTree(treeModels);
                }
                treeAdapter.notifyDataSetChanged();
                activity.needsRefresh = false;

                hideLoading();
            } catch (NullPointerException e) {
                e.printStackTrace();
                hideLoading();
                mErrorPage.setErrorDest("未知的错误").show(true);
            }
        }

        /**
         * Requests banners for the current category with fixed box and position arguments. Only
         * the first banner returned is shown, and a failure is only logged, leaving the ad image
         * as laid out.
         */
        private void loadBanner() {
            String eduBox = "1";
            String category = EduPrefStore.getInstance().getCategoryId(activity);
            String pos = "2";

            CommonDataLoader.getInstance().getBanners(activity, this,
                eduBox,
                category,
                pos,
                new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object data) {
                        if (data != null && ((List<Banner>) data).size() > 0) {
                            showBanner(((List<Banner>) data).get(0));
                        }
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        LogUtils.logInfo("No banner with current category="
                            + EduPrefStore.getInstance().getCategoryId(activity));
                    }
                });
        }

        /**
         * The image becomes visible before Picasso finishes loading it asynchronously. A click
         * hands the banner to Banner.jumpByBanner.
         */
        private void showBanner(final Banner banner) {
            adImage.setVisibility(View.VISIBLE);
            Picasso.with(activity).load(banner.path).into(adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Banner.jumpByBanner(activity, banner);
                }
            });
        }
    }

    /**
     * Second tab: a paged list of papers of the type getPaperType returns, for the current box.
     * Each request asks for 15 rows starting at loadedCount. Pulling up loads the next page under
     * an 8-second timeout. Each paper's lock flag and the stored permission decide whether it
     * opens or the buy dialog shows.
     */
    public static class EssenceChapterFragment extends BaseFragment implements AdapterView.OnItemClickListener {
        @Bind(R.id.tv_arrow_title)
        TextView mTvArrowTitle;
        @Bind(R.id.listview)
        ListView listview;
        @Bind(R.id.ptr_flyt_top)
        protected PtrFrameLayout ptrFrameLayout;
        @Bind(R.id.error_page)
        CryErrorPage mErrorPage;

        private HistoryRealAdapter adapter;

        /**
         * Posted on each pull-up and removed when the page loads or fails. If neither arrives
         * within 8000 ms, it ends the pull-up with code 1 and shows a timeout toast;
         * onPapersLoaded uses 0 when data arrives and 2 when it does not.
         */
        private final int timeoutMillis = 8000;
        protected Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.upLoadComplete(1);
                ToastUtils.show(activity, "网络连接超时");
            }
        };
        /**
         * Number of papers held, used as the from offset of the next page. After pages of 15 and
         * 15 it is 30, so the next request asks from "30" with rows "15".
         */
        int loadedCount = 0;
        private List<PaperInfo> papers = new ArrayList<PaperInfo>();
        /**
         * Set by applyPermission and read when the adapter is created and when a locked paper is
         * clicked.
         */
        boolean hasPermission = false;
        Activity activity;
        private String boxId;
        private boolean autoLoad = true;
        /**
         * Compared with the stored permission box id to choose the buy dialog's text.
         */
        private String permissionBoxId = "775";

        public EssenceChapterFragment() {
        }

        public static EssenceChapterFragment newInstance() {
            Bundle args = new Bundle();
            EssenceChapterFragment fragment = new EssenceChapterFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            activity = (Activity) context;
        }

        /**
         * The adapter is created only once; later calls return it unchanged, whatever flag they
         * pass.
         */
        protected BaseAdapter createAdapter(boolean hasPermission) {
            if (adapter != null) {
                return adapter;
            } else {
                this.adapter = new HistoryRealAdapter(activity, hasPermission,
                        Long.valueOf(boxId));
                return this.adapter;
            }
        }
        protected String getPaperType() {
            return "5";
        }

        /**
         * Needs the adapter that initListView created first.
         */
        protected void showPapers(List<PaperInfo> papers) {
            this.adapter.setPapers(papers);
            this.adapter.notifyDataSetChanged();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Order matters. boxId must be read before the permission key and the adapter parse
            // it. applyPermission must run before initListView so the adapter is created with the
            // right flag. The first page, "0", loads only with a connection and a non-empty boxId.
            View view = inflater.inflate(R.layout.frg_essence_chapter, container, false);
            ButterKnife.bind(this, view);

            setupViews();

            initPullToRefresh();
            initExtras();
            boxId = EduPrefStore.getInstance().getCurrentBoxId(activity);
            String key = StringUtils.getPermissionKey(UserHelper.getUserId(activity), Long.valueOf(boxId));
            Permission permission = PermissionStorage.getInstance().getPermission(key);
            applyPermission(permission);
            initListView();

            if (NetUtils.isNetConnected(activity)) {
                if (!TextUtils.isEmpty(boxId)) {
                    showLoading();
                    loadPapers("0");
                }
            } else {
                showError(R.string.common_no_net);
            }

            // Registered on the activity, not through LocalBroadcastManager, and released in
            // onDestroyView() the same way.
            activity.registerReceiver(updateReceiver,
                    new IntentFilter("com.android.tiku.action.UPDATE_PAPER_LIST"));

            return view;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            activity.unregisterReceiver(updateReceiver);
        }

        /**
         * Redraws the list with the papers already held, without reloading them.
         */
        private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), "com.android.tiku.action.UPDATE_PAPER_LIST")) {
                    createAdapter(hasPermission).notifyDataSetChanged();
                }
            }
        };

        protected void initExtras() {

        }

        /**
         * Enables the footer so pulling up loads more. The pull-down handler is empty, so only
         * pulling up fetches data.
         */
        protected void initPullToRefresh() {
            ptrFrameLayout.setFooterEnable(true);
            ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override public void onRefreshBegin(PtrFrameLayout view) {
                }

                @Override public void onUpLoadBegin(PtrFrameLayout view) {
                    loadPapers(String.valueOf(loadedCount));
                    ptrFrameLayout.postDelayed(timeoutTask, timeoutMillis);
                }

                @Override public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }

        /**
         * A stored Permission with a first-level permission grants access. Otherwise the first one
         * or two second-level entries decide, and either being true grants it: [false, true] gives
         * true, [false] gives false. No stored Permission at all also grants access.
         */
        private void applyPermission(Permission permission) {
            if (permission != null) {
                if (permission.getPermisson() != null) {
                    hasPermission = true;
                } else {
                    List<PermissionTwo> twos = permission.getPermissionTwos();
                    if (twos.size() > 1) {
                        hasPermission = twos.get(0).getPermission()
                                || twos.get(1).getPermission();
                    } else {
                        if (twos.get(0).getPermission()) {
                            hasPermission = true;
                        } else {
                            hasPermission = false;
                        }
                    }
                }
            } else {
                hasPermission = true;
            }
        }

        private void initListView() {
            listview.setOnItemClickListener(this);
            listview.setAdapter(createAdapter(hasPermission));
        }

        // fill this method to setup view on your own.
        private void setupViews() {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            PaperInfo paper;
            try {
                // Subtracting the header count maps list positions to indexes in papers.
                paper = papers.get(position - listview.getHeaderViewsCount());
            } catch (IndexOutOfBoundsException e) {
                // user may click the header of ListView, just leave it alone.
                return;
            }
            // Locked papers need hasPermission, or the buy dialog shows. Free papers skip that
            // check. Both paths need a connection before opening.
            if (1 == paper.is_lock) { // 0是免费，1是付费
                if (this.hasPermission) {
                    if (!NetUtils.isNetConnected(activity)) {
                        ToastUtils.show(activity, getString(R.string.common_no_net));
                    } else {
                        openPaper(paper);
                    }
                } else {
                    showBuyDialog();
                }
            } else {
                if (!NetUtils.isNetConnected(activity)) {
                    ToastUtils.show(activity, getString(R.string.common_no_net));
                } else {
                    openPaper(paper);
                }
            }
        }

        private void openPaper(PaperInfo paper) {
            // Resumes when this paper's id equals the last paper id stored for this box and paper
            // type, passing the saved record's exercise mode. Any other paper starts fresh. The
            // flag that compares getPaperType() with "7" is false for this class's "5".
            if (EduPrefStore.getLastPaperId(activity,
                    Long.valueOf(boxId),
                    paper.type) == Long.valueOf(paper.id)) {
                PaperExerciseRecord history =
                        EduPrefStore
                                .getPaperExerciseRecord(activity,
                                        Long.valueOf(boxId),
                                        paper.type);
                ActUtils.resumePaperExercise(activity,
                        false,
                        Long.parseLong(paper.id),
                        paper.type,
                        paper.sch_id,
                        history.exerciseMode,
                        getPaperType()
                                .equals("7"),
                        history);
            } else { // go Paper.
                ActUtils.startPaperExercise(activity, false, paper,
                        getPaperType().equals("7"),
                        "精讲章节");
            }
        }

        private void showBuyDialog() {
            GlobalUtils.onEvent(activity, "Other_BUY_Active");
            // The dialog text depends on whether the stored permission box id equals
            // permissionBoxId. An empty stored value always selects the general text.
            String permission = EduPrefStore.getInstance().getPermissionBoxId(activity);
            String tips;
            if (!TextUtils.isEmpty(permission) && permission.equals(permissionBoxId)) { // 775
                tips = "激活题库可获得五套密卷和海量视频解析，确定激活吗？";
            } else {
                tips = "该题库未激活,确定激活吗？";
            }
            DialogUtil.showConfirmDialog(activity, "提示", tips, "确定", "取消",
                    new Runnable() {
                        @Override
                        public void run() {
                            MobclickAgent.onEvent(activity, "Activate_4");
                            HiidoUtil.onEvent(activity, "Activate_4");

                            GlobalUtils.onEvent(activity, "POP_BUY_Activate");
                            ActUtils.toActivate(activity, false);
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            GlobalUtils.onEvent(activity, "POP_BUY_Cancel");
                        }
                    });
        }

        public void onEventMainThread(PayMessage msg) {
            // A pay success only shows loading. The reload waits for
            // PAY_SUCCESS_PERMISSION_UPDATE_DONE, so that applyPermission reads the updated stored
            // permission.
            switch (msg.type) {
                case PAY_SUCCESS:
                case WX_PAY_SUCCESS:
                    showLoading();
                    LogUtils.logDebug(this, "onEventMainThread, PAY_SUCCESS");
                    break;
                case PAY_FAIL:
                case WX_PAY_FAIL:
                    LogUtils.logDebug(this, "onEventMainThread, PAY_FAIL");
                    break;
                case PAY_SUCCESS_PERMISSION_UPDATE_DONE:
                    LogUtils.logDebug(this, "onEventMainThread, PAY_SUCCESS_PERMISSION_UPDATE_DONE");
                    reloadAfterPay();
                    break;
            }
        }

        // reload data and adjust ui after user finished paying.
        private void reloadAfterPay() {
            try {
                // Reads the permission again from storage, because the pay flow has just changed
                // it.
                String key = StringUtils.getPermissionKey(UserHelper.getUserId(activity), Long.valueOf(boxId));
                Permission permission = PermissionStorage.getInstance().getPermission(key);
                applyPermission(permission);

                if (NetUtils.isNetConnected(activity)) {
                    if (!TextUtils.isEmpty(boxId)) {
                        showLoading();
                        // Clearing first keeps the new first page from being added after the old
                        // rows. Showing the empty list blanks the screen until that page arrives,
                        // and loadedCount is recalculated then.
                        papers.clear();
                        showPapers(papers);
                        loadPapers("0");
                    } else {
                        hideLoading();
                    }
                } else {
                    showError(R.string.common_no_net);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each request sends the user's token, the box, the paper type, the offset and a fixed
         * page size of 15.
         */
        protected void loadPapers(String from) {
            Map<String, String> params = new HashMap<String, String>();
            String token = UserHelper.getUser(activity).Passport;
            params.put("token", token);
            params.put("boxId", boxId);
            params.put("paper_type", getPaperType());
            params.put("from", from);
            params.put("rows", "15");
            CourseDataLoader.getInstance().getPaperList(activity, this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object data) {
                    // Results arriving after the fragment has left its activity are dropped.
                    if (isAdded()) {
                        onPapersLoaded(data);
                    }
                }

                @Override public void onDataFail(DataFailType failType) {
                    onPapersFailed(failType);
                }
            }, params);
        }

        /**
         * Each page is added to papers, so a full reload must clear the list first. The empty
         * check at the end uses the whole accumulated list, not the page just received, so an
         * empty later page does not show the error.
         */
        protected void onPapersLoaded(Object data) {
            hideDialog(BaseFullLoadingFragment.class);
            ptrFrameLayout.removeCallbacks(timeoutTask);
            if (data != null) {
                List<PaperInfo> papers = (List<PaperInfo>) data;
                this.papers.addAll(papers);
                showPapers(this.papers);
                ptrFrameLayout.upLoadComplete(0);
            } else {
                ptrFrameLayout.upLoadComplete(2);
            }
            loadedCount = this.papers.size();
            if (papers.size() == 0) {
                showError(R.string.common_no_content);
            }
        }

        /**
         * Ends the pull-up and cancels the timeout. The no-content page shows only when nothing
         * has been loaded yet, so rows already shown stay after a failed later page.
         */
        protected void onPapersFailed(DataFailType failType) {
            hideLoading();
            ptrFrameLayout.removeCallbacks(timeoutTask);
            ptrFrameLayout.upLoadComplete(2);
            if (papers.size() == 0) {
                showError(R.string.common_no_content);
            }
        }

        private void showError(int errorResId) {
            // Hides the whole pull-to-refresh frame, including the list, and shows the error page
            // in its place.
            ptrFrameLayout.setVisibility(View.GONE);
            mErrorPage.setErrorDest(getResources().getString(errorResId)).show(true);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment for that page is not already in
     * the fragment manager, so chapterFragment is assigned the first time page 0 is built.
     */
    private class ChapterFragmentAdapter extends FragmentPagerAdapter {

        public ChapterFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = chapterFragment = ChapterExerciseFragmentV2.newInstance(permission, arrowTitle);
                    break;
                case 1:
                    fragment = EssenceChapterFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the two cases in getItem and getPageTitle. Any other position
            // would get a null fragment.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = "章节练习";
                    break;
                case 1:
                    title = "精讲章节";
                    break;
                default:
                    title = super.getPageTitle(position);
                    break;
            }

            return title;
        }
    }
}
