/*
 * Hosts a floating child that the user can drag around inside this layout and that snaps to the
 * nearer side edge on release. The child comes from a layout resource named by a styleable
 * attribute and is inflated as the last child once inflation finishes. dispatchTouchEvent claims a
 * gesture that starts on the floating view. Once the finger moves past the touch slop, it cancels
 * the child's own touch handling, drags the view by offsetting its bounds, and on up or cancel
 * starts a 300 ms animation toward the left or right edge.
 */
package com.android.tiku.architect.common.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.android.tiku.architect.R;

public class FloatingActionLayout extends RelativeLayout {
    /**
     * Resource id from styleable index 0; 0 means no floating view, and touches are then passed on
     * unchanged.
     */
    private int floatingId;
    private Context mContext;
    View mFloatingView;
    private float mX;
    private float mY;
    private int mTouchSlop;
    private boolean isTouchFloating;
    /**
     * Latched once the drag passes the slop and cleared on up or cancel, so a drag stays a drag
     * for the rest of the gesture.
     */
    private boolean isTendToMove;
    private boolean cancelChildFlag;
    private ValueAnimator mAnimator;


    public FloatingActionLayout(Context context) {
        this(context, null);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.FloatingActionLayout, defStyle, 0);
        floatingId = attributes.getResourceId(0, 0);
        attributes.recycle();
        init();
    }

    public View getFloatingView() {
        return mFloatingView;
    }

    private void init() {
        ViewConfiguration viewConfig = ViewConfiguration.get(mContext);
        mTouchSlop = viewConfig.getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addFloatingView();
    }

    private void addFloatingView() {
        if (floatingId != 0) {
            LayoutInflater.from(mContext).inflate(floatingId, this, true);
            // Inflating with attach set to true appends the new view at the end, so the last child
            // is the floating view.
            mFloatingView = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mFloatingView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to this layout, the same frame as the child's left,
                // top, right and bottom used in the hit test.
                mX = ev.getX();
                mY = ev.getY();
                isTouchFloating = isTouchFloatView();
                if (isTouchFloating) {
                    // A new touch stops a running snap, so the drag starts from wherever the view
                    // stopped.
                    if (mAnimator != null && mAnimator.isRunning()) {
                        mAnimator.cancel();
                    }
                    // The child still gets the down event, and returning true keeps the rest of
                    // the gesture coming here.
                    super.dispatchTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchFloating) {
                    float deltaY = ev.getY() - mY;
                    float deltaX = ev.getX() - mX;
                    // Until the slop is passed, mX and mY stay at the down point, so the slop is
                    // measured from where the touch began; after that they update each step, so
                    // each delta is only the latest movement.
                    if (isTendToMove || isTendToMove(deltaX, deltaY)) {
                        if (!cancelChildFlag) {
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            // The child receives this event as ACTION_CANCEL, so it drops its
                            // pressed state and does not treat the drag as a click; the flag makes
                            // this happen once per gesture.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            mFloatingView.dispatchTouchEvent(ev);
                            cancelChildFlag = cancelChildFlag || true;
                        }
                        tryToMoveFloatingView(deltaX, deltaY);
                        mX = ev.getX();
                        mY = ev.getY();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isTouchFloating) {
                    calculateAnimatorDest();
                }
                isTendToMove = false;
                // After a drag, the up event is consumed here and never reaches the child.
                if (cancelChildFlag) {
                    cancelChildFlag = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void calculateAnimatorDest() {
        int floatingRealLeft = mFloatingView.getLeft();
        int floatingRealWidth = mFloatingView.getWidth();
        int parentWidth = getWidth();
        // A view already within 20 px of either side edge is left where it is.
        if (floatingRealLeft < 20 || parentWidth - floatingRealLeft - floatingRealWidth < 20) {
            return;
        }
        // The view's center decides the side; for example with parent 1080, width 100 and left
        // 600, the center 650 is past 540, so dest is 980.
        int dest = (floatingRealLeft + floatingRealWidth / 2f) > parentWidth / 2f ? parentWidth - floatingRealWidth : 0;
        offsetFloatingView(dest);
    }

    private void offsetFloatingView(int left) {
        mAnimator = ValueAnimator.ofInt(mFloatingView.getLeft(), left);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animLeft = (Integer) animation.getAnimatedValue();
                // Each frame shifts by the gap between the animated value and the current left,
                // because offsetLeftAndRight takes a relative amount.
                mFloatingView.offsetLeftAndRight(animLeft - mFloatingView.getLeft());
            }
        });
        mAnimator.setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.start();
    }

    private void tryToMoveFloatingView(float xOffset, float yOffset) {
        // Every edge must stay strictly inside this layout; otherwise the whole step is dropped on
        // both axes, for example top 5 with yOffset -10.
        boolean canOffset = (mFloatingView.getBottom() + yOffset < getHeight()
                && mFloatingView.getTop() + yOffset > 0
                && mFloatingView.getLeft() + xOffset > 0
                && mFloatingView.getRight() + xOffset < getWidth());

        if (canOffset) {
            mFloatingView.offsetTopAndBottom((int) yOffset);
            mFloatingView.offsetLeftAndRight((int) xOffset);
        }
    }

    private void resetLayoutParams() {
        ((RelativeLayout.LayoutParams) mFloatingView.getLayoutParams()).getRules();
    }

    private boolean isTendToMove(float deltaX, float deltaY) {
        // Straight-line distance against the slop: with a slop of 16, a move of (10, 12) gives
        // about 15.6 and is not a drag, while (12, 12) gives about 17 and is.
        isTendToMove = Math.sqrt(Math.pow(deltaY, 2) + Math.pow(deltaX, 2)) >= mTouchSlop;
        return isTendToMove;
    }

    private boolean isTouchFloatView() {
        // The bounds move with every offset, so the hit test follows the view's dragged position.
        RectF rect = new RectF(mFloatingView.getLeft(), mFloatingView.getTop(), mFloatingView.getRight(), mFloatingView.getBottom());
        return rect.contains(mX, mY);
    }


}
