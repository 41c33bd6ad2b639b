/*
 * Shows the user's wrong-answer question boxes as an expandable list grouped by second-level
 * category, built from a chain of asynchronous loads. The chain starts in onCreate, which loads
 * the courses and takes the first one. Next it asks for the question boxes of each second category
 * and counts replies until all have answered. Then it indexes the boxes and requests error totals
 * for every box id, and finally groups the boxes that have errors and binds the adapter. Teaching
 * materials for every box are loaded alongside and cached per box. Child button clicks either
 * fetch that box's wrong questions and open a collection view, or open a redo screen using the
 * cached materials.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.ReviewProblemAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.ErrorQuestionTotalInfo;
import com.android.tiku.architect.model.TempErrorRecordTotal;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.Materiale;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.MiscUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewProblemActivity extends BaseActivity implements ReviewProblemAdapter.OnChildBtnClickListener {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    /**
     * Filled in loadCourse and read in loadErrorRecords to turn each grouping key into its group
     * header object.
     */
    Map<Integer, CourseSecond> secondMap = new HashMap<Integer, CourseSecond>();//二级分类的ID和二级分类对象名称
    /**
     * Filled by indexBoxes; loadErrorRecords looks up each error total's box_id here.
     */
    Map<Integer, QuestionBox> boxMap = new HashMap<Integer, QuestionBox>();// box的ID和box对象
    /**
     * Box ids in the order indexBoxes saw them, joined by MiscUtils.joinIds into the id string
     * sent for error totals.
     */
    int[] arr;

    ReviewProblemAdapter adapter;
    @Bind(R.id.expandListview)
    ExpandableListView expandListview;

    /**
     * Error boxes keyed by second-category id, rebuilt in the error-records reply; its entries
     * become groups and children.
     */
    Map<Integer, List<QuestionBox>> tempMap;
    /**
     * Set on each child button click and read again inside startPractice's callback, together with
     * selectedBoxName.
     */
    String selectedBoxId;
    String selectedBoxName;
    /**
     * True while a startPractice request is in flight; onChildBtnClick ignores clicks until the
     * reply or failure clears it.
     */
    boolean busy;
    /**
     * Counts material replies of every kind in loadAllBoxesTechs and goes back to zero once it
     * reaches the box count.
     */
    volatile int finishedBoxCount;
    /**
     * Parallel with children: groups.get(i) is the header for the boxes in children.get(i).
     */
    List<CourseSecond> groups = new ArrayList<CourseSecond>();
    List<List<QuestionBox>> children = new ArrayList<List<QuestionBox>>();
    List<QuestionBox> errorBoxes = new ArrayList<QuestionBox>();
    /**
     * Keyed by the box's long id as a decimal string, so box id 12 is stored under "12", matching
     * the string box_id used on click.
     */
    Map<String, List<Materiale>> tempBoxMateria = new HashMap<String, List<Materiale>>();
    /**
     * secondSize is the number of second categories requested, and secondsLoadTimes counts their
     * box replies; equality means all have answered.
     */
    int secondSize = 0;
    int secondsLoadTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_review_problem);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // The full-screen loading dialog stays up until showNetError, showNoContent or the
        // materials load hides it.
        showDialog(BaseFullLoadingFragment.class);
        loadCourse();
    }

    /**
     * Sends one materials request per box, using the box's category id, and all requests share
     * this single handler. A reply is stored under each box that its first material belongs to.
     * Every reply, whether empty, filled or failed, bumps the counter. With three boxes, loading
     * hides after the third reply, in whatever order they arrive.
     */
    private void loadAllBoxesTechs(final List<QuestionBox> boxList) {
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object obj) {
                List<Materiale> techs = (List<Materiale>) obj;
                // An empty reply stores nothing but must still count, or the loading would never
                // be hidden.
                if (techs == null || techs.size() == 0) {
                    finishedBoxCount++;
                    if (finishedBoxCount == boxList.size()) {
                        finishedBoxCount = 0;
                        hideLoading();
                        LogUtils.debug(this, "loadAllBoxesTech finish");
                    }
                    return;
                } else {

                    for (QuestionBox box : boxList) {
                        // Only the first material decides ownership, so one list can be stored
                        // under several boxes.
                        if (techs.get(0).belongToThisBox(box)) {
                            tempBoxMateria.put(String.valueOf(box.getId().longValue()), techs);
                        }
                    }
                    finishedBoxCount++;
                    if (finishedBoxCount == boxList.size()) {
                        finishedBoxCount = 0;
                        hideLoading();
                        LogUtils.debug(this, "loadAllBoxesTech finish");
                    }
                }


            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                // Failures count too, so one failed request cannot keep the counter short of
                // boxList.size().
                finishedBoxCount++;
                if (finishedBoxCount == boxList.size()) {
                    finishedBoxCount = 0;
                    hideLoading();
                    LogUtils.debug(this, "loadAllBoxesTech finish");
                }
            }
        };

        for (QuestionBox questionBox : boxList) {
            CommonDataLoader.getInstance().getCategoryMaterials(this, this, String.valueOf(questionBox.getCategory_id().intValue()), handler);
        }

    }

    /**
     * Null or empty input leaves arr and boxMap as they were. Boxes with ids 7 and 9 give arr {7,
     * 9} and map 7 and 9 to their boxes. A duplicate id appears twice in arr, while boxMap keeps
     * the last box with that id.
     */
    private void indexBoxes(List<QuestionBox> allBoxes) {
        if (allBoxes != null && allBoxes.size() > 0) {
            arr = new int[allBoxes.size()];
            for (int i = 0; i < allBoxes.size(); i++) {
                int key = allBoxes.get(i).getId().intValue();
                boxMap.put(key, allBoxes.get(i));
                arr[i] = key;
            }
        }
    }

    final void loadErrorRecords() {
        // Needs arr already filled by indexBoxes; loadSecondBoxes only calls this after indexing a
        // non-empty list.
        final String boxJoinIds = MiscUtils.joinIds(arr);
        CommonDataLoader.getInstance().getErrorRecordTotals(this, this, boxJoinIds, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                List<TempErrorRecordTotal> temps = (List<TempErrorRecordTotal>) obj;
                // With no totals, the no-content page is shown; tempMap stays empty, so the
                // adapter below is bound with no groups.
                if (temps == null || temps.size() <= 0) {
                    hideLoading();
                    if (!mErrorPage.isShown()) {
                        mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                    }
                } else {
                    for (TempErrorRecordTotal tempRecord : temps) {
                        // box_id arrives as a string and is parsed to an int key. The shared box
                        // object is updated in place, so the adapter and the click handlers read
                        // total and box_id from it.
                        QuestionBox temp = boxMap.get(Integer.valueOf(tempRecord.box_id));
                        temp.total = tempRecord.total;
                        temp.box_id = tempRecord.box_id;
                        errorBoxes.add(temp);
                    }
                    // Materials are requested for every indexed box, not only those with errors.
                    List<QuestionBox> tempList = new ArrayList<QuestionBox>(boxMap.values());

                    loadAllBoxesTechs(tempList);

                }
                tempMap = new HashMap<Integer, List<QuestionBox>>();

                if (errorBoxes != null && errorBoxes.size() > 0) {
                    for (QuestionBox temp : errorBoxes
                            ) {
                        // Groups error boxes by second category. Boxes A and C in category 3 and B
                        // in category 5 give {3: [A, C], 5: [B]}.
                        if (tempMap.containsKey(temp.getSecond_category())) {
                            tempMap.get(temp.getSecond_category()).add(temp);
                            continue;
                        } else {
                            List<QuestionBox> boxes = new ArrayList<QuestionBox>();
                            boxes.add(temp);
                            tempMap.put(temp.getSecond_category(), boxes);
                        }
                    }
                }

                if (tempMap != null && tempMap.size() > 0) {
                    // Group order follows the HashMap's iteration order, and each group's header
                    // comes from secondMap.
                    for (Map.Entry<Integer, List<QuestionBox>> entry : tempMap.entrySet()
                            ) {
                        groups.add(secondMap.get(entry.getKey()));
                        children.add(entry.getValue());
                    }
                }

                bindAdapter();
            }

            @Override
            public void onDataFail(DataFailType failType) {
                showNetError();
            }
        });
    }

    final void bindAdapter() {
        // Builds a new adapter over the shared groups and children, then expands every group.
        adapter = new ReviewProblemAdapter(this, this, groups, children);
        expandListview.setAdapter(adapter);
        expandListview.setGroupIndicator(null);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandListview.expandGroup(i);
        }
        // Returning true consumes row clicks, so actions reach this activity only through the
        // adapter's button callback onChildBtnClick.
        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
    }

    /**
     * The first course returned; its children are the second categories loaded below.
     */
    Course course;

    /**
     * Collects the boxes from every second-category reply before they are indexed.
     */
    List<QuestionBox> boxsList = new ArrayList<QuestionBox>();

    private void loadCourse() {
        CourseDataLoader.getInstance().getCourses(getApplicationContext(), this, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object obj) {
                List<Course> courses = (List<Course>) obj;
                if (courses != null && courses.size() > 0) {
                    // A null first element leaves course null, which leads to the no-content page.
                    if (courses.get(0) != null) {
                        course = courses.get(0);
                    }
                }
                if (course == null || course.getChildren() == null || course.getChildren().size() == 0) {
                    // With no course or no children, the no-content page is shown.
                    showNoContent();
                    return;
                }
                if (course.getChildren() != null && course.getChildren().size() > 0) {
                    List<CourseSecond> secondList = course.getChildren();
                    for (CourseSecond secondChild : secondList
                            ) {
                        // Each second category is stamped with the course id before being stored
                        // by its own id.
                        secondChild.setCourseId(course.getId());
                        secondMap.put(secondChild.getId().intValue(), secondChild);
                    }
                    // The total is set before any box request starts, so the reply counter
                    // compares against the full count.
                    secondSize = secondList.size();
                    for (CourseSecond second : secondList
                            ) {
                        loadSecondBoxes(second.getId());
                    }

                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                showNetError();
            }
        }, Manifest.getChannel(this));
    }

    private void loadSecondBoxes(long courseId) {

        // Requests the boxes for the given id, passed as a string.
        CourseDataLoader.getInstance().getQuestionBoxes(getApplicationContext(), this, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object obj) {
                // A null reply adds no boxes but is still counted.
                if (obj != null) {
                    List<QuestionBox> list = (List<QuestionBox>) obj;
                    boxsList.addAll(list);
                }
                secondsLoadTimes++;
                // With three second categories, indexing and the error-total request start only
                // after the third reply.
                if (secondsLoadTimes == secondSize) {
                    // If every category returned empty boxes, the no-content page is shown.
                    if (boxsList != null && boxsList.size() > 0) {
                        indexBoxes(boxsList);
                        loadErrorRecords();
                    } else {
                        showNoContent();
                    }
                }

            }

            @Override
            public void onDataFail(DataFailType failType) {
                // DATA_EMPTY is replayed as an empty reply so the counter still advances. Any
                // other failure shows the network error, and the counter stays short.
                if (failType == DataFailType.DATA_EMPTY) {
                    onDataBack(new ArrayList<QuestionBox>()); // a category with no box
                    return;
                }
                showNetError();
            }
        }, "" + courseId);
    }

    private void initViews() {
        mTvMiddleTitle.setText("我的错题");
        // The back arrow behaves like the system back button.
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onChildBtnClick(View view, int groupPosition, int childPosition) {
        if (busy) {
            return;
        }
        int id = view.getId();
        // The box is taken from the adapter at the clicked position, and the id of the view that
        // was clicked picks the action.
        QuestionBox box = adapter.getChild(groupPosition, childPosition);
        selectedBoxId = box.box_id;
        selectedBoxName = box.getName();
        if (id == R.id.btn_check) {//查看
            MobclickAgent.onEvent(this, "Wrong_topic_to_view");
            HiidoUtil.reportEvent(this, "Wrong_topic_to_view");
            // Viewing asks for the box's wrong questions with mode "0" and the box's error total
            // as the count.
            startPractice(selectedBoxId, String.valueOf(0), String.valueOf(box.total));
        } else if (id == R.id.btn_wrong) {//重做
            Materiale tech = null;
            // Redo needs a cached, non-empty materials list for the box; without one the click
            // does nothing. The first material's id is passed on.
            if (tempBoxMateria.containsKey(selectedBoxId)) {
                List<Materiale> techList = tempBoxMateria.get(selectedBoxId);
                if (techList != null && techList.size() > 0) {
                    tech = techList.get(0);
                    long techId = tech.getId();
                    ActUtils.openSelectQueNumWithBox(this, Long.valueOf(selectedBoxId).longValue(), techId,
                            0, 0, 5, 4, selectedBoxName, false);
                }
            }
        }
    }

    private void startPractice(String boxId, final String mode, String count) {
        // Set before the request so a second click cannot start another one.
        busy = true;
        CommonDataLoader.getInstance().getErrorQuestions(this, this, boxId, mode, count, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object obj) {
                ErrorQuestionTotalInfo tempQuesInfo = (ErrorQuestionTotalInfo) obj;
                if (tempQuesInfo != null) {
                    if (tempQuesInfo.question_ids != null && tempQuesInfo.question_ids.length > 0) {
                        // Copies the returned question ids into a new long array for the
                        // collection screens.
                        long[] queIds = new long[tempQuesInfo.question_ids.length];
                        for (int i = 0; i < tempQuesInfo.question_ids.length; i++) {
                            queIds[i] = tempQuesInfo.question_ids[i];
                        }
                        // When materials are cached for the box, all their ids go with the
                        // questions; otherwise the collection opens without them.
                        if (tempBoxMateria.containsKey(selectedBoxId) && tempBoxMateria.get(selectedBoxId).size() > 0) {
                            List<Materiale> techList = tempBoxMateria.get(selectedBoxId);
                            String[] techIds = new String[techList.size()];
                            int index = 0;
                            for (Materiale tech : techList
                                    ) {
                                techIds[index] = String.valueOf(tech.getId());
                                index++;
                            }

                            ActUtils.openCollectionWithTechIds(ReviewProblemActivity.this, false, queIds, 2, selectedBoxId, techIds, selectedBoxName);
                        } else {
                            ActUtils.openCollection(ReviewProblemActivity.this, false, queIds, 2, selectedBoxId, selectedBoxName);

                        }

                    }
                }
                // Cleared even when the reply is null or has no ids, so the buttons work again.
                busy = false;
            }

            @Override
            public void onDataFail(DataFailType failType) {
                busy = false;
            }
        });
    }

    public void showNetError() {
        // Hides the loading dialog and shows the no-network page. The isShown check keeps
        // whichever error message appeared first.
        hideDialog(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
    }

    private void showNoContent() {
        // Same as showNetError, but with the no-content message.
        hideDialog(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
        }
    }


}
