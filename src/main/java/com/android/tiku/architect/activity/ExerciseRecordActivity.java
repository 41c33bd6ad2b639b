/*
 * Shows the user's practice records as swipeable pages, one per enabled record type, with a row of
 * radio-button tabs kept in step with the pager. onCreate inflates the layout, binds views, sets
 * up the title bar, builds pages from the configured home items and then wires the radio group.
 * Tab taps move the pager, and page changes reported by the underline indicator recolor and check
 * the matching tab, so both directions pass through selectTab. The fragments list and the buttons
 * array are built together, so index i of one always matches index i of the other.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.RecordViewPagerAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.PagerIndicator.UnderlinePageIndicator;
import com.android.tiku.architect.frg.ChapterExerciseFragment;
import com.android.tiku.architect.frg.RealAndSimulateRecordFragment;
import com.android.tiku.architect.storage.HomeItemStorage;
import com.android.tiku.architect.storage.bean.HomeItem;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * 练习记录
 */

public class ExerciseRecordActivity extends BaseActivity {
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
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
    private List<BaseFragment> fragments;
    private RecordViewPagerAdapter adapter;
    /**
     * Filled only by initPager once items have loaded; buttons[i] is the tab for the page at
     * position i.
     */
    RadioButton[] buttons;
    @Bind(R.id.rb_excellent)
    RadioButton mRbExcellent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exercise_record);
        ButterKnife.bind(this);
        // initPager runs before setupRadioGroup, so the buttons array the radio-group listener
        // reads is already filled when that listener is attached.
        initTitle();
        initPager();
        setupRadioGroup();
    }

    private void initTitle() {
        mTvMiddleTitle.setText("练习记录");
        mTvArrowTitle.setOnClickListener(v -> onBackPressed());

    }

    private void setupRadioGroup() {
        // The checked id is turned into its position in buttons, and that position is also the
        // page index; with only chapter and simulate tabs present, checking rb_simulate gives 1
        // and shows the second page.
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            selectTab(buttons, indexOfButton(checkedId));
            mViewPager.setCurrentItem(indexOfButton(checkedId));
        });

    }

    /**
     * Resets every tab to the grey text color, then marks only the chosen one blue and checked.
     * When called from a page change, setChecked on a tab that was not already checked fires the
     * radio-group listener, which sets the pager to the page it is already on.
     */
    private void selectTab(RadioButton[] radioButtons, int index) {
        for (RadioButton radioButton : radioButtons) {//刷新按钮颜色
            radioButton.setTextColor(getResources().getColor(R.color.common_text_color_444444));
        }
        radioButtons[index].setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
        radioButtons[index].setChecked(true);
    }

    /**
     * Picks the home-item id list from home_item_id_config.properties in up to three tries: the
     * key equal to the stored user category, then the key prefix plus the stored second category
     * id, then the default key. The first non-empty value is passed to HomeItemStorage; the
     * properties file is loaded again on each try.
     */
    private List<HomeItem> loadHomeItems() {
        String userCategory = EduPrefStore.getInstance().getUserCategory(this);
        String itemIds = null;
        if (!StringUtils.isEmpty(userCategory)) {
            itemIds= PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(userCategory);
        }
        if (StringUtils.isEmpty(itemIds)) {
            String secondCategoryId = EduPrefStore.getInstance().getSecondCategoryId(this); //用户分类ID

            Properties properties = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties");
            String key = PropertiesUtils.getInstance().getKeyPrefix() + secondCategoryId;
            itemIds = properties.getProperty(key);
        }
        if (StringUtils.isEmpty(itemIds)) {
            //加载默认配置.
            itemIds = PropertiesUtils.getInstance().loadProperties(this, "home_item_id_config.properties").getProperty(PropertiesUtils.DEFAULT_KEY);
        }
        return HomeItemStorage.getInstance().getHomeItems(itemIds);
    }

    private void initPager() {
        List<HomeItem> items = loadHomeItems();
        // With no items, no pages, tabs or adapter are created and the indicator is never attached
        // to the pager.
        if (items == null || items.size() == 0) {
            return;
        }
        // Sorts ascending by getOrder so that pages and tabs appear in configured order; items
        // with orders 3, 1 and 2 come out as 1, 2, 3.
        Collections.sort(items, new Comparator<HomeItem>() {
            @Override
            public int compare(HomeItem lhs, HomeItem rhs) {
                return compareOrder(lhs, rhs);
            }

            public int compareOrder(HomeItem lhs, HomeItem rhs) {
                // Comparator 要求实现的比较逻辑，相等时为 0，小于时为负值，大于时为正值。
                return lhs.getOrder() - rhs.getOrder();
            }
        });
        fragments = new ArrayList<>();
        List<RadioButton> buttons = new ArrayList<>();
        for (HomeItem homeItem : items) {
            // Only ids 2, 4, 5 and 11 produce a page, and any other id is skipped; a non-numeric
            // id makes parseInt throw. Each case adds its fragment and its tab together, keeping
            // both lists aligned, and makes that tab visible.
            int id = Integer.parseInt(homeItem.getId());
            switch (id) {
                case 2:
                    fragments.add(new ChapterExerciseFragment());
                    buttons.add(mRbChapter);
                    mRbChapter.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    fragments.add(RealAndSimulateRecordFragment.newInstance(2));
                    buttons.add(mRbReal);
                    mRbReal.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    fragments.add(RealAndSimulateRecordFragment.newInstance(3));
                    buttons.add(mRbSimulate);
                    mRbSimulate.setVisibility(View.VISIBLE);
                    break;
                case 11:
                    fragments.add(RealAndSimulateRecordFragment.newInstance(5));
                    buttons.add(mRbExcellent);
                    mRbExcellent.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // The local list shadows the field of the same name, hence this.buttons; the listeners
        // read the field.
        this.buttons = new RadioButton[buttons.size()];
        buttons.toArray(this.buttons);
        // The adapter is handed the pager and the fragment list; the activity itself never calls
        // setAdapter on the pager.
        adapter = new RecordViewPagerAdapter(getSupportFragmentManager(), mViewPager, fragments);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setFades(false);
        // Page changes are observed through the indicator's listener rather than one set on the
        // pager, after setViewPager has linked the two.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(ExerciseRecordActivity.this.buttons, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Linear search over the tabs in pager order; returns the matching position, or -1 when no tab
     * has that view id.
     */
    private int indexOfButton(int checkedId) {
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i].getId() == checkedId) {
                return i;
            }
        }
        return -1;
    }
}
