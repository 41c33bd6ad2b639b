/*
 * A view that draws a green rounded shape with a hand icon and a label, animated by progress.
 * start picks expanded when status is exactly 1, loads the second icon, and starts a thread that
 * bumps progress and invalidates every 10 ms up to 40 when expanded or every 20 ms up to 30
 * otherwise, then sends message 1 or 2 to the given Handler. Expanded, the pill shrinks to a
 * circle while the label fades and the icon slides to the centre; collapsed, a fixed circle is
 * drawn with a shrinking shadow. reset returns to progress 0 expanded, where onDraw loads the
 * first icon.
 */
package com.zaltenex.liveclass.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.zaltenex.liveclass.R;

public class HandupView extends View {

    private Paint bgPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint paint = new Paint();
    private int progress;
    private boolean expanded;
    private Bitmap icon;
    private float contentWidth;
    private float contentHeight;
    private boolean running;
    private Handler handler;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The margin is 5/32 of the height, so a 64 px tall view keeps 10 px on every side for the
        // shadow.
        int border = (int) (getHeight() * 5f / 32f);
        contentWidth = getWidth() - 2 * border;
        contentHeight = getHeight() - 2 * border;
        // Text size follows the content width at 40 px per 320 px.
        textPaint.setTextSize(40 * contentWidth / 320);
        // At rest after reset the first icon is decoded and scaled to 11/15 of its size on each
        // such draw.
        if (progress == 0 && expanded) {
            icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.lc_hand_up1);
            icon = Bitmap.createScaledBitmap(icon, icon.getWidth() * 11 / 15,
                    icon.getHeight() * 11 / 15, true);
        }
        float iconY = (getHeight() - icon.getHeight()) / 2;
        float roundRectRadius = (getHeight() - 2 * border) / 2;
        // textX centres the icon, a 27 px gap and the label as one row.
        float textX = (getWidth() - (icon.getWidth() + textPaint.measureText("\u6211\u8981\u4e3e\u624b") + 27)) / 2;
        float textMaxMove = getWidth() / 2 - icon.getWidth() / 2 - textX;
        // At progress 40 moveRatio equals textMaxMove, so the icon ends centred apart from its 3
        // px left offset.
        float moveRatio = progress * textMaxMove / 40;
        // Inset per side. For a 320 by 64 view, border is 10, content is 300 by 44, and at
        // progress 40 the inset is 128, leaving a 44 px wide shape, a circle.
        float roundRect = progress * (contentWidth - contentHeight) / 80;
        if (expanded) {
            bgPaint.setShadowLayer(30, 0, 0, Color.GRAY);
            RectF modle = new RectF(border + roundRect, border, contentWidth
                    - roundRect + border, getHeight() - border);
            canvas.drawRoundRect(modle, roundRectRadius, roundRectRadius,
                    bgPaint);
            // The shadow is cleared so it appears only under the filled background.
            bgPaint.setShadowLayer(0, 0, 0, 0);
            Paint.FontMetrics fm = new Paint.FontMetrics();
            fm = textPaint.getFontMetrics();// 文本的高度
            float textHeight = fm.bottom - fm.top;
            // Alpha falls by 25 a frame from 250, reaching 0 at progress 10, and stays at 0
            // afterwards.
            if (progress <= 10) {
                textPaint.setAlpha(250 - progress * 25);
            } else if (progress > 10) {
                textPaint.setAlpha(0);
            }
            textPaint.setStyle(Style.FILL);
            canvas.drawText("\u6211\u8981\u4e3e\u624b",
                    icon.getWidth() + textX + 27, textHeight * 1 / 3 + getHeight() / 2,
                    textPaint);
            textPaint.setStyle(Style.STROKE);
            // The outline and the icon are drawn with textPaint at full alpha so the label fade
            // does not affect them.
            textPaint.setAlpha(255);
            canvas.drawRoundRect(modle, roundRectRadius, roundRectRadius,
                    textPaint);
            canvas.drawBitmap(icon, moveRatio + textX - 3, 4 + iconY,
                    textPaint);
        } else {
            // The shadow radius shrinks from 30 to 21 over the 30 collapsed frames.
            bgPaint.setShadowLayer(30 - 0.3f * progress, 0, 0, Color.GRAY);
            // A square of side height minus two borders, centred horizontally.
            RectF modle = new RectF((getWidth() - getHeight() + 2 * border) / 2,
                    border, (getWidth() + getHeight() - 2 * border) / 2,
                    getHeight() - border);
            textPaint.setStyle(Style.STROKE);
            canvas.drawRoundRect(modle, roundRectRadius, roundRectRadius,
                    bgPaint);
            canvas.drawRoundRect(modle, roundRectRadius, roundRectRadius,
                    textPaint);
            canvas.drawBitmap(icon, (getWidth() - icon.getWidth()) / 2 - 3,
                    4 + iconY, textPaint);
        }
    }

    public HandupView(Context context) {
        this(context, null);
    }

    public HandupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setStyle(Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.lc_lightgreen));
        bgPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStrokeWidth(5f);
        textPaint.setTextSize(70f);
        textPaint.setAntiAlias(true);
        expanded = true;
        // Software layer rendering is what lets setShadowLayer draw shadows for shapes.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        progress = 1;
        this.reset();
    }

    public void reset() {
        this.setVisibility(View.VISIBLE);
        progress = 0;
        expanded = true;
        invalidate();
    }

    public void start(float status, float waitTime, Handler handler) {
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.handler = handler;
        MyRunnable runner = new MyRunnable();
        running = true;
        if (status == 1f) {
            expanded = true;
        } else {
            expanded = false;
        }
        icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.lc_hand_up2);
        // The second icon gets the same 11/15 scale with 2 px less height.
        icon = Bitmap.createScaledBitmap(icon, icon.getWidth() * 11 / 15,
                icon.getHeight() * 11 / 15 - 2, true);
        progress = 1;
        new Thread(runner).start();
    }

    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            progress = 1;
            if (expanded) {
                while (running) {
                    try {
                        postInvalidate();
                        progress++;
                        if (progress > 39) {
                            running = false;
                            // running is cleared before the message is sent, so the loop stops
                            // after this pass.
                            handler.sendEmptyMessage(1);
                        }
                        Thread.sleep(10);
                    } catch (Exception e) {
                    }
                }
            } else {
                while (running) {
                    try {
                        postInvalidate();
                        progress++;
                        if (progress > 29) {
                            running = false;
                            handler.sendEmptyMessage(2);
                        }
                        Thread.sleep(20);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    public void recycleIcon() {
        if (icon != null) {
            // The next draw at rest after reset, or the next start, decodes a fresh bitmap.
            icon.recycle();
            icon = null;
        }
    }

}
