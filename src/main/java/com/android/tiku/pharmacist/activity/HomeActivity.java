/*
 * Runs the home screen for a logged-in user: a banner pager, an accuracy gauge with answered and
 * exercise-day counts, a six-entry shortcut grid, and a left drawer listing question boxes with a
 * permission level each. onCreate sends users without a stored login to the login screen.
 * Otherwise it starts three loads (banner, practice totals, material list), and each decrements
 * requestNum so the loading view closes once all three have answered. Picking a box in the drawer
 * only stores its box and category ids in EduPrefStore. Closing the drawer compares the stored box
 * id with preCheckedBoxId and reloads all three sets when it changed. Permissions are refreshed at
 * creation and on each PAY_SUCCESS event from EventBus, and the gauge is animated by a Handler
 * stepping its value toward total.
 */
package com.android.tiku.pharmacist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.HomeMenuAdapter;
import com.android.tiku.pharmacist.adapter.ImgPagerAdapter;
import com.android.tiku.pharmacist.adapter.SlideMenuAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.common.base.BaseDialogFragment;
import com.android.tiku.pharmacist.common.message.PayMessage;
import com.android.tiku.pharmacist.common.ui.ArcProgress;
import com.android.tiku.pharmacist.common.ui.LoopViewPager.LoopViewPager;
import com.android.tiku.pharmacist.common.ui.ScrollListView;
import com.android.tiku.pharmacist.common.ui.SuperGridView;
import com.android.tiku.pharmacist.dataloader.CommonDataLoader;
import com.android.tiku.pharmacist.dataloader.CourseDataLoader;
import com.android.tiku.pharmacist.dataloader.base.DataFailType;
import com.android.tiku.pharmacist.dataloader.base.IBaseLoadHandler;
import com.android.tiku.pharmacist.frg.BaseFullLoadingFragment;
import com.android.tiku.pharmacist.frg.DimBackgroundLoadingFragment;
import com.android.tiku.pharmacist.model.Banner;
import com.android.tiku.pharmacist.model.MenuItem;
import com.android.tiku.pharmacist.model.TempPraticeTotal;
import com.android.tiku.pharmacist.model.TotalAnswer;
import com.android.tiku.pharmacist.model.TotalWrong;
import com.android.tiku.pharmacist.net.request.base.IEnvironment;
import com.android.tiku.pharmacist.storage.MaterialeStorage;
import com.android.tiku.pharmacist.storage.PermissionStorage;
import com.android.tiku.pharmacist.storage.PraticeTotalStorage;
import com.android.tiku.pharmacist.storage.QuestionBoxStorage;
import com.android.tiku.pharmacist.storage.bean.Materiale;
import com.android.tiku.pharmacist.storage.bean.Permission;
import com.android.tiku.pharmacist.storage.bean.PermissionTwo;
import com.android.tiku.pharmacist.storage.bean.PraticeTotal;
import com.android.tiku.pharmacist.storage.bean.QuestionBox;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.utils.ActUtils;
import com.android.tiku.pharmacist.utils.StringUtils;
import com.android.tiku.pharmacist.utils.ToastUtils;
import com.android.tiku.pharmacist.utils.UserHepler;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements IEnvironment {

    /**
     * These six titles are paired by index with menuItemImgs and with the position switch in
     * initMenuView. All three must keep the same length and order.
     */
    private String[] menuItemTitles = {"章节练习", "历年真题", "模拟考试", "练习记录", "我的错题", "我的收藏"};
    private int[] menuItemImgs = {R.mipmap.home_chapter_exercise_icon, R.mipmap.home_calender_icon, R.mipmap.home_simulate_icon, R.mipmap.home_record_icon, R.mipmap.home_error_icon, R.mipmap.home_collect_icon};

    @Bind(R.id.rylt_container)
    RelativeLayout mRyltContainer;

    @Bind(R.id.rlyt_drawer)
    RelativeLayout mRlytDrawer;

    @Bind(R.id.drawer)
    DrawerLayout mDrawer;

    @Bind(R.id.root_rlyt)
    RelativeLayout mRootRlyt;

    @Bind(R.id.rb_setting)
    RadioButton mRbSetting;

    @Bind(R.id.iv_arrow)
    ImageView mIvBack;

    @Bind(R.id.tv_title)
    TextView mTvTitle;

    @Bind(R.id.manger_category)
    TextView mCategoryName;

    @Bind(R.id.lvp_advertise)
    LoopViewPager mLoopViewPager;

    @Bind(R.id.iv_banner_close)
    ImageView mIvBannerClose;

    @Bind(R.id.rl_loop_container)
    RelativeLayout rl_loop_container;

    @Bind(R.id.arc_progress)
    ArcProgress mArcProgressAccuracy;

    @Bind(R.id.tv_arcprogress)
    TextView mTvAccuracy;

    @Bind(R.id.iv_face)
    ImageView mIvFace;

    @Bind(R.id.tv_answered_num)
    TextView mTvAnsweredNum;

    @Bind(R.id.tv_exercised_day)
    TextView mTvExercisedDay;

    @Bind(R.id.sv_scrollview)
    ScrollView mScrollView;

    @Bind(R.id.hgv_home_menu)
    SuperGridView mGridView;

    @Bind(R.id.menu_listview)
    ScrollListView mListView;

    @Bind(R.id.tvUserName)
    TextView tvUserName;

    private HomeMenuAdapter adapter;
    private List<MenuItem> menuItems;

    /**
     * Passed to the course manager screen in onMenuClick; onActivityResult only acts on results
     * that carry this code.
     */
    private final int REQUEST_CODE = 200;

    private List<Banner> mBannerData;
    private ImgPagerAdapter mImgAdapter;

    private SlideMenuAdapter menuAdapter;
    private List<QuestionBox> questionBoxes;

    /**
     * Counts outstanding home loads. Every success and failure callback of the three loads
     * decrements it exactly once.
     */
    private int requestNum = 3;// banner , patictotal , materiale

    /**
     * Auto popup is turned off so the listener below decides what to show for each status.
     */
    private void checkUpdate() {
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    // Only statuses 0, 1 and 3 are handled; any other status is ignored.
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(HomeActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        EduPrefStore.getInstance().setIsHaveUpdate(HomeActivity.this, false);
                        break;
                    case 3: // time out
                        ToastUtils.show(HomeActivity.this, "更新超时", android.widget.Toast.LENGTH_SHORT);
                        break;
                }
            }
        });

        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(int status) {
                switch (status) {
                    // Only dialog status 6 stores the update flag as true. Every other button
                    // status leaves the preference as it is.
                    case 6:
                        EduPrefStore.getInstance().setIsHaveUpdate(HomeActivity.this, true);
                        break;
                    default:
                        break;
                }
            }

        });

        // Starts the check. Its result comes back through the listener registered above.
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);
        ButterKnife.bind(this);

        JPushInterface.init(getApplicationContext());

        // Registration comes before the login check, so onDestroy's unregister always has a
        // matching registration even when the screen finishes at once.
        EventBus.getDefault().register(this);

        // With no stored user the login screen is opened and this screen closes without running
        // the setup below, since initSlideMenuView reads the user's name.
        if (UserHepler.getUser(this) == null) {
            ActUtils.toLoginAct(this, false);
            finish();
            return;
        }

        initView();
        // Set to three to match the three loads started below.
        requestNum = 3;
        initHeader();
        loadBannerData(EduPrefStore.getInstance().getCurrentCategoryId(this));
        initMenuView();
        initSlideMenuView();
        // Read after initSlideMenuView, which may have just stored the first box as current.
        // preCheckedBoxId marks the box the shown data belongs to, and onDrawerClosed compares
        // against it.
        preCheckedBoxId = EduPrefStore.getInstance().getCurrentBoxId(this);
        loadPraticeTotalData(preCheckedBoxId);
        loadMaterialeListData();

        checkUpdate();//检查版本是否更新
    }

    private void initView() {
        // Hides the banner only until the next banner load returns data, which makes the container
        // visible again.
        mIvBannerClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_loop_container.setVisibility(View.GONE);
            }
        });

        // ActionBarDrawerToggle serves here as the drawer listener; the two string resources are
        // its open and close descriptions.
        mDrawer.setDrawerListener(
                new ActionBarDrawerToggle(this, mDrawer, R.string.abc_toolbar_collapse_description, R.string.abc_action_bar_home_description) {
                    public void onDrawerClosed(View view) {
                        super.onDrawerClosed(view);
                        mGridView.setFocusable(false);
                        // Returns to the scroll offset saved in onDrawerOpened.
                        mScrollView.smoothScrollTo(0, y);
                        // Reloads only on a box change. For example, preCheckedBoxId "12" with
                        // stored id "15" shows loading, resets the counter to 3 and fetches all
                        // three sets for box 15; reselecting box 12 does nothing.
                        if (!preCheckedBoxId.equals(EduPrefStore.getInstance().getCurrentBoxId(HomeActivity.this))) {
                            preCheckedBoxId = EduPrefStore.getInstance().getCurrentBoxId(HomeActivity.this);
                            showLoading();
                            requestNum = 3;
                            loadPraticeTotalData(preCheckedBoxId);
                            loadBannerData(EduPrefStore.getInstance().getCurrentCategoryId(HomeActivity.this));
                            loadMaterialeListData();
                        }
                    }

                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        mGridView.setFocusable(false);
                        y = mScrollView.getScrollY();
                    }
                });
    }

    /**
     * A load that finishes while the count is already at or below zero still calls dismissLoading,
     * because the test is <= rather than ==. For example, with three loads the third callback
     * takes the count from 1 to 0 and closes the loading view.
     */
    public void reduceNumToTiggerDismissLoading() {
        requestNum--;
        if (requestNum <= 0) {
            dismissLoading();
        }
    }

    //加载首页Banner信息
    public void loadBannerData(String subjectId) {
        // The literals "6" and "0" are passed through unchanged. subjectId is the current category
        // id.
        CommonDataLoader.getInstance().loadBannerData(this, this, "6", subjectId, "0", new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                // Counted before parsing, so this load is tallied whatever the payload holds.
                reduceNumToTiggerDismissLoading();
                mBannerData = (List<Banner>) object;
                if (mBannerData != null && mBannerData.size() > 0) {
                    rl_loop_container.setVisibility(View.VISIBLE);
                    mImgAdapter = new ImgPagerAdapter(mBannerData, false, HomeActivity.this);
                } else {
                    rl_loop_container.setVisibility(View.GONE);
                    if (mBannerData == null) {
                        mBannerData = new ArrayList<>();
                    }
                    Banner banner = new Banner();
                    mBannerData.add(banner);
                    mImgAdapter = new ImgPagerAdapter(mBannerData, true, HomeActivity.this);
                }
                mLoopViewPager.setAdapter(mImgAdapter);
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                reduceNumToTiggerDismissLoading();
                // On failure only the container is hidden. Any adapter set by an earlier load
                // stays on the pager.
                rl_loop_container.setVisibility(View.GONE);
            }
        });
    }

    public void loadMaterialeListData() {
        // The category id is read at call time, so a reload after a drawer change uses the new
        // category.
        CommonDataLoader.getInstance().loadMaterialeListDate(this, this, EduPrefStore.getInstance().getCurrentCategoryId(this), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                reduceNumToTiggerDismissLoading();
                List<Materiale> materialeList = (List<Materiale>) object;
                // Only a non-empty list is saved; an empty or null result leaves the stored
                // materials unchanged.
                if (materialeList != null && materialeList.size() > 0) {
                    MaterialeStorage.getInstance().saveMaterialeLists(materialeList);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                reduceNumToTiggerDismissLoading();
            }
        });
    }

    private void loadPraticeTotalData(final String box_id) {

        CommonDataLoader.getInstance().loadTempPraticeTotalData(this, this, String.valueOf(box_id), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                reduceNumToTiggerDismissLoading();
                TempPraticeTotal praticeTotal = (TempPraticeTotal) object;
                // If any part is missing, both totals are replaced with zero, even a total_answer
                // that was present. Save and display then always receive numbers.
                if (praticeTotal == null || praticeTotal.total_answer == null || praticeTotal.total_wrong == null) {
                    if (praticeTotal == null) {
                        praticeTotal = new TempPraticeTotal();
                    }
                    praticeTotal.total_answer = new TotalAnswer();
                    praticeTotal.total_answer.total = 0;
                    praticeTotal.total_wrong = new TotalWrong();
                    praticeTotal.total_wrong.total = 0;
                }
                // Stored under the user id and box id, which is where the offline branch below
                // reads it from.
                PraticeTotalStorage.getInstance().save(praticeTotal, UserHepler.getUserId(HomeActivity.this), String.valueOf(box_id));
                // The second argument is the correct count: for example, 40 answered and 10 wrong
                // give 30.
                updatePraticeTotalData(praticeTotal.total_answer.total, praticeTotal.total_answer.total - praticeTotal.total_wrong.total);
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                reduceNumToTiggerDismissLoading();
                // Only DATA_NO_NET falls back to stored totals. Other failures leave the display
                // as it was.
                switch (dataFailType) {
                    case DATA_NO_NET:
                        // Reads the current box id from preferences, not the box_id argument of
                        // this load.
                        List<PraticeTotal> praticeTotal = PraticeTotalStorage.getInstance().queryPraticeTotalByUserIdAndBoxId(UserHepler.getUserId(HomeActivity.this), EduPrefStore.getInstance().getCurrentBoxId(HomeActivity.this));
                        if (praticeTotal != null && praticeTotal.size() > 0) {
                            if (praticeTotal.get(0).getTotal_answer() != null && praticeTotal.get(0).getTotal_wrong() != null) {
                                updatePraticeTotalData(praticeTotal.get(0).getTotal_answer(), praticeTotal.get(0).getTotal_answer() - praticeTotal.get(0).getTotal_wrong());
                            }
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Integer percentage capped at 100: for example, 30 correct of 40 gives 30*100/40 = 75. With
     * valid counts, total is set and send() animates the gauge. Otherwise the gauge and text show
     * 0 at once.
     */
    private void updatePraticeTotalData(int totalNum, int currect) {

        int accuracy = 0;

        // Max is 100 so the percentage maps directly onto the arc.
        mArcProgressAccuracy.setMax(100);
        if (totalNum > 0 && currect >= 0) {
            accuracy = currect * 100 / totalNum;
            if (accuracy > 100) {
                accuracy = 100;
            }
            total = accuracy;
            send();
        } else {
            mArcProgressAccuracy.setProgress(0);
            mTvAccuracy.setText(accuracy + "");
        }

        // The face is chosen from the final accuracy at once, while the gauge is still animating.
        // For example, 75 is not above 75, so it falls to home_face_small; 25 or below gives
        // home_face_pout.
        if (accuracy > 75) {
            mIvFace.setBackgroundResource(R.mipmap.home_face_huge);
        } else if (accuracy > 50) {
            mIvFace.setBackgroundResource(R.mipmap.home_face_small);
        } else if (accuracy > 25) {
            mIvFace.setBackgroundResource(R.mipmap.home_face_common);
        } else {
            mIvFace.setBackgroundResource(R.mipmap.home_face_pout);
        }

        mTvAnsweredNum.setText("答题数：" + totalNum);

        // The day count comes from stored practice data for the user and the current box.
        mTvExercisedDay.setText("练习天数：" + PraticeTotalStorage.getInstance().quertPraticeTotalExerciseDay(UserHepler.getUserId(this), EduPrefStore.getInstance().getCurrentBoxId(this)));
    }

    /**
     * Set in onPause, so onResume refreshes only on a return to this screen and not on its first
     * start.
     */
    boolean isFromOnPause = false;
    private String preCheckedBoxId;

    private void initHeader() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer that holds the question box list.
                mDrawer.openDrawer(Gravity.LEFT);
            }
        });
    }

    private void initSlideMenuView() {
        // A click only marks the row and stores the box and category ids. The reload follows in
        // onDrawerClosed once the drawer shuts.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                menuAdapter.setCheckItem(position);

                EduPrefStore.getInstance().setCurrentBoxId(HomeActivity.this, "" + questionBoxes.get(position).getId());
                EduPrefStore.getInstance().setCurrentCategoryId(HomeActivity.this, "" + questionBoxes.get(position).getCategory_id());

                mDrawer.closeDrawer(Gravity.LEFT);
            }
        });

        // onCreate returns early when there is no stored user, so getUser is non-null here.
        tvUserName.setText(UserHepler.getUser(this).Name);

        // Starts empty so the adapter has a list even when no question ids are stored.
        questionBoxes = new ArrayList<>();

        String questionIds = EduPrefStore.getInstance().getQuestionIds(this);
        if (!TextUtils.isEmpty(questionIds)) {
            String second_category_name = EduPrefStore.getInstance().getCategoryName(this);
            // Wraps the stored ids for an SQL in clause: ids "3,7" become "where _id in (3,7)" in
            // initMenuData.
            String queryParam = "(" + questionIds + ")";
            initMenuData(second_category_name, queryParam);

            String SelectBoxId = EduPrefStore.getInstance().getCurrentBoxId(this);
            if (!TextUtils.isEmpty(SelectBoxId)) {
                for (QuestionBox questionBox : questionBoxes) {
                    // The stored id is parsed as a Long and compared with each box id. The first
                    // match is selected; with no match, no box is selected.
                    if (questionBox.getId().equals(Long.valueOf(SelectBoxId))) {
                        questionBox.setIsSelected(true);
                        break;
                    }
                }
            } else {
                // With no stored box, the first box is selected and saved as current.
                questionBoxes.get(0).setIsSelected(true);
                EduPrefStore.getInstance().setCurrentBoxId(this, "" + questionBoxes.get(0).getId());
            }
        }

        menuAdapter = new SlideMenuAdapter(this, questionBoxes);
        mListView.setAdapter(menuAdapter);

        // Runs after menuAdapter exists, since its success callback calls menuAdapter.setData.
        paySuccessForPermission();
    }

    /**
     * Replaces questionBoxes with the boxes whose ids are in queryParam, clears their selection,
     * and sets a permission level for each. The level is 0 when no stored Permission exists or its
     * getPermisson is non-null. Otherwise it is 1 if either of the first two PermissionTwo entries
     * is true, else 2.
     */
    private void initMenuData(String categoryName, String queryParam) {

        mCategoryName.setText(categoryName);
        mTvTitle.setText(categoryName);
        questionBoxes = QuestionBoxStorage.getInstance().query("where _id in " + queryParam);

        int userid = UserHepler.getUserId(this);
        for (QuestionBox questionBox : questionBoxes) {
            questionBox.setIsSelected(false);
            // The record is looked up by a key built from the user id and the box id.
            Permission permission = PermissionStorage.getInstance().loadByUid(StringUtils.intToString(userid, questionBox.getId()));
            if (permission != null) {
                if (permission.getPermisson() != null) {
                    questionBox.setPermission(0);
                } else {
                    List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                    // Only the first two entries are consulted; any later entries are ignored.
                    if (permissionTwos.size() > 1) {
                        if (permissionTwos.get(0).getPermission() || permissionTwos.get(1).getPermission()) {
                            questionBox.setPermission(1);
                        } else {
                            questionBox.setPermission(2);
                        }
                    } else {
                        if (permissionTwos.get(0).getPermission()) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the REQUEST_CODE result with data is handled, and resultCode is not checked.
        if (REQUEST_CODE == requestCode && data != null) {
            String second_category_name = data.getStringExtra("second_category_name");
            String question_ids = data.getStringExtra("question_ids");
            String queryParam = "(" + question_ids + ")";
            if (!TextUtils.isEmpty(question_ids)) {
                initMenuData(second_category_name, queryParam);
                // The first box of the new list becomes current and selected. initMenuData had
                // already cleared every other selection.
                EduPrefStore.getInstance().setCurrentBoxId(this, "" + questionBoxes.get(0).getId());
                questionBoxes.get(0).setIsSelected(true);
                menuAdapter.setData(questionBoxes);
            } else {
                ToastUtils.showShort(getApplicationContext(), "请选择题库后再进行激活");
            }
        }
    }

    /**
     * Unknown ids are ignored. The course manager screen is started with REQUEST_CODE, so its
     * result comes back to onActivityResult.
     */
    public void onMenuClick(View view) {
        switch (view.getId()) {
            case R.id.llt_setting:
                ActUtils.toSettingAct(this, false);
                break;
            case R.id.llt_feedback:
                ActUtils.toFeedBackAct(this, false);
                break;
            case R.id.manger_rlt:
                ActUtils.toCourseMangerAct(this, REQUEST_CODE, false);
                break;
            case R.id.tiku_rlt:
                ActUtils.toPayWebAct(this, false);
                break;
            default:
                break;
        }
    }

    /**
     * Items are built in title order, so grid position i launches the screen for
     * menuItemTitles[i].
     */
    private void initMenuView() {
        menuItems = new ArrayList<>();
        for (int i = 0; i < menuItemTitles.length; i++) {
            MenuItem menuItem = new MenuItem(menuItemTitles[i], menuItemImgs[i], false);
            menuItems.add(menuItem);
        }

        adapter = new HomeMenuAdapter(menuItems, this);
        mGridView.setAdapter(adapter);
        // Scrolls to the top after the grid is filled.
        mScrollView.smoothScrollTo(0, 0);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0://章节练习
                        ActUtils.toChapterExerciseAct(HomeActivity.this, false);
                        break;
                    case 1://历年真题
                        ActUtils.toHistoryRealAct(HomeActivity.this, false);
                        break;
                    case 2://模拟考试
                        ActUtils.toSimulExamAct(HomeActivity.this, false);
                        break;
                    case 3://练习记录
                        ActUtils.toExerciseRecordAct(HomeActivity.this, false);
                        break;
                    case 4://我的错题
                        ActUtils.toReviewProblemAct(HomeActivity.this, false);
                        break;
                    case 5://我的收藏
                        ActUtils.toCollectListAct(HomeActivity.this, false);
                        break;
                }
            }
        });
    }

    /**
     * EventBus calls onEventMainThread on the main thread for registered subscribers. Only
     * PAY_SUCCESS is handled.
     */
    public void onEventMainThread(PayMessage msg) {
        switch (msg.type) {
            case PAY_SUCCESS:
                paySuccessForPermission();
                break;
        }
    }

    private void paySuccessForPermission() {
        // Every stored box is sent, not only the drawer's boxes. For example, ids 3 and 7 build
        // "3,7," and the trailing comma is then removed to give "3,7".
        List<QuestionBox> questiones = QuestionBoxStorage.getInstance().loadAll();
        final StringBuffer permissionids = new StringBuffer();
        for (QuestionBox questionBox : questiones) {
            permissionids.append(questionBox.getId() + ",");
        }

        // With no stored boxes, no request is made and no loading dialog appears.
        if (permissionids.length() == 0) {
            return;
        }

        permissionids.deleteCharAt(permissionids.length() - 1);

        // Dismissed in both the success and failure callbacks.
        showDialogFragment(BaseFullLoadingFragment.class);

        Map<String, String> param = new HashMap<>();
        param.put("token", UserHepler.getUser(this).Passport);
        param.put("box_ids", permissionids.toString());

        CourseDataLoader.getInstance().getPermissions(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object object) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                if (object != null) {
                    List<Permission> permissions = (List<Permission>) object;

                    // Keyed by permission id and looked up with each box's id as an int. A
                    // repeated id keeps the last entry.
                    Map<Integer, Permission> mapPermission = new HashMap<>();
                    for (Permission paperInfo : permissions) {
                        mapPermission.put(paperInfo.getId(), paperInfo);
                    }

                    // Only the drawer's boxes are updated, with the same 0, 1, 2 rule as
                    // initMenuData, and a box without a result gets 0. The results are not written
                    // to PermissionStorage here.
                    for (QuestionBox questionBox : questionBoxes) {
                        Permission permission = mapPermission.get(questionBox.getId().intValue());
                        if (permission != null) {
                            if (permission.getPermisson() != null) {
                                questionBox.setPermission(0);
                            } else {
                                List<PermissionTwo> permissionTwos = permission.getPermissionTwos();
                                if (permissionTwos.size() > 1) {
                                    if (permissionTwos.get(0).getPermission() || permissionTwos.get(1).getPermission()) {
                                        questionBox.setPermission(1);
                                    } else {
                                        questionBox.setPermission(2);
                                    }
                                } else {
                                    if (permissionTwos.get(0).getPermission()) {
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

                    menuAdapter.setData(questionBoxes);
                }
            }

            @Override
            public void onDataFail(DataFailType dataFailType) {
                dismissDialogFragment(BaseFullLoadingFragment.class);
                ToastUtils.showShort(getApplicationContext(), "获取权限失败");
            }
        }, param);
    }

    /**
     * Scroll offset saved when the drawer opens and restored when it closes.
     */
    int y;

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one refresh request triggers one load.
        if (isFromOnPause && EduPrefStore.getInstance().isPraticeTotalNeedRefresh(this)) {
            EduPrefStore.getInstance().setIsPraticeTotalNeedRefresh(this, false);
            isFromOnPause = false;
            loadPraticeTotalData(preCheckedBoxId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFromOnPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pager's timer task before unregistering from EventBus.
        mLoopViewPager.stopImageTimerTask();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected Class<? extends BaseDialogFragment> getLoadingFragmentClass() {
        return DimBackgroundLoadingFragment.class;
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none yet.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A second press within 2000 ms exits. For example, a press at 0 ms shows the toast, a
            // press at 1500 ms finishes, and a press at 2500 ms would show the toast again.
            // Returning true keeps the default back handling from running.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.show(this, "再按一次退出应用", android.widget.Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                BaseApplication.getInstance().finishActivity();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    int progress = 0;
    int total = 0;
    /**
     * The message's what field carries the current step. Below total, the next step is sent 10 ms
     * later with a value two higher.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            progress = msg.what;
            mArcProgressAccuracy.setProgress(progress);

            if (progress < total) {
                // Steps are always even, so only multiples of 10 update the text: 0, 10, 20 and so
                // on. Once a step reaches total or beyond, the text shows total exactly.
                if (progress % 5 == 0) {
                    mTvAccuracy.setText(String.valueOf(progress));
                }
                Message sendMsg = new Message();
                sendMsg.what = progress + 2;
                handler.sendMessageDelayed(sendMsg, 10);
            } else {
                mTvAccuracy.setText(String.valueOf(total));
            }
        }
    };

    /**
     * Starts the animation at 0 after a 500 ms delay.
     */
    private void send() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        }, 500L);
    }
}
