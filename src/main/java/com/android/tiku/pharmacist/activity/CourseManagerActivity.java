/*
 * Shows the question boxes of one course, grouped by second category, in an expandable list with a
 * permission level for each box, and saves the boxes the user picks. onCreate either rebuilds the
 * list from local storage through initData or fetches it through initCourseList. The network path
 * chains a course-list request, one question-box request per kept second category, and then a
 * permissions request, counting replies before it moves on. mCourse, childMap and permissionids
 * are shared across these callbacks, and clear() resets them before each reload. The right title
 * button stores the selection in EduPrefStore and then either opens home or returns the selection
 * to the caller.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.CourseManagerAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.dataloader.CourseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.storage.CourseSecondStorage;
import com.android.tiku.pharmacist.storage.CourseStorage;
import com.android.tiku.pharmacist.storage.PermissionStorage;
import com.android.tiku.pharmacist.storage.QuestionBoxStorage;
import com.android.tiku.pharmacist.storage.bean.Course;
import com.android.tiku.pharmacist.storage.bean.CourseSecond;
import com.android.tiku.pharmacist.storage.bean.Permission;
import com.android.tiku.pharmacist.storage.bean.PermissionThird;
import com.android.tiku.pharmacist.storage.bean.PermissionTwo;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.android.tiku.pharmacist.utils.NetUtils;
import com.android.tiku.pharmacist.utils.SpUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.UserHepler;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CourseManagerActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.expandListview)
    ExpandableListView expandListview;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;

    /**
     * Course whose children become the list groups. It is set from the first stored course or from
     * the fetched course with id 5591, and clear() sets it back to null.
     */
    private Course mCourse;
    /**
     * Maps each second-category id to its question boxes and serves as the adapter's child data.
     * onClick replaces it with the adapter's map.
     */
    private Map<Long, List<QuestionBox>> childMap = new HashMap<Long, List<QuestionBox>>();
    private CourseManagerAdapter adapter;
    private CourseStorage courseStorage = CourseStorage.getInstance();
    private CourseSecondStorage courseSecondStorage = CourseSecondStorage.getInstance();
    private QuestionBoxStorage questionBoxStorage = QuestionBoxStorage.getInstance();

    /**
     * mGetQuestionBoxCount is the number of question-box requests started by initCourseList.
     * mQuestionBoxTime counts their replies, and the chain continues once the two are equal.
     */
    private int mGetQuestionBoxCount = 0;
    private int mQuestionBoxTime = 0;

    /**
     * Comma-terminated list of every box id seen, for example "11,12,". initPermissions strips the
     * last comma and sends the result as box_ids.
     */
    private StringBuffer permissionids = new StringBuffer();
    /**
     * Previously saved comma-separated box ids, read once in onCreate and used to preselect boxes.
     */
    private String questionIds;
    private SimpleDateFormat sDateFormat;

    /**
     * Name of the second category of the last selected box that onClick matched. This name is what
     * gets saved and returned.
     */
    private String second_category_name;
    /**
     * Comes from the intent extra and defaults to false. It changes the header layout and what the
     * done button does.
     */
    private boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_course_manager);
        ButterKnife.bind(this);
        // Read before initHeader, because the header layout depends on it.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        expandListview.setGroupIndicator(null);
        initHeader();

        //加载课程列表到缓存中 每一天加载一次
        sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is formatted as yyyy-MM-dd and compared with the stored "course_date". A
        // match means the list was already fetched today, so storage is used. Any other value,
        // including the empty default, triggers a network fetch.
        String date = sDateFormat.format(new Date());
        String spDate = (String) SpUtils.get(this, "course_date", "");
        questionIds = EduPrefStore.getInstance().getQuestionIds(this);
        if (NetUtils.isNetConnected(this)) {
            if (date.equals(spDate)) {
                initData();
            } else {
                initCourseList();
            }
        } else {
            // When offline, stored courses are used if there are any; otherwise the no-network
            // error is shown.
            if (courseStorage.size() > 0) {
                initData();
            } else {
                showError(R.string.common_no_net);
            }
        }
        // Child taps go to the adapter's setChecked. Returning true marks the click as handled.
        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                adapter.setChecked(groupPosition, childPosition);
                return true;
            }
        });
    }
    /**
     * In register mode the title appears in the middle and the arrow title is made INVISIBLE
     * without a click listener, so the header offers no back action. Otherwise the arrow title
     * acts as back. Both modes show the done button.
     */
    private void initHeader() {
        if (isRegister) {
            mTvMiddleTitle.setVisibility(View.VISIBLE);
            mTvMiddleTitle.setText("科目管理");
            mTvArrowTitle.setVisibility(View.INVISIBLE);
        } else {
            mTvArrowTitle.setText("科目管理");
            mTvArrowTitle.setOnClickListener(this);
        }
        btnTitleRight.setVisibility(View.VISIBLE);
        btnTitleRight.setText("完成");
        btnTitleRight.setOnClickListener(this);
    }

    /**
     * Handles three clicks: the header back arrow, the done button, and a retry tap on the error
     * page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:{
                onBackPressed();
                break;
            }
            case R.id.btn_title_right:
                // Walks every box and collects the ids of selected ones. The first selected box
                // met sets the current category id. Because childMap is a HashMap, "first" follows
                // the map's iteration order, not the order shown in the list.
                boolean hasSetCurrCategory = false;
                StringBuffer sb = new StringBuffer();
                if (adapter != null) {
                    // Replaces the local map with the adapter's map, so the selection read below
                    // is whatever the adapter holds.
                    childMap = adapter.getChildMap();
                    for (Map.Entry<Long, List<QuestionBox>> entry : childMap.entrySet()) {
                        List<QuestionBox> boxs = entry.getValue();
                        for (QuestionBox box : boxs) {
                            if (box.getIsSelected()) {
                                if(!hasSetCurrCategory) {
                                    //第一次选中的科目的category即为currCategory
                                    EduPrefStore.getInstance().setCurrentCategoryId(this, box.getCategory_id() + "");
                                    hasSetCurrCategory = true;
                                }

                                // Looks up the selected box's second category in mCourse to get
                                // its name. If no child matches, the name keeps its previous
                                // value.
                                for (CourseSecond second : mCourse.getChildren()) {
                                    // Both ids are compared as int values; comparing the boxed
                                    // objects with == would test references instead of numbers.
                                    if (second.getId().intValue() == box.getSecond_category().intValue()) {
                                        second_category_name = second.getName();
                                        break;
                                    }
                                }
                                // For example, selecting boxes 11 and 12 builds "11,12,".
                                sb.append(box.getId() + ",");
                            }
                        }
                    }
                }
                Log.e("sb", "sb----" + sb);
                // An empty buffer means nothing was selected, so a toast asks the user to choose
                // and the activity stays open. Otherwise the trailing comma is removed, giving
                // "11,12".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    EduPrefStore.getInstance().setCategoryName(this, second_category_name);
                    EduPrefStore.getInstance().setQuestionIds(this, sb.toString());
                    // In register mode the home screen opens. Otherwise the category name and ids
                    // go back to the caller with RESULT_OK.
                    if (isRegister) {
                        ActUtils.startHomeAct(this, true);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("second_category_name", second_category_name);
                        intent.putExtra("question_ids", sb.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    ToastUtils.showShort(getApplicationContext(), "请选择科目");
                }
                break;
            // Retry from the error page: hides the error, shows the loading dialog, resets the
            // shared state and rebuilds through initData. initData falls back to a network fetch
            // when nothing is stored.
            case R.id.llyt_error_page: {
                mErrorPage.show(false);
                showDialogFragment(BaseFullLoadingFragment.class);
                //重置状态后重新加载
                clear();
                this.initData();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Logs the id, name and course id of each second category.
     */
    private void printLog1(List<CourseSecond> result) {
        for (CourseSecond second : result) {
            Log.e("course", "childid1--" + second.getId()
                + "childname1--" + second.getName()
                + "courseId1--" + second.getCourseId());
        }
    }

    /**
     * Logs the number of permissions, then for each one its count of PermissionTwo entries and the
     * names of those entries and their keys.
     */
    private void printLog(List<Permission> permissions) {
        Log.e("true", "permission-----1111111---->>>" + permissions.size());
        for (Permission permission : permissions) {
            Log.e("true", "permission-----2222222---->>>"
                + (permission.getPermissionTwos() == null ? 0 : permission.getPermissionTwos().size()));
            if (permission.getPermissionTwos() != null) {
                for (PermissionTwo two : permission.getPermissionTwos()) {
                    Log.e("true", "permissionTwo-------->>>" + two.getLock_name());
                    for (PermissionThird third : two.getQuestionbox_lock_key_list()) {
                        Log.e("true", "permissionThird-------->>>" + third.getKey_name());
                    }
                }
            }
        }
    }

    /**
     * Builds the list from storage using only the first stored course. Each child's boxes are
     * queried by second_category, stored in childMap and preselected from questionIds. Permissions
     * are then taken from local storage, or every box gets level 0 when none are stored for this
     * user. An empty course store falls through to the network fetch.
     */
    private void initData() {
        LogUtils.d(this, "initData");
        List<Course> courses = courseStorage.loadAll();
        if (courses.size() > 0) {
            mCourse = courses.get(0);
            //开始组装子节点的数据
            for (CourseSecond child : mCourse.getChildren()) {
                List<QuestionBox> questionBoxes = questionBoxStorage.query("where second_category = ?", "" + child.getId());
                // The list is put even when the query returns no boxes, so every child gets a key.
                childMap.put(child.getId(), questionBoxes);
                for (QuestionBox questionBox : questionBoxes) {
                    permissionids.append(questionBox.getId() + ",");
                    questionBox.setIsSelected(false);
                    //一开始不选中，如果SharedPreference中有值，则选中
                    if (!TextUtils.isEmpty(questionIds)) {
                        // Ids are matched as exact strings. For example, with questionIds "11,12",
                        // box 12 is selected and box 121 is not.
                        String[] ids = questionIds.split(",");
                        for(String id: ids) {
                            if (id.equals(String.valueOf(questionBox.getId()))) {
                                questionBox.setIsSelected(true);
                                break;
                            }
                        }
                    }
                }
            }

            if (childMap.size() > 0) {
                // Permissions are cached locally per user. When none are stored, every box is set
                // to level 0, the same as a box with no permission entry.
                int userid = UserHepler.getUserId(this);
                List<Permission> permissions = PermissionStorage.getInstance().queryByUserId(userid);
                if (permissions.size() > 0) {
                    initPermission(permissions);
                } else {
                    for (Map.Entry<Long, List<QuestionBox>> entry : childMap.entrySet()) {
                        List<QuestionBox> boxs = entry.getValue();
                        for (QuestionBox box : boxs) {
                            box.setPermission(0);
                        }
                    }
                }
                // The adapter is created only here and in the initPermissions callback, and the
                // child click listener relies on it.
                adapter = new CourseManagerAdapter(this, mCourse, childMap);
                expandListview.setAdapter(adapter);
            } else {
                for (CourseSecond child : mCourse.getChildren()) {
                    initQuestionBoxList(child.getId());
                }
            }
        } else {
            initCourseList();
        }
    }

    /**
     * Shows the loading dialog and fetches the course list. Only the course with id 5591 is kept
     * and written to storage with replace, and only its child with id 5592 is kept. The stored
     * second categories are then replaced, and one question-box request is started per remaining
     * child.
     */
    private void initCourseList() {
        LogUtils.d(this, "initCourseList");
        showDialogFragment(BaseFullLoadingFragment.class);
        CourseDataLoader.getInstance().getCourseList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(final Object object) {
                LogUtils.d(this, "onDataBack initCourseList");
                if (object != null) {
                    List<Course> result = (List<Course>) object;
                    for (Course course : result) {
                        if (5591L == course.getId()) {
                            courseStorage.replace(course);    //替换科目
                            mCourse = course;
                            break;
                        }
                    }

                    // mCourse is still null here when the result holds no course with id 5591.
                    if (mCourse == null) {
                        dismissDialogFragment(BaseFullLoadingFragment.class);
                        showError(R.string.common_data_error);
                        return;
                    }
                    List<CourseSecond> courseSeconds = mCourse.getChildren();
                    //移除无用的科目
                    Iterator<CourseSecond> iterator = courseSeconds.iterator();
                    while (iterator.hasNext()) {
                        CourseSecond courseSecond = iterator.next();
                        courseSecond.setCourseId(mCourse.getId());  //设置所属课程id
                        if (5592L != courseSecond.getId()) {
                            iterator.remove();
                        }
                    }

                    // All stored second categories are deleted before saving, so the table holds
                    // only the kept ones.
                    courseSecondStorage.deleteAll();
                    courseSecondStorage.saveCourseListInTx(courseSeconds);
                    // The count is set before any request is started, so each reply compares
                    // against the full total.
                    mGetQuestionBoxCount = courseSeconds.size();
                    for (CourseSecond child : courseSeconds) {
                        initQuestionBoxList(child.getId());
                    }
                } else {
                    dismissDialogFragment(BaseFullLoadingFragment.class);
                    showError(R.string.common_data_error);
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                LogUtils.d(this, "onDataFail initCourseList");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                // On failure, stored data is used when present: the shared state is reset and the
                // list is rebuilt from storage.
                if (courseStorage.size() > 0) {
                    clear();
                    CourseManagerActivity.this.initData();
                } else {
                    showError(R.string.common_data_error);
                }
            }
        });
    }

    /**
     * Fetches the boxes of one second category, passing its id as a string. Each box is tagged
     * with that id, preselected from questionIds and added to permissionids. A non-empty result is
     * put in childMap and saved. When the reply count reaches the request count, the children are
     * sorted and permissions are requested.
     */
    private void initQuestionBoxList(final long courseSecondId) {
        LogUtils.d(this, " initQuestionBoxList");
        CourseDataLoader.getInstance().getQuestionBoxList(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                LogUtils.d(this, "onDataBack initQuestionBoxList");
                if (object != null) {
                    List<QuestionBox> questionBoxs = (List<QuestionBox>) object;
                    for (QuestionBox questionBox : questionBoxs) {
                        permissionids.append(questionBox.getId() + ",");
                        questionBox.setCourseSecondId(courseSecondId);
                        questionBox.setIsSelected(false);
                        //一开始不选中，如果SharedPreference中有值，则选中
                        if (!TextUtils.isEmpty(questionIds)) {
                            String[] ids = questionIds.split(",");
                            for (String id : ids) {
                                if (id.equals(String.valueOf(questionBox.getId()))) {
                                    questionBox.setIsSelected(true);
                                    break;
                                }
                            }
                        }
                    }

                    // Empty results are not put into childMap, unlike in initData.
                    if (questionBoxs.size() > 0) {
                        childMap.put(courseSecondId, questionBoxs);
                        questionBoxStorage.saveQuestionBoxListInTx(questionBoxs);
                    }
                    mQuestionBoxTime++;
                    if (mGetQuestionBoxCount == mQuestionBoxTime) {
                        //二级科目按id排序
                        Collections.sort(mCourse.getChildren(), new Comparator<CourseSecond>() {
                            @Override
                            public int compare(CourseSecond o1, CourseSecond o2) {
                                return o1.getId().compareTo(o2.getId());
                            }
                        });
                        initPermissions();
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType type) {
                LogUtils.d(this, "onDataFail initQuestionBoxList");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                // A failure still counts as a reply so the chain can finish. When a failure is the
                // last reply, the list is rebuilt from storage if any course is stored; otherwise
                // an error is shown.
                mQuestionBoxTime++;
                if (mGetQuestionBoxCount == mQuestionBoxTime) {
                    if (courseStorage.size() > 0) {
                        clear();
                        initData();
                    } else {
                        showError(R.string.common_data_error);
                    }
                }
            }
        }, "" + courseSecondId);
    }

    /**
     * Sends the collected box ids with the user's Passport as the token. On success it applies the
     * permission levels, records today's date in "course_date" so later launches that day use
     * initData, and builds the adapter. On failure it falls back to stored data the same way the
     * other loaders do.
     */
    private void initPermissions() {
        LogUtils.d(this, "initPermissions");
        // With no ids collected, nothing is sent.
        if (permissionids.length() == 0) {
            return;
        }
        // Strips the trailing comma, turning "11,12," into "11,12". This edits the shared buffer,
        // so clear() must run before ids are collected again.
        permissionids.deleteCharAt(permissionids.length() - 1);

        Map<String, String> param = new HashMap<>();
        param.put("token", UserHepler.getUser(this).Passport);
        param.put("box_ids", permissionids.toString());

        CourseDataLoader.getInstance().getPermissions(getApplicationContext(), this, new IBaseLoadHandler() {

            @Override
            public void onDataBack(Object object) {
                LogUtils.d(this, "onDataBack initPermissions");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                if (object != null) {
                    List<Permission> result = (List<Permission>) object;
                    initPermission(result);
                }
                // The date is saved even when the result is null, so today's fetch counts as done.
                SpUtils.put(CourseManagerActivity.this, "course_date", sDateFormat.format(new Date()));
                adapter = new CourseManagerAdapter(CourseManagerActivity.this, mCourse, childMap);
                expandListview.setAdapter(adapter);
            }

            @Override
            public void onDataFail(DataFailType type) {
                LogUtils.d(this, "onDataFail initPermissions");
                dismissDialogFragment(BaseFullLoadingFragment.class);
                if (courseStorage.size() > 0) {
                    clear();
                    initData();
                } else {
                    showError(R.string.common_data_error);
                }
            }
        }, param);

    }

    /**
     * Shows the error text followed by "," and the retry text. This activity becomes the error
     * page's click listener, so taps reach onClick.
     */
    private void showError(int id) {
        mErrorPage.setErrorDest(getResources().getString(id))
                .appendDest(",")
                .appendDest(getResources().getString(R.string.retry))
                .show(true);
        mErrorPage.setOnClickListener(this);
    }

    /**
     * Maps each box to a permission level by box id. Level 0 means no permission entry, a
     * non-null getPermisson, or no PermissionTwo entries. Otherwise the level comes from the first two PermissionTwo flags: 1
     * when either is true, 2 when both are false. With a single entry, its flag alone decides
     * between 1 and 2.
     */
    private void initPermission(List<Permission> result) {
        LogUtils.d(this, "initPermission");
        printLog(result);
        // Keyed by permission id, which is matched against box ids. With duplicate ids, the later
        // permission wins.
        Map<Integer, Permission> mapPermission = new HashMap<>();
        for (Permission permission : result) {
            mapPermission.put(permission.getId(), permission);
        }
        for (Map.Entry<Long, List<QuestionBox>> entry : childMap.entrySet()) {
            List<QuestionBox> boxs = entry.getValue();
            for (QuestionBox questionBox : boxs) {
                // The Long box id is converted to an int, because a Long key would never equal the
                // map's Integer keys.
                Permission permission = mapPermission.get(questionBox.getId().intValue());
                if (permission != null) {
                    if (permission.getPermisson() != null) {
                        questionBox.setPermission(0);
                    } else {
                        List<PermissionTwo> two = permission.getPermissionTwos();
                        if (two == null || two.isEmpty()) {
                            questionBox.setPermission(0);
                        } else if (two.size() > 1) {
                            // Only the first two flags are read. For example, flags false, false,
                            // true give level 2.
                            if (!two.get(0).getPermission() && !two.get(1).getPermission()) {
                                questionBox.setPermission(2);
                            } else {
                                questionBox.setPermission(1);
                            }
                        } else {
                            if (two.get(0).getPermission()) {
                                questionBox.setPermission(1);
                            } else {
                                questionBox.setPermission(2);
                            }
                        }
                    }
                } else {
                    questionBox.setPermission(0);
                }
            }
        }
    }

    /**
     * Resets the state shared by the loaders before a reload. Clearing mCourse lets the 5591 check
     * in initCourseList work, and zeroing the counters makes a new request round compare
     * correctly. The adapter and questionIds are left unchanged.
     */
    private void clear() {
        mCourse = null;
        childMap.clear();
        mGetQuestionBoxCount = 0;
        mQuestionBoxTime = 0;
        permissionids = new StringBuffer();
    }
}
