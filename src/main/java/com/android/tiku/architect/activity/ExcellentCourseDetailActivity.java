/*
 * Shows one course: title, time, price with a struck-through old price, three paged tabs of
 * content, and call and buy buttons. onCreate binds the views, then uses a Recommend passed in the
 * intent if there is one, otherwise loads it by the int course id through CommonDataLoader,
 * otherwise finishes. Both paths end in setupViewPager followed by fillCourseInfo, and both read
 * the shared recommend field. The radio tabs and the pager are kept in step in both directions:
 * checking a tab moves the pager, and a page change checks and recolors the matching tab.
 */
package com.android.tiku.architect.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.RecordViewPagerAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.base.BaseThemeActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.WebViewFragment;
import com.android.tiku.architect.model.Recommend;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;

/**
 * 名师精品课详情
 */
public class ExcellentCourseDetailActivity extends BaseThemeActivity implements View.OnClickListener {

    @Bind(R.id.tv_arrow_title)
    TextView mTitle;
    @Bind(R.id.tv_middle_title)
    TextView tvMiddleTitle;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.tv_course_title)
    TextView mTvTitle;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_original_price)
    TextView mTvOriginalPrice;
    @Bind(R.id.rb_1)
    RadioButton mRb1;
    @Bind(R.id.rb_2)
    RadioButton mRb2;
    @Bind(R.id.rb_3)
    RadioButton mRb3;

    @Bind(R.id.rg_group)
    RadioGroup mRgGroup;
    @Bind(R.id.indicator)
    UnderlinePageIndicator mIndicator;
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.llyt_call)
    LinearLayout mLlytCall;
    @Bind(R.id.llyt_buy)
    LinearLayout mLlytBuy;
    @Bind(R.id.rlyt_content_layout)
    View contentLayoutView;
    /**
     * Built in setupViewPager in page order, so tabButtons[i] labels page i; it stays null until
     * that method runs.
     */
    RadioButton tabButtons[];

    private PagerAdapter pagerAdapter;
    private ArrayList<BaseFragment> fragments;
    /**
     * Null until it is read from the intent or a network load returns; the buy branch of onClick
     * checks it for that reason.
     */
    Recommend recommend;
    /**
     * Assigned only in the buy branch of onClick and read by buyAction, so it is null before the
     * first buy tap.
     */
    String groupId;
    private int courseId;

    /**
     * Runs the same check and pay step as the buy branch of onClick, but it uses groupId as last
     * stored there rather than reading recommend.
     */
    private Runnable buyAction = new Runnable() {
        @Override
        public void run() {

            // A groupId of zero becomes "0" through String.valueOf, so both the empty case and "0"
            // mean there is no group to buy.
            if (TextUtils.isEmpty(groupId) || "0".equals(groupId)) {
                ToastUtils.show2(getApplicationContext(),getString(R.string.buy_course_add_to_cart_error));
                return;
            }
            // The string resource is a format with two arguments, filled with groupId and the
            // user's passport.
            String baseString = getString(R.string.buy_course_goods_string_url, groupId, UserHelper.getPassport(ExcellentCourseDetailActivity.this));
            ActUtils.openPayUrl(ExcellentCourseDetailActivity.this, 3, baseString, false);
        }
    };

    /**
     * Neither start nor createIntent adds a "recommend" extra, so an activity opened this way
     * always takes the network path in onCreate when the id is above zero.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, ExcellentCourseDetailActivity.class);
        intent.putExtra("extra_course_id", id);
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, ExcellentCourseDetailActivity.class);
        intent.putExtra("extra_course_id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_excellent_course_detail);
        ButterKnife.bind(this);
        setupTitle();
        bindClickListeners();

        // Extras are read only after binding and the listeners are set up. Example: id 0 with no
        // Recommend reaches the else branch, which logs and finishes.
        readIntentExtras();
        if (recommend != null) {
            setupViewPager();
            fillCourseInfo(recommend);
        } else if (courseId > 0) {
            // The id is passed to the loader as a string, for example 57 becomes "57".
            loadCourse();
        } else {
            LogUtils.warn(this, "id lt 0 and Recommend is null");
            finish();
        }
    }

    private void loadCourse() {
        CommonDataLoader.getInstance().loadExcellentCourseDetail(this, this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                // Null data leaves the views empty, and no error page is shown.
                if (data != null) {
                    recommend = (Recommend) data;
                    setupViewPager();
                    fillCourseInfo(recommend);
                }
            }

            @Override
            public void onDataFail(DataFailType failType) {
                LogUtils.error(this, failType.toString());
                // On failure the whole content area is hidden and only the error page with its
                // message stays visible.
                contentLayoutView.setVisibility(View.GONE);
                mErrorPage.setErrorDest("当前课程详情不存在！");
                mErrorPage.setVisibility(View.VISIBLE);
            }
        }, String.valueOf(courseId));
    }

    private void readIntentExtras() {
        recommend = getIntent().getParcelableExtra("recommend");
        // A missing extra yields 0, which onCreate treats the same as having no id.
        courseId = getIntent().getIntExtra("extra_course_id", 0);
    }

    private void bindClickListeners() {
        mLlytCall.setOnClickListener(this);
        mLlytBuy.setOnClickListener(this);
    }

    /**
     * 填充课程内容
     */
    private void fillCourseInfo(Recommend recommend) {
        // Price is shown as the bare number, while the old price gets a yuan sign prefix.
        mTvTitle.setText(recommend.lessonName);
        mTvTime.setText(recommend.timeArrange);
        mTvPrice.setText(String.valueOf(recommend.price));
        mTvOriginalPrice.setText("￥" + recommend.oldPrice);
        // setPaintFlags replaces all paint flags with the strike-through flag alone.
        mTvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void setupTitle() {
        tvMiddleTitle.setText("课程详情");
        mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title arrow behaves the same as the system back button.
                onBackPressed();
            }
        });
    }

    /**
     * 初始化pager
     */
    final void setupViewPager() {
        // The array order must match the order the fragments are added, because findTabIndex and
        // onPageSelected both treat an array index as a page index.
        tabButtons = new RadioButton[]{mRb1, mRb2, mRb3};
        fragments = new ArrayList<BaseFragment>();
        WebViewFragment fragment1 = new WebViewFragment();
        Bundle introductionArgs = new Bundle();
        // Each tab is a WebViewFragment that receives its text under the "content" argument key:
        // introduction, then schedule, then teacher.
        introductionArgs.putString("content", recommend.lessonIntroduce);
        fragment1.setArguments(introductionArgs);

        Bundle scheduleArgs = new Bundle();
        WebViewFragment fragment2 = new WebViewFragment();
        scheduleArgs.putString("content", recommend.curriculumSchedule);
        fragment2.setArguments(scheduleArgs);

        Bundle teacherArgs = new Bundle();
        WebViewFragment fragment3 = new WebViewFragment();
        teacherArgs.putString("content", recommend.teacherIntroduce);
        fragment3.setArguments(teacherArgs);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        // A tab check recolors the tabs and moves the pager to the page with the same index.
        mRgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectTab(tabButtons, findTabIndex(checkedId));
                mPager.setCurrentItem(findTabIndex(checkedId));
            }
        });
        // The adapter is built with the fragment manager, the pager and the three fragments.
        pagerAdapter = new RecordViewPagerAdapter(getSupportFragmentManager(), mPager, fragments);
        mIndicator.setViewPager(mPager);
        mIndicator.setFades(false);
        // On a swipe, selectTab calls setChecked on the new tab. That fires onCheckedChanged,
        // which sets the pager to the page it is already on.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(tabButtons, position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first tab, the course introduction.
        mPager.setCurrentItem(0);
    }

    /**
     * Resets every tab to the fixed literal color, then highlights and checks only the selected
     * tab.
     */
    private void selectTab(RadioButton[] tabButtons, int selectIndex) {
        for (RadioButton button : tabButtons) {
            button.setTextColor(0xff666666);
        }
        tabButtons[selectIndex].setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
        tabButtons[selectIndex].setChecked(true);
    }

    /**
     * Linear search over the tabs for the button with the checked id; it returns -1 when no tab
     * matches.
     */
    private int findTabIndex(int checkId) {
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i].getId() == checkId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_call:
                /***点击联系客服跳转到系统的拨号使用下面的*/
                Intent intentcall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                // The call starts only when CALL_PHONE is already granted; otherwise the tap does
                // nothing and no permission request is made.
                if (ActivityCompat.checkSelfPermission(ExcellentCourseDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentcall);
                }
                break;
            case R.id.llyt_buy:
                // Before a network load finishes recommend is null, and the tap does nothing.
                if (recommend == null) {
                    break;
                }
                // Example: a groupId of 0 gives "0", so the error toast shows instead of the pay
                // page.
                groupId = String.valueOf(recommend.groupId);
                LogUtils.verbose(this,"Recommend's groupId=" + groupId);
                if (TextUtils.isEmpty(groupId) || "0".equals(groupId)) {
                    ToastUtils.show2(getApplicationContext(),getString(R.string.buy_course_add_to_cart_error));
                } else {
                    String baseString = getString(R.string.buy_course_goods_string_url, groupId, UserHelper.getPassport(this));
                    // The pay page opens with the formatted URL, the same way buyAction does.
                    ActUtils.openPayUrl(this, 3, baseString, false);
                }
                break;
            default:
                break;
        }
    }

}
