/*
 * Copies the views of the activity's layout into the VideoPlayerActivity fields marked with @Bind,
 * and later clears them. bind looks up each resource id in source through the finder, casts the
 * found view to the field's declared type and assigns it. unbind sets the same sixteen fields back
 * to null. bind has to run after the layout has been set and before any code reads these fields.
 * The two methods must name the same fields, so that no field keeps a view after unbind.
 */
package com.android.tiku.architect.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.ui.ijk.widget.VideoView;
import com.android.tiku.pharmacist.R;

/**
 * The bound T lets one binder serve VideoPlayerActivity and any subclass of it. It only writes the
 * package-visible fields that T inherits, which this same-package class can reach.
 */
public class VideoPlayerActivity$$ViewBinder<T extends VideoPlayerActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup. Each pair of lines first requires the view and then
        // casts it. The quoted field text is the description ButterKnife puts into its error when
        // the view is absent or has the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.vv_videoview, "field 'mIjkVideoView'");
        target.mIjkVideoView = (VideoView) finder.castView(view, R.id.vv_videoview, "field 'mIjkVideoView'");
        view = finder.findRequiredView(source, R.id.rl_container, "field 'mRlContainer'");
        target.mRlContainer = (RelativeLayout) finder.castView(view, R.id.rl_container, "field 'mRlContainer'");
        view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
        target.mRlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'mRlTop'");
        view = finder.findRequiredView(source, R.id.rl_bottom, "field 'mRlBottom'");
        target.mRlBottom = (RelativeLayout) finder.castView(view, R.id.rl_bottom, "field 'mRlBottom'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = (TextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.iv_play, "field 'mIvPlay'");
        target.mIvPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'mIvPlay'");
        view = finder.findRequiredView(source, R.id.tv_current_time, "field 'mTvCurrentTime'");
        target.mTvCurrentTime = (TextView) finder.castView(view, R.id.tv_current_time, "field 'mTvCurrentTime'");
        view = finder.findRequiredView(source, R.id.tv_surplus_time, "field 'mTvSurplusTime'");
        target.mTvSurplusTime = (TextView) finder.castView(view, R.id.tv_surplus_time, "field 'mTvSurplusTime'");
        view = finder.findRequiredView(source, R.id.sb_seekbar, "field 'mSeekBar'");
        target.mSeekBar = (SeekBar) finder.castView(view, R.id.sb_seekbar, "field 'mSeekBar'");
        view = finder.findRequiredView(source, R.id.rl_duration_container, "field 'mRlDurationContainer'");
        target.mRlDurationContainer = (RelativeLayout) finder.castView(view, R.id.rl_duration_container, "field 'mRlDurationContainer'");
        view = finder.findRequiredView(source, R.id.iv_duration_arrow, "field 'mIvDurationArrow'");
        target.mIvDurationArrow = (ImageView) finder.castView(view, R.id.iv_duration_arrow, "field 'mIvDurationArrow'");
        view = finder.findRequiredView(source, R.id.tv_advanve_time, "field 'mTvAdvanceTime'");
        target.mTvAdvanceTime = (TextView) finder.castView(view, R.id.tv_advanve_time, "field 'mTvAdvanceTime'");
        view = finder.findRequiredView(source, R.id.tv_total_time, "field 'mTvTotalTime'");
        target.mTvTotalTime = (TextView) finder.castView(view, R.id.tv_total_time, "field 'mTvTotalTime'");
        // The last two fields are the loading overlay and the centre play icon. The activity shows
        // the overlay while buffering or loading and the icon while paused, and it reads the
        // icon's visibility to block touches.
        view = finder.findRequiredView(source, R.id.rl_loading_container, "field 'rl_loading_container'");
        target.rl_loading_container = (RelativeLayout) finder.castView(view, R.id.rl_loading_container, "field 'rl_loading_container'");
        view = finder.findRequiredView(source, R.id.iv_play_icon, "field 'iv_play_icon'");
        target.iv_play_icon = (ImageView) finder.castView(view, R.id.iv_play_icon, "field 'iv_play_icon'");
    }

    @Override
    public void unbind(T target) {
        // After this, every bound field is null, so the activity must not touch these views once
        // unbind has run.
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
