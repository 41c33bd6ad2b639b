/*
 * A View that animates balloons. Each one grows in at the bottom centre, then floats upward,
 * bouncing off the side edges, fading near the top, and is removed once it passes the top. A
 * helper thread calls postInvalidate every 40 ms while balloons remain and ends itself when the
 * list is empty; addBallon starts a new one when needed. All movement is computed in onDraw, so
 * each draw advances every balloon one step. release stops the loop, clears the balloons and
 * recycles the bitmaps.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BallonView extends View {
    private List<Ballon> ballons = new ArrayList<>(0); // 所有的气球
    /**
     * Cached on each draw and used for the fade in the top third.
     */
    private float viewHeight;
    private volatile boolean running; // 是否在运行
    private MyThread thread; // 动画线程

    private int alpha; // 气球透明度
    private int fadeStep; // 气球放大做弹跳状态

    private Bitmap bitmaps[]; // 所有的气球图片
    /**
     * A shared transform for the grow-in phase, reset after every frame.
     */
    private Matrix matrix;

    public BallonView(Context context) {
        this(context, null);
    }

    public BallonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BallonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bitmaps exist only with this constructor and the one-argument one; the three-argument one
        // leaves them null and drawing would fail.
        bitmaps = new Bitmap[8];
        bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_blue1);
        bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_blue3);
        bitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_blue2);
        bitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_red2);
        bitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_yellow);
        bitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_red1);
        bitmaps[6] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_orange);
        bitmaps[7] = BitmapFactory.decodeResource(getResources(), R.drawable.lc_blue4);

        matrix = new Matrix();
    }

    public void release() {
        // Clearing the list also makes the animation thread exit at its next check.
        running = false;
        ballons.clear();
        for (int i = 0; i < bitmaps.length; i++) {
            bitmaps[i].recycle();
        }
    }

    public void addBallon(Ballon ballon) {
        // A null balloon is ignored but still restarts an idle thread.
        if (ballon != null)
            ballons.add(ballon);
        // A finished Thread cannot be started again, so a new one is created once the old one has
        // exited.
        if (thread == null) {
            thread = new MyThread(this);
            thread.start();
        } else if (!thread.isAlive()) {
            thread = new MyThread(this);
            thread.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        viewHeight = getHeight();
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        if (ballons != null) {
            synchronized (ballons) {
                for (int i = 0; i < ballons.size(); i++) {
                    Ballon ballon = ballons.get(i);
                    Bitmap bitmap = bitmaps[ballon.getType()];
                    // Scale is in tenths: scale 15 on a 100x120 bitmap gives 150x180. A new scaled
                    // copy is made for each balloon on every frame.
                    Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * ballon.getScale() / 10, bitmap.getHeight() * ballon.getScale() / 10, true);
                    // Phases 0 to 9 are the grow-in. Each draw advances the phase by one, so after
                    // ten frames (about 400 ms at 40 ms per frame) it reaches 10 and free flight
                    // takes over.
                    if (ballon.getPhase() < 10 && ballon.getPhase() > -1) {
                        fadeStep = ballon.getPhase();
                        fadeStep++;
                        // Phase 0 gives fadeStep 1 and alpha 0; phase 9 gives fadeStep 10 and
                        // alpha 225.
                        alpha = (fadeStep - 1) * 25;
                        ballon.setPhase(fadeStep);
                        mPaint.setAlpha(alpha);
                        float centerX = getWidth() / 2;
                        // The bitmap scales by fadeStep/10 around the bottom centre, reaching full
                        // size at fadeStep 10.
                        matrix.setScale((float) fadeStep / 10, (float) fadeStep / 10, centerX, getHeight());
                        // At fadeStep 10 the offset is ((width - bw) / 2, height - bh), which
                        // places the full-size bitmap exactly at the start position stored just
                        // below.
                        matrix.postTranslate((float) fadeStep * (getWidth() - bitmapScale.getWidth()) / 20, (float) fadeStep * (getHeight() - bitmapScale.getHeight()) / 10);
                        ballon.setX(centerX - bitmapScale.getWidth() / 2);
                        ballon.setY(getHeight() - bitmapScale.getHeight());
                        canvas.drawBitmap(bitmapScale, matrix, mPaint);
                    } else {
                        mPaint.setTextSize(38f);
                        float newx = ballon.getX() + ballon.getVx();
                        // Each frame the balloon rises by its vy plus a fixed 4.9 px.
                        float newy = ballon.getY() - ballon.getVy() - 4.9f;
                        if (newy <= 0) {
                            ballon.setPhase(-1);  //消失
                        } else {
                            if (newy <= viewHeight / 3) {
                                // In the top third, alpha falls linearly to 0. For example, with
                                // height 900 a balloon at y 150 gets 255*3*150/900 = 127.
                                mPaint.setAlpha((int) (255 * 3 * newy / viewHeight));
                            } else {
                                mPaint.setAlpha(255);
                            }
                            // 碰边反弹
                            if (newx < 0) {
                                newx = 0;
                                ballon.setVx(-ballon.getVx());
                            } else if (newx > getWidth() - bitmapScale.getWidth()) {
                                newx = getWidth() - bitmapScale.getWidth();
                                ballon.setVx(-ballon.getVx());
                            }
                            ballon.setX(newx);
                            ballon.setY(newy);
                            canvas.drawBitmap(bitmapScale, newx, newy, mPaint);
                        }
                    }
                }
                matrix.reset();
                // Removal comes after drawing, and i-- makes up for the shift after each remove.
                // Ballon does not override equals, so remove matches the same object.
                for (int i = 0; i < ballons.size(); i++) {
                    Ballon ballon = ballons.get(i);
                    if (ballon.getPhase() == -1) {
                        ballons.remove(ballon);
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Static, holding only a weak reference, so the thread does not keep the view alive.
     */
    private static class MyThread extends Thread {
        WeakReference<BallonView> viewRef;

        public MyThread(BallonView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            super.run();
            BallonView view = viewRef.get();
            if (view != null) {
                view.running = true;
                while (view.running) {
                    view.postInvalidate();
                    // One last redraw is posted before the loop exits on an empty list.
                    if (view.ballons.size() == 0) {
                        CLog.debug("BallonView", "================stop now ==============");
                        view.running = false;
                        return;
                    }
                    // The strong reference is dropped during the sleep, so a collected view ends
                    // the thread at the next check.
                    view = null;
                    try {
                        Thread.sleep(40); // 设置帧率
                    } catch (Exception e) {

                    }
                    view = viewRef.get();
                    if (view == null) {
                        return;
                    }
                }
            }
        }
    }
}
