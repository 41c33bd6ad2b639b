/*
 * Barcode scanner viewfinder with its own drawing. It darkens everything outside the framing
 * rectangle, draws an optional edge bitmap around it, and animates a horizontal laser line that
 * steps down the frame and wraps back to the top. Candidate result points from the decoder are
 * dotted over the frame, the newest set brighter than the one before. Each draw schedules the next
 * one 40 ms later, for the frame area only.
 */
package com.android.tiku.architect.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.tiku.architect.utils.DpUtils;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自绘的扫描界面.
 *
 */
public class FrameViewfinderView extends ViewfinderView {

    private Bitmap frameEdge;
    private float lineThickness = (float) Math.round(DpUtils.dpToPx(getResources(), 1));

    private float scanStep = (float) Math.round(DpUtils.dpToPx(getResources(), 5));

    //扫描线当前的位置
    private float scanLinePosition;

    private Rect frameBounds;
    /**
     * Outward margin, in pixels, by which the edge bitmap overhangs the frame and by which the
     * laser line is inset from the frame's sides.
     */
    private int frameInset = Math.round(DpUtils.dpToPx(getResources(), 1));

    public FrameViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrameEdge(Bitmap frameEdge) {
        this.frameEdge = frameEdge;
    }

    @Override
    public void onDraw(Canvas canvas) {
        refreshSizes();

        // Until refreshSizes has produced both rects, nothing is drawn and this method schedules
        // no further redraw.
        if (framingRect == null || previewFramingRect == null) {
            return;
        }

        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;
        // Computed on the first draw only, then reused.
        if (frameBounds == null) {
            frameBounds = new Rect(frame);
            frameBounds.set(frameBounds.left - frameInset, frameBounds.top - frameInset,
                    frameBounds.right + frameInset, frameBounds.bottom + frameInset);
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        // The side strips and the bottom strip leave frame.left..frame.right and
        // frame.top..frame.bottom unmasked, with both edges inclusive.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        if (frameEdge != null) {
            canvas.drawBitmap(frameEdge, null, frameBounds, paint);
        }

        paint.setColor(laserColor);
        // The laser alpha steps through SCANNER_ALPHA one entry per draw and wraps at its end.
        paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
        scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;

        if (scanLinePosition == 0) {
            // Half of a zero position is still zero, so the line starts at frame.top.
            scanLinePosition = frame.top + scanLinePosition / 2;
        }

        canvas.drawRect(frame.left + frameInset,
                scanLinePosition - lineThickness / 2,
                frame.right - frameInset,
                scanLinePosition + lineThickness / 2,
                paint);

        scanLinePosition += scanStep;

        if (scanLinePosition > frame.bottom - lineThickness / 2) {
            // Wraps by one frame height. With top 100, bottom 400 and a 3 px line stepping 15 px,
            // 391 becomes 406, which is past 398.5, so the line restarts at 106.
            scanLinePosition = scanLinePosition - frame.height();
        }

        // Scales decoder coordinates, which are measured in the preview frame, onto the on-screen
        // frame.
        float scaleX = frame.width() / (float) previewFrame.width();
        float scaleY = frame.height() / (float) previewFrame.height();

        List<ResultPoint> currentPossible = possibleResultPoints;
        List<ResultPoint> currentLast = lastPossibleResultPoints;
        int frameLeft = frame.left;
        int frameTop = frame.top;
        // Each draw moves the current points into the last set and starts a fresh list. A point is
        // therefore drawn large once, then small once, and then dropped.
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            possibleResultPoints = new ArrayList<ResultPoint>(5);
            lastPossibleResultPoints = currentPossible;
            paint.setAlpha(160);
            paint.setColor(resultPointColor);
            for (ResultPoint point : currentPossible) {
                canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                        frameTop + (int) (point.getY() * scaleY), 6.0f, paint);
            }
        }
        if (currentLast != null) {
            paint.setAlpha(80);
            paint.setColor(resultPointColor);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                        frameTop + (int) (point.getY() * scaleY), 3.0f, paint);
            }
        }

        // Request another update at the animation interval, but only repaint the laser line,
        // not the entire viewfinder mask.
        postInvalidateDelayed(40L,
                frame.left - 6,
                frame.top - 6,
                frame.right + 6,
                frame.bottom + 6);

    }

    @Override
    protected void onDetachedFromWindow(){
        super.onDetachedFromWindow();
    }

}
