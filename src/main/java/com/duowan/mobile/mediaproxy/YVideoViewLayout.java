/*
 * Hosts one video view at a time and picks its renderer from device capability. Each
 * clearAndCreate method removes all children and refreshes HwCodecConfig. It then builds a
 * hardware-decode view (YSurfaceVideoView or YTextureVideoView), a YGLVideoView when GLES 2.0 is
 * supported, or YVideoView as the fallback. The new view keeps the screen on, is cached in
 * mVideoView and is returned. Constructors add a plain SurfaceView placeholder, which the first
 * clearAndCreate call removes.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.mobile.media.H264DecRender;
import com.duowan.mobile.mediaproxy.glutils.tools.GLVersionUtils;
import com.duowan.mobile.mediaproxy.glvideo.YGLVideoView;
import com.duowan.mobile.utils.YLog;
import com.norletix.video.HwCodecConfig;

public class YVideoViewLayout extends FrameLayout {

    /**
     * The last view created or found. removeAllViews does not clear it; each clearAndCreate call
     * that builds a view replaces it.
     */
    YSpVideoView mVideoView = null;

    public YVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The placeholder is a plain SurfaceView and not a YSpVideoView, so getExistingView skips
        // it and returns null until a video view is added.
        SurfaceView nullSurfaceView = new SurfaceView(context);
        addView(nullSurfaceView);
    }

    public YVideoViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        SurfaceView nullSurfaceView = new SurfaceView(context);
        addView(nullSurfaceView);
    }

    public YVideoViewLayout(Context context) {
        super(context);
        SurfaceView nullSurfaceView = new SurfaceView(context);
        addView(nullSurfaceView);
    }

    /**
     * Type 1 always builds the hardware-decode surface view without checking HwCodecConfig or
     * H264DecRender. Type 0 picks the GL view when GLES 2.0 is supported and YVideoView otherwise.
     */
    public YSpVideoView clearAndCreateNewView(int type) {
        removeAllViews();
        HwCodecConfig.refresh();
        if (type == 1) {
            YSurfaceVideoView videoView = new YSurfaceVideoView(getContext());
            addView(videoView);
            // setKeepScreenOn keeps the display awake while this view is shown.
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YSurfaceVideoView selected");
        } else if (type == 0 && GLVersionUtils.isGLES20Supported()) {
            YGLVideoView videoView = new YGLVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YGLVideoView selected");
        } else if (type == 0) {
            YVideoView videoView = new YVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YVideoView selected");
        }
        return mVideoView;
    }

    public YSpVideoView clearAndCreateNewView() {
        removeAllViews();
        HwCodecConfig.refresh();
        // Hardware decoding is chosen only when HwCodecConfig, refreshed just above, enables it
        // and H264DecRender reports it available. Otherwise GL is tried next, then YVideoView.
        if (HwCodecConfig.isHwDecodeEnabled() && H264DecRender.IsAvailable()) {
            YSurfaceVideoView videoView = new YSurfaceVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YSurfaceVideoView selected");
        } else if (GLVersionUtils.isGLES20Supported()) {
            YGLVideoView videoView = new YGLVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YGLVideoView selected");
        } else {
            YVideoView videoView = new YVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YVideoView selected");
        }
        return mVideoView;
    }

    /**
     * Returns the cached view, or scans the children in order and caches the first one that
     * implements YSpVideoView.
     */
    public YSpVideoView getExistingView() {
        if (mVideoView == null) {
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = this.getChildAt(i);
                if (view instanceof YSpVideoView) {
                    mVideoView = (YSpVideoView) getChildAt(i);
                    return mVideoView;
                }
            }
            return null;
        } else {
            return mVideoView;
        }
    }

    /**
     * Behaves exactly like clearAndCreateNewView().
     */
    public YSpVideoView clearAndCreateNewViewPreferSurfaceView() {
        return clearAndCreateNewView();
    }

    /**
     * Same cascade as clearAndCreateNewView(), except that the hardware branch builds a
     * YTextureVideoView instead of a YSurfaceVideoView.
     */
    public YSpVideoView clearAndCreateNewViewPreferTextureView() {
        removeAllViews();
        HwCodecConfig.refresh();
        if (HwCodecConfig.isHwDecodeEnabled() && H264DecRender.IsAvailable()) {
            YTextureVideoView videoView = new YTextureVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YTextureVideoView selected");
        } else if (GLVersionUtils.isGLES20Supported()) {
            YGLVideoView videoView = new YGLVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YGLVideoView selected");
        } else {
            YVideoView videoView = new YVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YVideoView selected");
        }
        return mVideoView;
    }

    /**
     * Behaves exactly like clearAndCreateNewView(type).
     */
    public YSpVideoView clearAndCreateNewViewPreferSurfaceView(int type) {
        return clearAndCreateNewView(type);
    }

    /**
     * Type 1 builds a YTextureVideoView regardless of HwCodecConfig. Type 0 makes the same GL or
     * YVideoView choice as clearAndCreateNewView(type).
     */
    public YSpVideoView clearAndCreateNewViewPreferTextureView(int type) {
        removeAllViews();
        HwCodecConfig.refresh();
        if (type == 1) {
            YTextureVideoView videoView = new YTextureVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YTextureVideoView selected");
        } else if (type == 0 && GLVersionUtils.isGLES20Supported()) {
            YGLVideoView videoView = new YGLVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YGLVideoView selected");
        } else if (type == 0) {
            YVideoView videoView = new YVideoView(getContext());
            addView(videoView);
            videoView.setKeepScreenOn(true);
            mVideoView = videoView;
            YLog.info(this, "YSpVideoView: YVideoView selected");
        }
        return mVideoView;
    }

}
