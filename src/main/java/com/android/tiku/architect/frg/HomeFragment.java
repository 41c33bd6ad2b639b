/*
 * Drives a home screen: a list of recommended courses sits under an inflated header with practice
 * statistics, four practice entries, a looping banner pager and a live-course panel, and a
 * slide-down filter of question boxes sits above it. The host pushes boxes in through
 * updateQuestionBoxes. Picking a different box, there or in the filter, runs switchBox, which
 * stores the box and category ids in EduPrefStore, posts ON_SWITCH_BOX and starts the course,
 * stats, banner, chapter and version loads through CommonDataLoader. checkBoxUpdates compares
 * server versions with stored BoxVersion rows and may start BackgroundMultiTaskService, whose
 * outcome arrives as CommonMessage events in onEventMainThread. The refreshingBox flag keeps the
 * loading overlay up until that update ends.
 */
package com.android.tiku.architect.frg;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.activity.ExcellentCourseDetailActivity;
import com.android.tiku.architect.adapter.HomeExcellentCourseAdapter;
import com.android.tiku.architect.adapter.HomeSelectSubjectAdapter;
import com.android.tiku.architect.adapter.ImgPagerAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.architect.common.ui.CircleIndicator.CircleIndicator;
import com.android.tiku.architect.common.ui.ExerciseInfoLayout;
import com.android.tiku.architect.common.ui.FilterView;
import com.android.tiku.architect.common.ui.FloatingActionLayout;
import com.android.tiku.architect.common.ui.LoopViewPager.LoopViewPager;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.Banner;
import com.android.tiku.architect.model.HomeLive;
import com.android.tiku.architect.model.TempPraticeTotal;
import com.android.tiku.architect.model.TotalAnswer;
import com.android.tiku.architect.model.TotalWrong;
import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.BoxVersionStorage;
import com.android.tiku.architect.storage.MaterialeStorage;
import com.android.tiku.architect.storage.PraticeTotalStorage;
import com.android.tiku.architect.storage.bean.BoxVersion;
import com.android.tiku.architect.storage.bean.PraticeTotal;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.HiidoUtil;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.local_log.LocalLog;
import com.android.tiku.pharmacist.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener itself so the title, the live panel and the four practice entries all
 * route through onClick by view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 监听HomeFragment的一些状态变化
     */
    public interface OnHomeFragmentListener {
        /**
         * Home页面视图创建完成时回调
         */
        void onHomeReady();
    }

    /**
     * Takes no arguments; the box-specific state arrives later through updateQuestionBoxes.
     */
    public static HomeFragment newInstance(){
        return new HomeFragment();
    }

    /**
     * Set only when the attached context implements OnHomeFragmentListener; otherwise it stays
     * null and onViewCreated skips the callback.
     */
    private OnHomeFragmentListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnHomeFragmentListener) {
            listener = (OnHomeFragmentListener) context;
        }
    }

    /**
     * Filled by HomeFragment$$ViewBinder in onCreateView and nulled in onDestroyView;
     * package-private so the binder can write them directly.
     */
    @Bind(R.id.tv_home_title) CheckedTextView tvHomeTitle;
    @Bind(R.id.iv_home_header_arrow) ImageView mIvArrow;
    @Bind(R.id.home_filter_view) FilterView mFilterView;
    @Bind(R.id.rlyt_home_header) RelativeLayout rlytHomeHeader;
    @Bind(R.id.home_floating_view) FloatingActionLayout mFloatingView;
    @Bind(R.id.lv_excellent_course) ListView lvExcellentCourse;//优选课程
    @Bind(R.id.no_content_home_excellent_course) RelativeLayout mExcellentCourseNoContent;
    /**
     * The header views from here on are found with findViewById in initHeader, not by ButterKnife,
     * so unbind never clears them.
     */
    ExerciseInfoLayout accuracyInfo;
    ExerciseInfoLayout daysInfo;
    ExerciseInfoLayout questionNumInfo;
    TextView everydayExerciseView;
    TextView chapterExerciseView;
    TextView realPaperView;
    TextView simulationPaperView;
    LoopViewPager adViewPager;
    CircleIndicator indicator;
    //直播
    TextView relativeCourseTitle;
    View livePanel;
    RelativeLayout liveNoContent;
    CircleImageView liveIcon;
    TextView liveCourseName;
    TextView liveCourseTime;
    TextView liveTeacherName;

    //ListViews Adapters
    HomeSelectSubjectAdapter selectSubjectAdapter;
    HomeExcellentCourseAdapter excellentCourseAdapter;
    ImgPagerAdapter bannerAdapter;

    /**
     * The current box as strings. boxId is compared with incoming ids in updateQuestionBoxes to
     * skip reloading the same box, and is parsed with Long.valueOf in checkBoxUpdates and the
     * update handlers.
     */
    String categoryId;
    String boxId;
    /**
     * Permission of the selected box, 0 when the box has none; passed to chapter practice and set
     * to 1 by a successful payment message.
     */
    private int permission;
    /**
     * Second-category key of the last live-course load; only a new, non-empty key triggers
     * loadLiveCourse again.
     */
    private String lastCourseKey;
    List<Banner> banners = new ArrayList<>();
    /**
     * Latest version per box id from loadLatestVersion, kept until handleUpdateResult reads the
     * current box's entry and clears the map.
     */
    HashMap<Long,Double> boxVersions;

    /**
     * Per box, true when the server version is newer than the stored one; rebuilt on every
     * checkBoxUpdates and changed by handleUpdateResult.
     */
    Map<Long,Boolean> boxUpdateFlags = new HashMap<>();
    /**
     * Boxes whose update failed with type 19 or 20; checkBoxUpdates starts no further download for
     * them while this fragment lives.
     */
    HashSet<Long> failedBoxIds = new HashSet<>();
    /**
     * True while a background box download runs; it stops the course loader from hiding the
     * loading overlay and leaves that to handleUpdateResult.
     */
    boolean refreshingBox;
    /**
     * Set by the filter footer so that onMoveOutEnd posts START_RESELECT_BOX once, after the
     * filter has finished sliding out.
     */
    boolean reselectPending;
    private Animator arrowOpenAnimator;
    private Animator arrowCloseAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must come before the init calls because each one reads bound fields:
        // mIvArrow, lvExcellentCourse, mFilterView and tvHomeTitle.
        View view = inflater.inflate(R.layout.frg_home, container, false);
        ButterKnife.bind(this, view);

        initAnimators();
        initHeader();
        initFilter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onHomeReady();
        }
    }

    private void initAnimators() {
        // Open turns the arrow from 0 to 180 degrees and close from 180 to 360, which looks the
        // same as 0, so alternating the two keeps the arrow in step with the panel.
        arrowOpenAnimator = ObjectAnimator.ofFloat(mIvArrow, "rotation", 0f, 180f);
        arrowCloseAnimator = ObjectAnimator.ofFloat(mIvArrow, "rotation", 180f, 360f);
        arrowOpenAnimator.setDuration(300L);
        arrowCloseAnimator.setDuration(300L);
    }

    private void initHeader(){
        // Inflated without a parent and then added as the list's header view.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_home_frg, null);

        accuracyInfo = (ExerciseInfoLayout) headerView.findViewById(R.id.rlyt_exercise_info_accuracy);
        daysInfo = (ExerciseInfoLayout) headerView.findViewById(R.id.rlyt_exercise_info_days);
        questionNumInfo = (ExerciseInfoLayout) headerView.findViewById(R.id.rlyt_exercise_info_question_num);
        // Shows 0% accuracy, 0 questions and the stored practice days before any data arrives.
        updateExerciseInfo(0, 0);

        everydayExerciseView = (TextView) headerView.findViewById(R.id.home_item_everyday_exercise);
        chapterExerciseView = (TextView) headerView.findViewById(R.id.home_item_chapter_exercise);
        realPaperView = (TextView) headerView.findViewById(R.id.home_item_real_paper);
        simulationPaperView = (TextView) headerView.findViewById(R.id.home_item_simulation_paper);
        everydayExerciseView.setOnClickListener(this);
        chapterExerciseView.setOnClickListener(this);
        realPaperView.setOnClickListener(this);
        simulationPaperView.setOnClickListener(this);

        adViewPager= (LoopViewPager) headerView.findViewById(R.id.lvp_advertise);
        indicator = (CircleIndicator) headerView.findViewById(R.id.home_indicator);

        relativeCourseTitle = (TextView) headerView.findViewById(R.id.tv_relative_course);
        livePanel = headerView.findViewById(R.id.home_live_panel);
        liveNoContent = (RelativeLayout) headerView.findViewById(R.id.no_content_home_live);
        liveIcon = (CircleImageView) headerView.findViewById(R.id.live_introduce_icon);
        liveCourseName = (TextView) headerView.findViewById(R.id.live_course_info_name);
        liveCourseTime = (TextView) headerView.findViewById(R.id.live_course_info_time);
        liveTeacherName = (TextView) headerView.findViewById(R.id.live_course_info_teacher_name);

        // The header takes list position 0, so course rows start at position 1; the item listener
        // subtracts one for this reason.
        lvExcellentCourse.addHeaderView(headerView);
        // Starts with no recommendations; loadExcellentCourses fills it later.
        excellentCourseAdapter = new HomeExcellentCourseAdapter(null, getContext());
        lvExcellentCourse.setAdapter(excellentCourseAdapter);

        lvExcellentCourse.setOnItemClickListener(itemClickListener);
    }
    private void initFilter() {
        // The footer closes the filter and marks a reselection; the event itself waits for the
        // close animation to end.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_home_filter, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterPanel();
                reselectPending = true;
            }
        });

        // content
        View filterContent = LayoutInflater.from(getContext()).inflate(R.layout.filter_home_select_sub, null);
        mFilterView.setContentView(filterContent, 0, 300);
        ListView filterList = ((ListView) filterContent);
        filterList.addFooterView(footerView);
        selectSubjectAdapter = new HomeSelectSubjectAdapter(getContext());
        filterList.setAdapter(selectSubjectAdapter);
        // Shares itemClickListener with the course list, which tells the two apart by the parent's
        // id, so the inflated list must carry lv_home_filter.
        filterList.setOnItemClickListener(itemClickListener);

        tvHomeTitle.setOnClickListener(this);
        mFilterView.setFilterBgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the filter background closes the panel and flips the title's checked
                // state so the two stay matched.
                toggleFilterPanel();
                tvHomeTitle.setChecked(!tvHomeTitle.isChecked());
            }
        });
        mFilterView.setOnAnimationEndListener(new FilterView.OnAnimationEndListener() {
            @Override
            public void onMoveInEnd() {
            }
            @Override
            public void onMoveOutEnd() {
                // Runs after every slide-out, including those from picking a box; the flag limits
                // the event to closes started by the footer.
                if (reselectPending) {
                    reselectPending = false;
                    CommonMessage msg = new CommonMessage(CommonMessage.Type.START_RESELECT_BOX);
                    EventBus.getDefault().post(msg);
                }
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The filter list and the course list share this listener and are told apart by the
            // parent view's id.
            switch (parent.getId()) {
                case R.id.lv_home_filter:
                    // Taps during the filter animation are ignored, so a box cannot be switched
                    // twice while the panel moves.
                    if (!mFilterView.isWorking()) {
                        selectSubjectAdapter.selectItem(position);
                        toggleFilterPanel();
                        switchBox(selectSubjectAdapter.getQuestionBox(position));
                        // Flips the checked state, the same as setChecked(!isChecked()).
                        tvHomeTitle.setChecked(!tvHomeTitle.isChecked() ? true : false);
                    }
                    break;
                case R.id.lv_excellent_course:
                    MobclickAgent.onEvent(getContext(),"Goods_details");//"专业详情"
                    HiidoUtil.onEvent(getContext(),"Goods_details");
                    // position-1 skips the header row; a tap on the first course row, position 1,
                    // opens recommendation 0.
                    ActUtils.openExcellentCourseDetail(getActivity(), excellentCourseAdapter.getRecommend(position-1), false);
                    break;
            }
        }
    };

    private void loadExcellentCourses() {
        // Both callbacks hide the overlay only when no box refresh is running, because
        // handleUpdateResult hides it in that case.
        IBaseLoadHandler loadHandler = new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultObj) {
                List recommends = (List) resultObj;
                // A null or empty list is handled as DATA_EMPTY: the no-content view shows and the
                // adapter is emptied.
                if (recommends == null || recommends.size() == 0) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                mExcellentCourseNoContent.setVisibility(View.GONE);
                excellentCourseAdapter.replaceRecommends(recommends);
                excellentCourseAdapter.notifyDataSetChanged();
                if (!refreshingBox) {
                    hideLoading();
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                mExcellentCourseNoContent.setVisibility(View.VISIBLE);
                excellentCourseAdapter.replaceRecommends(new ArrayList());
                excellentCourseAdapter.notifyDataSetChanged();
                if (!refreshingBox) {
                    hideLoading();
                }
            }
        };
        CommonDataLoader.getInstance().loadExcellentCourseList(getActivity(), this, loadHandler, categoryId, 100);
    }

    /**
     * The captured boxId keys the saved totals; the offline fallback instead reads the box id from
     * EduPrefStore, which switchBox has set to the same value.
     */
    private void loadExerciseTotal(final String boxId) {
        CommonDataLoader.getInstance().loadPracticeTotal(getContext(), this, String.valueOf(boxId), new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultObj) {
                TempPraticeTotal tempPraticeTotal = (TempPraticeTotal) resultObj;
                if (tempPraticeTotal == null) {
                    onDataFail(DataFailType.DATA_EMPTY);
                    return;
                }
                // Missing totals become zero objects so saveTotal and the subtraction below never
                // read null.
                if (tempPraticeTotal.total_answer == null) {
                    tempPraticeTotal.total_answer = new TotalAnswer();
                    tempPraticeTotal.total_answer.total = 0;
                }
                if (tempPraticeTotal.total_wrong == null) {
                    tempPraticeTotal.total_wrong = new TotalWrong();
                    tempPraticeTotal.total_wrong.total = 0;
                }
                PraticeTotalStorage.getInstance().saveTotal(tempPraticeTotal, UserHelper.getUserId(getActivity()).intValue(), String.valueOf(boxId));
                // Right answers are total minus wrong; 50 answered with 12 wrong passes 50 and 38.
                updateExerciseInfo(tempPraticeTotal.total_answer.total,
                        tempPraticeTotal.total_answer.total - tempPraticeTotal.total_wrong.total);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // Only DATA_NO_NET has a fallback: the last saved totals for this user and box,
                // when both counts are present. Other failures leave the figures unchanged.
                switch (failType) {
                    case DATA_NO_NET:
                        List<PraticeTotal> list = PraticeTotalStorage.getInstance().findByUserAndBox(UserHelper.getUserId(getActivity()).intValue(), EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity()));
                        if (list != null && list.size() > 0 && list.get(0).getTotal_answer() != null && list.get(0).getTotal_wrong() != null) {
                            updateExerciseInfo(list.get(0).getTotal_answer(),
                                    list.get(0).getTotal_answer() - list.get(0).getTotal_wrong());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Accuracy is a whole percent rounded down and kept within 0 to 100; 38 right of 50 gives 3800
     * / 50 = 76. With no answers, or a negative right count, it stays 0, which also keeps the
     * division from a zero total.
     */
    private void updateExerciseInfo(int totalNum, int rightNum) {
        int allAccuracy = 0;
        if (totalNum > 0 && rightNum >= 0) {
            allAccuracy = rightNum * 100 / totalNum;
            if (allAccuracy > 100) {
                allAccuracy = 100;
            }
            if (allAccuracy < 0) {
                allAccuracy = 0;
            }
        }
        accuracyInfo.setInfo("综合正确率", "" + allAccuracy + "%");
        questionNumInfo.setInfo("答题数", totalNum + "道");

        // Practice days are not passed in but read from PraticeTotalStorage for the current user
        // and the box id in EduPrefStore.
        daysInfo.setInfo("练习天数", PraticeTotalStorage.getInstance().getExercisedDay(UserHelper.getUserId(getActivity()).intValue(), EduPrefStore.getInstance().getCurrentQuestionBoxId(getActivity())) + "天");
    }

    /**
     * switchBox passes the box's category id. The floating-banner request below uses the category
     * id from EduPrefStore instead, which switchBox has already set to the same value.
     */
    public void loadHomeData(String categoryId) {
        /**
         * 轮播图（广告里面）
         */
        CommonDataLoader.getInstance().loadBanner(getActivity(), this, "6", categoryId, "0", new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultObj) {
                // Each response replaces banners; a null or empty result becomes a one-item list
                // holding a blank Banner, with the adapter's second argument true.
                banners = (List<Banner>) resultObj;
                if (banners != null && banners.size() > 0) {
                    bannerAdapter = new ImgPagerAdapter(banners, false, getActivity());
                } else {
                    banners = new ArrayList<Banner>();
                    Banner b = new Banner();
                    banners.add(b);
                    bannerAdapter = new ImgPagerAdapter(banners, true, getActivity());
                }
                adViewPager.setAdapter(bannerAdapter);
                // Paging is allowed only with more than one banner; a single banner, the blank one
                // included, stays fixed.
                if (banners != null && banners.size() > 1) {
                    indicator.setVisibility(View.VISIBLE);
                    indicator.setViewPager(adViewPager);
                    adViewPager.setScrollable(true);
                }else{
                    adViewPager.setScrollable(false);
                }
                indicator.setVisibility(View.GONE);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // A failed load shows the same single blank banner as an empty result, with
                // scrolling off.
                Banner b = new Banner();
                banners = new ArrayList<Banner>();
                banners.add(b);
                bannerAdapter = new ImgPagerAdapter(banners, true, getActivity());
                adViewPager.setAdapter(bannerAdapter);
                adViewPager.setScrollable(false);
            }
        });


        /**
         * 悬浮
         */
        final String cvID = EduPrefStore.getInstance().getCurrentQuestionCategoryId(getActivity());
        CommonDataLoader.getInstance().loadBanner(getActivity(), this, "1", cvID, "1", new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultObj) {
                // A null result leaves the floating view as it was; a list whose first entry has
                // no url hides it.
                if (resultObj != null) {
                    List<Banner> floatingBanners = (List<Banner>) resultObj;
                    if (floatingBanners.size() > 0 && !TextUtils.isEmpty(floatingBanners.get(0).url)) {
                        showFloatingBanner(floatingBanners.get(0));
                    } else {
                        hideFloatingView();
                    }
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                hideFloatingView();
                LogUtils.warn("No banner with current category=" + EduPrefStore.getInstance().getCurrentQuestionCategoryId(getActivity()));
            }
        });
    }

    private void showFloatingBanner(final Banner bannerFload) {
        mFloatingView.setVisibility(View.VISIBLE);
        ImageView floatingView = (ImageView) mFloatingView.getFloatingView();
        if (!StringUtils.isNullOrEmpty(bannerFload.path)) {
            // The image loads only when a path is given; on a load error Picasso shows the
            // launcher icon.
            Picasso.with(getContext()).load(bannerFload.path).error(R.mipmap.ic_launcher).into(floatingView);
        }
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is read at click time from the banner captured when it was shown.
                String banUrl = bannerFload.url;
                if (!TextUtils.isEmpty(banUrl)) {
                    // The prefix test is on the lower-cased url, so "http" also matches https. The
                    // passport check guards only the token step, and openBannerDetail runs for
                    // every such url; page?x=1 becomes page?x=1&token= followed by the passport.
                    // Urls starting with app open a course detail screen by their courseid query
                    // parameter.
                    if (banUrl.toLowerCase().startsWith("http")) {
                        if (!TextUtils.isEmpty(UserHelper.getPassport(getContext())))
                            if (banUrl.contains("?")) {
                                banUrl += "&token=" + UserHelper.getPassport(getContext());
                            } else {
                                banUrl += "?token=" + UserHelper.getPassport(getContext());
                            }
                        ActUtils.openBannerDetail(getActivity(), false, banUrl);
                    } else if (banUrl.toLowerCase().startsWith("app")) {
                        Uri temp = Uri.parse(bannerFload.url);
                        String cid = temp.getQueryParameter("courseid");
                        try {
                            // A missing or non-numeric courseid makes parseInt throw
                            // NumberFormatException, which is caught, so the tap then opens
                            // nothing.
                            int courseId = Integer.parseInt(cid);
                            ExcellentCourseDetailActivity.start(getActivity(), courseId);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    final void hideFloatingView() {
        mFloatingView.setVisibility(View.GONE);
    }

    private void loadLiveCourse() {
        // lastCourseKey goes in as the last argument, so the live course follows the second
        // category recorded in updateQuestionBoxes.
        CommonDataLoader.getInstance().loadLiveClass(getActivity(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultObj) {
                List<HomeLive> homeLives = (List<HomeLive>) resultObj;
                // Only the first entry is shown. An empty result hides the title and panel but,
                // unlike a failure, leaves liveNoContent alone.
                if (homeLives == null || homeLives.size() == 0) {
                    relativeCourseTitle.setVisibility(View.GONE);
                    livePanel.setVisibility(View.GONE);
                    return;
                }
                relativeCourseTitle.setVisibility(View.VISIBLE);
                livePanel.setVisibility(View.VISIBLE);
                // The panel gets a click listener only when a course exists, and the failure path
                // removes it, so a tap on an empty panel does nothing.
                livePanel.setOnClickListener(HomeFragment.this);
                bindLiveCourse(homeLives.get(0));
            }

            @Override
            public void onDataFail(DataFailType failType) {
                relativeCourseTitle.setVisibility(View.GONE);
                livePanel.setVisibility(View.GONE);
                liveNoContent.setVisibility(View.VISIBLE);
                livePanel.setOnClickListener(null);
            }
        }, lastCourseKey);
    }

    private void bindLiveCourse(HomeLive homeLive) {
        // The url's last segment is encoded through GlobalUtils.encodeLastSegment; if the encoding
        // is unsupported, the raw url is used.
        if (!StringUtils.isNullOrEmpty(homeLive.image)) {
            String encodedUrl = null;
            try {
                encodedUrl = GlobalUtils.encodeLastSegment(homeLive.image);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedUrl = homeLive.image;
            }
            Picasso.with(getActivity()).load(encodedUrl).error(R.mipmap.mine_default_avatar).into(liveIcon);
        }
        liveCourseName.setText(homeLive.sectionName);
        liveTeacherName.setText(getString(R.string.teacher_name, homeLive.teacherName));
        liveCourseTime.setText(formatTimeRange(homeLive.startTime, homeLive.endTime));
    }

    /**
     * start and end come in seconds and are scaled to milliseconds. A span over 24 hours shows
     * month, day and time on both ends; otherwise the end shows only HH:mm, so a 90-minute course
     * reads as its date and start time, a dash, and its end time.
     */
    private String formatTimeRange(long start, long end) {
        end = end * 1000;
        start = start * 1000;
        if (end - start > 24 * 3600 * 1000) {
            return formatDateTime(start) + "-" + formatDateTime(end);
        }
        return formatDateTime(start) + "-" + formatTime(end);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatDateTime(long timeStamp) {
        Date date = new Date(timeStamp);
        // A new SimpleDateFormat is built on each call and uses the device's default time zone and
        // locale.
        return new SimpleDateFormat("MM月dd日 HH:mm").format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public String formatTime(long timeStamp) {
        Date date = new Date(timeStamp);
        return new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * The ids go into the fields and EduPrefStore first, because the loads below and their
     * fallbacks read one or the other.
     */
    private void switchBox(QuestionBox qb) {
        this.boxId = qb.getId().toString();
        EduPrefStore.getInstance().setCurrentQuestionBoxId(getContext(), this.boxId);
        this.categoryId = qb.getCategory_id().toString();
        EduPrefStore.getInstance().setCurrentQuestionCategoryId(getContext(), this.categoryId);
        // A null permission counts as 0.
        this.permission = qb.getPermission() == null ? 0 : qb.getPermission().intValue();
        // Other components learn of the switch through ON_SWITCH_BOX, which carries the adapter's
        // current box list under questionBoxes.
        if (selectSubjectAdapter != null) {
            CommonMessage msg = new CommonMessage(CommonMessage.Type.ON_SWITCH_BOX);
            msg.putValue("questionBoxes", selectSubjectAdapter.getQuestionBoxes());
            EventBus.getDefault().post(msg);
        }
        LogUtils.verbose(this, "send ON_SWITCH msg");

        // The overlay stays up until the course list answers, or until handleUpdateResult when
        // checkBoxUpdates starts a refresh.
        showLoading();
        loadExcellentCourses();
        loadExerciseTotal(this.boxId);
        loadHomeData(qb.getCategory_id().toString());//加载了广告(轮播图)
        loadChapters();
        // Reads this.boxId and the adapter's box list, so it must run after the fields above are
        // set.
        checkBoxUpdates();
        if (tvHomeTitle != null) {
            tvHomeTitle.setText(qb.getName());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Does nothing unless the fragment is attached. The first box marked selected wins, else the
     * first box, and the filter adapter receives the full list either way.
     */
    public void updateQuestionBoxes(List<QuestionBox> boxes) {
        if (isAdded()) {
            QuestionBox selectedBox = null;
            if (boxes != null && !boxes.isEmpty()) {
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).getIsSelected()) {
                        selectedBox = boxes.get(i);
                        break;
                    }
                }
                // 没有选中的科目时默认取第一个
                if (selectedBox == null) {
                    selectedBox = boxes.get(0);
                }
                if (selectSubjectAdapter != null) {
                    selectSubjectAdapter.replaceQuestionBoxes(boxes);
                    selectSubjectAdapter.notifyDataSetChanged();
                }
            }
            // A box equal to the current boxId is not reloaded. The live course reloads only when
            // the second category is non-empty and differs from lastCourseKey.
            if (selectedBox != null && !selectedBox.getId().toString().equals(boxId)) {
                switchBox(selectedBox);
                String secondCategory = EduPrefStore.getInstance().getSecondCategoryLegacy(getActivity());
                if (!TextUtils.isEmpty(secondCategory) && !TextUtils.equals(secondCategory, lastCourseKey)) {
                    lastCourseKey = secondCategory;
                    loadLiveCourse();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Covers the live panel, the title toggle, the filter view and four practice entries; each
        // entry logs the same event name to MobclickAgent and HiidoUtil before opening its screen.
        switch (v.getId()) {
            case R.id.home_live_panel:
                EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.ON_TO_LIVE_FRAGMENT));
                break;
            case R.id.tv_home_title:
                onTitleToggle();
                break;
            case R.id.home_filter_view:
                toggleFilterPanel();
                break;

            case R.id.home_item_everyday_exercise:
                MobclickAgent.onEvent(getActivity(),"Intelligent_practice");
                HiidoUtil.onEvent(getActivity(),"Intelligent_practice");
                ActUtils.openExercise(getActivity(), 0L, 0, 0, 0,
                        1, getString(R.string.everyday_exercise), false);
                break;
            case R.id.home_item_chapter_exercise:
                MobclickAgent.onEvent(getActivity(), "Chapter_practice");
                HiidoUtil.onEvent(getActivity(), "Chapter_practice");
                // The V2 chapter screen opens when the config lists id 11 for this box, otherwise
                // the older one; both receive the box permission.
                if (isChapterExerciseEnabled()) {
                    ActUtils.openChapterExerciseV2(getActivity(), getString(R.string.chapter_exercise), permission, false);
                } else {
                    ActUtils.openChapterExercise(getActivity(), getString(R.string.chapter_exercise), permission, false);
                }
                break;
            case R.id.home_item_real_paper:
                MobclickAgent.onEvent(getActivity(),"Bo_parsing");//遴选真题 ->剖析真题
                HiidoUtil.onEvent(getActivity(),"Bo_parsing");
                ActUtils.openHistoryReal(getActivity(), getString(R.string.history_exam_paper), false);
                break;
            case R.id.home_item_simulation_paper:
                MobclickAgent.onEvent(getActivity(),"practice_test");//我要自测
                HiidoUtil.onEvent(getActivity(),"practice_test");
                ActUtils.openSimulExam(getActivity(), getString(R.string.test_exam_paper), false);
                break;
        }
    }

    /**
     * Looks up a comma-separated id list in home_item_id_config.properties, by the current box id,
     * then the default suffix plus the second category, then PropertiesUtils.defaultName; the
     * first non-empty value is used. "3,11" returns true; "3,x" logs the failed parse of x and
     * returns false.
     */
    private boolean isChapterExerciseEnabled() {
        FragmentActivity activity = getActivity();
        String value;
        String current = EduPrefStore.getInstance().getCurrentQuestionBoxId(activity);
        if (!StringUtils.isNullOrEmpty(current))
            value = PropertiesUtils.getInstance().loadProperties(activity, "home_item_id_config.properties").getProperty(current);
        else {
            value = null;
        }
        if (StringUtils.isNullOrEmpty(value)) {
            String secondCategory = EduPrefStore.getInstance().getSecondCategoryLegacy(activity);
            value = PropertiesUtils.getInstance().loadProperties(activity, "home_item_id_config.properties")
                    .getProperty(PropertiesUtils.getInstance().getDefaultSuffix() + secondCategory);
        }
        if (StringUtils.isNullOrEmpty(value)) {
            value = PropertiesUtils.getInstance().loadProperties(activity, "home_item_id_config.properties")
                    .getProperty(PropertiesUtils.defaultName);
        }
        if (!TextUtils.isEmpty(value)) {
            String[] ids = TextUtils.split(value, ",");
            for (String id : ids) {
                try {
                    if (11 == Integer.valueOf(id).intValue()) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * Ignored while the filter animates, so the arrow, checked state and panel move together.
     */
    private void onTitleToggle() {
        if (!mFilterView.isWorking()) {
            tvHomeTitle.setChecked(!tvHomeTitle.isChecked());
            toggleFilterPanel();
        }
    }

    /**
     * The animation is chosen from the state before toggle, so an open panel plays the close
     * rotation.
     */
    final void toggleFilterPanel() {
        if (mFilterView.isOpened()) {
            arrowCloseAnimator.start();
        } else {
            arrowOpenAnimator.start();
        }
        mFilterView.toggle();
    }


    /**
     * Either successful payment type sets permission to 1 for later chapter launches; other types
     * are ignored.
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
     * Both update outcomes run handleUpdateResult first. Fail types 19 and 20 put the current box
     * in failedBoxIds so checkBoxUpdates will not retry it; any other failure may retry on the
     * next switch.
     */
    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case ON_UPDATE_SUCCESS:
                handleUpdateResult(true);
                ToastUtils.show2(getContext().getApplicationContext(), "更新成功");
                break;
            case ON_UPDATE_FAIL:
                handleUpdateResult(false);
                int failType = (Integer) msg.getValue("failType");
                if (failType == 19) {
                    ToastUtils.show2(getContext().getApplicationContext(), "没有教材，无需更新");
                    failedBoxIds.add(Long.valueOf(boxId));
                } else if (failType == 20) {
                    LogUtils.info(this, "科目无章节数据");
                    failedBoxIds.add(Long.valueOf(boxId));
                } else {
                    ToastUtils.show2(getContext().getApplicationContext(), "更新失败");
                }
                break;
            case ON_QR_KNOWLEDGE_RESCAN_CLICK:
                ActUtils.openQRScan((Context) getActivity(), false);
                break;
        }
    }

    /**
     * Stores the material list for the current categoryId when it is non-empty; failures are
     * ignored. The application context is handed to the loader.
     */
    public void loadChapters() {
        CommonDataLoader.getInstance().loadMaterialeList(getActivity().getApplicationContext(), HomeFragment.this, categoryId, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object resultObj) {
                List materiales = (List) resultObj;
                if (materiales != null && materiales.size() > 0) {
                    MaterialeStorage.getInstance().saveMateriales(materiales);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
            }
        });
    }


    /**
     * Runs only once the filter adapter exists. Every listed box starts as needing no update, then
     * the server's latest versions are compared with those in BoxVersionStorage.
     */
    private void checkBoxUpdates() {

        if (selectSubjectAdapter != null) {
            List<QuestionBox> boxList = selectSubjectAdapter.getQuestionBoxes();
            boxUpdateFlags.clear();
            for (int i = 0; i < boxList.size(); i++) { // initialize
                boxUpdateFlags.put(boxList.get(i).getId(), false);
            }
            Long[] kmBoxIdArray = new Long[boxList.size()];
            for (int i = 0; i < boxList.size(); i++) {
                kmBoxIdArray[i] = boxList.get(i).getId();
            }
            CommonDataLoader.getInstance().loadLatestVersion(kmBoxIdArray, getContext(), this, new IBaseLoadHandler() {
                @Override
                public void onDataBack(Object resultObj) {
                    boxVersions = (HashMap<Long, Double>) resultObj;
                    for (Map.Entry<Long, Double> entry : boxVersions.entrySet()) {
                        Long boxId = entry.getKey();
                        BoxVersion oldBoxVersion = BoxVersionStorage.getInstance().findById(boxId);
                        // A box with no stored version is first saved at 0.9, so a server version
                        // above that marks it for update.
                        if (oldBoxVersion == null) {
                            oldBoxVersion = new BoxVersion(boxId, Double.valueOf(0.9));
                            BoxVersionStorage.getInstance().saveBoxVersion(oldBoxVersion);
                        }
                        LogUtils.debug(this, "oldBoxVersion=" + oldBoxVersion.toString() + ", \nnewOne=" + entry.getKey() + ":" + entry.getValue());
                        // Strictly greater: an equal version needs no update.
                        if (entry.getValue() > oldBoxVersion.getVersion()) {
                            boxUpdateFlags.put(boxId, true);
                        } else {
                            boxUpdateFlags.put(boxId, false);
                        }
                    }

                    // This boxId is the field again, since the loop's local one is out of scope;
                    // only the current box can start a download.
                    Long currentBoxId = Long.valueOf(boxId);
                    boolean updateFlag = boxUpdateFlags.get(currentBoxId);
                    if (updateFlag && !failedBoxIds.contains(currentBoxId)) {
                        // The flag is set before the service starts so the course loader leaves
                        // the overlay to handleUpdateResult.
                        refreshingBox = true;
                        showLoading();
                        ToastUtils.show2(getContext().getApplicationContext(), "正在获取最新数据，请稍后...");
                        startDownloadService(boxId, categoryId);
                    }
                }

                @Override
                public void onDataFail(DataFailType failType) {
                    LocalLog.logError(this, "loadBoxesHasChapterAndKnowledgeUpdate fail");
                }
            });
        }
    }

    /**
     * Hands the box and category ids to BackgroundMultiTaskService as the boxId and categoryId
     * extras.
     */
    private void startDownloadService(String boxId, String cateId) {
        Intent intent = new Intent(getContext(), BackgroundMultiTaskService.class);
        intent.putExtra("boxId", boxId);
        intent.putExtra("categoryId", cateId);
        getActivity().startService(intent);
    }

    /**
     * Success saves the server version for the current box, so the next check finds nothing newer;
     * failure leaves its flag true. Either way the version map is cleared, the overlay hidden and
     * refreshingBox reset.
     */
    private void handleUpdateResult(boolean success) {
        boxUpdateFlags.put(Long.valueOf(this.boxId), !success);
        if (success) {
            //成功了就设置一个boxVersion到db里
            BoxVersion boxVersion = new BoxVersion(Long.valueOf(this.boxId), boxVersions.get(Long.valueOf(this.boxId)));
            BoxVersionStorage.getInstance().saveBoxVersion(boxVersion);
        }
        boxVersions.clear();
        hideLoading();
        refreshingBox = false;
    }

}
