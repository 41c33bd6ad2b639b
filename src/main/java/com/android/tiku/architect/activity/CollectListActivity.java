/*
 * Shows the user's collected questions grouped under the second-level categories of one course,
 * building the list through a chain of asynchronous loads. onCreate binds views and calls
 * loadCourses, which takes the first course and calls loadQuestions once per child category. Each
 * reply appends boxes to allBoxes and increments loadedCount, and only when loadedCount equals
 * secondCount does loadTotals request totals for every box id. loadTotals attaches the totals,
 * groups the boxes by second category, and setupExpandList shows them expanded. Tapping a box's
 * button fetches its questions and opens the answering screen, with the requesting flag blocking
 * another fetch while one is pending.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.CollectQuestionAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.Question;
import com.android.tiku.architect.model.TempErrorRecordTotal;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.CourseSecond;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.MiscUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 用户收藏试题列表
 */

public class CollectListActivity extends BaseActivity implements
        CollectQuestionAdapter.OnChildBtnClickListner {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.expandListview)
    ExpandableListView expandListview;
    /**
     * Created in setupExpandList; onChildBtnClick reads the tapped box back from it by group and
     * child position.
     */
    CollectQuestionAdapter adapter;
    // 是否正在请求题库列表
    boolean requesting;

    // 当前点击收藏试题的box_id
    String boxId;
    // 当前点击收藏试题的box名
    String boxName;

    /**
     * Rebuilt in loadTotals: key is a box's second-category id, value is the boxes of that
     * category that came back with a total.
     */
    Map<Integer, List<QuestionBox>> questionsByCategory;
    /**
     * Ids of all loaded boxes in load order, joined into the totals request.
     */
    int[] questionIds;
    Course course;
    /**
     * Child categories of the course keyed by id, used to find the group header for each key of
     * questionsByCategory.
     */
    Map<Integer, CourseSecond> secondsById = new HashMap<>();
    /**
     * Filled by indexBoxes so that loadTotals can match each total's box_id back to its box
     * object.
     */
    Map<Integer, QuestionBox> boxesById = new HashMap<>();
    List<QuestionBox> allBoxes = new ArrayList<>();

    /**
     * Parallel lists handed to the adapter: index i holds one category and the boxes listed under
     * it.
     */
    List<CourseSecond> groupSeconds = new ArrayList<>();
    List<List<QuestionBox>> groupBoxes = new ArrayList<>();

    List<QuestionBox> boxesWithTotals = new ArrayList<>();

    /**
     * secondCount is the number of category requests sent; loadedCount counts replies that carried
     * data, and equality of the two means every category has answered.
     */
    int secondCount = 0, loadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_collect_list);
        // Must follow setContentView so the bound views exist; initTitle below already uses them.
        ButterKnife.bind(this);
        initTitle();
        startLoading();
    }

    private void startLoading() {
        // The loading dialog stays up until a terminal branch hides it: the totals reply, an empty
        // result, or showNoNet.
        showDialog(BaseFullLoadingFragment.class);
        loadCourses();
    }

    /**
     * Does nothing on a null or empty list, leaving questionIds as it was. Example: boxes with ids
     * 7 and 9 give questionIds {7, 9} and boxesById {7, 9}; a duplicate id keeps both array slots
     * but only the later box in the map.
     */
    private void indexBoxes(List<QuestionBox> boxes) {
        if (boxes != null && boxes.size() > 0) {
            questionIds = new int[boxes.size()];
            for (int i = 0; i < boxes.size(); i++) {
                int id = boxes.get(i).getId().intValue();
                boxesById.put(id, boxes.get(i));
                questionIds[i] = id;
            }
        }
    }

    private void loadCourses() {
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataFail(DataFailType failType) {
                showNoNet();
            }

            @Override
            public void onDataBack(Object data) {
                List<Course> courses = (List<Course>) data;
                // Only the first course is used; on an empty list course keeps its previous value.
                if (courses != null && courses.size() > 0
                        && courses.get(0) != null) {
                    course = courses.get(0);
                }
                if (course != null && course.getChildren() != null
                        && course.getChildren().size() > 0) {
                    List<CourseSecond> seconds = course.getChildren();
                    for (CourseSecond second : seconds) {
                        // Copies the course id into each child before its boxes are requested.
                        second.setCourseId(course.getId());
                        secondsById.put(second.getId().intValue(), second);
                    }
                    // Set before any request is sent, so even a reply delivered during the loop
                    // compares against the full count.
                    secondCount = seconds.size();
                    for (CourseSecond second : seconds) {
                        loadQuestions(second.getId());
                    }
                } else {
                    // No course or no child categories: end loading and show the empty-content
                    // page instead of a list.
                    hideDialog(BaseFullLoadingFragment.class);
                    // The page text is set and shown only when it is not already visible.
                    if (!mErrorPage.isShown()) {
                        mErrorPage.setErrorDest(getResources().getString(
                                R.string.common_no_content)).show(true);
                    }
                }
            }
        };
        CourseDataLoader.getInstance().loadCategories(getApplicationContext(),
                this, handler, Manifest.getChannel(this));
    }

    private void loadQuestions(long id) {
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataFail(DataFailType failType) {
                // An empty category is passed on as an empty list so that it still counts toward
                // loadedCount; any other failure shows the no-network page.
                if (failType == DataFailType.DATA_EMPTY) {
                    onDataBack(new ArrayList<QuestionBox>()); // a category with no box
                    return;
                }
                showNoNet();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onDataBack(Object data) {
                // A null reply returns without being counted.
                if (data != null) {
                    allBoxes.addAll((List<QuestionBox>) data);
                    loadedCount++;
                } else {
                    return;
                }
                // Example: with secondCount 3 and replies of 2, 0 and 4 boxes, the third reply
                // makes loadedCount 3 with 6 boxes, so they are indexed and totals loaded; if all
                // replies were empty the empty page shows; until the last reply it simply returns.
                if (loadedCount == secondCount && allBoxes != null
                        && allBoxes.size() > 0) {
                    indexBoxes(allBoxes);
                    loadTotals();
                } else if (loadedCount == secondCount) {
                    hideDialog(BaseFullLoadingFragment.class);
                    if (!mErrorPage.isShown()) {
                        mErrorPage.setErrorDest(getResources().getString(
                                R.string.common_no_content)).show(true);
                    }
                } else {
                    return;
                }
            }

        };
        CourseDataLoader.getInstance().loadQuestionBoxes(
                getApplicationContext(), this, handler, "" + id);
    }

    final void loadTotals() {
        IBaseLoadHandler handler = new IBaseLoadHandler() {

            @Override
            public void onDataFail(DataFailType failType) {
                showNoNet();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onDataBack(Object data) {
                // The dialog is hidden on any reply, empty or not.
                hideDialog(BaseFullLoadingFragment.class);
                List<TempErrorRecordTotal> totals = (List<TempErrorRecordTotal>) data;
                if (totals != null && totals.size() > 0) {
                    for (TempErrorRecordTotal total : totals) {
                        // box_id is parsed as an integer to match the keys put into boxesById.
                        QuestionBox box = boxesById.get(Integer.valueOf(total.box_id));
                        box.total = total.total;
                        box.box_id = total.box_id;
                        boxesWithTotals.add(box);
                    }
                } else {
                    // With no totals the empty page is shown, but the code still goes on to set up
                    // an empty list.
                    if (!mErrorPage.isShown()) {
                        mErrorPage.setErrorDest(
                                getResources().getString(
                                        R.string.common_no_content)).show(true);
                    }
                }

                // 构建一二级类之间的关联：分类为Map对应的2级类题库列表
                questionsByCategory = new HashMap<Integer, List<QuestionBox>>();
                if (boxesWithTotals != null && boxesWithTotals.size() > 0) {
                    for (QuestionBox box : boxesWithTotals) {
                        // Example: boxes in second categories 5, 5 and 8 give {5: [a, b], 8: [c]}.
                        if (questionsByCategory.containsKey(box
                                .getSecond_category())) {
                            questionsByCategory.get(box.getSecond_category())
                                    .add(box);
                        } else {
                            List<QuestionBox> boxes = new ArrayList<>();
                            boxes.add(box);
                            questionsByCategory.put(box.getSecond_category(),
                                    boxes);
                        }
                    }
                }

                if (questionsByCategory != null && questionsByCategory.size() > 0) {
                    // Group order follows HashMap iteration order, not the order in which
                    // categories were loaded.
                    for (Map.Entry<Integer, List<QuestionBox>> entry : questionsByCategory
                            .entrySet()) {
                        groupSeconds.add(secondsById.get(entry.getKey()));
                        groupBoxes.add(entry.getValue());
                    }
                }
                setupExpandList();
            }

        };
        // questionIds holds every box id gathered by indexBoxes.
        CommonDataLoader.getInstance().loadCollectQuestionTotal(this, this,
                MiscUtils.joinIds(questionIds), handler);
    }

    /*** 显示题库列表 */
    final void setupExpandList() {
        // The activity is also passed as the listener that receives onChildBtnClick.
        adapter = new CollectQuestionAdapter(this, this, groupSeconds,
                groupBoxes);
        expandListview.setAdapter(adapter);
        // 去掉indicator箭头
        expandListview.setGroupIndicator(null);

        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            // Returning true consumes row clicks, so only the button in each item opens a box.
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // 禁用treeview功能，只能点击选项框进入题库
                return true;
            }
        });
        // 全部默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Every group is expanded once after the adapter is set.
            expandListview.expandGroup(i);
        }
    }

    /***
     * 初始化标题栏
     */
    private void initTitle() {
        // The arrow title acts as a back button.
        mTvMiddleTitle.setText("我的收藏");
        // 返回上一页
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onChildBtnClick(View v, int group, int child) {
        // While a question list request is pending, further taps are ignored.
        if (!requesting) {
            // The same event is reported to two analytics services.
            MobclickAgent.onEvent(this, "my_favorite");
            HiidoUtil.reportEvent(this, "my_favorite");
            QuestionBox data = adapter.getQuestionBox(group, child);
            boxId = data.box_id;
            boxName = data.getName();
            Log.w("CollectListActivity", "box_id=" + boxId);
            // 进入做题界面
            String startPosition = String.valueOf(0);
            // Requesting from position 0 with the box's total as the count fetches the whole box
            // in one call.
            String requestCount = String.valueOf(data.total);
            loadBoxQuestions(boxId, startPosition, requestCount);
        }
    }

    /**
     * 获取试题
     */
    public void loadBoxQuestions(String boxId, String startPosition,
                                 String requestCount) {
        // Set before the request and cleared in both callbacks, so a failure also re-enables taps.
        requesting = true;
        CommonDataLoader.getInstance().loadCollectQuestionList(this, this,
                boxId, startPosition, requestCount, new IBaseLoadHandler() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onDataBack(Object data) {
                        List<Question> questions = (List<Question>) data;
                        // An empty list goes through onDataFail, which clears the flag without
                        // opening any screen.
                        if (questions == null || questions.size() == 0) {
                            onDataFail(DataFailType.DATA_EMPTY);
                            return;
                        }

                        // Question ids are copied in list order for the answering screen.
                        long[] questionIds = new long[questions.size()];
                        if (questions != null && questions.size() > 0) {
                            for (int i = 0; i < questions.size(); i++) {
                                Question question = questions.get(i);
                                questionIds[i] = question.id;
                            }
                        }

                        // 转到答题页面
                        ActUtils.openCollection(CollectListActivity.this, false, questionIds, 1,
                                CollectListActivity.this.boxId, boxName);
                        // Cleared only after the answering screen has been opened.
                        requesting = false;
                    }

                    @Override
                    public void onDataFail(DataFailType failType) {
                        requesting = false;
                    }

                });
    }

    /**
     * Ends loading and shows the no-network text, setting it only when the error page is not
     * already visible.
     */
    public void showNoNet() {
        hideDialog(BaseFullLoadingFragment.class);
        if (!mErrorPage.isShown()) {
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }
    }
}
