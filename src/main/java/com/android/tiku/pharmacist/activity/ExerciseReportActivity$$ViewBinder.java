/*
 * Binds the report activity's views: each required view is looked up in the source by id and
 * stored in the matching target field, cast to that field's declared type. unbind clears the same
 * twelve fields.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.ui.CryErrorPage;

/**
 * Twelve lookups run in a fixed order, and each one is mirrored by a null assignment in unbind.
 */
public class ExerciseReportActivity$$ViewBinder<T extends ExerciseReportActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // ButterKnife's findRequiredView fails if the id is absent. The quoted field description
        // is only used in that failure message.
        view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
        target.mIvArrow = finder.castView(view, R.id.iv_arrow, "field 'mIvArrow'");
        view = finder.findRequiredView(source, R.id.iv_share, "field 'mIvShare'");
        target.mIvShare = finder.castView(view, R.id.iv_share, "field 'mIvShare'");
        // The field names do not match the ids: mLltLeft is bound to llt_feedback and mLltRight to
        // llt_setting. The activity's click handling switches on the ids, not on the field names.
        view = finder.findRequiredView(source, R.id.llt_feedback, "field 'mLltLeft'");
        target.mLltLeft = finder.castView(view, R.id.llt_feedback, "field 'mLltLeft'");
        view = finder.findRequiredView(source, R.id.llt_setting, "field 'mLltRight'");
        target.mLltRight = finder.castView(view, R.id.llt_setting, "field 'mLltRight'");
        view = finder.findRequiredView(source, R.id.lv_tree, "field 'mLvTree'");
        target.mLvTree = finder.castView(view, R.id.lv_tree, "field 'mLvTree'");
        // There is no castView call here because mBottomVerticalDivider is declared as a plain
        // View.
        view = finder.findRequiredView(source, R.id.bottom_vertical_divider, "field 'mBottomVerticalDivider'");
        target.mBottomVerticalDivider = view;
        view = finder.findRequiredView(source, R.id.bottom_llt, "field 'mBottomLlt'");
        target.mBottomLlt = finder.castView(view, R.id.bottom_llt, "field 'mBottomLlt'");
        view = finder.findRequiredView(source, R.id.rb_wrong_analysis, "field 'mRbWrongAnalysis'");
        target.mRbWrongAnalysis = finder.castView(view, R.id.rb_wrong_analysis, "field 'mRbWrongAnalysis'");
        view = finder.findRequiredView(source, R.id.rb_all_analysis, "field 'mRbAllAnalysis'");
        target.mRbAllAnalysis = finder.castView(view, R.id.rb_all_analysis, "field 'mRbAllAnalysis'");
        view = finder.findRequiredView(source, R.id.include_header, "field 'mReportHeaderBar'");
        target.mReportHeaderBar = finder.castView(view, R.id.include_header, "field 'mReportHeaderBar'");
        view = finder.findRequiredView(source, R.id.error_page, "field 'mErrorPage'");
        target.mErrorPage = finder.castView(view, R.id.error_page, "field 'mErrorPage'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field means the activity keeps no view references once it is
        // unbound.
        target.mIvArrow = null;
        target.mIvShare = null;
        target.mLltLeft = null;
        target.mLltRight = null;
        target.mLvTree = null;
        target.mBottomVerticalDivider = null;
        target.mBottomLlt = null;
        target.mRbWrongAnalysis = null;
        target.mRbAllAnalysis = null;
        target.mReportHeaderBar = null;
        target.mErrorPage = null;
        target.mTitle = null;
    }
}
