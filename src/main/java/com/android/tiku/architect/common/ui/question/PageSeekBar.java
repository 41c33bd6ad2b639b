/*
 * Draws a page slider: a progress bar, a thumb and a page number placed over the current page,
 * sized from the page count given to render(page, max). Touches near the bar are clamped to its
 * span, mapped to a page, and move the thumb while the finger drags. On release the page is
 * clamped to 1..max and sent to the listener as a zero-based index. Sizes are cached in onMeasure,
 * so a layout pass must come before render.
 */
package com.android.tiku.architect.common.ui.question;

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

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

@SuppressLint("ClickableViewAccessibility")
public class PageSeekBar extends RelativeLayout implements IThemable {

    private ImageView thumbView;        //进度点
    private ProgressBar progressBar;    //进度条
    private TextView pageView;          //需要显示的页码

    private OnPageChangeListener listener;

    /**
     * Set only by a width-only render and 0 until then; the position render centres the thumb by
     * subtracting half of it.
     */
    private int thumbWidth;
    /**
     * Added on both sides when sizing the thumb: with onePageWidth 40 the thumb is 56 px unless
     * its drawable is wider.
     */
    private int thumbLeftPadding = 8;
    private int thumbRightPadding = 8;

    private int pageTextWidth;
    private float progressBarWidth;
    /**
     * The bar's left margin, read in render(page, max) and used as the inset at both ends of the
     * touch span.
     */
    private float progressBarHoriOffset;
    /**
     * Bar width divided by the page count: 40 px for 10 pages on a 400 px bar.
     */
    private float onePageWidth;
    private int currentPage;            //当前页码

    //坐标，尺寸信息
    private int measuredWidth, measuredHeight;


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
     * 判断是否有效操作
     */
    private boolean isTouchEventValid(MotionEvent event) {
        // With the bar top at 100 px, Y must be strictly between 40 and 160.
        return event.getY() < measuredHeight + 60
                && event.getY() > measuredHeight - 60;
    }

    /**
     * 当前X轴坐标
     *
     * @param curX
     * @return 根据需要返回开头或者结尾
     */
    private float normalizeEventX(float curX) {
        // With a 500 px width and a 20 px margin, X is clamped to 20..480.
        float limit = measuredWidth - progressBarHoriOffset;
        if (curX < progressBarHoriOffset) curX = progressBarHoriOffset;
        return (curX <= limit) ? curX : limit;
    }

    /**
     * 页面变化
     */
    private void notifyPageChange(int page) {
        if (listener != null) {
            listener.onPageChange(page);
        }
    }

    /**
     * 设置seekbar 页码数字大小
     */
    private void renderPageTextSize() {
        // Shrinks the text as the number gets longer: "99" is 13sp, "100" is 10sp and "1000" is
        // 8sp.
        int pageCount = pageView.getText().toString().trim().length();
        if (pageCount < 3) {
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        } else if (pageCount < 4) {
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        } else {
            pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP,8);
        }
    }

    /**
     * 根据x轴的值，搜索对应的页
     */
    private int searchPage(float x) {
        // X is measured from the bar's left edge; a touch within the first page width gives 0,
        // which render lifts to 1. Example: 400 px bar, 10 pages, margin 20, X 150: 130 / 400 * 10
        // = 3.25, rounded to page 3.
        float searchX = x - progressBarHoriOffset;
        return (searchX < onePageWidth) ? 0 : Math
                .round(searchX / progressBarWidth * progressBar.getMax());
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(pageView, R.drawable.bg_page_seekbar_page)
                .applyTextColor(pageView, R.color.page_seekbar_text_color);
        getThemePlugin().applyProgressDrawable(progressBar, R.drawable.shape_seek_bar);
        getThemePlugin().applyImageDrawable(thumbView, R.mipmap.icon_page_seekbar_thumb);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Inflates the bar, thumb and page text and themes them at once; their positions stay unset
     * until render.
     */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_seekbar, this, true);
        thumbView = (ImageView) findViewById(R.id.image_thumb);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        pageView = (TextView) findViewById(R.id.text_page);

        applyTheme();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Caches the sizes that render and the touch math use; before the first pass
        // progressBarWidth is 0, so render(page, max) would compute a zero page width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = (int) progressBar.getY();
        progressBarWidth = progressBar.getMeasuredWidth();
        pageTextWidth = pageView.getMeasuredWidth();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch outside the band reports the current page again and returns false, so the
        // gesture is not consumed.
        if (!isTouchEventValid(event)) {
            notifyPageChange(currentPage - 1);
            return false;
        }
        // A cancel returns without reporting, so the page the drag last reached stays shown but is
        // never sent.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) return false;
        float curX = normalizeEventX(event.getX());
        int page = searchPage(curX);
        currentPage = page;
        // Moves the thumb live while dragging; render clamps the page into 1..max and stores it in
        // currentPage.
        render(page, false);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            //手指离开屏幕时
            //判断当前位置页码是否有效
            if (currentPage < 1) {
                currentPage = 1;
            }
            if (currentPage >= progressBar.getMax()) {
                currentPage = progressBar.getMax();
            }
            // Listeners get a zero-based page, one less than the number shown.
            notifyPageChange(currentPage - 1);
        }
        return true;
    }

    /**
     * 当前页，总页数
     *
     * @param page
     * @param max
     */
    public void render(int page, int max) {
        // Takes a zero-based page and the page count, so page 0 of 10 is shown as 1.
        onePageWidth = progressBarWidth / (float) (max);
        RelativeLayout.LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        progressBarHoriOffset = params.leftMargin;
        progressBar.setMax(max);
        render(page + 1, false);
    }

    /**
     * 设置当前页
     * @param page
     * @param onlyWidth 是否只设置宽度
     */
    public void render(int page, boolean onlyWidth) {
        // Example: page 3 with onePageWidth 40 puts the thumb centre at 120 px; with a 56 px thumb
        // its left margin is 92, and the page text sits at 120 less a sixth of its width.
        if (page < 1) page = 1;
        if (page > progressBar.getMax()) page = progressBar.getMax();
        currentPage = page;
        progressBar.setProgress(page);
        float offset = page * onePageWidth;
        RelativeLayout.LayoutParams params = (LayoutParams) thumbView.getLayoutParams();
        if (onlyWidth) {
            // Width-only mode sizes the thumb to one page plus both paddings, never below the
            // drawable's intrinsic width, and leaves positions and the text unchanged.
            thumbWidth = Math.round(onePageWidth + thumbLeftPadding + thumbRightPadding);
            if (thumbWidth <= thumbView.getDrawable().getIntrinsicWidth()) {
                thumbWidth = thumbView.getDrawable().getIntrinsicWidth();
            }
            params.width = thumbWidth;
        } else {
            // Integer division halves the width, so a 57 px thumb shifts left by 28.
            params.leftMargin = Math.round(offset - thumbWidth / 2);
            thumbView.setLayoutParams(params);
            RelativeLayout.LayoutParams pageParams = (LayoutParams) pageView.getLayoutParams();
            pageParams.leftMargin = Math.round(offset - pageTextWidth / 6);
            pageView.setLayoutParams(pageParams);
            pageView.setText(String.valueOf(page));
            renderPageTextSize();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public interface OnPageChangeListener {
        void onPageChange(int page);
    }
}
