/*
 * Shows exam categories as level-1 groups with level-2 children in an expandable list, and opens
 * subject selection when a child is picked. On create it reads the register flag, sets up the
 * title bar, then loads categories. With no network it reads them from local storage. Otherwise it
 * asks the remote loader, whose non-empty result replaces the stored copy. SelectExamConverter
 * turns the flat list into groups and per-group children, and the adapter and the child click
 * handler share them. Load failures and empty results show an error page with a retry prompt.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.SelectExamAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.storage.CategoriesStorage;
import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectExamActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.expandListview)
    ExpandableListView mExpandableListView;
    @Bind(R.id.error_page)
    CryErrorPage mErrorPage;
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @Bind(R.id.btn_title_right)
    Button btnTitleRight;
    @Bind(R.id.select_exam_header)
    RelativeLayout rlytHeader;

    /**
     * Flat list from the latest load, with level-1 and level-2 entries mixed. Each load replaces
     * it.
     */
    List<Categories> categories;
    private SelectExamAdapter adapter;
    /**
     * Set from the "isRegister" extra, false when absent. It changes the title bar and whether a
     * finished child selection reports RESULT_OK.
     */
    boolean registerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_exam);
        // Binding must follow setContentView so the bound views exist; all later steps use these
        // fields.
        ButterKnife.bind(this);

        registerMode = getIntent().getBooleanExtra("isRegister", false);

        // Removes the default expand/collapse indicator from the groups.
        mExpandableListView.setGroupIndicator(null);
        // initViews reads registerMode, so the flag must be read before this call.
        initViews();

        loadCategories();
    }

    private void initViews() {
        // Outside register mode the left title shows a back icon and acts as back through onClick.
        if (!registerMode) {
            mTvMiddleTitle.setText("选择考试");
            mTvArrowTitle.setOnClickListener(this);
            mTvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_333333));

            final Drawable right = getResources().getDrawable(R.drawable.selector_settings_back);
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
            mTvArrowTitle.setCompoundDrawables(right, null, null, null);
        } else {
            mTvMiddleTitle.setVisibility(View.VISIBLE);
            mTvMiddleTitle.setText("选择考试");
            mTvArrowTitle.setVisibility(View.INVISIBLE);
            mTvMiddleTitle.setTextColor(getResources().getColor(R.color.common_text_color_333333));
        }
        rlytHeader.setBackgroundColor(getResources().getColor(android.R.color.white));

        btnTitleRight.setVisibility(View.INVISIBLE);
        btnTitleRight.setText("完成");
        btnTitleRight.setOnClickListener(this);
    }

    private void loadCategories() {
        // The loading indicator is shown before either path. Each path hides it itself; the remote
        // path does so only when its callback fires.
        showLoading();

        // Without a connection the stored categories are used instead of asking the server.
        boolean networkConnected = NetUtils.isNetworkConnected(this);
        if (!networkConnected) {
            loadLocalCategories();
            return;
        }

        loadRemoteCategories();
    }


    private void loadLocalCategories() {
        categories = CategoriesStorage.getInstance().getAll();
        hideLoading();

        // Missing or empty stored data while offline is reported as no network rather than no
        // content.
        if (categories == null || categories.size() == 0) {
            showErrorPage(R.string.common_no_net);
            return;
        }

        SelectExamConverter converter = new SelectExamConverter(categories);
        bindAdapter(converter);
    }

    private void loadRemoteCategories() {
        CourseDataLoader.getInstance().loadAllCategories(getApplicationContext(), this, new IBaseLoadHandler() {
            @Override
            public void onDataBack(Object data) {
                hideLoading();
                // A null or empty response counts as no content, and the stored copy is left
                // untouched in that case.
                if (data == null || ((List) data).size() == 0) {
                    showErrorPage(R.string.common_no_content);
                    return;
                }

                categories = (List<Categories>) data;

                // Storage is cleared before saving, so the local copy holds exactly this response
                // for later offline loads.
                CategoriesStorage.getInstance().deleteAll();
                CategoriesStorage.getInstance().saveCategories(categories);

                SelectExamConverter converter = new SelectExamConverter(categories);
                bindAdapter(converter);
            }

            @Override
            public void onDataFail(DataFailType failType) {
                // Any load failure type gets the same data-error message.
                hideLoading();
                showErrorPage(R.string.common_data_error);
            }
        }, Manifest.getChannel(this));
    }

    private void bindAdapter(final SelectExamConverter converter) {
        // The listener keeps the converter, so group and child positions resolve against the same
        // lists the adapter shows.
        adapter = new SelectExamAdapter(this, converter.getTopLevel(), converter.getChildrenMap());
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Categories top = converter.getTopLevel().get(groupPosition);
                // Children are found by the group's id. Every group id has an entry in the map,
                // possibly an empty list.
                List<Categories> children = converter.getChildrenMap().get(top.getId());
                Categories selected = children.get(childPosition);
                // Request code 1 is the code onActivityResult checks for.
                ActUtils.openSelectSubjectForResult(SelectExamActivity.this, 1,
                        String.valueOf(selected.getId()), registerMode, false);
                // Returning true marks the child click as handled.
                return true;
            }
        });
        mExpandableListView.setAdapter(adapter);
    }

    private void showErrorPage(int resId) {
        // The message is the reason string, a comma, then the retry string. show(true) makes the
        // page visible.
        mErrorPage.setErrorDest(getResources().getString(resId))
                .appendDest(",")
                .appendDest(getResources().getString(R.string.retry))
                .show(true);

        // The activity handles clicks on the page; the listener is set again on every call.
        mErrorPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                onBackPressed();
                break;
            // Hides the error page and runs the whole load again, including the network check.
            case R.id.iv_error_page:
                mErrorPage.show(false);
                loadCategories();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the subject selection opened with request code 1 closes
        // this screen. Other results go to the base class.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Outside register mode the caller receives RESULT_OK. In register mode the activity
            // finishes without setting a result.
            if (!registerMode)
                setResult(RESULT_OK);

            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Splits a flat category list into level-1 groups and, per group id, their level-2 children.
     * Entries at other levels, or whose parent is not a level-1 entry, appear in neither.
     */
    static class SelectExamConverter {
        private List<Categories> categories;
        private ArrayList<Categories> topLevelCategories;
        private Map<Long, List<Categories>> childrenByParentId;

        SelectExamConverter(List<Categories> categories) {
            this.categories = categories;
            // The top level is built first because the children map iterates over it.
            topLevelCategories = buildTopLevel(categories);
            childrenByParentId = buildChildrenMap(categories, topLevelCategories);
        }

        /**
         * Every level-1 id gets an entry, empty when nothing matches. Example: A(id 1, level 1),
         * B(level 2, parent 1), C(level 2, parent 9) gives {1: [B]}. C is dropped because no group
         * has id 9. The loop visits every category once per group.
         */
        private Map<Long, List<Categories>> buildChildrenMap(List<Categories> categories, ArrayList<Categories> topLevelCategories) {
            Map<Long, List<Categories>> map = new HashMap<>();

            for (Categories top : topLevelCategories) {
                List<Categories> children = new ArrayList<>();
                for (Categories child : categories) {
                    if (child.getLevel() == 2 && top.getId().equals(child.getParent_id()))
                        children.add(child);
                }
                map.put(top.getId(), children);
            }

            return map;
        }

        /**
         * Collects the level-1 categories, assigns their icons and attaches their level-2 children.
         */
        private ArrayList<Categories> buildTopLevel(List<Categories> categories) {
            ArrayList<Categories> topCategories = new ArrayList<>();
            for (Categories category : categories) {
                if (category.getLevel() == 1) {
                    topCategories.add(category);
                    // Icons are set only for these five ids. Other level-1 entries get no icon
                    // here.
                    switch (category.getId().intValue()) {
                        case 705:
                            category.setIconRes(R.mipmap.ic_gongcheng);
                            break;
                        case 5635:
                            category.setIconRes(R.mipmap.ic_zige);
                            break;
                        case 5591:
                            category.setIconRes(R.mipmap.ic_yiwei);
                            break;
                        case 5597:
                            category.setIconRes(R.mipmap.ic_caijing);
                            break;
                        case 5638:
                            category.setIconRes(R.mipmap.ic_xueli);
                            break;
                    }
                }
            }

            // Matches are appended to any non-empty children list a group already holds. A null or
            // empty list is replaced with a new one holding the first match.
            for (Categories topLevel : topCategories) {
                for (Categories category : categories) {
                    if (category.getLevel() == 2) {
                        if (topLevel.getId().equals(category.getParent_id())) {
                            List<Categories> children = topLevel.getChildren();
                            if (children == null || children.size() == 0) {
                                children = new ArrayList<>();
                                children.add(category);
                                topLevel.setChildren(children);
                            } else {
                                children.add(category);
                            }
                        }
                    }
                }
            }
            return topCategories;
        }

        private void check() {
            if (categories == null || categories.size() == 0)
                throw new RuntimeException("categories not ready");
        }

        /**
         * Returns the list built in the constructor, the same instance on every call.
         */
        ArrayList<Categories> getTopLevel() {
            return topLevelCategories;
        }

        /**
         * Keys are level-1 ids and values keep the order of the input list.
         */
        Map<Long, List<Categories>> getChildrenMap() {
            return childrenByParentId;
        }
    }
}
