/*
 * Fills the view fields of VideoPlayerActivity from its inflated layout and clears them again.
 * bind looks up each view by resource id and casts it to the field's declared type. unbind sets
 * the same 16 fields back to null. The field names in the description strings match the @Bind
 * fields declared in the activity.
 */
package com.android.tiku.pharmacist.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

/**
 * The type parameter lets one binder serve VideoPlayerActivity and any subclass, since it writes
 * only fields the activity declares as package-private.
 */
public class VideoPlayerActivity$$ViewBinder<T extends VideoPlayerActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls finds a view under source, then casts it to the target field's type.
     * ButterKnife's findRequiredView fails when the id is absent and puts the quoted field
     * description in the error, so a layout missing any of these ids fails at bind time rather
     * than later on a null field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.svv_videoview, "field 'mIjkVideoView'");
        target.mIjkVideoView = finder.castView(view, R.id.svv_videoview, "field 'mIjkVideoView'");
        view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
        target.mRlContainer = finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
        view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
        target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
        target.mRlBottom = finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
        target.mIvPlay = finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
        view = finder.findRequiredView(source, R.id.tv_current_time, "field 'mTvCurrentTime'");
        target.mTvCurrentTime = finder.castView(view, R.id.tv_current_time, "field 'mTvCurrentTime'");
        view = finder.findRequiredView(source, R.id.tv_surplus_time, "field 'mTvSurplusTime'");
        target.mTvSurplusTime = finder.castView(view, R.id.tv_surplus_time, "field 'mTvSurplusTime'");
        view = finder.findRequiredView(source, R.id.sb_seekbar, "field 'mSeekBar'");
        target.mSeekBar = finder.castView(view, R.id.sb_seekbar, "field 'mSeekBar'");
        view = finder.findRequiredView(source, R.id.rl_duration_container, "field 'mRlDurationContainer'");
        target.mRlDurationContainer = finder.castView(view, R.id.rl_duration_container, "field 'mRlDurationContainer'");
        view = finder.findRequiredView(source, R.id.iv_duration_arrow, "field 'mIvDurationArrow'");
        target.mIvDurationArrow = finder.castView(view, R.id.iv_duration_arrow, "field 'mIvDurationArrow'");
        view = finder.findRequiredView(source, R.id.tv_advanve_time, "field 'mTvAdvanceTime'");
        target.mTvAdvanceTime = finder.castView(view, R.id.tv_advanve_time, "field 'mTvAdvanceTime'");
        view = finder.findRequiredView(source, R.id.tv_total_time, "field 'mTvTotalTime'");
        target.mTvTotalTime = finder.castView(view, R.id.tv_total_time, "field 'mTvTotalTime'");
        // These two fields keep their snake_case names, and the description strings repeat those
        // names as they are.
        view = finder.findRequiredView(source, R.id.rl_loading_container, "field 'rl_loading_container'");
        target.rl_loading_container = finder.castView(view, R.id.rl_loading_container, "field 'rl_loading_container'");
        view = finder.findRequiredView(source, R.id.iv_play_icon, "field 'iv_play_icon'");
        target.iv_play_icon = finder.castView(view, R.id.iv_play_icon, "field 'iv_play_icon'");
    }

    /**
     * Clears every field that bind assigned, so the activity no longer refers to the view objects
     * after unbinding.
     */
    @Override public void unbind(T target) {
        target.mIjkVideoView = null;
        target.mRlContainer = null;
        target.mRlTop = null;
        target.mRlBottom = null;
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mIvPlay = null;
        target.mTvCurrentTime = null;
        target.mTvSurplusTime = null;
        target.mSeekBar = null;
        target.mRlDurationContainer = null;
        target.mIvDurationArrow = null;
        target.mTvAdvanceTime = null;
        target.mTvTotalTime = null;
        target.rl_loading_container = null;
        target.iv_play_icon = null;
    }
}
