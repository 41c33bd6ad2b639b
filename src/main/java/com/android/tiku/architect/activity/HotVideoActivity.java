/*
 * Lists lesson videos for the goods configured for the current question box, opening the player
 * for purchased courses and an activation prompt otherwise. Loading is a chain of three requests:
 * loadData maps the goods id to course ids, loadPurchaseStatus fetches a purchase flag per course,
 * and loadCourseLessons fetches the courses and gathers their current-class lessons into the list.
 * Because the purchase map is filled before any lesson is shown, item clicks can consult it. Any
 * failure or empty result shows the error page, whose click restarts the chain from loadData.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.HotVedioAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.TempCourse;
import com.android.tiku.architect.model.TempLesson;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.DialogUtil;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.MiscUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 视频列表
 */
public class HotVideoActivity extends BaseActivity {

    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.listview)
    ListView listview;
    HotVedioAdapter adapter;
    /**
     * Initial list handed to the adapter; later reassigned to each course's lessons, while the
     * adapter is switched to allLessons.
     */
    List<TempLesson> lessons = new ArrayList<>();
    /**
     * Collects the lessons of every returned course that has any, and is the list the adapter
     * finally shows.
     */
    List<TempLesson> allLessons = new ArrayList<>();

    /**
     * Read from the properties file using the question box id as key; it is null when the box has
     * no entry, and loadData then shows the empty-data page.
     */
    private String goodId;
    private int loadType;
    /**
     * Course id to purchased flag, set by the permission callback; it stays null until that
     * request succeeds.
     */
    Map<Integer, Boolean> coursePurchaseMap;
    /**
     * Joined course ids from the first request, kept so the permission callback can pass them on
     * to the lesson request.
     */
    String lessonIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hot_vedio);
        ButterKnife.bind(this);

        Properties p = PropertiesUtils.getInstance().loadProperties(this, "good_id_config.properties");
        String questionBoxId = EduPrefStore.getInstance().getCurrentQuestionBoxId(this);
        goodId = p.getProperty(questionBoxId);

        // Passed unchanged to loadHotVideoCourses.
        loadType = 1;

        initTitle();
        initListView();

        loadData();
    }

    private void initListView() {
        // The error page stays unclickable until showError installs the retry listener.
        mErrorPage.setOnClickListener(null);
        adapter = new HotVedioAdapter(this, lessons);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TempLesson lesson = adapter.getLesson(position);
                // A course counts as purchased only when its id is in the map and mapped to true.
                // With {12: true}, a lesson of course 12 opens the player, while course 13
                // (absent) or a false entry opens the activation dialog.
                if (coursePurchaseMap.containsKey(lesson.course_id) && coursePurchaseMap.get(lesson.course_id)) {
                    // 有权限，直接打开视频播放页
                    ActUtils.openVideoPlayer(HotVideoActivity.this, false, String.valueOf(lesson.id), lesson.title,
                            2, "");
                } else {
                    showActivateDialog();
                }
            }
        });
    }

    final void loadData() {
        // Without a goods id no request is made and the empty-data page appears at once.
        if (!StringUtils.isNullOrEmpty(goodId)) {
            showLoading();
            CommonDataLoader.getInstance().loadCourseListByGoodId(this, this, goodId, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object object) {
                    List<Integer> courseIds = (List<Integer>) object;
                    if (courseIds != null && courseIds.size() > 0) {
                        lessonIds = MiscUtils.joinList(courseIds);
                        loadPurchaseStatus(lessonIds);
                    } else {
                        // Calls this handler's own onDataFail, so an empty id list hides the
                        // loading view and shows the empty-data page like a real failure.
                        onDataFail(DataFailType.DATA_EMPTY);
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    hideLoading();
                    showError(failType);
                }
            });
        } else {
            showError(DataFailType.DATA_EMPTY);
        }
    }

    private void loadPurchaseStatus(String lessonIds) {
        CommonDataLoader.getInstance().loadPermissionByCourseIds(this, this, lessonIds, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                coursePurchaseMap = (Map<Integer, Boolean>) object;
                loadCourseLessons(HotVideoActivity.this.lessonIds);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                showError(failType);
            }
        });
    }

    private void loadCourseLessons(String lessonIds) {
        CommonDataLoader.getInstance().loadHotVideoCourses(this, this, lessonIds, loadType, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object obj) {
                // On success the loading fragment is closed here, while every failure path goes
                // through hideLoading instead.
                hideDialog(BaseFullLoadingFragment.class);
                List<TempCourse> courseList = (List<TempCourse>) obj;
                if (courseList != null && courseList.size() > 0) {
                    for (int i = 0; i < courseList.size(); i++) {
                        TempCourse course = courseList.get(i);
                        // Courses with no current class or no lessons are skipped. For example,
                        // courses with 3, 0 and 2 lessons leave 5 entries in allLessons.
                        if (course != null && course.cur_classes != null && course.cur_classes.lessons != null && course.cur_classes.lessons.size() > 0) {
                            lessons = course.cur_classes.lessons;
                            allLessons.addAll(lessons);
                        }
                    }
                    // allLessons is never null, so only its size decides; when every course was
                    // skipped, the empty-data page is shown.
                    if (allLessons != null && allLessons.size() > 0) {
                        adapter.setLessons(allLessons);
                        adapter.notifyDataSetChanged();
                    } else {
                        onDataFail(DataFailType.DATA_EMPTY);
                    }
                } else {
                    onDataFail(DataFailType.DATA_EMPTY);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideLoading();
                showError(failType);
            }
        });

    }

    private void showError(DataFailType failType) {
        // The retry hides the page and removes its own listener, so repeated taps cannot start
        // extra loads, then reruns the whole chain.
        mErrorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorPage.show(false);
                mErrorPage.setOnClickListener(null);
                loadData();
            }
        });
        switch (failType) {
            case DATA_FAIL:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_data_error)).show(true);
                break;
            case DATA_EMPTY:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_content)).show(true);
                break;
            case DATA_NO_NET:
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
                break;
            // Other fail types leave the page hidden, though the retry listener is still set.
            default:
                break;
        }
    }

    private void initTitle() {
        // The screen title comes from the "arrow_title" intent extra.
        mTvMiddleTitle.setText(getIntent().getStringExtra("arrow_title"));
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Confirming records the activation event with three analytics calls and then opens the
     * payment screen; cancel has no action.
     */
    final void showActivateDialog() {
        DialogUtil.show(HotVideoActivity.this, "提示", "你还没激活该题库,请先去激活？", "去激活", "取消",
                new Runnable() {
                    public void run() {
                        MobclickAgent.onEvent(HotVideoActivity.this, "Activate_3");
                        HiidoUtil.reportEvent(HotVideoActivity.this,"Activate_3");
                        GlobalUtils.recordEvent(HotVideoActivity.this.getApplicationContext(),
                                "POP_BUY_Activate");
                        ActUtils.openPay(HotVideoActivity.this, false);
                    }
                }, null

        );
    }
}
