/*
 * Shows the user's wrong-question boxes grouped by second-level category in an expandable list,
 * and opens the questions of a tapped box. Boxes are collected from local storage, or from the
 * network when no course is stored (one box-list request per category). Their ids are then sent in
 * one request for error totals. The reply is matched back to boxes through questionBoxMap and
 * grouped by category. Headers come from courseSecondMap and go to the adapter as parallel group
 * and child lists. A loading dialog opened at the start is dismissed by the totals reply or by
 * either tip method.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.ReviewProblemAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.CourseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.model.ErrorQuestionTotalInfo;
import com.android.tiku.pharmacist.model.TempErrorRecordTotal;
import com.android.tiku.pharmacist.storage.CourseStorage;
import com.android.tiku.pharmacist.storage.QuestionBoxStorage;
import com.android.tiku.pharmacist.storage.bean.Course;
import com.android.tiku.pharmacist.storage.bean.CourseSecond;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.MiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the adapter's child-button listener, so taps on boxes arrive in onChildClick below.
 */
public class ReviewProblemActivity extends BaseActivity implements ReviewProblemAdapter.OnChildBtnClickListner {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    @Bind(R.id.expandListview)
    ExpandableListView expandListview;

    ReviewProblemAdapter adapter;
    List<Course> courseList;
    /**
     * Category id to category, filled on both load paths; used to turn grouping keys into group
     * headers.
     */
    private Map<Integer, CourseSecond> courseSecondMap = new HashMap<>();
    /**
     * Box id to box, filled by filterToBoxids; used to attach server totals to the stored boxes.
     */
    private Map<Integer, QuestionBox> questionBoxMap = new HashMap<>();
    /**
     * Accumulates boxes from every category before the totals request is made.
     */
    private List<QuestionBox> tempQuestionBoxes = new ArrayList<>();
    private List<CourseSecond> courseSecondList;
    /**
     * Group headers; index i here heads the children at index i of expandableListViewDatas, so
     * both must be appended together.
     */
    private List<CourseSecond> courseSecondListForLv = new ArrayList<>();
    /**
     * Category key to the boxes that came back with totals; being a HashMap, group order follows
     * its iteration order, not category order.
     */
    private Map<Integer, List<QuestionBox>> tempHashMap;
    private List<List<QuestionBox>> expandableListViewDatas = new ArrayList<>();

    private Course mCourse;
    private List<QuestionBox> questionBoxesListForLv = new ArrayList<>();
    /**
     * Number of box-list replies expected on the network path; mQuestionBoxTime counts those
     * received.
     */
    private int mGetQuestionBoxCount = 0;
    private int mQuestionBoxTime = 0;
    /**
     * Box ids in the order of tempQuestionBoxes, sent as one string to the totals request.
     */
    int[] box_ids;
    private StringBuffer permissionids = new StringBuffer();
    /**
     * Box id of the last tapped child, read again when the question list reply arrives.
     */
    private String mClickedBoxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_review_problem);
        ButterKnife.bind(this);
        initHeader();

        getBoxIds();
    }

    /**
     * Uses only the first stored course and its children. Each child's boxes are queried by
     * second_category. With no stored course it falls back to getCourseList.
     */
    private void getBoxIds() {
        showDialogFragment(BaseFullLoadingFragment.class);
        courseList = CourseStorage.getInstance().loadAll();
        if (courseList != null && courseList.size() > 0 && courseList.get(0) != null) {
            courseSecondList = courseList.get(0).getChildren();
            if (courseSecondList != null && courseSecondList.size() > 0) {
                for (CourseSecond courseSecond : courseSecondList) {
                    courseSecondMap.put(courseSecond.getId().intValue(), courseSecond);
                    List<QuestionBox> questionBoxes = QuestionBoxStorage.getInstance().query("where second_category = ?", String.valueOf(courseSecond.getId()));
                    tempQuestionBoxes.addAll(questionBoxes);
                }
            }
            // With no stored boxes the no-content page is shown and no request is made.
            if (tempQuestionBoxes != null && tempQuestionBoxes.size() > 0) {
                // filterToBoxids must run first because loaderErrorRecordList reads box_ids.
                filterToBoxids(tempQuestionBoxes);
                loaderErrorRecordList();
            } else {
                showNoContentTip();
            }

        } else {
            getCourseList();
        }
    }

    private void loaderErrorRecordList() {
        // All box ids go out in a single request, joined by MiscUtils.idsToString.
        CommonDataLoader.getInstance().loadErrorRecordTotalData(this, this, MiscUtils.idsToString(box_ids), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                //后台返回的错题列表
                LogUtils.w("ReviewProblemActivity", "加载错题列表返回成功");
                List<TempErrorRecordTotal> tempErrorRecordTotals = (List<TempErrorRecordTotal>) object;
                if (tempErrorRecordTotals != null && tempErrorRecordTotals.size() > 0) {
                    for (TempErrorRecordTotal tempErrorRecordTotal : tempErrorRecordTotals) {
                        // The reply's box_id string is parsed to an int to find the stored box.
                        // Its total and box_id are copied on so the adapter and onChildClick can
                        // read them.
                        QuestionBox questionBox = questionBoxMap.get(Integer.valueOf(tempErrorRecordTotal.box_id));
                        questionBox.total = tempErrorRecordTotal.total;
                        questionBox.box_id = tempErrorRecordTotal.box_id;
                        questionBoxesListForLv.add(questionBox);
                    }
                } else {
                    // An empty reply shows the no-content page but still falls through to build an
                    // empty adapter.
                    if (!mErrorPage.isShown()) {
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                    }
                }

                // Groups boxes by category, e.g. A(cat 3), B(cat 5), C(cat 3) gives {3: [A, C], 5:
                // [B]}.
                tempHashMap = new HashMap<>();
                if (questionBoxesListForLv != null && questionBoxesListForLv.size() > 0) {
                    for (QuestionBox questionBox : questionBoxesListForLv) {
                        if (tempHashMap.containsKey(questionBox.getSecond_category())) {
                            List<QuestionBox> listTemp = tempHashMap.get(questionBox.getSecond_category());
                            listTemp.add(questionBox);
                        } else {
                            List<QuestionBox> listTemp = new ArrayList<>();
                            listTemp.add(questionBox);
                            tempHashMap.put(questionBox.getSecond_category(), listTemp);
                        }
                    }
                }

                if (tempHashMap != null && tempHashMap.size() > 0) {

                    // Each entry adds its header and its child list in the same step, keeping the
                    // two lists index-aligned.
                    Set entries = tempHashMap.entrySet();
                    for (Object entry1 : entries) {
                        Map.Entry entry = (Map.Entry) entry1;
                        courseSecondListForLv.add(courseSecondMap.get(entry.getKey()));
                        expandableListViewDatas.add((List<QuestionBox>) entry.getValue());
                    }

                }
                setExpandableListViewData();
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                showLoadDataFailTip();
            }
        });
    }

    /**
     * Fills box_ids and questionBoxMap from the same list, e.g. boxes with ids 11 and 12 give [11,
     * 12] and {11: box, 12: box}. A duplicate id keeps both array slots but only the later map
     * entry. An empty or null list leaves both untouched.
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
     * Builds a fresh adapter from the two parallel lists, hides the group arrow and expands every
     * group. The child-click listener returns true, consuming the list's own child click.
     */
    private void setExpandableListViewData() {
        adapter = new ReviewProblemAdapter(this, this, courseSecondListForLv, expandableListViewDatas);
        expandListview.setAdapter(adapter);
        expandListview.setGroupIndicator(null);
        for (int i = 0; i < adapter.getGroupCount(); i++)  //展开所有item
            expandListview.expandGroup(i);
        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    /**
     * Network path used when no course is stored. Only the first returned course is used; each
     * category gets that course's id and is registered in courseSecondMap. The return skips the
     * no-content tip once requests are issued.
     */
    private void getCourseList() {
        CourseDataLoader.getInstance().getCourseList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                List<Course> courses = (List<Course>) object;
                if (courses != null&&courses.size()>0&&courses.get(0)!=null) {
                    mCourse = courses.get(0);
                }
                if (mCourse != null) {
                    if (mCourse.getChildren() != null && mCourse.getChildren().size() > 0) {
                        List<CourseSecond> courseSeconds = mCourse.getChildren();
                        for (CourseSecond courseSecond : courseSeconds) {
                            courseSecond.setCourseId(mCourse.getId());
                            courseSecondMap.put(courseSecond.getId().intValue(), courseSecond);
                        }
                        // Set before the loop sends any request, so every reply compares against
                        // the full count.
                        mGetQuestionBoxCount = courseSeconds.size();
                        for (CourseSecond courseSecond : courseSeconds) {
                            initQuestionBoxList(courseSecond.getId());
                        }
                        return;
                    }

                }
                showNoContentTip();
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                showLoadDataFailTip();
            }
        });
    }

    /**
     * Requests the boxes of one category, passing its id as a string; replies from all categories
     * add to tempQuestionBoxes.
     */
    private void initQuestionBoxList(long courseSecondId) {
        CourseDataLoader.getInstance().getQuestionBoxList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                // A null reply adds no boxes but is still counted.
                if (object != null) {
                    List<QuestionBox> questionBoxes = (List<QuestionBox>) object;
                    tempQuestionBoxes.addAll(questionBoxes);
                }
                mQuestionBoxTime++;
                // Runs the total query only on the last reply; if every category returns no
                // boxes the no-content page is shown instead.
                if (mQuestionBoxTime == mGetQuestionBoxCount) {
                    if (tempQuestionBoxes != null && tempQuestionBoxes.size() > 0) {
                        //循环走完
                        filterToBoxids(tempQuestionBoxes);
                        loaderErrorRecordList();
                    } else {
                        showNoContentTip();
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                showLoadDataFailTip();
            }
        }, "" + courseSecondId);
    }

    /**
     * The title text doubles as the back button.
     */
    private void initHeader() {
        mTvArrowTitle.setText("我的错题");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onChildClick(View v, int parent, int position) {
        if (!isLoadingData) {
            QuestionBox timu = adapter.getChild(parent, position);
            mClickedBoxId = timu.box_id;
            getErrorQuestionList(mClickedBoxId, String.valueOf(0), String.valueOf(timu.total));
        }
    }

    private boolean isLoadingData;

    /**
     * Sets isLoadingData so further taps are dropped; both callbacks clear it. Non-empty question
     * ids are copied into a long array and handed to ActUtils.toCollectionAct with the clicked box
     * id. An empty result opens nothing.
     */
    public void getErrorQuestionList(String box_id, String from, String rows) {
        isLoadingData = true;
        CommonDataLoader.getInstance().loadErrorQuestionListData(this, this, box_id, from, rows, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                //后台返回的错题信息
                ErrorQuestionTotalInfo errorQuestionTotalInfo = (ErrorQuestionTotalInfo) object;
                if (errorQuestionTotalInfo != null && errorQuestionTotalInfo.question_ids != null && errorQuestionTotalInfo.question_ids.length > 0) {
                    long[] ids = new long[errorQuestionTotalInfo.question_ids.length];
                    for (int i = 0; i < errorQuestionTotalInfo.question_ids.length; i++) {
                        ids[i] = (long) errorQuestionTotalInfo.question_ids[i];
                    }
                    ActUtils.toCollectionAct(ReviewProblemActivity.this, false, ids, 2, mClickedBoxId);
                }
                isLoadingData = false;
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                isLoadingData = false;
            }
        });
    }

    /**
     * Can be reached by several failing replies; the isShown check sets the no-network text only
     * once.
     */
    public void showLoadDataFailTip() {
        dismissDialogFragment(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
    }

    /**
     * Same as the failure tip but with the no-content text; also dismisses the loading dialog.
     */
    private void showNoContentTip() {
        dismissDialogFragment(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
        }
    }

}
