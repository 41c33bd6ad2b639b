/*
 * Card that shows a knowledge point's description with a half-star rating of how often it appears
 * in exams. init() inflates the card layout, looks up its rating bar, texts and divider, and
 * applies background and colours through ThemePlugin. setRating, setKpDetail and showRating then
 * update those views.
 */
package com.android.tiku.pharmacist.common.ui.floating;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class KnowledgeFrequencyView extends RelativeLayout {

    RatingBar mRbFrequency;
    TextView mTvKpDetail;
    private View mDivider;
    private View mRoot;
    private TextView mTvExamPoint;
    private TextView mTvExamFrequency;

    public KnowledgeFrequencyView(Context context) {
        super(context);
        init();
    }

    public KnowledgeFrequencyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KnowledgeFrequencyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KnowledgeFrequencyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();

    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_floating_knowledge_dialog, this, true);
        mRoot = findViewById(R.id.llyt_root);
        mRbFrequency = (RatingBar) findViewById(R.id.rb_frequency);
        mTvKpDetail = (TextView) findViewById(R.id.tv_kp_detail);
        mTvExamPoint = (TextView) findViewById(R.id.tv_exam_point);
        mDivider = findViewById(R.id.view_divider);
        mTvExamFrequency = (TextView) findViewById(R.id.tv_exam_frequency);
        // Background and colours are looked up through ThemePlugin with these resource ids, once
        // per construction.
        ThemePlugin.getInstance().applyBackgroundDrawable(mRoot, R.drawable.shape_round_white_bg);
        ThemePlugin.getInstance().applyTextColor(mTvKpDetail, R.color.solution_kp_dialog_detail_text_color);
        ThemePlugin.getInstance().applyTextColor(mTvExamPoint, R.color.solution_kp_dialog_title_text_color);
        ThemePlugin.getInstance().applyTextColor(mTvExamFrequency, R.color.solution_kp_dialog_title_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(mDivider, R.color.solution_kp_dialog_divider);
    }

    public void setRating(float countOfStar) {
        //进度按半颗星计算，最大为10
        mRbFrequency.setMax(10);
        // Example: countOfStar 3.5 gives 3.5 / 0.5 = 7 of 10 half steps. A value of 3.7 gives 7.4,
        // which the int cast truncates to 7.
        mRbFrequency.setProgress((int) (countOfStar / 0.5f));
        // Step size 0.5 makes the bar snap to half stars, matching the half-step progress set
        // above.
        mRbFrequency.setStepSize(0.5f);
    }

    public void setKpDetail(String detail) {
        mTvKpDetail.setText(detail);
    }

    public void showRating(boolean show){
        // The stars and their label are shown or hidden together. GONE also frees their space in
        // the layout.
        mRbFrequency.setVisibility(show?VISIBLE:GONE);
        mTvExamFrequency.setVisibility(show?VISIBLE:GONE);
    }
}
