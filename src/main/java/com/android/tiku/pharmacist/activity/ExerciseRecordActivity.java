/*
 * Shows the exercise records on three swipeable pages: chapter exercises, then two instances of
 * RealAndSimulateFragment made with arguments 2 and 3. Three radio buttons and the pager mirror
 * each other. Checking a button moves the pager to the matching index. Selecting a page, reported
 * through the underline indicator's listener, checks the matching button. Both paths color the
 * active button blue and the other two grey. Button order and list order must stay in step:
 * chapter is 0, real is 1, simulate is 2.
 */
package com.android.tiku.pharmacist.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.RecordViewPagerAdapter;
import com.android.tiku.pharmacist.common.base.BaseActivity;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.android.tiku.pharmacist.frg.ChapterExerciseFragment;
import com.android.tiku.pharmacist.frg.RealAndSimulateFragment;

import java.util.ArrayList;
import java.util.List;

public class ExerciseRecordActivity extends BaseActivity {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.rg_group)
    RadioGroup mRadioGroup;
    @Bind(R.id.rb_chapter)
    RadioButton mRbChapter;
    @Bind(R.id.rb_real)
    RadioButton mRbReal;
    @Bind(R.id.rb_simulate)
    RadioButton mRbSimulate;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.indicator)
    UnderlinePageIndicator mIndicator;
    private RecordViewPagerAdapter mViewPagerAdapter;
    /**
     * The fragments live in this list, and their positions are the page indices used by both
     * switch statements.
     */
    private List<BaseFragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exercise_record);
        // Must run before the three init calls, because each of them uses the bound fields.
        ButterKnife.bind(this);
        initHeader();
        // initFragment runs before initView. By the time the radio listener can move the pager,
        // the pager has been handed its fragments and the indicator has been attached.
        initFragment();
        initView();

    }

    private void initHeader() {
        // The header text is the screen title, and tapping it acts as the back action.
        mTvArrowTitle.setText("练习记录");
        mTvArrowTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        // Maps a checked button to a page index and recolors all three buttons, so only the
        // checked one is blue.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_chapter:
                        // Setting the page also fires the indicator's onPageSelected, which calls
                        // setChecked on this same button. The button is already checked, so no
                        // second change event follows.
                        mViewPager.setCurrentItem(0);
                        mRbChapter.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
                        mRbReal.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        mRbChapter.setChecked(true);
                        mRbSimulate.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        break;
                    case R.id.rb_real:
                        mViewPager.setCurrentItem(1);
                        mRbChapter.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        mRbReal.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
                        mRbReal.setChecked(true);
                        mRbSimulate.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        break;
                    case R.id.rb_simulate:
                        mViewPager.setCurrentItem(2);
                        mRbChapter.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        mRbReal.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                        mRbSimulate.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
                        mRbSimulate.setChecked(true);
                        break;
                    // Any other id, for example -1 when the group is cleared, leaves the pager and
                    // the colors as they are.
                    default:
                        break;
                }
            }
        });
    }

    private void initFragment() {
        // A fresh list is built on each onCreate. Its order fixes the page order: 0 chapter, 1
        // newInstance(2), 2 newInstance(3).
        fragments = new ArrayList<BaseFragment>();
        fragments.add(new ChapterExerciseFragment());
        fragments.add(RealAndSimulateFragment.newInstance(2));
        fragments.add(RealAndSimulateFragment.newInstance(3));
        // The adapter receives the fragment manager, the pager and the list. The reference is kept
        // only in mViewPagerAdapter.
        mViewPagerAdapter = new RecordViewPagerAdapter(getSupportFragmentManager(), mViewPager, fragments);
        // The indicator is tied to the pager and draws the underline under the current page.
        // setFades(false) keeps that underline visible instead of letting it fade.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFades(false);
        // Page changes are observed through the indicator rather than directly on the pager.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                               @Override
                                               public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                               }

                                               @Override
                                               public void onPageSelected(int position) {
                                                   // The reverse of the radio listener. Swiping to page
                                                   // 1, for example, checks rb_real and turns it blue
                                                   // and the other two grey. Indices outside 0 to 2
                                                   // change nothing.
                                                   switch (position) {
                                                       case 0:
                                                           // Checking the button fires the group's listener,
                                                           // which sets the same current item and applies the
                                                           // same colors again.
                                                           mRbChapter.setChecked(true);
                                                           mRbChapter.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
                                                           mRbReal.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                                                           mRbSimulate.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                                                           break;
                                                       case 1:
                                                           mRbReal.setChecked(true);
                                                           mRbChapter.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                                                           mRbReal.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
                                                           mRbSimulate.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                                                           break;
                                                       case 2:
                                                           mRbSimulate.setChecked(true);
                                                           mRbChapter.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                                                           mRbReal.setTextColor(getResources().getColor(R.color.common_text_color_444444));
                                                           mRbSimulate.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
                                                           break;
                                                   }

                                               }

                                               // Scroll states and offsets are not needed, because
                                               // only the final selection drives the buttons.
                                               @Override
                                               public void onPageScrollStateChanged(int state) {

                                               }
                                           }
        );
    }
}
