/*
 * Draws a report gauge: an arc of arcAngle degrees, 270 by default, centred on the top of the
 * view, made of a background track, a wall arc and one or two coloured progress arcs. progress out
 * of max sets the overall sweep. secprosum, the correct count, splits that sweep: the part up to
 * secprosum is drawn in the "right" colour over a full sweep in the "wrong" colour. Setters store
 * or clamp values and call invalidate, which is overridden to rebuild every paint before the
 * redraw. onMeasure fits the drawing rectangle inside the view.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.pharmacist.R;

public class ReportArcProgress extends View {

    private Paint paintFinished; // 正确答案弧形画笔
    private Paint paintSecFinished;
    private Paint paintWrong;
    private Paint wallPaint; //外面包裹的墙
    private Paint backGroundPaint; //最底部的背景

    private float strokeWidth; // 弧形线的宽度

    private RectF rectF = new RectF();

    private int progress = 0;
    private int max;
    public int secfinishedStrokeColor = getResources().getColor(R.color.arc_report_progress_wrong); // 错误答案的颜色
    public int default_max = 100; // 默认的最大值
    public float default_arc_angle = 270; // 默认的角度 270度
    /**
     * Correct count that splits the sweep; progress at or below it is drawn in one colour only.
     */
    public int secprosum=70; //默认的中间值

    /**
     * Example: 10dp at density 2.0 gives 10 * 2 + 0.5 = 20.5px, because dp2px adds 0.5.
     */
    public float default_stroke_width = dp2px(getResources(), 10f); // 圆弧默认宽度
    public float default_background_stroke_width = dp2px(getResources(),18);//默认的背景线宽度
    private float arcAngle; // 圆弧角度
    public ReportArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ArcProgress, defStyleAttr, 0);

        // Field initialisers have already run here, so the paints that invalidate builds during
        // setMax and setTotalProgress can read the colour and width fields.
        initByAttributes(attributes);

        attributes.recycle();
        initPainters();
    }

    public ReportArcProgress(Context context) {
        this(context, null);
    }

    public ReportArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * setMax must run before setTotalProgress, because the progress clamp compares against getMax
     * and max is still 0 until then. Stroke width comes from ArcProgress attribute index 2 and
     * defaults to the 18dp background width.
     */
    protected void initByAttributes(TypedArray attributes) {
        arcAngle = default_arc_angle;
        setMax(default_max);
        setTotalProgress(0);
        strokeWidth = attributes.getDimension(2, default_background_stroke_width);
    }

    protected void initPainters() {
        wallPaint = new Paint();
        wallPaint.setColor(getResources().getColor(R.color.arc_report_progress_wall));
        wallPaint.setAntiAlias(true);
        wallPaint.setStrokeWidth(default_background_stroke_width);
        wallPaint.setStyle(Paint.Style.STROKE);
        wallPaint.setStrokeCap(Paint.Cap.ROUND);

        paintFinished = new Paint();
        paintFinished.setColor(getResources().getColor(R.color.arc_report_progress_right));
        paintFinished.setAntiAlias(true);
        paintFinished.setStrokeWidth(default_stroke_width);
        paintFinished.setStyle(Paint.Style.STROKE);
        paintFinished.setStrokeCap(Paint.Cap.ROUND);

        paintSecFinished = new Paint();
        paintSecFinished.setColor(secfinishedStrokeColor);
        paintSecFinished.setAntiAlias(true);
        paintSecFinished.setStrokeWidth(default_stroke_width);
        paintSecFinished.setStyle(Paint.Style.STROKE);
        paintSecFinished.setStrokeCap(Paint.Cap.ROUND);


        backGroundPaint = new Paint();
        backGroundPaint.setColor(getResources().getColor(R.color.arc_report_progress_background));
        backGroundPaint.setAntiAlias(true);
        backGroundPaint.setStrokeWidth(dp2px(getResources(),4f));
        backGroundPaint.setStyle(Paint.Style.STROKE);
        backGroundPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * Every invalidate rebuilds all paints, so changes to the public colour or width fields show
     * on the next invalidate.
     */
    @Override
    public void invalidate() {
        initPainters();
        super.invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.invalidate();
    }

    public int getTotalProgress() {
        return progress;
    }

    /**
     * Values above max clamp to max; negative values are stored as given.
     */
    public void setTotalProgress(int progress) {
        this.progress = progress;
        if (this.progress > getMax()) {
            this.progress = getMax();
        }
        this.invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * A max of zero or less is ignored, which keeps the divisor in onDraw above zero once setMax
     * has run.
     */
    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            this.invalidate();
        }
    }

    public float getArcAngle() {
        return arcAngle;
    }

    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Insetting by half the stroke width keeps a stroke centred on the rectangle's edge inside
        // the view. This uses strokeWidth, while the paints use the default widths.
        rectF.set(strokeWidth / 2f, strokeWidth / 2f, MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2f, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2f);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Draw the arcs  圆弧以270度为中心
        final float startAngle = 270 - arcAngle / 2f;
        //总的 比例
        final float finishedSweepAngle = progress / (float) getMax() * arcAngle;

        //底部背景颜色
        canvas.drawArc(rectF, startAngle, arcAngle, false, backGroundPaint);
        // 画墙圆弧
        canvas.drawArc(rectF, startAngle, finishedSweepAngle, false, wallPaint);
        if (progress<=secprosum){ //只有一个颜色
             canvas.drawArc(rectF, startAngle, finishedSweepAngle, false, paintFinished);
        }else{
            // Example: secprosum 70, max 100 gives 189 degrees. The wrong arc is drawn first over
            // 216 degrees and the right arc over its first 189, leaving 27 degrees of the wrong
            // colour visible. Swapping the draws would hide the right arc.
            float secprosumfinishedSweepAngle = (float) secprosum / getMax() * arcAngle;
            //错误比例
            canvas.drawArc(rectF, startAngle, finishedSweepAngle, false, paintSecFinished);
            //正确比例
            canvas.drawArc(rectF, startAngle, secprosumfinishedSweepAngle, false, paintFinished);
        }
    }

    /**
     * Adds 0.5 as if rounding to a whole pixel, but returns the unrounded float.
     */
    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return  dp * scale + 0.5f;
    }

    /**
     * scaledDensity also follows the user's font size setting, unlike the density used by dp2px.
     */
    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return  sp * scale;
    }
    /**
     * Does not invalidate; the new split shows on the next redraw.
     */
    public void setCorrect(int correct){
        this.secprosum=correct;
    }
    public int getCorrect(){
        return this.secprosum;
    }

}
