/*
 * A page scrubber: a progress bar with a draggable thumb and a page-number label that follow the
 * finger and report the chosen page to a listener. onMeasure records the widths the position maths
 * needs. render(int,int) must then be called with the page count to set the per-page width and the
 * bar offset. onTouchEvent maps each touch x to a page and redraws, and on release it notifies the
 * listener. Pages shown on the bar are one-based, and the listener is given the page minus one.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

@SuppressLint("ClickableViewAccessibility")
public class PageSeekBar extends RelativeLayout implements IThemable{
    private ImageView thumbView;
    private ProgressBar progressBar;
    private TextView pageView;

    /**
     * Holds the progress bar's y position, set in onMeasure, not a height; touch validity is
     * measured against it.
     */
    private int measuredWidth;
    private int measuredHeight;

    private int currentPage;
    private int thumbWidth;

    /**
     * Extra pixels on each side, added to one page's width when sizing the thumb.
     */
    private int thumbLeftPadding = 8;
    private int thumbRightPadding = 8;

    private float progressBarWidth;
    private float progressBarHoriOffset;
    /**
     * Width of the bar given to a single page: progressBarWidth divided by the page count.
     */
    private float onePageWidth;

    private int pageTextWidth;

    private OnPageChangeListener listener;

    public PageSeekBar(Context context) {
        super(context);
        init(context);
    }

    public PageSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Accepts touches whose y lies strictly within 60 px above or below the bar's top edge; for a
     * bar at y=100 that is 40 < y < 160.
     */
    private boolean isTouchEventValid(MotionEvent event) {
        return event.getY() < measuredHeight + 60
                && event.getY() > measuredHeight - 60;
    }

    /**
     * Clamps x to the bar's span; with width 400 and offset 20, x=5 becomes 20 and x=395 becomes
     * 380.
     */
    private float normalizeEventX(float eventX) {
        float maxX = measuredWidth - progressBarHoriOffset;
        if (eventX < progressBarHoriOffset) {
            eventX = progressBarHoriOffset;
        }
        if (eventX > maxX) {
            eventX = maxX;
        }
        return eventX;
    }

    /**
     * Maps x to a page by its share of the bar width; with offset 20, bar width 360 and 10 pages,
     * x=200 gives round(180/360*10)=5. Anything within the first page's width gives 0, which
     * render lifts to 1.
     */
    private int searchPage(float eventX) {
        if (eventX - progressBarHoriOffset < onePageWidth) {
            return 0;
        }

        return Math.round(((eventX - progressBarHoriOffset) / progressBarWidth)
                * progressBar.getMax());
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundDrawable(pageView, R.drawable.bg_page_seekbar_page)
                .applyTextColor(pageView, R.color.page_seekbar_text_color);
        getThemePlugin().applyProgressDrawable(progressBar, R.drawable.shape_seek_bar);
        getThemePlugin().applyImageResource(thumbView, R.mipmap.icon_page_seekbar_thumb);
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }


    /**
     * 初始化视图
     *
     * @param context
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_seekbar, this,
                true);

        thumbView = (ImageView) findViewById(R.id.image_thumb);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        pageView = (TextView) findViewById(R.id.text_page);

        applyTheme();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = (int) progressBar.getY();
        progressBarWidth = progressBar.getMeasuredWidth();
        pageTextWidth = pageView.getMeasuredWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the band ends tracking: the listener gets the last page chosen (at least
        // page 1), and returning false stops further events.
        if (isTouchEventValid(event)) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                return false;
            }

            float eventX = normalizeEventX(event.getX());
            currentPage = searchPage(eventX);

            // Moves the thumb and label on every event so they track the finger; render clamps the
            // page it shows but not currentPage itself.
            render(currentPage, false);

            // Only the release commits a page, clamped to 1..max before it is turned into a
            // zero-based index.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (currentPage < 1) {
                    currentPage = 1;
                }
                if(currentPage >= progressBar.getMax()) {
                    currentPage = progressBar.getMax();
                }
                notifyPageChange(currentPage - 1);
            }
        } else {
            notifyPageChange(Math.max(currentPage, 1) - 1);
            return false;
        }
        return true;
    }


    /**
     * currentProgress is zero-based, hence the +1; progressBarWidth must already be measured,
     * otherwise it is still 0 and so is onePageWidth.
     */
    public void render(int currentProgress, int maxProgress) {
        onePageWidth = progressBarWidth / maxProgress;

        LayoutParams barLayoutParams = (LayoutParams) progressBar
                .getLayoutParams();
        // The bar's left margin is the x where page positions start; normalizeEventX and
        // searchPage both measure from it.
        progressBarHoriOffset = barLayoutParams.leftMargin;
        progressBar.setMax(maxProgress);
        render(currentProgress + 1, false);
    }


    /**
     * With onlySetThumbWrapDrawable true it only sizes the thumb; otherwise it positions the thumb
     * and label and updates the label text.
     */
    public void render(int progress, boolean onlySetThumbWrapDrawable) {
        if (progress < 1) {
            progress = 1;
        }
        if (progress > progressBar.getMax()) {
            progress = progressBar.getMax();
        }

        progressBar.setProgress(progress);
        // Right edge of the filled part; with onePageWidth 36, page 5 lies at 180.
        float progressWidth = progress * onePageWidth;

        LayoutParams layoutParams = (LayoutParams) thumbView
                .getLayoutParams();
        if (onlySetThumbWrapDrawable) {
            // One page plus padding, but never narrower than the thumb image: 36 + 8 + 8 = 52 px.
            thumbWidth = Math.round(onePageWidth + thumbLeftPadding
                    + thumbRightPadding);
            if (thumbWidth <= thumbView.getDrawable().getIntrinsicWidth()) {
                thumbWidth = thumbView.getDrawable().getIntrinsicWidth();
            }
            layoutParams.width = thumbWidth;
        } else {
            // Centres the thumb on progressWidth, e.g. 180 - 52/2 = 154; thumbWidth stays 0 until
            // a sizing call, so until then the thumb's left edge sits at progressWidth.
            layoutParams.leftMargin = Math.round(progressWidth - thumbWidth / 2);
            thumbView.setLayoutParams(layoutParams);

            LayoutParams layoutParams2 = (LayoutParams) pageView
                    .getLayoutParams();
            // Shifts the label left by a sixth of its measured width from progressWidth.
            layoutParams2.leftMargin = Math
                    .round(progressWidth - pageTextWidth / 6);
            pageView.setLayoutParams(layoutParams2);

            pageView.setText(String.valueOf(progress));
            renderPageTextSize();
        }
    }

    private void notifyPageChange(int page) {
        if (listener != null) {
            listener.onPageChange(page);
        }
    }

    /**
     * Shrinks the label as the number grows: 13sp for one or two characters, 10sp for three, 8sp
     * for four or more.
     */
    private void renderPageTextSize() {
        int pageChar = pageView.getText().toString().trim().length();
        if (pageChar < 3) {
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else if (pageChar < 4) {
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        } else {
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        }

    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the zero-based index of the page selected.
     */
    public interface OnPageChangeListener {
        public void onPageChange(int pageIndex);
    }
}
