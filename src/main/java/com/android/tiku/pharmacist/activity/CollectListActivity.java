/*
 * Shows the user's collected questions, grouped by second-level chapter, in an expandable list,
 * and opens a question screen when one entry is picked. Boxes come either from local storage or,
 * when no course is stored, from a course request followed by one box request per chapter. Both
 * paths fill tempQuestionBoxes, then filterToBoxids builds box_ids and questionBoxMap, which
 * loadCollectListTotalData needs before it asks for per-box totals. The totals reply is grouped by
 * chapter into two parallel lists that feed CollectQuestionAdapter. A tap then fetches that box's
 * question ids and hands them to ActUtils.toCollectionAct.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.CollectQuestionAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.CourseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.model.Question;
import com.android.tiku.pharmacist.model.TempErrorRecordTotal;
import com.android.tiku.pharmacist.storage.CourseStorage;
import com.android.tiku.pharmacist.storage.QuestionBoxStorage;
import com.android.tiku.pharmacist.storage.bean.Course;
import com.android.tiku.pharmacist.storage.bean.CourseSecond;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 收藏列表
 */
public class CollectListActivity extends BaseActivity implements CollectQuestionAdapter.OnChildBtnClickListner {

    /**
     * These fields are assigned directly by the binder, so they cannot be private.
     */
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.expandListview)
    ExpandableListView expandListview;
    /**
     * Box ids in the same order as tempQuestionBoxes, turned into a string by
     * MiscUtils.idsToString for the totals request.
     */
    int[] box_ids;
    CollectQuestionAdapter adapter;
    private Course mCourse;
    /**
     * Keyed by chapter id narrowed to int, so a box's second_category can find its group header.
     */
    private Map<Integer, CourseSecond> courseSecondMap = new HashMap<>();
    private Map<Integer, QuestionBox> questionBoxMap = new HashMap<>();
    private List<QuestionBox> tempQuestionBoxes = new ArrayList<>();
    /**
     * Kept parallel with expandableListViewDatas: index i here is the header for the children at
     * index i there.
     */
    private List<CourseSecond> courseSecondListForLv = new ArrayList<>();
    private List<List<QuestionBox>> expandableListViewDatas = new ArrayList<>();
    /**
     * Only boxes named in the totals reply, in reply order, each carrying its total.
     */
    private List<QuestionBox> questionBoxesListForLv = new ArrayList<>();
    private String mClickedBoxId;
    /**
     * Set while a question-list request is outstanding so further taps are ignored.
     */
    private boolean isLoadingData;

    /**
     * Expected chapter replies, compared against mQuestionBoxTime, the replies received so far.
     */
    private int mGetQuestionBoxCount = 0;
    private int mQuestionBoxTime = 0;

    /**
     * Groups boxes by second_category, so group order follows the HashMap's iteration, not the
     * reply order.
     */
    private Map<Integer, List<QuestionBox>> tempHashMap;
    private List<CourseSecond> courseSecondList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_list);
        ButterKnife.bind(this);
        // Runs after bind because it uses mTvArrowTitle.
        initHeader();
        initBoxIds();
    }

    private void initBoxIds() {
        // Dismissed by the totals reply, showNoContentTip or showLoadDataFailTip, whichever path
        // ends the load.
        showDialogFragment(BaseFullLoadingFragment.class);
        //二级章节列表
        List<Course> courseList = CourseStorage.getInstance().loadAll();
        // With no stored course, the network path is taken instead.
        if (courseList == null || courseList.size() <= 0 || courseList.get(0) == null) {
            getCourseList();
        } else {
            // Only the first stored course's chapters are used.
            courseSecondList = courseList.get(0).getChildren();
            if (courseSecondList != null && courseSecondList.size() > 0) {
                for (CourseSecond courseSecond : courseSecondList) {
                    courseSecondMap.put(courseSecond.getId().intValue(), courseSecond);
                    //每一个二级章节下对应的标签集
                    List<QuestionBox> questionBoxes = QuestionBoxStorage.getInstance().query("where second_category = ?", String.valueOf(courseSecond.getId()));
                    tempQuestionBoxes.addAll(questionBoxes);
                }
            }
            // With no boxes, no request is made; the loading dialog is removed and the no-content
            // page is shown.
            if (tempQuestionBoxes != null && tempQuestionBoxes.size() > 0) {
                filterToBoxids(tempQuestionBoxes);
                loadCollectListTotalData();
            } else {
                showNoContentTip();
            }
        }
    }

    /**
     * Fills box_ids in list order and maps each id to its box; for ids 7 and 9 this gives box_ids
     * {7, 9} and map {7→box7, 9→box9}. On an empty or null list nothing is built and box_ids keeps
     * its old value.
     */
    private void filterToBoxids(List<QuestionBox> questionBoxes) {
        if (questionBoxes != null && questionBoxes.size() > 0) {
            box_ids = new int[questionBoxes.size()];
            for (int i = 0; i < questionBoxes.size(); i++) {
                int box_id = questionBoxes.get(i).getId().intValue();
                questionBoxMap.put(box_id, questionBoxes.get(i));
                box_ids[i] = box_id;
            }
        }
    }

    /**
     * 获取学科课程列表
     */
    private void getCourseList() {
        CourseDataLoader.getInstance().getCourseList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                List<Course> courses = (List<Course>) o;
                if (courses != null && courses.size() > 0 && courses.get(0) != null) {
                    // mCourse stays unset when the first course is null, which leads to the
                    // no-content page below.
                    mCourse = courses.get(0);
                }
                if (mCourse != null && mCourse.getChildren() != null && mCourse.getChildren().size() > 0) {
                    List<CourseSecond> courseSeconds = mCourse.getChildren();
                    Iterator<CourseSecond> it = courseSeconds.iterator();
                    while (it.hasNext()) {
                        CourseSecond courseSecond = it.next();
                        // Stamps each chapter with the parent course id before storing it for
                        // header lookup.
                        courseSecond.setCourseId(mCourse.getId());
                        //保存二级章节,方便获取章节名称
                        courseSecondMap.put(courseSecond.getId().intValue(), courseSecond);
                    }
                    // Set before any box request so the counting callback has its target; with
                    // three chapters, the third reply to arrive triggers the totals request.
                    mGetQuestionBoxCount = courseSeconds.size();
                    for (CourseSecond courseSecond : courseSeconds) {
                        initQuestionBoxList(courseSecond.getId());
                    }
                } else {
                    showNoContentTip();
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                showLoadDataFailTip();
            }
        });
    }

    /**
     * 获取相应的标签
     */
    private void initQuestionBoxList(long courseSecondId) {
        // The chapter id is sent as a string built by concatenation.
        CourseDataLoader.getInstance().getQuestionBoxList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object o) {
                if (o != null) {
                    List<QuestionBox> questionBoxes = (List<QuestionBox>) o;
                    // A null reply adds nothing but still counts toward mQuestionBoxTime.
                    tempQuestionBoxes.addAll(questionBoxes);
                }
                mQuestionBoxTime++;
                // Only the reply that brings the counter up to mGetQuestionBoxCount builds the
                // id list, so the total request is sent once, after every chapter has
                // answered. A failed reply never increments the counter, so the list
                // is then never built.
                if (mQuestionBoxTime == mGetQuestionBoxCount) {
                    if (tempQuestionBoxes != null && tempQuestionBoxes.size() > 0) {
                        filterToBoxids(tempQuestionBoxes);
                        loadCollectListTotalData();
                    } else {
                        showNoContentTip();
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                showLoadDataFailTip();
            }
        }, courseSecondId + "");
    }

    private void loadCollectListTotalData() {
        // One request covers every gathered box; the reply lists a total per box.
        CommonDataLoader.getInstance().loadCollectListTotalData(CollectListActivity.this, this, MiscUtils.idsToString(box_ids), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                List<TempErrorRecordTotal> tempErrorRecordTotals = (List<TempErrorRecordTotal>) object;
                if (tempErrorRecordTotals != null && tempErrorRecordTotals.size() > 0) {
                    for (TempErrorRecordTotal tempErrorRecordTotal : tempErrorRecordTotals) {
                        // box_id arrives as a string and is parsed to find the stored box, which
                        // then gets the total and box_id copied onto it.
                        QuestionBox questionBox = questionBoxMap.get(Integer.valueOf(tempErrorRecordTotal.box_id));
                        questionBox.total = tempErrorRecordTotal.total;
                        questionBox.box_id = tempErrorRecordTotal.box_id;
                        questionBoxesListForLv.add(questionBox);
                    }
                } else {
                    // An empty reply shows the no-content page, but the method continues and
                    // installs an empty adapter.
                    if (!mErrorPage.isShown())
                        mErrorPage.setErrorDest(CollectListActivity.this.getResources()
                                .getString(R.string.common_no_content)).show(true);
                }
                tempHashMap = new HashMap<>();
                if (questionBoxesListForLv != null && questionBoxesListForLv.size() > 0) {
                    for (QuestionBox questionBox : questionBoxesListForLv) {
                        // Example: boxes A (chapter 5), B (chapter 8) and C (chapter 5) give {5:
                        // [A, C], 8: [B]}.
                        if (tempHashMap.containsKey(questionBox.getSecond_category())) {
                            tempHashMap.get(questionBox.getSecond_category()).add(questionBox);
                        } else {
                            List<QuestionBox> questionBoxes = new ArrayList<>();
                            questionBoxes.add(questionBox);
                            tempHashMap.put(questionBox.getSecond_category(), questionBoxes);
                        }

                    }
                }
                if (tempHashMap != null && tempHashMap.size() > 0) {
                    Set<Map.Entry<Integer, List<QuestionBox>>> sets = tempHashMap.entrySet();
                    for (Map.Entry<Integer, List<QuestionBox>> entry : sets) {
                        // The header and its children are added in the same iteration, keeping the
                        // two lists aligned.
                        courseSecondListForLv.add(courseSecondMap.get(entry.getKey()));
                        expandableListViewDatas.add(entry.getValue());
                    }
                }
                setExpandableListViewData();
            }

            @Override
            public void onDataFail(DataFailType type) {
                showLoadDataFailTip();
            }
        });
    }

    private void setExpandableListViewData() {
        // The activity is passed as the listener so button taps inside rows reach onChildClick
        // below.
        adapter = new CollectQuestionAdapter(this, this, courseSecondListForLv, expandableListViewDatas);
        expandListview.setAdapter(adapter);
        // Removes the default expand indicator.
        expandListview.setGroupIndicator(null);
        // Every group starts expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandListview.expandGroup(i);
        }
        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true marks the list's own child click as handled; opening a box goes
                // through the adapter's callback instead.
                return true;
            }
        });
    }


    private void initHeader() {
        mTvArrowTitle.setText("我的收藏");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onChildClick(View v, int groupPosition, int childPosition) {
        if (!isLoadingData) {
            // The adapter returns the box at this group and child position.
            QuestionBox questionBox = adapter.getChild(groupPosition, childPosition);
            mClickedBoxId = questionBox.box_id;
            // Requests from offset 0 with rows equal to the box's total, so a box with total 12
            // sends from "0" and rows "12" and fetches all its questions at once.
            getCollectQuestionList(mClickedBoxId, String.valueOf(0), String.valueOf(questionBox.total));
        }
    }


    public void getCollectQuestionList(String box_id, String from, String rows) {
        // Cleared in both callbacks, so a failure doesn't block later taps.
        isLoadingData = true;
        CommonDataLoader.getInstance().loadCollectQuestionListData(this, this,
                box_id, from, rows, new IBaseLoadHandler() {
                    @Override
                    public void onDataBack(Object obj) {
                        List<Question> questionList = (List<Question>) obj;
                        if (questionList == null || questionList.size() == 0) {
                            // An empty list is routed through onDataFail and is not opened.
                            onDataFail(DataFailType.DATA_EMPTY);
                        } else {
                            // Question ids are kept in reply order for the answering screen.
                            long[] ids = new long[questionList.size()];
                            if (questionList != null && questionList.size() > 0) {
                                for (int i = 0; i < questionList.size(); i++) {
                                    ids[i] = questionList.get(i).id;
                                }
                            }
                            //收藏进入答题Act
                            ActUtils.toCollectionAct(CollectListActivity.this, false, ids, 1,
                                    mClickedBoxId);
                        }
                        isLoadingData = false;
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        isLoadingData = false;
                    }
                });
    }


    public void showLoadDataFailTip() {
        // The error page is only filled in when hidden, so once a message is shown, later calls do
        // not replace it.
        dismissDialogFragment(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown())
            mErrorPage.setErrorDest(CollectListActivity.this.getResources().getString(R.string.common_no_net))
                    .show(true);
    }

    private void showNoContentTip() {
        // Shares the dismiss-then-show pattern of showLoadDataFailTip, with the no-content message
        // instead of the no-network one.
        dismissDialogFragment(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown())
            mErrorPage.setErrorDest(CollectListActivity.this.getResources().getString(R.string.common_no_content))
                    .show(true);
    }
}
