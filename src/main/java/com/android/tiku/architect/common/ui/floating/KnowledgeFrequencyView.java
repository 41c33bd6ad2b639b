/*
 * Card that shows a knowledge point's description, with a star rating and label for how often it
 * appears in exams. Every constructor inflates the card layout into this view, looks up its child
 * views, and then applies theme colors and backgrounds through ThemePlugin. setRating turns a
 * score from 0 to 5 into half-star steps on the RatingBar. showRating shows or hides the rating
 * bar and its label as a pair.
 */
package com.android.tiku.architect.common.ui.floating;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class KnowledgeFrequencyView extends RelativeLayout {
    RatingBar mRbFrequency;
    TextView mTvKpDetail;
    private View mRoot;
    private TextView mTvExamPoint;
    private View mDivider;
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

    @TargetApi(21)
    public KnowledgeFrequencyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The ThemePlugin calls come after the findViewById lookups because they are handed the
     * looked-up views. Moving them earlier would pass null views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_floating_knowledge_dialog, this, true);
        mRoot= findViewById(R.id.llyt_root);
        mRbFrequency = (RatingBar) findViewById(R.id.rb_frequency);
        mTvKpDetail = (TextView) findViewById(R.id.tv_kp_detail);
        mTvExamPoint = (TextView) findViewById(R.id.tv_exam_point);
        mDivider=findViewById(R.id.view_divider);
        mTvExamFrequency = (TextView) findViewById(R.id.tv_exam_frequency);
        ThemePlugin.getInstance().applyBackground(mRoot, R.drawable.shape_round_white_bg);
        ThemePlugin.getInstance().applyTextColor(mTvKpDetail, R.color.solution_kp_dialog_detail_text_color);
        ThemePlugin.getInstance().applyTextColor(mTvExamPoint, R.color.solution_kp_dialog_title_text_color);
        ThemePlugin.getInstance().applyTextColor(mTvExamFrequency, R.color.solution_kp_dialog_title_text_color);
        ThemePlugin.getInstance().applyBackgroundColor(mDivider, R.color.solution_kp_dialog_divider);
    }

    /**
     * @param rating 评分, [0 ~ 5]
     */
    public void setRating(float rating) {
        // The score becomes progress counted in half stars, out of a maximum of 10. For example,
        // 3.5 / 0.5 gives progress 7. The int cast truncates, so 3.7 gives 7.4, which becomes 7,
        // and shows as 3.5 stars.
        mRbFrequency.setMax(10);
        mRbFrequency.setProgress((int) (rating / 0.5f));
        mRbFrequency.setStepSize(0.5f);
    }

    /**
     * Sets the detail text directly. The theme text color was already applied in init.
     */
    public void setKpDetail(String description) {
        mTvKpDetail.setText(description);
    }

    /**
     * 显示频繁
     */
    public void showRating(boolean show) {
        // The bar and its label switch together so the label never stays without its rating. GONE
        // also releases the space they took up in the layout.
        mRbFrequency.setVisibility(show ? VISIBLE : GONE);
        mTvExamFrequency.setVisibility(show ? VISIBLE : GONE);
    }
}
