/*
 * Shows an answer card: a grid, with headers, of report question items passed in through
 * newInstance. onCreate reads the arguments and builds tempReportQuestionItems from them: type 1
 * or 3 keeps every item, type 2 keeps only items with isCorrect == 0, and any other type leaves
 * the card empty. onCreateView looks up the views, sets up the header and grid adapter, then
 * applies theme colours. finish clears the answer-card-shown preference and pops the back stack.
 */
package com.android.tiku.pharmacist.frg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.adapter.SolutionAnswerCardHeadersGridViewAdapter;
import com.android.tiku.pharmacist.common.base.BaseFragment;
import com.android.tiku.pharmacist.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.pharmacist.model.view.ReportQuestionItem;
import com.android.tiku.pharmacist.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.theme.ThemePlugin;

import java.util.ArrayList;
import java.util.List;

public class SolutionAnswerCardFragment extends BaseFragment{

    private StickyGridHeadersGridView mAnswerCard;

    /**
     * When true the whole header is hidden and the back arrow gets no listener.
     */
    private boolean isHideHeader;

    private View mRlHeader;

    private TextView mTvTitle;

    private ImageView mIvShare;

    private ImageView mIvArrow;

    private Button mBtnCommit;

    /**
     * Built in initData from tempReportQuestionItems.
     */
    public SolutionAnswerCardHeadersGridViewAdapter adapter;

    private RelativeLayout rl_container;

    private RelativeLayout rl_title_container;
    private View v_bottom_divider;
    private View v_top_divider;
    private TextView tv_exercise_name;
    private View v_cushion;

    private List<ReportQuestionItem> reportQuestionItems;
    private int type;
    /**
     * Passed to the adapter; value 5 also adds a prefix to the exercise title and hides v_cushion.
     */
    private int typeOfExercise;
    private String exerciseTitle;
    /**
     * Starts as an empty list, so a missing bundle or an unknown type yields an empty card instead
     * of a null list.
     */
    private List<ReportQuestionItem> tempReportQuestionItems = new ArrayList<ReportQuestionItem>();

    /**
     * The question list must be an ArrayList of parcelables so it can go into the Bundle.
     */
    public static SolutionAnswerCardFragment newInstance( ArrayList<ReportQuestionItem> reportQuestionItems,String exerciseTitle , int typeOfExercise ,int type, boolean isHideHeader ){
        SolutionAnswerCardFragment frg = new SolutionAnswerCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("reportQuestionItems", reportQuestionItems);
        bundle.putBoolean("isHideHeader", isHideHeader);
        bundle.putInt("type", type);
        bundle.putInt("typeOfExercise", typeOfExercise);
        bundle.putString("exerciseTitle", exerciseTitle);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isHideHeader = bundle.getBoolean("isHideHeader");
            reportQuestionItems = bundle.getParcelableArrayList("reportQuestionItems");
            type = bundle.getInt("type");
            typeOfExercise = bundle.getInt("typeOfExercise");
            exerciseTitle = bundle.getString("exerciseTitle");
            switch (type){
                case 1:
                case 3:
                    // Shares the argument list itself; getParcelableArrayList gives null when the
                    // key was absent.
                    tempReportQuestionItems = reportQuestionItems;
                    break;
                case 2:  //错题
                    if (reportQuestionItems != null && reportQuestionItems.size() > 0){
                        for (ReportQuestionItem reportQuestionItem : reportQuestionItems){
                            // Keeps only items with isCorrect == 0: for items with isCorrect 0, 1
                            // and 0, two are kept.
                            if (reportQuestionItem.isCorrect == 0){
                                tempReportQuestionItems.add(reportQuestionItem);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching, which the fragment framework does
        // itself.
        View v = inflater.inflate(R.layout.frg_question_answer_card, container, false);

        rl_container = (RelativeLayout)v.findViewById(R.id.rl_container);
        mTvTitle = (TextView)v.findViewById(R.id.tv_title);
        mIvShare = (ImageView)v.findViewById(R.id.iv_share);
        mIvArrow = (ImageView)v.findViewById(R.id.iv_arrow);
        rl_title_container = (RelativeLayout)v.findViewById(R.id.rl_title_container);
        v_bottom_divider = (View)v.findViewById(R.id.v_bottom_divider);
        v_top_divider = (View)v.findViewById(R.id.v_top_divider);
        tv_exercise_name = (TextView)v.findViewById(R.id.tv_exercise_name);
        v_cushion = (View)v.findViewById(R.id.v_cushion);

        mBtnCommit = (Button)v.findViewById(R.id.btn_commit);
        mRlHeader = v.findViewById(R.id.header);
        mAnswerCard = (StickyGridHeadersGridView) v.findViewById(R.id.sghgv_answer_card);
        // Headers scroll away with the grid and are drawn across the full width, ignoring padding.
        mAnswerCard.setAreHeadersSticky(false);
        mAnswerCard.setHeadersIgnorePadding(true);
        mAnswerCard.requestFocus();
        // The commit button is always hidden here, though applyTheme still styles it.
        mBtnCommit.setVisibility(View.GONE);
        // initHeader and initData need the views found above, and applyTheme runs last because it
        // colours them.
        initHeader();
        initData();
        applyTheme();
        return v;
    }

    private void initData() {
        adapter = new SolutionAnswerCardHeadersGridViewAdapter(getActivity(), tempReportQuestionItems,
                typeOfExercise,R.layout.header_question_answer_card, R.layout.item_question_answer_card);
        mAnswerCard.setAdapter(adapter);
    }

    private void initHeader() {
        if (isHideHeader) {
            mRlHeader.setVisibility(View.GONE);
        }else{
            mTvTitle.setText("答题卡");
            mIvShare.setVisibility(View.INVISIBLE);

            mIvArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow runs the same finish path as any other close.
                    finish();
                }
            });
        }
        // Type 5 shows the title with the "试卷·" prefix and removes the cushion view.
        if (typeOfExercise == 5){
            tv_exercise_name.setText("试卷·"+exerciseTitle);
            v_cushion.setVisibility(View.GONE);
        }else {
            tv_exercise_name.setText(exerciseTitle);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin.getInstance().applyBackgroundColor(rl_title_container, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().applyTextColor(tv_exercise_name, R.color.question_answer_card_title_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(v_bottom_divider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(v_top_divider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().applyBackgroundColor(v_cushion, R.color.question_answer_card_bg_color);

        getThemePlugin().applyBackgroundColor(rl_container, R.color.question_answer_card_bg_color);
        getThemePlugin().applyBackgroundColor(mRlHeader, R.color.main_blue_0b86e5);
        getThemePlugin().applyBackgroundDrawable(mBtnCommit, R.drawable.selector_setting_btn_exit)
                .applyTextColor(mBtnCommit, R.color.question_answer_card_submit_btn_text_color);
    }

    /**
     * Clears the shown flag in EduPrefStore before popping, so code reading that preference sees
     * the card as closed; popBackStack removes only the top entry.
     */
    public void finish() {
        EduPrefStore.getInstance().setAnswerCardIsShow(getActivity(), false);
        getFragmentManager().popBackStack();
    }
}
