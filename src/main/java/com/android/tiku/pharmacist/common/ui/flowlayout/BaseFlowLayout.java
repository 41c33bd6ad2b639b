/*
 * Arranges its children left to right in rows. A new row starts when a child would pass the
 * available width, or when the child's params ask for a break. onMeasure computes each child's
 * position and stores it in the child's LayoutParams x and y. onLayout only places children at
 * those stored coordinates, so it depends on a measure pass having run first. Spacing comes from
 * styled attributes or setters, and a child's own horizontal spacing overrides the container's.
 * The theme hook is empty here for subclasses to fill.
 */
package com.android.tiku.pharmacist.common.ui.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.theme.ThemeUtils;

public class BaseFlowLayout extends ViewGroup implements IThemable {

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public BaseFlowLayout(Context context) {
        super(context);
        // init and applyTheme can be overridden and run inside the constructor, so a subclass
        // override runs before that subclass's field initializers.
        init(context,LayoutInflater.from(context),null);
        applyTheme();
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,LayoutInflater.from(context),attrs);
        applyTheme();
    }

    public BaseFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context,LayoutInflater.from(context),attrs);
        applyTheme();
    }

    @Override
    public void applyTheme() {

    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Params that fail this check are converted by generateLayoutParams, which keeps the casts
        // in onMeasure and onLayout valid.
        return layoutParams instanceof LayoutParams;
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
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Only width and height are copied. The (int, int) constructor sets horizontalSpacing to
        // 0, so the child falls back to the container's spacing.
        return new LayoutParams(layoutParams.width, layoutParams.height);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    protected void init(Context context, LayoutInflater inflate, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray arrStyledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FbFlowLayout);
            // Indexes 0 and 1 of the FbFlowLayout styleable are read by position, defaulting to 0.
            // Without attrs both spacings stay 0.
            mHorizontalSpacing = arrStyledAttrs.getDimensionPixelSize(0, 0);
            mVerticalSpacing = arrStyledAttrs.getDimensionPixelSize(1, 0);

            arrStyledAttrs.recycle();
        }
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }

    @Override
    protected void onLayout(boolean bChanged, int l, int t, int r, int b) {
        int childViewCount = getChildCount();
        int i = 0;
        while(i < childViewCount){
            View childView = getChildAt(i);
            LayoutParams childViewLayoutParam = (LayoutParams) childView.getLayoutParams();
            // x and y already include padding, because onMeasure added it.
            childView.layout(childViewLayoutParam.x, childViewLayoutParam.y,
                    childViewLayoutParam.x + childView.getMeasuredWidth(), childViewLayoutParam.y + childView.getMeasuredHeight());
            ++i;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int lineHeightWithSpacing = 0;
        int lineHeight = 0;
        int lineWidthWithSpacing = 0;
        // The usable width excludes left and right padding.
        int containerWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        int prevLineY = 0;
        int measuredMaxWidth = 0;
        int measuredMaxHeight = 0;
        int count = getChildCount();
        for(int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // 8 is View.GONE. Gone children take no space and keep whatever x and y they had
            // before.
            if (child.getVisibility() == 8) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
            int hSpacing;
            // Only a positive per-child value overrides. 0 (set in code) or -1 (unset in XML) uses
            // the container spacing.
            if(childLayoutParams.horizontalSpacing > 0) {
                hSpacing = childLayoutParams.horizontalSpacing;
            } else {
                hSpacing = mHorizontalSpacing;
            }

            // Vertical spacing always comes from the container.
            int vSpacing = mVerticalSpacing;
            int childViewWidth = child.getMeasuredWidth();
            int childViewHeight = child.getMeasuredHeight();

            // lineWidth is this child's right edge within the row, and lineWidthWithSpacing is
            // where the next child would start.
            int lineWidth = lineWidthWithSpacing + childViewWidth;
            lineWidthWithSpacing = lineWidth + hSpacing;

            // Example: width 300, spacing 10, three children 100 wide. Right edges are 100, 210
            // and then 320; 320 is over 300, so the third child wraps. In UNSPECIFIED mode rows
            // never wrap on width.
            boolean isLineEnd = (childLayoutParams.breakLine ||
                    (MeasureSpec.UNSPECIFIED != mode && lineWidth > containerWidth));
            if(isLineEnd) {
                // Moves down by the previous row's tallest child plus vertical spacing. A break on
                // the first child adds 0.
                prevLineY += lineHeightWithSpacing;
                lineWidth = childViewWidth;
                lineHeight = childViewHeight;
                lineHeightWithSpacing = childViewHeight + vSpacing;
                lineWidthWithSpacing = lineWidth + hSpacing;
            }
            lineHeightWithSpacing = Math.max(lineHeightWithSpacing, childViewHeight + vSpacing);
            lineHeight = Math.max(lineHeight, childViewHeight);

            // The left edge is the right edge minus the child's width, shifted by left padding.
            int posX = this.getPaddingLeft() + lineWidth - childViewWidth;
            int posY = this.getPaddingTop() + prevLineY;

            childLayoutParams.x = posX;
            childLayoutParams.y = posY;

            measuredMaxWidth = Math.max(measuredMaxWidth, lineWidth);
            // Height is the current row's top plus its tallest child, with no trailing vertical
            // spacing.
            measuredMaxHeight = prevLineY + lineHeight;

        }
        measuredMaxWidth +=  this.getPaddingLeft() + this.getPaddingRight();
        measuredMaxHeight +=  this.getPaddingBottom() + this.getPaddingTop();

        // resolveSize keeps the wanted size within what the parent's spec allows.
        setMeasuredDimension(resolveSize(measuredMaxWidth, widthMeasureSpec),
                resolveSize(measuredMaxHeight, heightMeasureSpec));

    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        mHorizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        mVerticalSpacing = verticalSpacing;
    }

    public static class LayoutParams extends ViewGroup.LayoutParams{

        public int x;
        public int y;
        public boolean breakLine = false;
        /**
         * -1 marks an unset XML value. Because onMeasure needs a positive value to override, -1
         * means use the container spacing.
         */
        public int horizontalSpacing = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
            horizontalSpacing = 0;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray styledAttrs = context.obtainStyledAttributes(attrs,R.styleable.FbFlowLayout_LayoutParams);
            // Index 1 holds the child's spacing and index 0 holds breakLine, both read by
            // position.
            horizontalSpacing = styledAttrs.getDimensionPixelSize(1, -1);
            breakLine = styledAttrs.getBoolean(0, false);
            styledAttrs.recycle();
        }
    }
}
