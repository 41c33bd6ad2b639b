/*
 * A view that draws a translucent rounded rectangle shrinking from the view size, less a 30 px
 * margin, to a target size, then fades a bitmap in over it. start with status 0 resets to the full
 * rectangle; any other status is taken with waitTime as the target width and height, per-frame
 * steps dx and dy are derived, and a thread advances progress every 10 ms to 61, sending message 3
 * to the Handler at the end. Width and height are captured on the first draw after construction or
 * reset.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zaltenex.liveclass.R;

public class MicCountdonwView extends View {

    private Paint paint;
    private boolean firstFrame;
    private Bitmap icon;
    private float width;
    private float height;
    private float dx;
    private float dy;
    private int progress;
    private boolean running;
    private Handler handler;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Restored each frame because the fade branch changes the alpha.
        paint.setAlpha(145);
        if (firstFrame) {
            // 60 is the 30 px margin on both sides; both dimensions are taken once and reused.
            width = getWidth() - 60;
            height = getHeight() - 60;
            firstFrame = false;
        }
        // Up to frame 29 the rectangle shrinks by dx and dy per side each frame, reaching the
        // target size at 30.
        if (progress <= 29) {
            this.paint.setShadowLayer(30, 0, 0, Color.DKGRAY);
            RectF modle = new RectF(dx * progress + 30, dy * progress + 30,
                    width - dx * progress + 30, height - dy * progress + 30);
            canvas.drawRoundRect(modle, 42f, 42f, paint);
        } else {
            // The rectangle fades from alpha 122 at progress 31 to 32 at 61 and uses the larger
            // corner radius of 84.
            paint.setAlpha(215 - progress * 3);
            RectF modle = new RectF(dx * 30 + 30, dy * 30 + 30, width - dx * 30 + 30,
                    height - dy * 30 + 30);
            canvas.drawRoundRect(modle, 84f, 84f, paint);
            this.paint.setShadowLayer(0, 0, 0, Color.WHITE);
            // The icon fades in from alpha 15 at progress 31 to 255 at 61, centred in the full
            // view.
            paint.setAlpha((progress - 30) * 8 + 7);
            canvas.drawBitmap(icon,
                    (width + 60 - icon.getWidth()) / 2,
                    (height + 60 - icon.getHeight()) / 2,
                    paint);
        }
    }

    public MicCountdonwView(Context context) {
        this(context, null);
    }

    public MicCountdonwView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setStyle(Style.FILL);
        paint.setColor(getResources().getColor(R.color.lc_backgroundcolor));
        paint.setAlpha(145);
        paint.setAntiAlias(true);
        firstFrame = true;
        dx = 0f;
        dy = 0f;
        // Software layer rendering is needed for the shadow set with setShadowLayer.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void start(float status, float waitTime, Handler handler, Bitmap image) {
        // Status 0 means reset: the next draw re-reads the size and progress 1 draws the full
        // rectangle.
        if (status == 0f) {
            firstFrame = true;
            progress = 1;
            invalidate();
        } else {
            this.handler = handler;
            MyRunnable runner = new MyRunnable();
            icon = image;
            running = true;
            // For width 600 and status 300, dx is 5, so at progress 30 each side is inset 150 px
            // and the rectangle is 300 px wide.
            dx = (width - status) / 60f;
            dy = (height - waitTime) / 60f;
            new Thread(runner).start();
        }
    }

    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            progress = 1;
            while (running) {
                try {
                    postInvalidate();
                    progress++;
                    // Stops once progress reaches 61 and reports completion as message 3.
                    if (progress > 60) {
                        running = false;
                        handler.sendEmptyMessage(3);
                    }
                    Thread.sleep(10);
                } catch (Exception e) {
                }
            }
        }

    }
}
