/*
 * Pull-to-refresh works through touch interception: a downward move past the touch slop that the
 * handler allows makes this layout take the gesture. Moves then translate the content and header
 * by half the finger distance, a release past the refresh offset calls onRefreshBegin, and every
 * gesture end snaps back to zero. Load-more works separately, through the first ListView found
 * under the content, which gets a footer and a scroll listener. The handler decides when the
 * footer counts as shown, and mUpLoading and mNoMoreData keep loads from repeating. Without a
 * handler neither refresh nor load-more starts.
 */
package com.android.tiku.architect.common.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Holds a list: pulled down at its top it asks the handler to refresh; scrolled to its end by the
 * user it shows a footer and asks the handler to load more, once a scroll, until upLoadComplete
 * tells how that went (0 done, 1 failed, 2 no more data).
 */
public class PtrFrameLayout extends FrameLayout {

    private PtrHandler mPtrHandler;
    private boolean mPullToRefresh = true;
    private boolean mFooterEnable = true;
    /**
     * True from performUpLoading until upLoadComplete, which blocks a second load meanwhile.
     */
    private boolean mUpLoading;
    /**
     * Set only by a no-more-data completion and cleared only when a load starts.
     */
    private boolean mNoMoreData;
    /**
     * Armed by a finger-driven scroll and cleared when a load starts, so each user scroll starts
     * at most one load and scrolls from layout or flings alone start none.
     */
    private boolean mUserScrolled;

    /**
     * Subclasses assign their header here; it is excluded when the content child is chosen.
     */
    protected View mHeaderView;
    private View mContent;
    private ListView mListView;
    private PtrDefaultFooter mFooter;

    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    /**
     * Current pull distance in pixels, compared with getRefreshOffset on release.
     */
    private int mOffset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Walks from the last child backward and stops at the first that is not the header, e.g.
        // [header, list] picks list; with only the header, mContent stays null.
        for (int i = getChildCount() - 1; i >= 0 && mContent == null; i--) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
        // A null or list-less content leaves mListView null, and then no footer or scroll listener
        // is set up.
        mListView = findListView(mContent);
        if (mListView != null) {
            mFooter = new PtrDefaultFooter(getContext());
            mFooter.setPtrFrameLayout(this);
            // Applies a footer setting made before inflation, now that the list exists.
            setFooterEnable(mFooterEnable);
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only SCROLL_STATE_TOUCH_SCROLL arms a load.
                    if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                        mUserScrolled = true;
                        loadMoreAtEnd();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mPtrHandler == null) {
                        return;
                    }
                    // Every scroll is forwarded to the handler first, then checked for a load.
                    mPtrHandler.onContentScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    loadMoreAtEnd();
                }
            });
        }
    }

    /** Once a user scroll, when it shows the footer: load more. */
    private void loadMoreAtEnd() {
        // All of these must hold: handler set, armed by a user scroll, footer enabled, no load
        // running, more data possible, and the handler reports the footer showing.
        if (mPtrHandler != null && mUserScrolled && mFooterEnable && !mUpLoading && !mNoMoreData
                && mPtrHandler.checkContentCanShowFooter(mListView, mFooter)) {
            // Disarmed before loading so the following onScroll callbacks of the same scroll start
            // nothing.
            mUserScrolled = false;
            performUpLoading();
        }
    }

    /**
     * Depth-first in child order; the first ListView met wins, and null comes back when there is
     * none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * Whether pulling the content down at its top starts a refresh.
     */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    /**
     * Whether reaching the list's end loads more behind a footer.
     */
    public void setFooterEnable(boolean footerEnable) {
        mFooterEnable = footerEnable;
        if (mListView == null) {
            return;
        }
        // Adds the footer only when the list has no footer views at all, so repeated calls do not
        // add it twice.
        if (footerEnable && mListView.getFooterViewsCount() == 0) {
            // Added with no data and not selectable.
            mListView.addFooterView(mFooter, null, false);
        } else if (!footerEnable) {
            mListView.removeFooterView(mFooter);
        }
    }

    /**
     * Starts loading more now, as reaching the end or tapping a failed footer does.
     */
    public void performUpLoading() {
        if (mPtrHandler == null) {
            return;
        }
        // Clearing mNoMoreData lets a load started by hand reopen loading at the end.
        mUpLoading = true;
        mNoMoreData = false;
        if (mFooter != null) {
            mFooter.onUploading();
        }
        mPtrHandler.onUpLoadBegin(this);
    }

    /**
     * Ends a load: {@link PtuUIHandler#STATE_UPLOAD_SUCCESS}, {@link PtuUIHandler#STATE_UPLOAD_FAILURED}
     * or {@link PtuUIHandler#STATE_UPLOAD_NO_MORE_DATA}; after no more data the end loads nothing
     * until a load is started by hand.
     */
    public void upLoadComplete(int state) {
        mUpLoading = false;
        // Any state other than no-more-data clears the flag, so the end can load again.
        mNoMoreData = state == PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA;
        if (mFooter == null) {
            return;
        }
        switch (state) {
            case PtuUIHandler.STATE_UPLOAD_SUCCESS:
                mFooter.onUploadFinish();
                break;
            case PtuUIHandler.STATE_UPLOAD_FAILURED:
                mFooter.onUploadFailured();
                break;
            // Covers STATE_UPLOAD_NO_MORE_DATA and also any unknown state, which shows the
            // no-more-data footer without setting mNoMoreData.
            default:
                mFooter.onNoMoreData();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move counts (positive difference); once dragging starts it stays
                // set until the gesture ends.
                if (!mDragging && mPullToRefresh && mPtrHandler != null && ev.getY() - mDownY > mTouchSlop
                        && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no pull is under way, FrameLayout's handling applies.
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Halved as damping, e.g. a 200px finger move gives offset 100; upward moves give
                // 0.
                setOffset((int) Math.max(0, (ev.getY() - mDownY) / 2));
                break;
            case MotionEvent.ACTION_UP:
                // With a 120px header the finger must travel 240px for a refresh.
                if (mOffset >= getRefreshOffset()) {
                    mPtrHandler.onRefreshBegin(this);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                setOffset(0);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * How far the content must be pulled for a release to refresh: the header's height, or 64dp.
     */
    private int getRefreshOffset() {
        // Before layout the header's height is 0, so the fallback applies, e.g. 192px at density
        // 3.
        if (mHeaderView != null && mHeaderView.getHeight() > 0) {
            return mHeaderView.getHeight();
        }
        return (int) (64 * getResources().getDisplayMetrics().density);
    }

    protected void setOffset(int offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            // Keeps the header's bottom on the content's top: at offset 0 it sits fully above the
            // view, and at an offset equal to its height it is fully shown.
            mHeaderView.setTranslationY(offset - mHeaderView.getHeight());
        }
        // Reported on every change, including the reset to 0 after a release.
        onOffsetChanged(offset, getRefreshOffset());
    }

    /**
     * Told each time the pull distance changes; a header shows the state from it.
     */
    protected void onOffsetChanged(int offset, int refreshOffset) {
    }
}
