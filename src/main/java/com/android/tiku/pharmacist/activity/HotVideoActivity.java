/*
 * Lists knowledge-point lessons for the goods id that a properties file maps to the current box.
 * Loading is a chain of three requests: first the course ids for the goods id, then a permission
 * flag for each of those courses, then course details whose current-class lessons are gathered
 * into one list for the adapter. Any step that fails or returns nothing dismisses loading and
 * shows an error page, which retries from the first request when tapped. A lesson opens in the
 * video player only if its course is marked permitted; otherwise a dialog offers the payment page.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.HotVedioAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.model.TempCourse;
import com.android.tiku.pharmacist.model.TempLesson;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.DialogUtil;
import com.android.tiku.pharmacist.utils.MiscUtils;
import com.android.tiku.pharmacist.utils.MyProperUtils;
import com.android.tiku.pharmacist.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//知识点课
public class HotVideoActivity extends BaseActivity {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.listview)
    ListView listview;
    HotVedioAdapter adapter;

    /**
     * Filled by the permission request before the lesson list is shown. A course missing from it
     * counts as not permitted.
     */
    private Map<Integer, Boolean> courseIdsPermissionMap;

    /**
     * Course ids joined by MiscUtils.idsToString, reused by the detail request after the
     * permission step.
     */
    private String course_ids;
    private String goodId;
    private int mShowAll;

    /**
     * Starts as the adapter's initial list; it is later reassigned to each course's lessons while
     * the details are gathered.
     */
    private List<TempLesson> tempLessonList = new ArrayList<>();
    /**
     * Collects lessons from all courses and is handed to the adapter. It is appended to and never
     * cleared in this class.
     */
    private List<TempLesson> lessonList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hot_vedio);
        ButterKnife.bind(this);
        // Looks up the goods id under the current box id in the app's properties. loadData stops
        // with the empty-data page when StringUtils.isEmpty reports the result empty.
        goodId = MyProperUtils.getProperties(this).getProperty(EduPrefStore.getInstance().getCurrentBoxId(this));
        mShowAll = 1;
        initHeader();
        initListView();
        loadData();
    }

    private void initListView() {
        // Starts with no click handler; showError installs the retry handler only once an error is
        // shown.
        mErrorPage.setOnClickListener(null);
        adapter = new HotVedioAdapter(this, tempLessonList);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TempLesson tempLesson = adapter.getItem(position);
                // containsKey is checked first, so a course absent from the map is treated as
                // locked instead of unboxing a null Boolean.
                if (courseIdsPermissionMap.containsKey(tempLesson.course_id) && courseIdsPermissionMap.get(tempLesson.course_id)) {
                    ActUtils.toVideoPlayerAct(HotVideoActivity.this, false, String.valueOf(tempLesson.id),
                                              tempLesson.title, 2, "");
                } else {
                    showDialog();
                }
            }
        });
    }

    private void loadData() {
        if (StringUtils.isEmpty(goodId)) {
            showError(DataFailType.DATA_EMPTY);
        } else {
            showLoading();
            CommonDataLoader.getInstance()
                            .loadCourseListByGoodId(this, this, goodId, new IBaseLoadHandler() {
                                @Override
                                public void onDataBack(Object object) {
                                    List<Integer> courseIds = (List<Integer>) object;
                                    // A null or empty id list is routed to onDataFail, so it ends
                                    // like a failed request: loading dismissed and the empty-data
                                    // page shown.
                                    if (courseIds != null && courseIds.size() > 0) {
                                        course_ids = MiscUtils.idsToString(courseIds);
                                        loadCoursesPermission(course_ids);
                                    } else {
                                        onDataFail(DataFailType.DATA_EMPTY);
                                    }
                                }

                                @Override
                                public void onDataFail(DataFailType dataFailType) {
                                    dismissLoading();
                                    showError(dataFailType);
                                }
                            });
        }
    }

    //批量判断权限
    private void loadCoursesPermission(String courseIds) {
        CommonDataLoader.getInstance()
                        .verifyPermissionByCourseids(this, this, courseIds, new IBaseLoadHandler() {
                            @Override
                            public void onDataBack(Object object) {
                                // Stored before details load, so item clicks can look up each
                                // lesson's course.
                                courseIdsPermissionMap = (Map<Integer, Boolean>) object;
                                loadCoursesDetail(course_ids);
                            }

                            @Override
                            public void onDataFail(DataFailType dataFailType) {
                                dismissLoading();
                                showError(dataFailType);
                            }
                        });
    }

    private void loadCoursesDetail(String courseIds) {

        CommonDataLoader.getInstance().loadCourseForHotVideoData(this, this, courseIds, mShowAll, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                List<TempCourse> tempCourses = (List<TempCourse>) object;
                if (tempCourses != null && tempCourses.size() > 0) {
                    for (int i = 0; i < tempCourses.size(); i++) {
                        TempCourse tempCourse = tempCourses.get(i);
                        // Courses without current-class lessons are skipped, so a null course or
                        // class does not end the load.
                        if (tempCourse != null && tempCourse.cur_classes != null && tempCourse.cur_classes.lessons != null && tempCourse
                                .cur_classes.lessons.size() > 0) {
                            tempLessonList = tempCourse.cur_classes.lessons;
                            lessonList.addAll(tempLessonList);
                        }
                    }
                    // If every course was skipped, the result is treated as empty data.
                    if (lessonList != null && lessonList.size() > 0) {
                        adapter.setData(lessonList);
                        adapter.notifyDataSetChanged();
                    } else {
                        onDataFail(DataFailType.DATA_EMPTY);
                    }
                } else {
                    onDataFail(DataFailType.DATA_EMPTY);
                }

            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissLoading();
                showError(dataFailType);
            }
        });
    }

    /**
     * Installs a one-shot retry: tapping hides the page, removes this listener and restarts from
     * loadData. DATA_FAIL, DATA_EMPTY and DATA_NO_NET each show their own message. Other fail
     * types show no page but still leave the listener set.
     */
    private void showError(DataFailType dataFailType) {
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mErrorPage.show(false);
                mErrorPage.setOnClickListener(null);
                loadData();
            }
        });

        switch (dataFailType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_data_error)).show(true);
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

    private void initHeader() {
        mTvArrowTitle.setText("知识点课");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Confirming opens the payment web page. The cancel action is null, so cancelling runs nothing
     * here.
     */
    private void showDialog() {
        DialogUtil.showAlertDialog(this, "提示", "你还没激活该题库,请先去激活？", "去激活", "取消", new Runnable() {
            @Override
            public void run() {
                ActUtils.toPayWebAct(HotVideoActivity.this, false);
            }
        }, null);
    }
}
