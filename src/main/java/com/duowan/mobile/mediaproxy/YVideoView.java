/*
 * Renders video into a SurfaceView through a native view handle, which init creates and release
 * frees. The SurfaceHolder callbacks pass the Surface, its created or destroyed state and its size
 * to native code. linkToVideo and unlinkFromVideo attach the native view to a stream named by a
 * group id and a source id, and reset the PlayNotify notifier. A software path is also available:
 * a caller gets a direct buffer from createByteBuffer, fills it with pixels and then calls
 * drawCanvas, which copies them into a bitmap and draws it on the surface canvas, rotated when
 * needed. The wrappers that reach native code first check MediaVideoImp.isLibraryLoaded; when it
 * fails they log and return false or do nothing.
 */
package com.duowan.mobile.mediaproxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.duowan.mobile.Constant;
import com.duowan.mobile.utils.YLog;
import com.norletix.video.MediaVideoImp;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class YVideoView extends SurfaceView implements SurfaceHolder.Callback, YSpVideoView {

    /**
     * rotated by 0 degree
     */
    public static final int kRotateAngle0 = 0;
    /**
     * rotated by 90 degree
     */
    public static final int kRotateAngle90 = 1;
    /**
     * rotated by 180 degree
     */
    public static final int kRotateAngle180 = 2;
    /**
     * rotated by 270 degree
     */
    public static final int kRotateAngle270 = 3;
    /**
     * fill whole parent
     */
    public static final int kScaleModeFillParent = 0;
    /**
     * aspect fit
     */
    public static final int kScaleModeAspectFit = 1;
    /**
     * aspect fill, clip excess part
     */
    public static final int kScaleModeClipToBounds = 2;

    static private final int kSurfaceCreated = 0;
    static private final int kSurfaceDestroyed = 1;

    /**
     * Native view handle from CreateView. It is 0 when the library was not loaded at init and
     * after release. init takes a parameter also named context, so there the field is reached
     * through this.context.
     */
    private long context = 0;

    /**
     * Last colour given to setClearColor; drawCanvas also hands it to drawColor.
     */
    private int bgColor = 0; // clear color
    /**
     * drawBmp and bmpByteBuffer together form the software draw path. createByteBuffer sizes both
     * for one frame, and drawCanvas copies the buffer into the bitmap. release and the next
     * createByteBuffer recycle the bitmap and drop the buffer together.
     */
    private Bitmap drawBmp = null;
    private ByteBuffer bmpByteBuffer = null;

    /**
     * Frame size of the current bitmap, set by createByteBuffer.
     */
    protected int picWidth = 0;
    protected int picHeight = 0;
    /**
     * Width of the real content in the last drawn frame, set by drawCanvas. It stays 0 until the
     * first draw, which makes getVideoScreenshot return null.
     */
    int mPicRealWidth = 0;
    PlayNotify playNotify;
    Constant.ScaleMode mScaleMode = Constant.ScaleMode.AspectFit;

    /**
     * When true, drawCanvas turns frames whose portrait or landscape shape differs from the
     * canvas.
     */
    boolean mAutoOrientation = false;

    public YVideoView(Context context) {
        super(context);
        init(context, true);
    }

    public YVideoView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context, true);
    }

    public YVideoView(Context context, boolean isZOrderOnTop) {
        super(context);
        init(context, isZOrderOnTop);
    }

    private void init(Context context, boolean isZOrderOnTop) {
        // Without the native library this returns before registering the surface callback or
        // creating a notifier, so the view gets no surface events and keeps context 0.
        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.init context: %d", this.context);
            this.context = 0;
            return;
        }

        this.getHolder().addCallback(this);
        this.setFocusable(true);

        // When called from a constructor the view has not been laid out, so getWidth and getHeight
        // are 0 here. The real size reaches native code later through ChangeFrame in
        // surfaceChanged.
        this.context = CreateView(this.getWidth(), this.getHeight(), isZOrderOnTop);

        // A failed notifier leaves playNotify null, and setPlayListner would then throw.
        try {
            playNotify = new PlayNotify();
            playNotify.Init();
        } catch (Exception e) {
            YLog.error(this, "[call] failed to init notifier");
        }

        YLog.info(this, "[call] YVideoView.init context: %d", this.context);
    }

    @Override
    public ViewType getViewType() {
        return ViewType.SFView;
    }

    @Override
    public boolean setScaleMode(Constant.ScaleMode scaleMode) {
        // The requested mode is stored before mapping, so getScaleMode reports it even when this
        // returns false. Null or any unmapped value returns false without a native call.
        mScaleMode = scaleMode;
        if (scaleMode == Constant.ScaleMode.AspectFit) {
            return setScaleMode(kScaleModeAspectFit);
        } else if (scaleMode == Constant.ScaleMode.ClipToBounds) {
            return setScaleMode(kScaleModeClipToBounds);
        } else if (scaleMode == Constant.ScaleMode.FillParent) {
            return setScaleMode(kScaleModeFillParent);
        } else {
            return false;
        }
    }

    @Override
    public Constant.ScaleMode getScaleMode() {
        return mScaleMode;
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listner) {
        playNotify.setPlayListner(listner);
    }

    @Override
    public void linkToStream(long sourceGroupId, long sourceId) {
        linkToVideo(sourceGroupId, sourceId);
    }

    @Override
    public void unLinkFromStream(long sourceGroupId, long sourceId) {
        unlinkFromVideo(sourceGroupId, sourceId);
    }

    @Override
    public void onPause() {
        // Do nothing
    }

    @Override
    public void onResume() {
        // Do nothing
    }

    @Override
    public void setOrientation(OrientationType type, int angle, boolean autoAdjust) {
        // Do nothing
    }

    public long getViewContext() {
        return this.context;
    }

    /**
     * Returns the native result when the library is loaded and false otherwise.
     */
    public boolean setScaleMode(int mode) {
        boolean result = true;

        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.setScaleMode, mode %d", mode);
            result = false;
        } else {
            YLog.info(this, "[call] YYVideoView.setScaleMode, mode %d", mode);
            return SetScaleMode(this.context, mode);
        }

        return result;
    }

    /**
     * Passes the code straight to native. The kRotateAngle constants are codes 0 to 3, so 180
     * degrees is requested as kRotateAngle180, which is 2, not 180.
     */
    public boolean setRotateAngle(int rotateAngle) {
        boolean result = false;

        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.setRotateAngle, rotateAngle %d", rotateAngle);
        } else {
            YLog.info(this, "[call] YYVideoView.setRotateAngle, rotateAngle %d", rotateAngle);

            return SetRotageAngle(this.context, rotateAngle);
        }

        return result;
    }

    /**
     * Stores the colour for drawCanvas and sends only red, green and blue to native, dropping
     * alpha. Channels above 127 become negative Java bytes but keep their bit pattern; for
     * example, red 200 arrives as byte -56 (0xC8).
     */
    public boolean setClearColor(int color) {
        boolean result = true;

        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.setClearColor, color %d", color);
            result = false;
        } else {
            YLog.error(this, "[call] YYVideoView setClearColor, color %d", color);
            bgColor = color;
            result = SetClearColor(context, (byte) Color.red(color), (byte) Color.green(color),
                    (byte) Color.blue(color));
        }

        return result;
    }

    public boolean linkToVideo(long sourceGroupId, long sourceId) {
        // Serializes concurrent linkToVideo calls on this view, so each native link is followed by
        // its own notifier reset before the next link begins.
        synchronized (this) {
            if (!MediaVideoImp.isLibraryLoaded()) {
                // Each 64-bit id is logged as its high and low 32-bit halves, so
                // 0x0000000500000007 logs as 5 7. The high half uses a signed shift, so an id with
                // its top bit set logs a negative first number.
                YLog.error(
                        this,
                        "[call] LoadLibarary failed, YYVideoView.linkToVideo groupId %d %d, streamId %d %d, context %d",
                        (sourceGroupId >> 32), (sourceGroupId & 0xFFFFFFFFL), (sourceId >> 32),
                        (sourceId & 0xFFFFFFFFL), this.context);
                return false;
            }

            // The boolean result is true only when this native call returns 0.
            int res = LinkToVideoStream(this.context, sourceGroupId, sourceId);
            YLog.info(
                    this,
                    "[call] YVideoView.linkFromVideo groupId %d %d, streamId %d %d, res %d, context %d",
                    (sourceGroupId >> 32), (sourceGroupId & 0xFFFFFFFFL), (sourceId >> 32), (sourceId
                            & 0xFFFFFFFFL), res, this.context);

            // Ends the previous play notification with false, then points the notifier at the new
            // ids. This is skipped when the notifier was never created or has been released.
            if (playNotify != null) {
                playNotify.EndPlay(false);
                playNotify.setVideoIds(sourceGroupId, sourceId);
            }

            return res == 0;
        }
    }

    public boolean unlinkFromVideo(long sourceGroupId, long sourceId) {
        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(
                    this,
                    "[call] LoadLibarary failed, YYVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, context %d",
                    (sourceGroupId >> 32), (sourceGroupId & 0xFFFFFFFFL), (sourceId >> 32),
                    (sourceId & 0xFFFFFFFFL), this.context);
            return false;
        }

        // Unlike linkToVideo, this ends the notification with true and leaves the notifier's
        // stored ids unchanged.
        int res = UnlinkFromVideoStream(this.context, sourceGroupId, sourceId);
        if (playNotify != null) {
            playNotify.EndPlay(true);
        }

        YLog.info(
                this,
                "[call] YVideoView.unlinkFromVideo groupId %d %d, streamId %d %d, res %d context %d",
                (sourceGroupId >> 32), (sourceGroupId & 0xFFFFFFFFL), (sourceId >> 32),
                (sourceId & 0xFFFFFFFFL), res, this.context);

        return res == 0;
    }

    public boolean isLinkToVideo(long sourceGroupId, long sourceId) {
        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.IsLinkToVideoStream");
            return false;
        }

        // Only native code answers this; no Java-side record of linked streams is kept.
        return IsLinkToVideoStream(this.context, sourceGroupId, sourceId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context %d, state %d",
                    this.context, kSurfaceCreated);
        } else {
            // The Surface is handed over before the state is set to created, so native code
            // already holds it when told that it exists.
            ChangeSurface(this.context, holder.getSurface());
            YLog.info(this, "[call] YYVideoView.SetSurfaceState, context %d, state %d", this.context,
                    kSurfaceCreated);
            SetSurfaceState(this.context, kSurfaceCreated);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.ChangeFrame");
        } else {
            YLog.info(this, "[call] YYVideoView.ChangeFrame, width: %d, height: %d, context: %d", width, height, context);
            // The frame always starts at 0,0, so width and height serve directly as right and
            // bottom.
            ChangeFrame(this.context, 0, 0, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YYVideoView.SetSurfaceState, context: %d state %d.",
                    this.context, kSurfaceDestroyed);
        } else {
            YLog.info(this, "[call] YYVideoView.SetSurfaceState, context: %d state %d.", this.context,
                    kSurfaceDestroyed);
            // Only the destroyed state is sent; ChangeSurface is not called and the native view is
            // freed only in release.
            SetSurfaceState(this.context, kSurfaceDestroyed);
        }
    }

    /**
     * Sets up the software draw path for one frame size and returns the direct buffer the caller
     * must fill before drawCanvas. Depth 32 pairs an ARGB_8888 bitmap with 4 bytes per pixel, and
     * depth 16 pairs RGB_565 with 2 bytes, so the buffer matches what copyPixelsFromBuffer reads;
     * 640x480 at depth 32 gives 4*640*480 = 1,228,800 bytes. Any other depth, or a bitmap that
     * runs out of memory, returns null. A failed buffer allocation is logged and also returns null
     * while the new bitmap stays in place.
     */
    public ByteBuffer createByteBuffer(int width, int height, int depth) {
        final int kDepth16 = 16;
        final int kDepth32 = 32;

        ByteBuffer buffer = null;

        // recycle the old one
        if (null != drawBmp) {
            drawBmp.recycle();
            drawBmp = null;
            bmpByteBuffer = null;
        }
        // The frame size is updated even when the allocation below fails.
        picWidth = width;
        picHeight = height;
        if (kDepth32 == depth) {
            try {
                drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ex) {
                YLog.error(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
                return buffer;
            }
        } else if (kDepth16 == depth) {
            try {
                drawBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            } catch (OutOfMemoryError ex) {
                YLog.error(this, "[call] createBitmap out of memory! YYVideoView.createByteBuffer");
                return buffer;
            }
        } else {
            return buffer;
        }

        if (null != bmpByteBuffer) {
            buffer = bmpByteBuffer;
        } else {
            try {
                bmpByteBuffer = ByteBuffer.allocateDirect((depth / 8) * width * height);
            } catch (Throwable ex) {
                YLog.error(this, ex.getMessage());
            }

            buffer = bmpByteBuffer;
        }

        return buffer;
    }

    @Override
    public Bitmap getVideoScreenshot() {
        // Copies only the leftmost mPicRealWidth columns, so the screenshot holds the content
        // without any extra bitmap width. Returns null before the first draw and after release has
        // cleared the bitmap.
        if (null != drawBmp && !drawBmp.isRecycled() && mPicRealWidth != 0) {
            return Bitmap.createBitmap(drawBmp, 0, 0, mPicRealWidth, picHeight);
        }
        return null;
    }

    /**
     * Draws the pixels currently in bmpByteBuffer onto the surface, inside the destination
     * rectangle given in canvas pixels. createByteBuffer must have run and the buffer must hold a
     * full frame. realContentWidth limits the source rectangle: with picWidth 656 and
     * realContentWidth 640, columns 640 to 655 are never drawn. Any error is logged and that frame
     * is dropped.
     */
    public void drawCanvas(int dstLeft, int dstTop, int dstRight, int dstBottom, int realContentWidth) {

        if (null == bmpByteBuffer) {
            YLog.error(this, "[call] Invalid draw canvas request, byte buffer is not found!");
            return;
        }

        if (null == drawBmp || drawBmp.isRecycled()) {
            YLog.error(this, "[call] Invalid draw canvas request, draw bitmap is not found!");
            return;
        }

        this.mPicRealWidth = realContentWidth;

        Rect rectDraw = new Rect(0, 0, realContentWidth, picHeight);
        RectF rectSelf = new RectF(dstLeft, dstTop, dstRight, dstBottom);

        try {
            ((Buffer) bmpByteBuffer).rewind();
            drawBmp.copyPixelsFromBuffer(bmpByteBuffer);

            if (playNotify != null) {
                playNotify.DrawNotify();
            }

            // lockCanvas gives null while no valid surface exists, such as before surfaceCreated
            // or after surfaceDestroyed; the frame is then only logged.
            Canvas canvas = this.getHolder().lockCanvas();
            if (null != canvas) {
                // PorterDuff CLEAR wipes the previous frame to transparent before the new one is
                // drawn.
                canvas.drawColor(bgColor, PorterDuff.Mode.CLEAR);

                boolean orientationAgree = true;
                if (mAutoOrientation) {
                    // A frame counts as portrait when its content width is below its height. For
                    // example, 720x1280 is portrait and disagrees with a 1920x1080 canvas, which
                    // is landscape.
                    boolean isPortrait = realContentWidth < picHeight;
                    orientationAgree = isPortrait == (canvas.getWidth() < canvas.getHeight());
                }

                if (!orientationAgree) {
                    // The rectangle is resized and recentred first, so that after a 90 degree turn
                    // about its centre the frame fills the view.
                    caculateNewRenderDstRect(rectSelf);
                    canvas.rotate(90.0f, (rectSelf.left + rectSelf.right) / 2.0f, (rectSelf.top + rectSelf.bottom) / 2.0f);
                }

                canvas.drawBitmap(drawBmp, rectDraw, rectSelf, null);
                this.getHolder().unlockCanvasAndPost(canvas);
            } else {
                YLog.error(this, "[call] Lock canvas failed!");
            }
        } catch (Throwable ex) {
            YLog.error(this, ex.getMessage());
        }
    }

    /**
     * Resizes rectSelf, keeping its aspect ratio, so that once turned 90 degrees it fits the view
     * with width and height swapped, then centres it. For a 1080x1920 view and a 960x540 rectangle
     * both ratios are 0.5, so height becomes 1080 and width becomes 960/0.5 = 1920. Left is
     * (1080-1920)/2 = -420 and top is (1920-1080)/2 = 420, giving a rectangle centred at 540,960
     * that covers the whole view after rotation.
     */
    private void caculateNewRenderDstRect(RectF rectSelf) {
        float height = rectSelf.bottom - rectSelf.top;
        float width = rectSelf.right - rectSelf.left;

        float mSurfaceWidth = this.getWidth();
        float mSurfaceHeight = this.getHeight();

        float heightRatio = height / mSurfaceWidth;
        float widthRatio = width / mSurfaceHeight;

        float actualWidth, actualHeight, actualTop, actualLeft;
        // The larger ratio marks the limiting side. Either the rectangle height is matched to the
        // view width, or the rectangle width is matched to the view height.
        if (heightRatio >= widthRatio) {
            actualHeight = mSurfaceWidth;
            actualWidth = width / heightRatio;
        } else {
            actualWidth = mSurfaceHeight;
            actualHeight = height / widthRatio;
        }
        actualLeft = (mSurfaceWidth - actualWidth) / 2;
        actualTop = (mSurfaceHeight - actualHeight) / 2;
        rectSelf.left = actualLeft;
        rectSelf.right = actualLeft + actualWidth;
        rectSelf.top = actualTop;
        rectSelf.bottom = actualTop + actualHeight;
    }

    /**
     * Native entry points. Each one except CreateView and LoadTest takes the handle from
     * CreateView as its first argument.
     */
    private native long CreateView(int width, int height, boolean isZOrderOnTop);

    private native void ReleaseView(long context);

    private native void ChangeFrame(long context, int left, int top, int right, int bottom);

    private native void ChangeSurface(long context, Object surface);

    private native int LinkToVideoStream(long context, long groupSId, long streamSId);

    private native int UnlinkFromVideoStream(long context, long groupSId, long streamSId);

    private native boolean IsLinkToVideoStream(long context, long groupSId, long streamSId);

    private native void SetSurfaceState(long context, int state);

    private native boolean SetScaleMode(long context, int scaleMode);

    private native boolean SetRotageAngle(long context, int rotageAngle);

    private native boolean SetClearColor(long context, byte red, byte green, byte blue);

    public native static int LoadTest();

    @Override
    public void init() {
        // No Android Context is passed, since init(Context, boolean) never reads that parameter.
        // Z-order-on-top is requested from CreateView, as the single-argument constructors do.
        init(null, true);
    }

    /**
     * Frees the notifier and bitmap, then frees the native view and zeroes the handle. The surface
     * callback is removed before ReleaseView, so later surface events no longer reach native code
     * with the freed handle. Without the library loaded, this only zeroes the handle.
     */
    @Override
    public void release() {
        if (!MediaVideoImp.isLibraryLoaded()) {
            YLog.error(this, "[call] LoadLibarary failed, YVideoView.release");
            this.context = 0;
            return;
        }

        YLog.info(this, "[call] YVideoView.release context: %d", context);

        try {
            if (playNotify != null) {
                playNotify.Release();
                playNotify = null;
            }
        } catch (Exception e) {
            if (e != null)
                YLog.error(this, e.getMessage());
        }

        try {
            this.getHolder().removeCallback(this);

            if (drawBmp != null) {
                drawBmp.recycle();
                drawBmp = null;
                bmpByteBuffer = null;
            }
            this.ReleaseView(context);
            this.context = 0;

            if (drawBmp != null) {
                drawBmp.recycle();
                drawBmp = null;
                bmpByteBuffer = null;
            }
        } catch (Throwable e) {
            throw e;
        }
    }

}
