/*
 * A view that draws four stacked sine curves whose height follows the last volume given to
 * setVolume. startDrawing launches a thread that calls postInvalidate about every 90 ms until
 * stopDrawing sets the volatile stopped flag, and each onDraw advances phaseOffset so the curves
 * scroll. Volume falls to zero when no update came within one second or once drawing stops, and
 * one last invalidate after the loop draws that flat line.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltenex.liveclass.CLog;

public class DrawWaveform extends View {
    private Paint paint;
    private float speed = 1f;//相移每帧的增量
    private float phaseOffset;//相移   控制波形移动
    private float amplitude;
    /**
     * Per view and volatile, so stopDrawing on one view ends only that view's drawing thread.
     */
    private volatile boolean stopped = false;
    private int waveLength;
    private MyRunnable runner;

    public DrawWaveform(Context context) {
        super(context);
        // waveScale divides into the sine argument, so 0.4 makes the curve oscillate 2.5 times
        // faster along x than the value 1 set by the attribute constructor.
        waveScale = 0.4f;
        phaseOffset = 0;
    }

    public DrawWaveform(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        waveScale = 1;
        phaseOffset = 0;
        paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
    }

    public DrawWaveform(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private float waveScale;
    private int frame;

    private float volume;
    private long lastVolumeTime;    //last time of get called volume setter

    /**
     * Values outside 1 to 100 are ignored, 0 included, so silence is reached only through the
     * one-second timeout in onDraw.
     */
    public void setVolume(int volume) {
        if (volume > 0 && volume <= 100) {
            this.volume = volume;
            lastVolumeTime = System.currentTimeMillis();
        }
    }

    public void startDrawing() {
        CLog.d("DrawWaveform", "start Draw Waveform");
        stopped = false;
        frame = 0;
        runner = new MyRunnable();
        new Thread(runner).start();
    }

    public void stopDrawing() {
        CLog.d("DrawWaveform", "stop Draw Waveform");
        stopped = true;
    }

    private class MyRunnable implements Runnable {
        long startTime;
        long sleepTime;

        @Override
        public void run() {
            while (!stopped) {
                startTime = System.currentTimeMillis();
                postInvalidate();
                try {
                    // Subtracts the time spent in this pass from a 90 ms frame; for example a
                    // start at 1000 and a check at 1030 sleeps 60 ms. A pass of 89 ms or more
                    // sleeps 5 ms instead.
                    sleepTime = 90 + (startTime - System.currentTimeMillis());
                    if (sleepTime < 1) {
                        sleepTime = 5;
                    }
                    Thread.sleep(sleepTime);
                } catch (Exception e) {
                }
            }
            // One more frame after the loop lets onDraw see stopped and draw the flat line.
            postInvalidate();
            CLog.d("DrawWaveform", "stop run draw Waveform");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (!stopped) {
            long t = System.currentTimeMillis() - lastVolumeTime;
            // The absolute value means a clock jump of more than one second in either direction
            // also flattens the wave.
            long abst = Math.abs(t);
            if (abst > 1000) {
                volume = 0;
            }
        } else {
            volume = 0;
        }
        // Volume 100 gives a peak of one third of the view height; for example volume 60 on a 300
        // px view gives 60 px.
        amplitude = volume * getHeight() / 300f;

        int baseHeight = getHeight() / 2;
        int baseWidth = width / 2;

        float y = 0;
        if (canvas != null) {
            // With waveScale 1 one sine period spans 2π times waveLength, about 628 px on a 1000
            // px wide view.
            waveLength = width / 10;//一个周期有x个样本点

            int nums = 4;
            Paint p = new Paint();
            for (int i = 0; i < nums; ++i) {
                // For the four curves ratio is 1, 0.75, 0.5 and 0.25, giving amplitude factors 1,
                // 0.65, 0.3 and -0.05, stroke widths 3, 2.25, 1.5 and 0.75, and alphas 255, 112,
                // 75 and 37.
                float ratio = 1 - 1f * i / nums;
                float targetA = 1.4f * ratio - 0.4f;
                float targetAmplitude = amplitude * targetA;
                p.setStrokeWidth(3 * ratio);
                if (i == 0) {
                    p.setColor(Color.WHITE);
                    p.setAlpha((int) (255 * ratio));
                } else {
                    p.setColor(Color.WHITE);
                    p.setAlpha((int) (150 * ratio));
                }

                for (float x = 0.0f; x < width; x++) {
                    if (x < baseWidth) {
                       // The factor 1 minus ((baseWidth - x) / baseWidth) squared is 0 at both
                       // edges and 1 at the centre, so each curve tapers to the baseline at the
                       // sides.
                       y = (float) ((1 - Math.pow((1d / baseWidth) * (baseWidth - x), 2)) * targetAmplitude *
                                        Math.sin((1f / waveScale * x / waveLength) - phaseOffset));
                    } else {
                        y = (float) ((1 - Math.pow((1d / baseWidth) * (baseWidth - x), 2)) * targetAmplitude *
                                        Math.sin((1f / waveScale * x / waveLength) - phaseOffset));
                    }
                    p.setAntiAlias(true); // 设置画笔的锯齿效果
                    p.setStyle(Paint.Style.STROKE);
                    canvas.drawPoint(x, y + baseHeight, p);
                }
            }

            // phaseOffset is a sine argument in radians but wraps at the view width in pixels, so
            // a 1000 px view runs 1000 frames before resetting.
            phaseOffset += speed;
            if (phaseOffset > width) {
                phaseOffset = 0;
            }
        }
    }

}
