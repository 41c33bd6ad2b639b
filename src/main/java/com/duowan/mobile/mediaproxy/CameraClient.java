/*
 * Drives an Android camera through the legacy Camera API and feeds its frames, raw or already
 * encoded, into a native context created in the constructor. startCamera opens the front or rear
 * camera, picks a preview size and fps range, builds a VideoConfig and a preview view, and reports
 * the view to the listener. When the view's surface appears, one of three paths is set up:
 * hardware encode (PureHardEncodeWay), the camera drawing straight to the surface with buffered
 * preview callbacks, or a GPU renderer (DoublescreenRender). A Timer-driven PreviewPushTask then
 * copies frames into pooled arrays and queues them for a VideoEncodeRun thread that calls
 * PushData, while hardware encoder output arrives through the OnEncoded callbacks. The camera, the
 * latest preview buffer and the GPU renderer are each guarded by their own lock,
 * mCameraReleasLock, mBufPushLock and mGpuRenderSwitchLock.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.WindowManager;

import com.duowan.mobile.Constant;
import com.duowan.mobile.gpuimage.adapter.DoublescreenRender;
import com.duowan.mobile.media.utils.MaxFrameRateWhiteList;
import com.duowan.mobile.utils.ByteArrayPool;
import com.duowan.mobile.utils.VideoSizeUtils;
import com.duowan.mobile.utils.YLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import yy.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Implements four callback interfaces so that a single object receives camera preview frames,
 * SurfaceView surface events, TextureView surface events and the hardware encoder's output and
 * texture notifications.
 */
public class CameraClient implements
    Camera.PreviewCallback,
    SurfaceHolder.Callback,
    TextureView.SurfaceTextureListener,
    PureHardEncodeWay.OnHardEncodeWaySyncListener
{
    /**
     * Copied into mGpuImageRender when an instance is constructed, so enableGpuRender affects only
     * clients created after the call.
     */
    private static boolean sIsGpuRenderEnabled = true;

    /**
     * Most notifications to this listener are posted to mCallerThreadHandler; onPreviewStopped is
     * the exception and is called directly on whatever thread runs stopCamera.
     */
    CameraStatusListener statusListener = null;
    
    /**
     * Defaults used before startCamera supplies real values; kPreferFrameRate is also the target
     * rate in selectPreferredFrameRate.
     */
    private final int kPreferVideoWidth = 320;
    private final int kPreferVideoHeight = 240;
    private final int kPreferFrameRate = 10;

    private Context mContext = null;
    private Handler mCallerThreadHandler = null;

    /**
     * Handle returned by the native Initialize and passed to every native call; release() hands it
     * back to Uninitialize.
     */
    private long mCameraCtx = 0;
    /**
     * 0 opens the rear camera and any other value the front one; the value is also matched against
     * CameraInfo.facing, and 1 selects the mirrored output and the front-camera rotate angles.
     */
    private int mCameraType = 1;
    
    VideoPreview mPreview = null;
    private boolean mCanTorch = false;
    private boolean mTorchOn = false;
    private boolean mIsEncoderStarted = false;
    
    /**
     * Requested size; startCamera overwrites it, and it stays the size asked for, while
     * mVidEncoderWidth/Height are replaced by the fitted size once the camera is opened.
     */
    private int mVideoWidth = kPreferVideoWidth;
    private int mVideoHeight = kPreferVideoHeight;
    private int mVidEncoderWidth;
    private int mVidEncoderHeight;
    private int mFrameRate = kPreferFrameRate;
    /**
     * Display orientation computed by setCameraDisplayOrientation; 90 or 270 makes startCamera
     * swap width and height in the VideoConfig.
     */
    private int mFrameRotation = 90;
    /**
     * UI rotation in degrees (0, 90, 180 or 270) taken from the default display and handed to
     * DoublescreenRender.
     */
    private int mDegrees;
    /**
     * Rotation passed to PushData for CPU-path frames; setRotateAngle derives it from
     * mFrameRotation and the camera type.
     */
    private int mRotateAngle = 90;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Bitrate given to the VideoConfig and, after rounding, to PushHardwareEncoderVideoInfo.
     */
    int mBitRate = 800;
    boolean mUseHardwareEncode = false;
    int mEncodeRotation = 0;
    
    TextureMovieEncoder.VideoConfig mVideoConfig;
    TextureMovieEncoder.WaterMark mWaterMark;
    PureHardEncodeWay mPureHardEncodeWay;
    
    /**
     * Most recently filled preview frame; onPreviewFrame swaps it with a camera callback buffer
     * under mBufPushLock.
     */
    byte[] mPreviewBuf = null;
    /**
     * Tick count taken when mPreviewBuf was last replaced; PreviewPushTask compares it with its
     * own prevPts so the same frame is not queued twice.
     */
    long mPreviewTs = 0;
    final Object mBufPushLock = new Object();
    
    /**
     * Timer and task that run at the frame rate; every teardown path cancels both and sets mTim to
     * null, which marks that no timer is running.
     */
    PreviewPushTask mPreviewPushTask;
    Timer mTim;
    
    /**
     * Unbounded queue with PreviewPushTask as producer and VideoEncodeRun as consumer; a new one
     * is made each time a surface starts the pipeline.
     */
    LinkedBlockingQueue<VideoRawFrame> sqframe = null;
    VideoEncodeRun veRun;
    /**
     * Holds five arrays, each the size of one NV21 preview frame; startCamera recreates it because
     * the preview size can change.
     */
    ByteArrayPool framePool = null;
    
    /**
     * GPU renderer used when mGpuImageRender is set; most creation, release and reads happen under
     * mGpuRenderSwitchLock.
     */
    private DoublescreenRender offRender = null;
    private boolean mGpuImageRender = sIsGpuRenderEnabled;
    /**
     * Only decides whether switchRender3 resets the filter; no other code reads it.
     */
    private boolean mGpuImageRender2 = false;
    final Object mGpuRenderSwitchLock = new Object();
    
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * The TextureView texture saved by onSurfaceTextureAvailable so that switchRender2 can rebuild
     * a path on it; stopCamera clears it.
     */
    private SurfaceTexture mTextureviewSurfaceTexture = null;
    
    /**
     * Static, so one Camera object is shared by every CameraClient in the process.
     */
    static Camera mCamera = null;
    /**
     * Held while the camera is opened, released or has its preview target changed, so these do not
     * interleave with surface callbacks on other threads.
     */
    final Object mCameraReleasLock = new Object();
    AtomicBoolean mIsCameraStarted = new AtomicBoolean(false);
    /**
     * Guard that makes a concurrent startCamera call return at once.
     */
    AtomicBoolean mIsCameraStarting = new AtomicBoolean(false);

    public CameraClient(Context context, Handler handler) {
        mContext = context;
        mCallerThreadHandler = handler;

        // The CPU count is the only input to the native Initialize.
        int cpuCount = Runtime.getRuntime().availableProcessors();
        YLog.debug(this, "CPU number %d", cpuCount);

        mCameraCtx = Initialize(cpuCount);
        YLog.debug(this, "YCamera created, context %d.", mCameraCtx);
    }
    
    /**
     * Enabling only records the flag; disabling replaces the renderer's filter with a plain
     * GPUImageFilter, which takes the filter effect off.
     */
    public void switchRender3(boolean enable) {
        if ( mGpuImageRender2!= enable) {
            mGpuImageRender2 = enable;
            mGpuImageRender2 = enable;
            if ( mGpuImageRender2 == false ) {
                if ( offRender != null ) {
                    offRender.setParm( new GPUImageFilter(), 0);
                }
            }
        }
    }
    
    /**
     * Switches between the GPU and non-GPU paths without reopening the camera: the old timer and
     * encode thread are stopped, the new path is wired to the saved surface texture, and a fresh
     * queue, VideoEncodeRun and timer are started at the end.
     */
    public void switchRender2(boolean render) {
        if ( mGpuImageRender != render ) {
            mGpuImageRender = render;
            mGpuImageRender = render;
            if ( mGpuImageRender == true ) {
                synchronized(mCameraReleasLock) {
                    // The camera is detached from its texture; the new renderer later reattaches
                    // one through OnPreviewTextureAvailable and setCameraST.
                    mCamera.stopPreview();
                    try {
                        mCamera.setPreviewTexture(null);
                    } catch (IOException ioe) {
                        YLog.error(this, ioe.getMessage());
                    }
                    
                    // Preview and encode sizes come from the VideoConfig, which already has width
                    // and height swapped for portrait orientation.
                    mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);
                    mPreview.adjustScale();

                    if ( mCamera != null ) {
                        if( mTim != null){
                            mTim.cancel();
                            mPreviewPushTask.cancel();
                            mTim = null;
                        }
                        if (veRun != null) {
                            veRun.pushExitMsg();
                        }
                    }

                    synchronized (mGpuRenderSwitchLock) {
                        // A renderer is built only when none exists and a TextureView texture has
                        // been saved; in the SurfaceView case nothing is created here.
                        if (offRender == null && mTextureviewSurfaceTexture != null)
                        {
                            offRender = new DoublescreenRender(mCallerThreadHandler, this, mDegrees, this, mVideoConfig, mUseHardwareEncode, mEncodeRotation);
                            offRender.setPrevPicSize(mPreviewWidth, mPreviewHeight);
                            offRender.setOutPicParm(mVidEncoderWidth, mVidEncoderHeight, (mCameraType==1)?true:false, mRotation );
                            offRender.handleSurfaceTextureAvailable(mTextureviewSurfaceTexture, mSurfaceWidth, mSurfaceHeight);
                        }
                    }
                }
                
            }else{
                synchronized(mCameraReleasLock) {
                    if ( mCamera != null ) {
                        if( mTim != null) {
                            mTim.cancel();
                            mPreviewPushTask.cancel();
                            mTim = null;
                        }
                        
                        if (veRun != null) {
                            veRun.pushExitMsg();
                        }
                        
                        // The GPU renderer is released before the camera is reattached to the
                        // texture directly.
                        synchronized (mGpuRenderSwitchLock) {
                            if (offRender != null) {
                                offRender.release();
                                offRender = null;
                            }
                        }
                        mCamera.stopPreview();
                        
                        try {
                            mCamera.setPreviewTexture(null);
                        } catch (IOException ioe) {
                            YLog.error(this, ioe.getMessage());
                        }
                        
                        // The hardware path rebuilds PureHardEncodeWay on the saved texture, and
                        // the camera is not attached here.
                        if (mUseHardwareEncode) {
                            if (mPureHardEncodeWay != null) {
                                mPureHardEncodeWay.release();
                                mPureHardEncodeWay = null;
                            }
                            mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);
                            mPureHardEncodeWay = new PureHardEncodeWay(mTextureviewSurfaceTexture, mSurfaceWidth, mSurfaceHeight, this, mVideoConfig, mEncodeRotation);
                        } else { 
                            mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);
                            mPreview.adjustScale();
                            try {
                                mCamera.setPreviewTexture(mTextureviewSurfaceTexture);
                                mCamera.startPreview();
                                mCamera.setPreviewCallbackWithBuffer(this);
                                // One NV21 buffer of width*height*12/8 bytes is given to the
                                // camera, e.g. 640x480 gives 460800; onPreviewFrame keeps it
                                // cycling.
                                mCamera.addCallbackBuffer(new byte[mPreviewHeight * mPreviewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
                            } catch (Exception e) {
                                YLog.error(this, e.getMessage());
                            }
                        }
                    }
                }  
                
            } 
            
            // A new queue and consumer are built because the old consumer was told to exit above;
            // the period is 1000/mFrameRate ms truncated to a long, e.g. 15 fps gives 66 ms.
            sqframe = new LinkedBlockingQueue<VideoRawFrame>();
            veRun = new VideoEncodeRun(sqframe,mRotateAngle);
            Thread veThre = new Thread(veRun);
            mTim=new Timer();
            mPreviewPushTask = new PreviewPushTask();
            mTim.schedule(mPreviewPushTask,0,(long)(1000.0/mFrameRate));
            veThre.start();
        }
    }

    /**
     * Unlike switchRender2, this stops and reopens the camera with the last parameters, so a new
     * preview view is also created and reported through onPreviewCreated.
     */
    public void switchRender(boolean enable) {
        if ( mGpuImageRender != enable ) {
            mGpuImageRender = enable;
            doStopCamera();
            doStartCamera();
        }
    }

    public static void enableGpuRender(boolean value) {
        sIsGpuRenderEnabled = value;
    }

    public void setCameraST(final SurfaceTexture st) {
        // The saved watermark goes to the hardware encoder if one exists, otherwise to the GPU
        // renderer.
        if ( mWaterMark != null ) {
            if (mPureHardEncodeWay != null) {
                mPureHardEncodeWay.setVideoWaterMark(mWaterMark);
            } else if (offRender != null) {
                offRender.setVideoWaterMark(mWaterMark);
            }
        }
        
        // The camera work runs on the caller's handler thread, under the camera lock.
        mCallerThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mCameraReleasLock) {
                    if ( mCamera != null) {
                        try {
                            // Callbacks are cleared and the preview is stopped, because the
                            // preview texture must not be swapped while frames are being
                            // delivered.
                            mCamera.setPreviewCallback(null);
                            mCamera.stopPreview();
                            
                              mCamera.setPreviewTexture(null);
                              mCamera.setPreviewTexture(st);
        
                            mCamera.startPreview();
                        } catch (Throwable th) {
                            YLog.error(this, th.getMessage());
                        }
                    }
                }
            }
        });
    }
    
    // 首先执行 onSurfaceTextureAvailable, 然后 执行 onSurfaceTextureSizeChanged
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {    
        // Passes the view size to the preview, then builds the pipeline for the active path and
        // starts it; any exception is reported through onPreviewStartFailed.
        mPreview.setSurfaceSize(width, height);

        try {
            // Must run before VideoEncodeRun is built, because the runner copies mRotateAngle once
            // in its constructor.
            setRotateAngle();
            sqframe = new LinkedBlockingQueue<VideoRawFrame>();
            veRun = new VideoEncodeRun(sqframe,mRotateAngle);
            Thread veThre = new Thread(veRun);

            mTextureviewSurfaceTexture = st;
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            // With hardware encode the camera is not attached here; PureHardEncodeWay owns the
            // texture and the camera is later pointed at its texture through setCameraST.
            if (!mGpuImageRender) {// CPU Render
                if (mUseHardwareEncode) { // no Render OpenGL
                    mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);
                    mPureHardEncodeWay = new PureHardEncodeWay(st, width, height, this, mVideoConfig, mEncodeRotation);
                } else {// Original Camera --> preview, no Render
                    mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);

                    synchronized (mCameraReleasLock) {
                        if (mCamera != null) {
                            mCamera.setPreviewTexture(st);
                            mCamera.startPreview();
                            mCamera.setPreviewCallbackWithBuffer(this);
                            // Buffered callbacks need at least one buffer; without this one
                            // onPreviewFrame would never fire.
                            mCamera.addCallbackBuffer(new byte[mPreviewHeight * mPreviewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
                        }
                    }
                }
            } else { // GPU Render
                synchronized (mGpuRenderSwitchLock) {
                    // Built only once and only while a camera is open, so a second surface
                    // callback leaves an existing renderer in place.
                    if (offRender == null && mCamera != null) {
                        offRender = new DoublescreenRender(mCallerThreadHandler, this, mDegrees, this, mVideoConfig, mUseHardwareEncode, mEncodeRotation);
                        offRender.setPrevPicSize(mPreviewWidth, mPreviewHeight);
                        offRender.setOutPicParm(mVidEncoderWidth, mVidEncoderHeight, (mCameraType==1)?true:false, mRotation);

                        mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);

                        offRender.handleSurfaceTextureAvailable(st, width, height);
                    }
                }
            }

            // The timer starts before the consumer thread; anything queued in between waits in the
            // queue.
            mTim = new Timer();
            mPreviewPushTask = new PreviewPushTask();
            mTim.schedule(mPreviewPushTask, 0, (long) (1000.0 / mFrameRate));
            veThre.start();

            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null)
                        statusListener.onPreviewStartSuccess();
                }
            });
        } catch (Exception e) {
            YLog.error(this, e.getMessage());
            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null)
                        statusListener.onPreviewStartFailed();
                }
            });
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        // New sizes go first to whichever encoder or renderer exists, then the preview rescales
        // using the stored size.
        if (mPureHardEncodeWay != null) {
            mPureHardEncodeWay.OnPreviewSizeChanged(width, height, mPreview.getScaleMode());
        }
        if (offRender != null) {
            offRender.OnPreviewSizeChanged(width, height, mPreview.getScaleMode());
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mPreview.adjustScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // The renderers are released before the camera stops; the timer and consumer are only
        // stopped when a camera is still open.
        YLog.info(this, "releaseOrder onSurfaceTextureDestroyed timestamp = " + System.currentTimeMillis() + ", threadId = " + Thread.currentThread().getId());
        if (offRender != null) {
            offRender.release();
            offRender = null;
        }
        if (mPureHardEncodeWay != null) {
            mPureHardEncodeWay.release();
            mPureHardEncodeWay = null;
        }
        synchronized (mCameraReleasLock) {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                if (mTim != null) {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if (veRun != null) {
                    veRun.pushExitMsg();
                }
            }
        }
        // Returning true tells TextureView that it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }

    public void release() {
        // Frees only the native context; the camera has to be stopped separately through the
        // private stop path.
        Uninitialize(mCameraCtx);
        YLog.debug(this, "YCamera released.");
    }

    public void setStatusListener(CameraStatusListener listener) {
        statusListener = listener;
    }

    public int getDstWidth() {
        // Before any camera start this is the requested width; afterwards it is the VideoConfig
        // encode width, which is the height when the frame rotation is 90 or 270.
        if (mVideoConfig == null) {
            return mVideoWidth;
        } else {
            return mVideoConfig.mEncodeWidth;
        }
    }

    public int getDstHeight() {
        if (mVideoConfig == null) {
            return mVideoHeight;
        } else {
            return mVideoConfig.mEncodeHeight;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames from a camera other than the current static one are ignored, and their buffer is
        // not handed back to that camera.
        if (data == null) {
            return;
        }

        if (camera == mCamera) {
            synchronized (mBufPushLock) {
                // Created lazily, so after startCamera nulls it the spare buffer matches the new
                // preview size.
                if (mPreviewBuf == null) {
                    mPreviewBuf = new byte[mPreviewHeight * mPreviewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8];
                }
                // The held buffer goes back to the camera and the new frame is kept; this double
                // buffering means the camera always has one buffer queued while one is held.
                camera.addCallbackBuffer(mPreviewBuf);
                mPreviewBuf = data;
                mPreviewTs = ChannelSession.getTickCountLong();
            }
        }
    }

    /**
     * Raw sensor orientation from CameraInfo for the chosen facing; it is passed to the
     * TextureView-path renderer as its output rotation.
     */
    private int mRotation;

    public void setCameraDisplayOrientation(int cameraType, Camera camera) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        int rotation = 0;
        int result = 0;
        // Takes the orientation of the first camera whose facing matches cameraType; if none
        // matches, result stays 0.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraType) {
                result = info.orientation;
                break;
            }
        }
        
        mRotation = result;

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int displayRotation = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (displayRotation) {
        case Surface.ROTATION_0:
            degrees = 0;
            break;
        case Surface.ROTATION_90:
            degrees = 90;
            break;
        case Surface.ROTATION_180:
            degrees = 180;
            break;
        case Surface.ROTATION_270:
            degrees = 270;
            break;
        }

        // The front camera is mirrored, so its rotation is negated; e.g. sensor 270 with display
        // ROTATION_0 gives (270+0)%360=270, then (360-270)%360=90.
        if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rotation = (result + degrees) % 360;
            rotation = (360 - rotation) % 360;
        } else {
            // Back camera example: sensor 90 with display ROTATION_90 gives (90-90+360)%360=0.
            rotation = (result - degrees + 360) % 360;
        }
        
        // Keeps the value within 0 to 359 before it is stored and applied.
        rotation += 360;
        rotation %= 360;

        mDegrees = degrees;
        mFrameRotation = rotation;
        YLog.info(this, "camera type: %d orientation: %d, ui degrees: %d", cameraType, result, degrees);
        camera.setDisplayOrientation(rotation);
    }

    public boolean isTorchOn() {
        return mTorchOn;
    }

    public boolean isCameraStarted() {
        return mIsCameraStarted.get();
    }

    private void doStopCamera() {
        stopCamera();
    }

    private void doStartCamera() {
        // Restarts with the last type, requested size, rate, bitrate, encoder choice and rotation.
        startCamera(mCameraType, mVideoWidth, mVideoHeight, mFrameRate, mBitRate, mUseHardwareEncode ? 1 : 0, mEncodeRotation);
    }

    private void startCamera(int cameraType, int width, int height, int fps, int bitrate, int encodeWay, int prefEncodeRotation) {
        try {
            if (mIsCameraStarting.getAndSet(true)) {// is camera starting?
                return;
            }

            mCameraType = cameraType;
            // Both requested and encoder sizes are reset to the request; opening the camera then
            // replaces the encoder size with the fitted one.
            mVideoWidth = mVidEncoderWidth = width;
            mVideoHeight = mVidEncoderHeight = height;
            mFrameRate = fps;
            mBitRate = bitrate;
            mUseHardwareEncode = encodeWay == 1;
            mEncodeRotation = prefEncodeRotation;

            YLog.info(this, "Start camera, type %d width %d height %d framerate %d, rotation %d", mCameraType, mVideoWidth, mVideoHeight, mFrameRate, mFrameRotation);

            // The old frame callback, timer and consumer thread are stopped before a new camera is
            // opened.
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
            }
            if (mTim != null) {
                mTim.cancel();
                mPreviewPushTask.cancel();
                mTim = null;
            }
            if (veRun != null) {
                veRun.pushExitMsg();
            }

            // Open Camera
            if (mCameraType == 0) {
                openRearCamera();
            } else {
                openFrontCamera();
            }

            // The open methods have already reported the failure to the listener, so this returns
            // with mIsCameraStarted still false.
            if (mCamera == null) {
                YLog.error(this, "Camera create failed!");
                return;
            }

            // Create video config
            if (mFrameRotation == 90 || mFrameRotation == 270) {
                mVideoConfig = new TextureMovieEncoder.VideoConfig(mVidEncoderHeight, mVidEncoderWidth, mPreviewHeight, mPreviewWidth, mFrameRate, mBitRate,
                        mCameraType);
            } else {
                mVideoConfig = new TextureMovieEncoder.VideoConfig(mVidEncoderWidth, mVidEncoderHeight, mPreviewWidth, mPreviewHeight, mFrameRate, mBitRate, mCameraType);
            }
            
            mIsCameraStarted.set(true);
            // Drops the old buffer, whose size may not match the new preview.
            mPreviewBuf = null;
            // GPU rendering or hardware encoding uses the SurfaceHolder-based YVideoPreview; the
            // plain CPU path uses the TextureView-based TexVideoPreview, and each registers this
            // object for its surface events.
            if (mGpuImageRender || mUseHardwareEncode) {// use SurfaceView
                framePool = new ByteArrayPool(5, mPreviewWidth * mPreviewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
                mPreview = new YVideoPreview(mContext, this);
                mPreview.setVideoEncodeSize(new VideoSizeUtils.Size(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight));
                ((YVideoPreview) mPreview).getHolder().addCallback(this);
            } else {
                mPreview = new TexVideoPreview(mContext);
                framePool = new ByteArrayPool(5, mPreviewHeight * mPreviewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8);
                mPreview.setVideoEncodeSize(new VideoSizeUtils.Size(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight));
                ((TexVideoPreview) mPreview).setSurfaceTextureListener(this);
            }

            // The listener receives the new view so it can place it; the surface callbacks that
            // follow are what start the pipeline.
            mCallerThreadHandler.post(new Runnable() {
                @Override public void run() {
                    if (statusListener != null)
                        statusListener.onPreviewCreated(mPreview);
                }
            });
        } finally {
            mIsCameraStarting.set(false);
        }
    }

    private void stopCamera() {
        // Does nothing when no camera is open, so the listener's onPreviewStopped is then not
        // called.
        if (mCamera != null) {
            YLog.debug(this, "Stop camera");
            // On API levels above 8 the camera is reconnected before being released; a failure is
            // only logged.
            if (Build.VERSION.SDK_INT > 8) {
                try {
                    mCamera.reconnect();
                } catch (IOException ex) {
                    YLog.error(this, ex.getMessage());
                }
            }
            synchronized (mCameraReleasLock) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
                if (mTim != null) {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if (veRun != null) {
                    veRun.pushExitMsg();
                }
            }
            
            // The renderer and saved texture are cleared under the renderer lock so that
            // PreviewPushTask and setGPUImageFilter see either a live renderer or none.
            synchronized (mGpuRenderSwitchLock)
            {
                if (offRender != null) {
                    offRender.release();
                    offRender = null;
                }
                mTextureviewSurfaceTexture = null;
            }
            
            if(mPureHardEncodeWay != null){
                mPureHardEncodeWay.release();
                mPureHardEncodeWay = null;
            }
            mIsCameraStarted.set(false);
                        
            if (statusListener != null) {
                statusListener.onPreviewStopped();
            }
        }
    }

    public void startVideoEncoder() {
        // The flag is what PreviewPushTask checks before queuing anything; the native stream info
        // and the notification are sent only when a camera and a config exist.
        mIsEncoderStarted = true;
        if (mCamera != null && mVideoConfig != null) {
            // These overloads round the float rate and bitrate before calling native.
            PushCameraPreviewInfo(mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight, mFrameRate);

            PushHardwareEncoderVideoInfo(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mFrameRate, mBitRate);

            mCallerThreadHandler.post(new Runnable() {
                @Override public void run() {
                    if (statusListener != null)
                        statusListener.onEncoderStarted();
                }
            });
        }
    }

    public void stopVideoEncoder() {
        // Clearing the flag makes the next PreviewPushTask tick do nothing; the notification is
        // posted only if an encoder had been started.
        if (mIsEncoderStarted) {
            mIsEncoderStarted = false;
            mCallerThreadHandler.post(new Runnable() {
                @Override public void run() {
                    if (statusListener != null)
                        statusListener.onEncoderStoped();
                }
            });
        }
    }

    public boolean getTorch() {
        // Reads the flash mode back from the camera instead of returning mTorchOn.
        if (mCanTorch && mCamera != null) {
            String flashMode = mCamera.getParameters().getFlashMode();
            return "torch".equalsIgnoreCase(flashMode);
        }

        return false;
    }

    public boolean setTorch(boolean enableTorch) {
        boolean ret = false;
        // Returns true whenever torch is supported and a camera is open, including when
        // setParameters throws; mTorchOn changes only if the call succeeds.
        if (mCanTorch && mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(enableTorch?"torch":"off");
                mCamera.setParameters(parameters);
                mTorchOn = enableTorch;
            } catch (Throwable th){
                YLog.error(this, th.getMessage());
            }
            ret = true;
        }
        return ret;
    }

    public Bitmap getPreviewScreenshot() {
        Bitmap bm = null;
        // The hardware encoder is asked first, then the GPU renderer; with neither the result is
        // null.
        if (mPureHardEncodeWay != null) {
            bm = mPureHardEncodeWay.getPreviewScreenshot();
        } else if (offRender != null) {
            bm = offRender.getPreviewScreenshot();
        }
        return bm;
    }

    private int setTargetBitrate(int bitrate) {
        // Returns 0 after handing the bitrate to the hardware encoder or GPU renderer, or -1 when
        // neither exists.
        if (mPureHardEncodeWay != null) {
            mPureHardEncodeWay.setBitrate(bitrate);
        } else if (offRender != null) {
            offRender.setBitrate(bitrate);
        } else
            return -1;
        return 0;
    }

    private int setWaterMark(byte[] rgba32data, int width, int height, int offsetx, int offsety, int origin2) {
        // origin2 codes 0 to 3 select LeftTop, LeftBottom, RightTop and RightBottom; any other
        // code keeps LeftTop.
        Constant.WaterMarkOrigin origin = Constant.WaterMarkOrigin.LeftTop;
        switch(origin2) {
        case 0:
            origin = Constant.WaterMarkOrigin.LeftTop;
            break;
        case 1:
            origin = Constant.WaterMarkOrigin.LeftBottom;
            break;
        case 2:
            origin = Constant.WaterMarkOrigin.RightTop;
            break;
        case 3:
            origin = Constant.WaterMarkOrigin.RightBottom;
            break;
        }
        // The watermark is kept so that setCameraST can apply it again when a renderer's texture
        // becomes available; the method always returns 0.
        mWaterMark = new TextureMovieEncoder.WaterMark();
        mWaterMark.rgba32data = rgba32data;
        mWaterMark.width = width;
        mWaterMark.height = height;
        mWaterMark.offsetx = offsetx;
        mWaterMark.offsety = offsety;
        mWaterMark.origin = origin;
        
        if (mPureHardEncodeWay != null) {
            mPureHardEncodeWay.setVideoWaterMark(mWaterMark);
        } else if (offRender != null) {
            offRender.setVideoWaterMark(mWaterMark);
        }
        return 0;
    }

    public void setGPUImageFilter(GPUImageFilter filter) {
        // Filters are applied only while the GPU path is active and a renderer exists; otherwise
        // the filter is dropped.
        if (mGpuImageRender == true) {
            synchronized (mGpuRenderSwitchLock) {
                if (offRender != null) {
                    offRender.setParm(filter, 0);
                }
            }
        }
    }

    private void openRearCamera() {        
        // Any camera already open is released first so that Camera.open can claim the device.
        synchronized (mCameraReleasLock) {
            if (mCamera != null) { // close first if needed
                if (Build.VERSION.SDK_INT > 8) {
                    try {
                        mCamera.reconnect();
                    } catch (Exception ex) {
                        YLog.error(this, ex.getMessage());
                    }
                }
                
                mCamera.release();
                mCamera = null;
            }
        }
        int[] fpsRange = null;
        // Index into the [min, max] fps range: 1 pins the range to its maximum, e.g. [15000,
        // 30000] becomes (30000, 30000); after one failure it falls back to 0 for the full range.
        int minFPSRangePos = 0;
        if( MaxFrameRateWhiteList.isBackCameraForceMaxFrameRateSupported() )
        	minFPSRangePos = 1;
        while ( true ) {
        	try {
                // Camera.open() with no index opens the first back-facing camera.
                mCamera = Camera.open();
                Camera.Parameters parameters = mCamera.getParameters();
                mCanTorch = supportTorch(parameters);

                // mVidEncoderWidth/Height still hold the requested size here, because startCamera
                // reset them.
                Camera.Size previewSize = selectPreferredSize(parameters, mVidEncoderWidth, mVidEncoderHeight);
                mPreviewWidth = previewSize.width;
                mPreviewHeight = previewSize.height;

                // The native CalcFitSize turns the chosen preview size and the requested size into
                // the encoder size.
                Size dstSize = CalcFitSize(mPreviewWidth, mPreviewHeight, mVideoWidth, mVideoHeight);
                mVidEncoderWidth = dstSize.width;
                mVidEncoderHeight = dstSize.height;

                parameters.setPreviewSize(previewSize.width, previewSize.height);

                fpsRange = getMaxFrameRateRange(parameters);
                if (fpsRange != null) {
                    parameters.setPreviewFpsRange( fpsRange[minFPSRangePos], fpsRange[1] );
                }

                parameters.setPreviewFormat(ImageFormat.NV21);

                // Continuous-video focus is set only when the device lists it.
                List<String> modes = parameters.getSupportedFocusModes();
                if (modes.contains("continuous-video")) {
                    parameters.setFocusMode("continuous-video");
                }

                // Video stabilization is queried only on API 15 and above.
                if (Build.VERSION.SDK_INT >= 15) {
                    if (parameters.isVideoStabilizationSupported()) {
                        parameters.setVideoStabilization(true);
                    }
                }

                mCamera.setParameters(parameters);
                // Display orientation is computed after the parameters are applied; it sets
                // mFrameRotation, which startCamera uses right away.
                setCameraDisplayOrientation(mCameraType, mCamera);
                YLog.info(this, "open back camera, width: " + mPreviewWidth + ", height: " + mPreviewHeight + ", framerate: " + mFrameRate);
                break;
            } catch (final Exception e) {
                YLog.error(this, e.getMessage());
                // A partly configured camera is released before a retry or before failing.
                synchronized (mCameraReleasLock) {
                    if (mCamera != null) { // failed to initialize
                        if (Build.VERSION.SDK_INT > 8) {
                            try {
                                mCamera.reconnect();
                            } catch (Exception ex1) {
                                YLog.error(this, ex1.getMessage());
                            }
                        }

                        mCamera.release();
                        mCamera = null;
                    }
                }
            	// Only the pinned-maximum attempt is retried, once, with the full fps range; a
            	// second failure reports and ends the loop.
            	if ( minFPSRangePos == 1 ) {
            		YLog.info(this, "cannot use max preview fps");
            		minFPSRangePos = 0;
            		continue;
            	}
                mCallerThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (statusListener != null) {
                            // The exception message becomes the failure reason sent to the
                            // listener.
                            String reason = e != null ? e.getMessage() : "maybe setParameters failed";
                            statusListener.onOpenCameraFailed(CameraStatusListener.FailReason.UNKNOWN, reason);
                        }
                    }
                });
                break;
            }
        }
    }

    private void openFrontCamera() {
        synchronized (mCameraReleasLock) {
            if (mCamera != null) {
                if (Build.VERSION.SDK_INT > 8)
                    try {
                        mCamera.reconnect();
                    } catch (Exception ex) {
                        YLog.error(this, ex.getMessage());
                    }
                mCamera.release();
                mCamera = null;
            }
        }

        // Two or more cameras are taken to mean a front camera exists; the facing check below
        // confirms it.
        if (hasFrontCamera()) {
            int[] fpsRange = null;
            int minFPSRangePos = 0;
            if( MaxFrameRateWhiteList.isFrontCameraForceMaxFrameRateSupported() )
            	minFPSRangePos = 1;
            while ( true ) {
            	// Get cameraOpen method
                try {
                    // Camera methods are looked up by reflection; a missing class or method throws
                    // and goes to the catch block like any other failure.
                    Class<?> cameraOpenClass = Class.forName("android.hardware.Camera");

                    if (cameraOpenClass == null) {
                        YLog.error(this, "Open front camera failed, camera class is not found!");
                        break;
                    }

                    Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
                    if (cameraInfoClass == null) {
                        YLog.error(this, "Open front camera failed, camera info class is not found!");
                        break;
                    }

                    Method getCameraInfoMethod = cameraOpenClass.getMethod("getCameraInfo", new Class[] { Integer.TYPE, cameraInfoClass });
                    if (getCameraInfoMethod == null) {
                        YLog.error(this, "Open front camera failed, getCameraInfo method is not found!");
                        break;
                    }

                    Object cameraInfo = cameraInfoClass.newInstance();

                    Field tempField = cameraInfo.getClass().getField("facing");

                    int numberOfCameras = getCameraCount();
                    int facingFront = -1;
                    // Finds the index of the first camera whose facing is 1, the value of
                    // CameraInfo.CAMERA_FACING_FRONT.
                    for (int camIdx = 0; camIdx < numberOfCameras; ++camIdx) {
                        getCameraInfoMethod.invoke(null, camIdx, cameraInfo);
                        int facing = tempField.getInt(cameraInfo);
                        if (facing == 1) {
                            facingFront = camIdx;
                            break;
                        }
                    }

                    // When no front-facing camera is found the loop ends with mCamera null and no
                    // listener callback.
                    if (facingFront == -1) {
                        YLog.error(this, "Front camera is not found!");
                        break;
                    }

                    Method openCameraMethod = cameraOpenClass.getMethod("open", new Class[] { Integer.TYPE });
                    if (openCameraMethod == null) {
                        YLog.error(this, "Open front camera failed, open method is not found!");
                        break;
                    }
                    // The static open(int) is invoked with the found index.
                    mCamera = (Camera) openCameraMethod.invoke(null, new Object[] { facingFront });

                    Camera.Parameters parameters = mCamera.getParameters();
                    mCanTorch = supportTorch(parameters);
                    {
                        // Same size, fps, format, focus and stabilization steps as the rear
                        // camera.
                        Camera.Size previewSize = selectPreferredSize(parameters, mVidEncoderWidth, mVidEncoderHeight);
                        mPreviewWidth = previewSize.width;
                        mPreviewHeight = previewSize.height;

                        Size dstSize = CalcFitSize(mPreviewWidth, mPreviewHeight, mVideoWidth, mVideoHeight);
                        mVidEncoderWidth = dstSize.width;
                        mVidEncoderHeight = dstSize.height;

                        parameters.setPreviewSize(previewSize.width, previewSize.height);
                        fpsRange = getMaxFrameRateRange(parameters);
                        if (fpsRange != null) {
                            parameters.setPreviewFpsRange( fpsRange[minFPSRangePos], fpsRange[1] );
                        }
                    }

                    parameters.setPreviewFormat(ImageFormat.NV21);

                    List<String> modes = parameters.getSupportedFocusModes();
                    if (modes.contains("continuous-video")) {
                        parameters.setFocusMode("continuous-video");
                    }

                    if (Build.VERSION.SDK_INT >= 15) {
                        if (parameters.isVideoStabilizationSupported()) {
                            parameters.setVideoStabilization(true);
                        }
                    }

                    mCamera.setParameters(parameters);
                    setCameraDisplayOrientation(mCameraType, mCamera);
                    YLog.info(this, "open front camera, width: " + mPreviewWidth + ", height: " + mPreviewHeight + ", framerate: " + mFrameRate);
                    break;
                } catch (Exception e) {
                    if (e != null) {
                        YLog.error(this, e.getMessage());
                    }
                    
                    synchronized (mCameraReleasLock) {
                        if (mCamera != null) {
                            if (Build.VERSION.SDK_INT > 8)
                                try {
                                    mCamera.reconnect();
                                } catch (Exception ex) {
                                    YLog.error(this, ex.getMessage());
                                }
                            mCamera.release();
                            mCamera = null;
                        }
                    }
                    
                	if ( minFPSRangePos == 1 ) {
                		YLog.info(this, "cannot use max preview fps");
                		minFPSRangePos = 0;
                		continue;
                	}
                    
                    // Copied to a final local so the posted Runnable can read it.
                    final Exception ex = e;
                    mCallerThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (statusListener != null) {
                                String reason = ex != null ? ex.getMessage() : "maybe setParameters failed";
                                statusListener.onOpenCameraFailed(CameraStatusListener.FailReason.UNKNOWN, reason);
                            }
                        }
                    });
                    break;
                }
            }

        } else {
            // Reported with NO_FRONT_CAMERA so the listener can tell this from other failures.
            YLog.error(this, "Open front camera failed, camera is not found!");
            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null)
                        statusListener.onOpenCameraFailed(CameraStatusListener.FailReason.NO_FRONT_CAMERA, "No Front Camera");
                }
            });
        }
    }

    public int getZoom() {
        // Without an open camera the zoom queries return 0 or false rather than throwing.
        if (mCamera == null)
            return 0;

        Parameters params = mCamera.getParameters();
        return params.getZoom();
    }

    public int getMaxZoom() {
        if (mCamera == null)
            return 0;

        Parameters params = mCamera.getParameters();
        return params.getMaxZoom();
    }

    public boolean isZoomSupported() {
        if (mCamera == null)
            return false;

        Parameters params = mCamera.getParameters();
        return params.isZoomSupported();
    }

    public void setZoom(int val) {
        if (mCamera == null)
            return;
        
        // Errors from an out-of-range zoom or a rejected setParameters are only logged.
        try {
            Parameters params = mCamera.getParameters();
            params.setZoom(val);
            mCamera.setParameters(params);
        }catch (Throwable ex) {
            YLog.error(this, ex);
        }
    }

    public static Camera.Size selectPreferredSize(Parameters parameters, int width, int height) {
        // All supported sizes are logged first, then the closest one is chosen; an empty list
        // returns null.
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        int count = sizes.size();
        for (int i = 0; i < count; ++i) {
            Camera.Size next = sizes.get(i);
            YLog.info("CameraClient", "camera preview size: " + next.width + "x" + next.height);
        }
        Camera.Size result = null;
        double epsilon = 10.0;
        int bestSizeCloseness = -10000;// bad to good (- ~ 0 ~ +)
        double ratio = 1.0 * width / height;
        for (Camera.Size next : sizes) {
            double ratioNext = 1.0 * next.width / next.height;
            // Sizes whose width plus height are at least the request's score 10000 minus the
            // excess (an exact match scores 10000); smaller sizes keep a negative score, which is
            // better the nearer it is to zero.
            int cloness = next.width - width + next.height - height;
            if (cloness >= 0) {
                cloness = 10000 - cloness;
            }
            // If the aspect difference is within 0.1 of the best so far, the higher score wins; a
            // clearly smaller aspect difference wins outright. Request 640x480 over 1280x720,
            // 640x480, 320x240: 1280x720 is taken (diff 0.444), 640x480 replaces it (diff 0, score
            // 10000), and 320x240 scores -560 and loses.
            if (Math.abs(epsilon - Math.abs(ratio - ratioNext)) < 0.1) {
                if (cloness > bestSizeCloseness) {
                    epsilon = Math.abs(ratio - ratioNext);
                    bestSizeCloseness = cloness;
                    result = next;
                }
            } else if (epsilon > Math.abs(ratio - ratioNext)) {
                epsilon = Math.abs(ratio - ratioNext);
                bestSizeCloseness = cloness;
                result = next;
            }
           
        }
        return result;
    }

    private int selectPreferredFrameRate(Parameters parameters) {
        List<Integer> frames = parameters.getSupportedPreviewFrameRates();
        // Sorts the rates from high to low, in the list returned by Parameters.
        Collections.sort(frames, new Comparator<Integer>() {
            @Override
            public int compare(Integer i1, Integer i2) {
                return i2 - i1; // from max to low
            }
        });
        int count = frames.size();
        int targetIndex = 0;
        int lastDistance = Integer.MAX_VALUE;
        // Keeps the smallest rate still at or above 10; e.g. [30, 15, 7] gives 15, and if every
        // rate is below 10 index 0, the highest, is returned.
        for (int i = 0; i < count; ++i) {
            int frameRate = frames.get(i).intValue();
            if (frameRate < kPreferFrameRate)
                break;

            int distance = frameRate - kPreferFrameRate;
            if (distance < lastDistance) {
                lastDistance = distance;
                targetIndex = i;
            }
        }
        return frames.get(targetIndex);
    }

    private boolean supportTorch(Parameters parameters) {
        boolean isSupportTorch = false;
        // A null list of flash modes means no torch; otherwise any mode containing "torch" counts.
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null) {
            int size = flashModes.size();
            for (int i = 0; i < size; ++i) {
                if (flashModes.get(i).contains("torch")) {
                    isSupportTorch = true;
                    break;
                }
            }
        }
        return isSupportTorch;
    }

    private boolean hasFrontCamera() {
        return getCameraCount() >= 2;
    }

    /*
     * 获取相机数量
     */
    private int getCameraCount() {
        // Calls Camera.getNumberOfCameras through reflection and returns 0 on any failure, which
        // makes hasFrontCamera false.
        try {
            Class<?> camera = Class.forName("android.hardware.Camera");
            if (camera != null) {
                Method method = camera.getMethod("getNumberOfCameras");
                if (method != null) {
                    Object obj = method.invoke(null, (Object[]) null);
                    return ((Integer) obj).intValue();
                }
            }
        } catch (Exception ex) {
            YLog.error(this, ex.getMessage());
        }
        return 0;
    }

    /**
     * Native helper that fits the requested encoder size to the chosen preview size;
     * openRearCamera and openFrontCamera use its result as the encoder size.
     */
    public static native Size CalcFitSize(int srcWidth, int srcHeight, int dstWidthHint, int dstHeightHint);

    public static class Size {
        public Size(int w, int h) {
            width = w;
            height = h;
        }

        public int width;
        public int height;
    }

    /**
     * Consumer thread that takes queued frames, pushes them to the native context and returns
     * their arrays to the pool.
     */
    class VideoEncodeRun implements Runnable {

        LinkedBlockingQueue<VideoRawFrame> qframe;
        boolean isExit = false;
        int rotateAngle;

        public VideoEncodeRun(LinkedBlockingQueue<VideoRawFrame> vqueue, int rotain) {
            qframe = vqueue;
            rotateAngle = rotain;
        }

        /**
         * Sets the flag, then enqueues a frame with null data so that a thread blocked in take()
         * wakes up and exits.
         */
        public void pushExitMsg() {
            isExit = true;
            VideoRawFrame vf = new VideoRawFrame();
            vf.data = null;
            try {
                qframe.put(vf);
            } catch (Throwable th) {
                YLog.error(CameraClient.this, th);
            }
        }

        public void run() {
            while (true) {
                try {
                    VideoRawFrame f = qframe.take();
                    // Either the flag or the null-data frame ends the loop; frames still queued
                    // behind it are never pushed.
                    if (isExit || f.data == null)
                        break;

                    int rst = -1;
                    // GPU frames are already at encode size and are pushed with rotation 0 and
                    // render true; CPU frames go at preview size with the rotate angle captured
                    // when this runner was created.
                    if (mGpuImageRender) {
                        rst = PushData(mCameraCtx, f.data, f.data.length, f.pts, mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, 0, true);
                    } else {// no GPU Render: use buffer for Encode
                        rst = PushData(mCameraCtx, f.data, f.data.length, f.pts, mPreviewWidth, mPreviewHeight, rotateAngle, false);
                    }

                    // A native push failure is logged and the loop goes on to the next frame.
                    if (rst != 0) {
                        YLog.error(CameraClient.this, "Push video data failed!");
                    }

                    // Only arrays of the pool's size are returned to it.
                    if (framePool.getBufSize() == f.data.length) {
                        framePool.ReturnByteArray(f.data);
                    }

                } catch (Throwable th) {
                    YLog.error(CameraClient.this, th);
                }
            }
        }
    }

    /**
     * Runs on the Timer thread once per frame period and, while the encoder is started, either
     * triggers a hardware encode or queues one frame for VideoEncodeRun.
     */
    class PreviewPushTask extends TimerTask {
        long prevPts = 0;

        public void run() {
            if (mIsEncoderStarted) {
                // With hardware encoding no bytes are copied; the active encoder or renderer is
                // told to encode its current texture.
                if (mUseHardwareEncode) { // just Encode, no need for Data; tell OpenGL to do Encode
                    if (mPureHardEncodeWay != null) {
                        mPureHardEncodeWay.encodeFrame();
                    } else if (offRender != null) {
                        offRender.encodeFrame();
                    }
                } else {
                    // The field is read once without the lock; the check is repeated under
                    // mBufPushLock before copying.
                    byte[] data = mPreviewBuf;
                    // The CPU path queues a frame only when mPreviewTs has moved since the last
                    // tick; the GPU path reads back on every tick.
                    if (mGpuImageRender || (data != null && prevPts != mPreviewTs)) {
                        VideoRawFrame vf = new VideoRawFrame();
                        byte[] buffer = framePool.BorrowByteArray();
                        // An empty pool drops this tick.
                        if (buffer == null) {
                            YLog.error(CameraClient.this, "Can't BorrowByteArray");
                            return;
                        }

                        if (!mGpuImageRender) {// single screen render: CPU
                            // Remembering the timestamp keeps the same camera frame from being
                            // queued again at the next tick.
                            prevPts = mPreviewTs;
                            vf.pts = mPreviewTs;

                            synchronized (mBufPushLock) {
                                // A missing frame or one whose size differs from the pool's, e.g.
                                // after a preview size change, is skipped.
                                if (data == null || (buffer.length != data.length)) {
                                    return;
                                } else {
                                    System.arraycopy(data, 0, buffer, 0, data.length);
                                }
                            }
                        } else {// GPU
                            boolean gotData = false;
                            synchronized (mGpuRenderSwitchLock) {
                                if (offRender == null) {
                                    framePool.ReturnByteArray(buffer);
                                    return;
                                } else {
                                    // The GPU path stamps the frame with the time of the readback,
                                    // not the time the camera produced it.
                                    mPreviewTs = ChannelSession.getTickCountLong();
                                    gotData = offRender.getPreviewData(buffer);
                                    
                                }
                            }

                            if (gotData) {
                                vf.pts = mPreviewTs;
                            } else {
                                // A failed readback returns the array to the pool and sends
                                // nothing.
                                framePool.ReturnByteArray(buffer);
                                return;
                            }
                        }

                        vf.data = buffer;
                        try {
                            // The queue is unbounded, so put does not block; if it throws, the
                            // array goes back to the pool.
                            sqframe.put(vf);
                        } catch (Throwable th) {
                            YLog.error(CameraClient.this, th);
                            framePool.ReturnByteArray(buffer);
                        }
                    }
                }

            }
        }
    }

    /**
     * A null data array is the exit signal for VideoEncodeRun; pts is a tick count.
     */
    static class VideoRawFrame {
        public byte data[];
        public long pts;
    }

    private native long Initialize(int cpuCount);

    private native int Uninitialize(long ctx);

    /**
     * The rate arrives already rounded by the public overload.
     */
    private native void PushCameraPreviewInfo(long ctx, int width, int height, int frameRate);

    private native int PushData(long ctx, byte[] data, int size, long pts, int width, int height, int rotation, boolean render);

    /**
     * The flags argument is 1 for codec header data and 0 for regular encoded frames, as the
     * OnEncoded callbacks pass them.
     */
    private native int PushEncodedData(long ctx, ByteBuffer data, int offset, int size, long pts, long dts, int flags);

    private native void PushHardwareEncoderVideoInfo(long ctx, int width, int height, int framerate, int bitrate);

    // picks the range with the highest max fps, and for equal max the lowest min fps
    private static int[] getMaxFrameRateRange(Parameters p) {
        // Returns null for an empty list and otherwise one of the list's own arrays; e.g.
        // [15000,15000], [7000,30000], [15000,30000] gives [7000,30000].
        int[] maxFrameRate = null;
        List<int[]> tmpList = p.getSupportedPreviewFpsRange();
        for (int[] frameRate : tmpList) {
            if (maxFrameRate == null
                ||
                ((frameRate[1] > maxFrameRate[1]) || (frameRate[1] == maxFrameRate[1] && frameRate[0] < maxFrameRate[0]))) {
                maxFrameRate = frameRate;
            }
        }

        return maxFrameRate;
    }

    private void setRotateAngle(){
        // Front camera (type 1): frame rotation 90 gives 270 and 270 gives 90; rear camera: 90
        // stays 90 and 270 stays 270; any other rotation gives 0.
        if (mFrameRotation == 90 || mFrameRotation == 270) {
            if (mFrameRotation == 90){
                if (mCameraType == 1){
                    mRotateAngle = 270;
                } else {
                    mRotateAngle = 90;
                }
            } else {
                if (mCameraType == 1){
                    mRotateAngle = 90;
                } else {
                    mRotateAngle = 270;
                }
            }
        } else {
            mRotateAngle = 0;
        }
    }

    @Override
    public void OnEncodedHeaderAvailable(ByteBuffer encodedBuffer, int offset, int size) {
        // Header data is sent with pts and dts of 0 and flag 1.
        PushEncodedData(mCameraCtx, encodedBuffer, offset, size, 0, 0, 1);
    }

    @Override
    public void OnEncodedDataAvailable(ByteBuffer encodedBuffer, int offset, int size, long pts, long dts) {
        PushEncodedData(mCameraCtx, encodedBuffer, offset, size, pts, dts, 0);
    }

    @Override
    public void OnPreviewTextureAvailable(SurfaceTexture st) {
        // Called when a renderer's texture is ready; the camera is then pointed at that texture.
        setCameraST(st);
    }

    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Same setup as onSurfaceTextureAvailable, but on a SurfaceHolder's Surface; the
            // rotate angle is fixed here for the new runner.
            setRotateAngle();
            sqframe = new LinkedBlockingQueue<VideoRawFrame>();
            veRun = new VideoEncodeRun(sqframe, mRotateAngle);
            Thread veThre = new Thread(veRun);

            // Initial surface size of 180x320 used until surfaceChanged reports the real one.
            mSurfaceWidth = 180;
            mSurfaceHeight = 320;

            if (!mGpuImageRender) {// CPU Render
                if (mUseHardwareEncode) { // no Render OpenGL
                    mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);
                    mPureHardEncodeWay = new PureHardEncodeWay(holder.getSurface(), mSurfaceWidth, mSurfaceHeight, this, mVideoConfig, mEncodeRotation);
                } else {// Original Camera --> preview, no Render

                    mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);

                    synchronized (mCameraReleasLock) {
                        if (mCamera != null) {
                            // The CPU path points the camera at the holder instead of a texture.
                            mCamera.setPreviewDisplay(holder);
                            mCamera.startPreview();
                            mCamera.setPreviewCallbackWithBuffer(this);
                            mCamera.addCallbackBuffer(new byte[mPreviewHeight * mPreviewWidth * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
                        }
                    }
                }
            } else { // GPU Render

                synchronized (mGpuRenderSwitchLock) {
                    if (offRender == null && mCamera != null) {
                        offRender = new DoublescreenRender(mCallerThreadHandler, this, mDegrees, this, mVideoConfig, mUseHardwareEncode, mEncodeRotation);
                        // Unlike the TextureView branch, the sizes come from the VideoConfig,
                        // already swapped for portrait, and the output rotation is 0.
                        offRender.setPrevPicSize(mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);
                        offRender.setOutPicParm(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, (mCameraType==1)?true:false, 0 );

                        mPreview.setPicSize(mVideoConfig.mEncodeWidth, mVideoConfig.mEncodeHeight, mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight);

                        offRender.handleSurfaceAvailable(holder.getSurface(), mSurfaceWidth, mSurfaceHeight);
                    }
                }
            }
            // The timer starts before the consumer thread, as in the TextureView path.
            mTim = new Timer();
            mPreviewPushTask = new PreviewPushTask();
            mTim.schedule(mPreviewPushTask, 0, (long) (1000.0 / mFrameRate));
            veThre.start();

            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null)
                        statusListener.onPreviewStartSuccess();
                }
            });
        }catch (Exception e) {
            YLog.error(this, e.getMessage());
            mCallerThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusListener != null)
                        statusListener.onPreviewStartFailed();
                }
            });
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        // The preview gets the new size first; renderers are then resized and the preview rescaled
        // with the stored values.
        mPreview.setSurfaceSize(width, height);
        if (mPureHardEncodeWay != null) {
            mPureHardEncodeWay.OnPreviewSizeChanged(width, height, mPreview.getScaleMode());
        }
        if (offRender != null) {
            offRender.OnPreviewSizeChanged(width, height, mPreview.getScaleMode());
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        mPreview.adjustScale();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Teardown matches onSurfaceTextureDestroyed: renderers are released, then the camera
        // stops, with the timer and consumer stopped only while a camera is open.
        if (offRender != null) {
            offRender.release();
            offRender = null;
        }
        if (mPureHardEncodeWay != null) {
            mPureHardEncodeWay.release();
            mPureHardEncodeWay = null;
        }
        synchronized (mCameraReleasLock) {
            if (mCamera != null) {
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                if (mTim != null) {
                    mTim.cancel();
                    mPreviewPushTask.cancel();
                    mTim = null;
                }
                if (veRun != null) {
                    veRun.pushExitMsg();
                }
            }
        }
    }

    /*
     * push updated frame rate to native
     */
    public void NotifyCameraFps(float frameRate) {
        // Needs mVideoConfig, which exists only after a successful startCamera.
        PushCameraPreviewInfo(mVideoConfig.mPreviewWidth, mVideoConfig.mPreviewHeight, frameRate);
    }

    public void PushCameraPreviewInfo(int previewWidth, int previewHeight, float frameRate) {
        // Rounds half up, e.g. 29.97 becomes 30 and 14.4 becomes 14.
        PushCameraPreviewInfo(mCameraCtx, previewWidth, previewHeight, (int) (frameRate + 0.5));
    }

    public void PushHardwareEncoderVideoInfo(int width, int height, float frameRate, float bitRate) {
        // Rate and bitrate are both rounded half up before the native call.
        PushHardwareEncoderVideoInfo(mCameraCtx, width, height, (int) (frameRate + 0.5), (int) (bitRate + 0.5));
    }
}
