/*
 * Shows an answer-card grid of report questions for one exercise, filtered by the type argument.
 * Types 1 and 3 show every item, type 2 shows only items whose isCorrect is 0, and any other type
 * shows an empty grid. onCreate reads the arguments and builds filteredItems, then onCreateView
 * finds the views, sets up the header and title, gives filteredItems to the grid adapter and
 * applies theme colors. When the header is visible, its arrow calls onCommit, which stores the
 * card as not shown and pops the fragment back stack.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.adapter.SolutionAnswerCardHeadersGridViewAdapter;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.ui.stickygridheaders.StickyGridHeadersGridView;
import com.android.tiku.architect.model.view.ReportQuestionItem;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.List;

public class SolutionAnswerCardFragment extends BaseFragment {
    private Button submitButton;
    /**
     * Public, and rebuilt in setupAdapter on each onCreateView, so it is null until the view first
     * exists.
     */
    public SolutionAnswerCardHeadersGridViewAdapter adapter;
    private StickyGridHeadersGridView answerGrid;
    private TextView exerciseNameView;
    private TextView arrowTitleView; // 返回箭头
    private TextView middleTitleView; // 中间文本
    private RelativeLayout titleContainer;
    private RelativeLayout titleBar;
    private View headerView;
    private View bottomDivider;
    private View topDivider;
    private List<ReportQuestionItem> reportItems;
    /**
     * Starts as an empty list, so type 2 and unknown types still give the adapter a list. For
     * types 1 and 3 it is replaced by the very same list object as reportItems.
     */
    private List<ReportQuestionItem> filteredItems = new ArrayList<ReportQuestionItem>();
    private boolean hideHeader;

    // 需要传递过来的参数，1 全部题目 2 有错题 3 答题卡
    private int type;
    // 练习类型
    private int exerciseType;
    private String exerciseTitle;
    private View cushionView;

    /**
     * appCommitType is stored under "type" and exerciseType under "typeOfExercise"; onCreate reads
     * these exact keys.
     */
    public static SolutionAnswerCardFragment newInstance(ArrayList<ReportQuestionItem> reportQuestionItems, String exerciseTitle, int exerciseType, int appCommitType, boolean isHideHeader) {
        SolutionAnswerCardFragment answerCardIntegratedFragment = new SolutionAnswerCardFragment();
        Bundle params = new Bundle();
        params.putParcelableArrayList("reportQuestionItems", reportQuestionItems);
        params.putBoolean("isHideHeader", isHideHeader);
        params.putInt("type", appCommitType);
        params.putInt("typeOfExercise", exerciseType);
        params.putString("exerciseTitle", exerciseTitle);
        answerCardIntegratedFragment.setArguments(params);
        return answerCardIntegratedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getArguments();
        if (params != null) {
            hideHeader = params.getBoolean("isHideHeader");
            reportItems = params.getParcelableArrayList("reportQuestionItems");
            type = params.getInt("type");
            exerciseType = params.getInt("typeOfExercise");
            exerciseTitle = params.getString("exerciseTitle");
            // Example: type 2 with items whose isCorrect values are 1, 0, 0 leaves two items in
            // filteredItems; type 1 with the same items keeps all three.
            switch (type) {
                case 1:
                case 3:
                    filteredItems = reportItems;
                    break;
                case 2:
                    if (reportItems != null && reportItems.size() > 0) {
                        for (ReportQuestionItem item : reportItems) {
                            // Only the value 0 is taken as answered wrong; any other value is left
                            // out.
                            if (item.isCorrect == 0)
                                filteredItems.add(item);
                        }
                    }
                    break;
                default:
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_question_answer_card, container, false);
        titleContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        arrowTitleView = (TextView) view.findViewById(R.id.tv_arrow_title);
        middleTitleView = (TextView) view.findViewById(R.id.tv_middle_title);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title_container);
        bottomDivider = view.findViewById(R.id.v_bottom_divider);
        topDivider = view.findViewById(R.id.v_top_divider);
        exerciseNameView = (TextView) view.findViewById(R.id.tv_exercise_name);
        cushionView = view.findViewById(R.id.v_cushion);
        submitButton = (Button) view.findViewById(R.id.btn_commit);
        headerView = view.findViewById(R.id.header);

        answerGrid = (StickyGridHeadersGridView) view.findViewById(R.id.sghgv_answer_card);
        // Headers scroll with the grid and ignore its padding. The submit button is hidden, and
        // the card is closed through the arrow title instead.
        answerGrid.setAreHeadersSticky(false);
        answerGrid.setHeadersIgnorePadding(true);
        answerGrid.requestFocus();
        submitButton.setVisibility(View.GONE);

        // These three calls use the views found above, so they must run after the lookups. The
        // theme is applied last, over views that are already filled.
        setupViews();
        setupAdapter();
        applyTheme();
        return view;
    }

    private void setupAdapter() {
        adapter = new SolutionAnswerCardHeadersGridViewAdapter(
                getActivity(), filteredItems, exerciseType,
                R.layout.header_question_answer_card,
                R.layout.item_question_answer_card);
        answerGrid.setAdapter(adapter);
    }

    private void setupViews() {
        // When hideHeader is set, the whole header is gone and no arrow listener is added, so this
        // view has no way to call onCommit.
        if (hideHeader) {
        	headerView.setVisibility(View.GONE);
        } else {
            middleTitleView.setText("答题卡");
            arrowTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCommit();
                }
            });
        }
        if (exerciseType == 5) {
            exerciseNameView.setText("试卷\u00b7" + exerciseTitle);
            cushionView.setVisibility(View.GONE);
        } else {
            exerciseNameView.setText(exerciseTitle);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemePlugin.getInstance().setBackgroundColor(titleBar, R.color.question_answer_card_title_text_bg_color);
        ThemePlugin.getInstance().setTextColor(exerciseNameView, R.color.question_answer_card_title_text_color);

        ThemePlugin.getInstance().setBackgroundColor(bottomDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().setBackgroundColor(topDivider, R.color.report_grid_header_divider);
        ThemePlugin.getInstance().setBackgroundColor(cushionView, R.color.question_answer_card_bg_color);
        getThemePlugin().setBackgroundColor(titleContainer, R.color.question_answer_card_bg_color);
        // The submit button gets its drawable and text color through one chained call, even though
        // it stays hidden.
        getThemePlugin().setBackgroundDrawable(submitButton, R.drawable.selector_setting_btn_exit)
                .setTextColor(submitButton, R.color.question_answer_card_submit_btn_text_color);
    }

    /**
     * 关闭答题卡
     */
    public void onCommit() {
        // The stored answer-card flag is cleared before the pop, so code that reads it sees the
        // card as closed.
        EduPrefStore.getInstance().setAnswerCardShown(getActivity(), false);
        getFragmentManager().popBackStack();
    }
}
