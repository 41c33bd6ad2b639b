/*
 * Stores preview settings for a camera preview surface and passes screenshot requests to the
 * CameraClient given at construction. The setters only record values. onSizeChanged calls
 * adjustScale, and so does setOrientation when autoAdjust is true, but adjustScale has an empty
 * body here, so the stored values do not change the drawing in this class.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import com.duowan.mobile.Constant;
import com.duowan.mobile.utils.VideoSizeUtils;

public class YVideoPreview extends SurfaceView implements VideoPreview {

    Constant.ScaleMode mScaleMode = Constant.ScaleMode.AspectFit;

    int mPicWidth = 0;
    int mPicHeight = 0;
    int mSurfaceWidth = 0;
    int mSurfaceHeight = 0;
    VideoSizeUtils.Size mEncodeSize;
    CameraClient mCameraClient;

    YSpVideoView.OrientationType mOrientationType = YSpVideoView.OrientationType.Normal;
    int mRotateAngle = 90;

    public YVideoPreview(Context context, CameraClient cameraClient) {
        super(context);
        mCameraClient = cameraClient;
    }

    @Override
    public void setPicSize(int nWidth, int nHeight, int nWidthStep, int nHeightStep) {
        mPicWidth = nWidth;
        mPicHeight = nHeight;
    }

    @Override
    public VideoSizeUtils.Size getVideoEncodeSize() {
        return mEncodeSize;
    }

    @Override
    public void setVideoEncodeSize(VideoSizeUtils.Size encodeSize) {
        mEncodeSize = encodeSize;
    }

    @Override
    public void setSurfaceSize(int nWidth, int nHeight) {
        mSurfaceWidth = nWidth;
        mSurfaceHeight = nHeight;
    }

    @Override
    public void setScaleMode(Constant.ScaleMode mode) {
        mScaleMode = mode;
    }

    @Override
    public Constant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layout change overwrites any size given earlier through setSurfaceSize.
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        adjustScale();
    }

    @Override
    public void setOrientation(YSpVideoView.OrientationType type, int angle, boolean autoAdjust) {
        mOrientationType = type;
        mRotateAngle = angle;
        // With autoAdjust false, the new orientation and angle are only stored.
        if (autoAdjust)
            adjustScale();
    }

    @Override
    public void adjustScale() {
    }

    @Override
    public Bitmap getPreviewScreenshot() {
        // Throws NullPointerException if the constructor received a null CameraClient.
        return mCameraClient.getPreviewScreenshot();
    }

}
