/*
 * Draws a microphone button picked by a state code and, in the mic-on state, animates a green wave
 * filling a circle to a height set by the volume. showMicOn starts the loop: the handler
 * invalidates the view, onDraw paints a frame, shifts the wave phase and posts the next message
 * 150 ms later, until animating is cleared. All pictures share one paint and are drawn at (0, 0).
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;

public class MicImageView extends ImageView {

    private final static String TAG = "MicImageView";

    /**
     * Created by the first showMicOn call; onDraw's mic-on branch posts to it, so state 4 needs
     * showMicOn to have run first.
     */
    private MicAnimatorHandler animatorHandler;

    private Bitmap handUpButtonBitmap;
    private Bitmap onMicBitmap;
    private Bitmap offMicBitmap;
    private Bitmap teacherOffBitmap;
    private Bitmap handUpBitmap;

    private Paint paint;

    /**
     * Added to the sine argument; onDraw steps it by one per frame and wraps it to 0 once it
     * passes 11/16 of the bitmap width.
     */
    private int wavePhase;
    private int volume = 0;
    /**
     * Time of the last accepted volume; onDraw zeroes the volume after a one-second gap.
     */
    private long lastVolumeTime;

    private boolean animating = false;

    // 1: hand-up button, 2: hand up, 3: mic off, 4: mic on (animated), 5: closed by teacher
    private int state;

    public MicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handUpButtonBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lc_btn_hand_up);
        offMicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lc_btn_off_mic);
        onMicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lc_btn_on_mic);
        handUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lc_hand_up);
        teacherOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lc_teacher_close_mic);
        paint = new Paint();
    }

    public int getPictureWidth() {
        return handUpButtonBitmap.getWidth();
    }

    public void stopAnimating() {
        animating = false;
    }

    public void showMicOff() {
        state = 3;
        stopAnimating();
        CLog.d(TAG, "turn off mic");
        // Mic-on frames leave the shared paint at alpha 204, so full opacity is restored here
        // before the off picture is drawn.
        paint.setAlpha(255);
        invalidate();
    }

    public void showTeacherMicOff() {
        state = 5;
        stopAnimating();
        CLog.d(TAG, "teacher turn off mic");
        paint.setAlpha(255);
        invalidate();
    }

    public void showMicOn() {
        CLog.d(TAG, "turn on mic");
        // Calls made while already animating neither reset the phase nor post another message.
        if (!animating) {
            wavePhase = 0;
            animating = true;
            state = 4;
            if (animatorHandler == null) {
                animatorHandler = new MicAnimatorHandler(this);
            }
            animatorHandler.sendEmptyMessage(1);
        }
    }

    public void setVolume(int volume) {
        // Only 1 to 100 is stored, so the level returns to zero only through onDraw's timeout or a
        // stopped animation.
        if (volume > 0 && volume <= 100) {
            this.volume = volume;
            this.lastVolumeTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        switch (state) {
            case 1:
                canvas.drawBitmap(handUpButtonBitmap, 0, 0, paint);
                break;
            case 2:
                canvas.drawBitmap(handUpBitmap, 0, 0, paint);
                break;
            case 5:
                canvas.drawBitmap(teacherOffBitmap, 0, 0, paint);
                break;
            case 3:
                canvas.drawBitmap(offMicBitmap, 0, 0, paint);
                break;
            case 4: {
                if (animating) {
                    long now = System.currentTimeMillis();
                    if (Math.abs(now - lastVolumeTime) > 1000) // 说话停顿 1 秒，则归零
                        volume = 0;
                } else {
                    volume = 0;
                }

                // For a 64-pixel bitmap this gives top 10, left 12, centre 31 on both axes and
                // radius 21, so the circle spans 10 to 52.
                float width = onMicBitmap.getWidth();
                float top = width * 5 / 32;
                float left = width * 6 / 32;
                float middle = width * 31 / 64;
                float radius = width * 21 / 64;

                paint.setColor(getResources().getColor(R.color.lc_lightgreen));
                paint.setAlpha(204);

                // Up to half volume, columns run from the wave line down to the circle's lower
                // edge, across the chord at that level: volume 0 gives d = 21 and an empty range
                // at 31; volume 50 gives d = 0, columns 10 to 52 and a wave near 31.
                if (volume <= 50) {
                    float d = (50 - volume) * radius / 50;
                    float start = (float) (-Math.sqrt(radius * radius - d * d) + middle);
                    float end = 2 * middle - start;
                    for (float i = start; i < end; i += 1) {
                        float waveBottom = (int) (5 * Math.sin((Math.PI * 5 / 4) * (i - top) / radius + wavePhase) + width - (left + radius - d));
                        float x = (i - middle) * (i - middle);
                        float y = (int) (-Math.sqrt(radius * radius - x) + middle);
                        float bottom = 2 * middle - y;
                        if (waveBottom <= bottom && waveBottom >= y)
                            canvas.drawLine(i, waveBottom, i, bottom, paint);
                    }
                } else {
                    // Above half volume, the wave rises d above the centre and each column runs
                    // from the lower of the wave and the circle's edge down to the centre; volume
                    // 100 puts the wave near the circle's top.
                    float d = (volume - 50) * radius / 50;
                    float bottom = 2 * middle - (int) (-Math.sqrt(radius * radius - d * d) + middle);
                    for (float i = middle - radius; i < middle + radius; i += 1) {
                        float cal1 = (int) (-5 * Math.sin((Math.PI * 5 / 4) * (i - top) / radius + wavePhase) - d + middle);
                        float x = (i - middle) * (i - middle);
                        float y = (int) (-Math.sqrt(radius * radius - x) + middle);
                        float realTop = (cal1 >= y ? cal1 : y);
                        canvas.drawLine(i, realTop, i, middle, paint);
                    }
                    RectF oval = new RectF(top, top, width - left, width - left);
                    // Sweeping 0 to 180 degrees with the centre included fills the circle's lower
                    // half beneath the columns.
                    canvas.drawArc(oval, 0, 180, true, paint);
                }
                canvas.drawBitmap(onMicBitmap, 0, 0, paint);

                wavePhase++;
                if (wavePhase > width * 11 / 16) {
                    wavePhase = 0;
                }
                // If animating has been cleared by then, the handler ends the loop instead of
                // invalidating.
                animatorHandler.sendEmptyMessageDelayed(1, 150);
                break;
            }
        }
    }

    /**
     * Drawing a recycled bitmap throws, so call this only once the view will not draw again.
     */
    public void recycleBitmaps() {
        handUpButtonBitmap.recycle();
        handUpBitmap.recycle();
        offMicBitmap.recycle();
        onMicBitmap.recycle();
        teacherOffBitmap.recycle();
    }

    /**
     * Holds the view weakly so queued messages do not keep it alive; the no-argument Handler
     * constructor ties it to the looper of the thread that first calls showMicOn.
     */
    private static class MicAnimatorHandler extends Handler {

        private WeakReference<MicImageView> viewRef;

        public MicAnimatorHandler(MicImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MicImageView view = viewRef.get();
            if (view == null || !view.animating)
                CLog.d(TAG, "===== stop now =====");
            else {
                view.invalidate();
            }
        }
    }
}
