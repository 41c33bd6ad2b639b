/*
 * Shows a four-page introductory pager and then sends the user on to the next screen. onCreate
 * binds the views and builds the pages. The pager adapter serves the fixed page list, the circle
 * indicator is attached to the pager, and a page listener shows the play button only on the last
 * page while swapping dot images to mark the current page. Tapping play picks the destination from
 * the stored user: login when none is stored, phone verification when the mobile number is
 * unverified, otherwise home if question ids are saved, or exam selection if not.
 */
package com.android.tiku.architect.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CircleIndicator.CircleIndicator;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.btn_play)
    Button mPlay;
    @Bind(R.id.ll_indicator)
    LinearLayout mIndicator;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    /**
     * Created in initViews before the adapter is set, so the adapter never reads it as null.
     */
    List<ImageView> pages;
    List<ImageView> dots;

    /**
     * dots is filled in initViews from the children of the dot container.
     */
    public GuideActivity() {
        dots = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_guide);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // Tags each dot with its index so onPageSelected can match it to a page position. Every
        // child is cast to ImageView, so the container must hold only ImageViews.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            mIndicator.getChildAt(i).setTag(i);
            dots.add((ImageView) mIndicator.getChildAt(i));
        }

        pages = new ArrayList<>();
        ImageView page1 = new ImageView(this);
        page1.setBackgroundResource(R.mipmap.guide_1);
        page1.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView page2 = new ImageView(this);
        page2.setBackgroundResource(R.mipmap.guide_2);
        page2.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView page3 = new ImageView(this);
        page3.setImageResource(R.mipmap.guide_3);
        page3.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageView page4 = new ImageView(this);
        page4.setImageResource(R.mipmap.guide_4);
        page4.setScaleType(ImageView.ScaleType.FIT_XY);
        pages.add(page1);
        pages.add(page2);
        pages.add(page3);
        pages.add(page4);
        // The page list must be complete before the adapter is attached, because getCount reads
        // its size.
        mViewPager.setAdapter(new MyPagerAdapter());
        indicator.setViewPager(mViewPager);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four pages, the play button appears only at position 3; paging back hides
                // it again.
                if (position == (pages.size() - 1)) {
                    mPlay.setVisibility(View.VISIBLE);
                    // Each time the last page is selected, a new listener replaces the old one, so
                    // a click always runs the same navigation.
                    mPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateAfterGuide(GuideActivity.this);
                        }
                    });
                } else {
                    mPlay.setVisibility(View.GONE);
                }

                for (ImageView dot : dots) {
                    // This compares Integer references. setTag(i) autoboxes through
                    // Integer.valueOf, which returns a shared instance for small values, so dot
                    // 2's tag and Integer.valueOf(2) are the same object and match.
                    if (dot.getTag() == Integer.valueOf(position)) {
                        dot.setBackgroundResource(R.mipmap.guide_show);
                    } else {
                        dot.setBackgroundResource(R.mipmap.guide_unshow);
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The null check runs first, so a missing user goes to login before the verification flag is
     * read.
     */
    private void navigateAfterGuide(Activity activity) {
        User user = UserHelper.loadUser(this);
        if (user == null) {
            ActUtils.openLogin(activity, true);
        } else if (!user.IsMobileVerified) {
            ActUtils.openPhoneVerify(activity, true);
        } else {
            // A non-empty stored question id string sends the user home; an empty or null one
            // (TextUtils.isEmpty covers both) sends them to exam selection.
            if (!TextUtils.isEmpty(EduPrefStore.getInstance().getQuestionIds(activity))) {
                ActUtils.openHome(activity,true);
            } else {
                ActUtils.openExamSelect(activity, true,true);
            }
        }
    }

    /**
     * Serves the prebuilt page views. Each view is also the object the pager tracks, which is why
     * isViewFromObject compares identity.
     */
    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        /**
         * Removes the prebuilt view, which stays in pages so it can be added again when the pager
         * returns to that position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

    }
}
