/*
 * Arranges children left to right in rows. It wraps to a new row when a child would pass the
 * available width, or when the child's layout params force a break. onMeasure does all the
 * placement work: it measures each visible child, picks its row, and stores the child's top-left
 * corner in that child's LayoutParams x and y. onLayout later reads those values unchanged.
 * Spacing comes from XML attributes or the setters, and a child may override the horizontal gap
 * through its own params. Every constructor calls the theme hook once at its end, and the hook
 * does nothing here.
 */
package com.android.tiku.architect.common.ui.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.architect.R;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;

public class BaseFlowLayout extends ViewGroup implements IThemable {
    /**
     * Default gap in pixels after each child in a row, used when the child's params give no
     * positive gap of their own; set from XML or setHorizontalSpacing.
     */
    private int mHorizontalSpacing;
    /**
     * Gap in pixels added below each row; it counts toward a row's height but not after the last
     * row, since the measured height ends at the tallest child of that row.
     */
    private int mVerticalSpacing;

    /**
     * Every constructor runs init and then applyTheme, so subclass overrides of both run during
     * construction, before the subclass's own field initializers.
     */
    public BaseFlowLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public BaseFlowLayout(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    @Override
    public void applyTheme() {
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Only this class's LayoutParams pass, so other params are converted through
        // generateLayoutParams; onMeasure and onLayout cast to this type without checking.
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Only width and height carry over; breakLine stays false and horizontalSpacing becomes 0,
        // so the layout's default gap applies.
        return new LayoutParams(params.width, params.height);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs) {
        // A view built in code has no attributes, so both gaps stay 0 until a setter runs.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.FbFlowLayout);
            // Indices 0 and 1 of FbFlowLayout are read as horizontal and vertical spacing, both
            // defaulting to 0 px.
            this.mHorizontalSpacing = typedArray.getDimensionPixelSize(0, 0);
            this.mVerticalSpacing = typedArray.getDimensionPixelSize(1, 0);
            typedArray.recycle();
        }
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        // Positions come from x and y written during onMeasure, so this depends on a prior measure
        // pass; padding is already included in them.
        int childCount = getChildCount();
        for (int index = 0; index < childCount; ++index) {
            View child = getChildAt(index);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            child.layout(layoutParams.x, layoutParams.y,
                    layoutParams.x + child.getMeasuredWidth(),
                    layoutParams.y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Mode 0 is MeasureSpec.UNSPECIFIED; in that mode there is no width limit and rows break
        // only on breakLine.
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int lineHeight = 0;
        int lineMaxChildHeight = 0;
        int nextLeft = 0;
        // Width left for children inside the padding; each child's right edge, measured from the
        // content's left, is compared against it.
        int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int lineTop = 0;
        int maxRight = 0;
        int childCount = getChildCount();
        int contentHeight = 0;
        for (int index = 0; index < childCount; ++index) {
            View view = getChildAt(index);
            // Gone children take no space, but they keep stale x and y values that onLayout still
            // uses.
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(view, widthMeasureSpec, heightMeasureSpec);
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            int horiSpacing, verSpacing, measuredWidth, measuredHeight;
            // Only a positive per-child gap overrides; the XML default of -1 and the code default
            // of 0 both fall back to the layout gap.
            if (layoutParams.horizontalSpacing > 0) {
                horiSpacing = layoutParams.horizontalSpacing;
            } else {
                horiSpacing = this.mHorizontalSpacing;
            }
            verSpacing = this.mVerticalSpacing;
            measuredWidth = view.getMeasuredWidth();
            measuredHeight = view.getMeasuredHeight();
            // right is the child's right edge if it stays on this row, and nextLeft is where the
            // following child would start.
            int right = nextLeft + measuredWidth;
            nextLeft = right + horiSpacing;
            int newLineHeight;
            // start a new line when forced or when the child no longer fits
            if (layoutParams.breakLine || mode != 0 && right > availableWidth) {
                lineMaxChildHeight = measuredHeight;
                newLineHeight = measuredHeight + verSpacing;
                nextLeft = horiSpacing + measuredWidth;
                // The finished row's height (tallest child plus vertical gap) moves the top down;
                // a break on the very first child adds 0.
                lineTop += lineHeight;
                right = measuredWidth;
            } else {
                newLineHeight = lineHeight;
            }
            // Row height tracks the tallest child so far plus the vertical gap; on a new row it
            // starts from the current child.
            lineHeight = Math.max(newLineHeight, measuredHeight + verSpacing);
            lineMaxChildHeight = Math.max(lineMaxChildHeight, measuredHeight);
            // right minus the width gives the child's left edge on either branch, which is then
            // offset by the left padding.
            layoutParams.x = getPaddingLeft() + right - measuredWidth;
            layoutParams.y = getPaddingTop() + lineTop;
            maxRight = Math.max(maxRight, right);
            // Height ends at the tallest child of the last row, so no trailing vertical gap is
            // counted.
            contentHeight = lineTop + lineMaxChildHeight;
        }
        int width = getPaddingLeft() + getPaddingRight() + maxRight;
        int height = contentHeight + (getPaddingBottom() + getPaddingTop());
        // resolveSize keeps the content size under AT_MOST unless it passes the limit, and uses
        // the given size under EXACTLY.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Only stored; nothing here requests a layout, so the new gap shows at the next measure pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.mVerticalSpacing = verticalSpacing;
    }

    /**
     * Per-child params: breakLine forces the child onto a new row, and horizontalSpacing, when
     * positive, overrides the gap after it. x and y are outputs written by onMeasure, in pixels
     * including padding.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean breakLine = false;
        public int horizontalSpacing = -1;
        public int x;
        public int y;

        public LayoutParams(int width, int height) {
            super(width, height);
            this.horizontalSpacing = 0;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray typedArray = context.obtainStyledAttributes(
                    attrs, R.styleable.FbFlowLayout_LayoutParams);
            // Index 1 of the child styleable is the gap, -1 when absent; index 0 is the break
            // flag.
            this.horizontalSpacing = typedArray.getDimensionPixelSize(1, -1);
            this.breakLine = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
    }
}
