/*
 * Lays out a list of HTML-derived elements (plain text, a coloured "tag" prefix and images) into
 * wrapped lines by hand and paints them on the canvas, rather than using TextView's own text
 * layout. setModel stores the elements, puts the setTag element first, starts one Picasso load per
 * image and drops the cached height. onMeasure then rebuilds mLines through measureContentHeight
 * and nodeToLines. onDraw walks mLines and records where each bitmap was painted, so a quick tap
 * on a painted image can open it in a full-screen popup. EventBus messages tell other screens when
 * that popup shows or hides, and let them close it.
 */
package com.android.tiku.architect.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.android.tiku.architect.R;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.ui.floating.FloatingImageView;
import com.android.tiku.architect.common.ui.floating.FloatingView;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.architect.theme.FontPlugin;
import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.utils.DpUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IThemable so ThemePlugin can re-apply the day or night text colour; the elements in
 * mModel, not the TextView text, decide what is painted.
 */
public class ImageTextView extends AppCompatTextView implements
        IThemable {
    private static final String TAG = "ImageTextView";

    /**
     * Upper bound on measured width; only values above 0 are applied in onMeasure.
     */
    private int mMaxWidth;

    /**
     * Width left for line content after compound padding, set in onMeasure before lines are built;
     * image scaling in ImageTarget also reads it and skips scaling while it is still 0.
     */
    private int mContentWidth;
    private int mContentHeight;
    /**
     * Cached result of measureContentHeight; 0 means stale, so every setter that changes geometry
     * resets it and the next onMeasure rebuilds mLines.
     */
    private int mCacheContentHeight;

    private Paint mTextPaint;
    private Paint mBitmapPaint;

    private int mTextColor;
    private int mTagColor;
    private float mTextSize;
    private int mLineSpacing;
    /**
     * Elements in display order; their indices key both images and ImageTarget.index, and
     * ImageTarget writes loaded sizes back into these same objects.
     */
    private List<HtmlElementWrapper> mModel;
    /**
     * Element inserted at index 0 by each setModel that gets past its equality check.
     */
    private HtmlElementWrapper mTag;

    /**
     * Layout result, rebuilt by measureContentHeight and read by onMeasure and onDraw.
     */
    private List<Line> mLines = new ArrayList<>();
    /**
     * Loaded bitmaps keyed by model index; onDraw fills in their left and top, which
     * getImageBitmap uses for hit testing.
     */
    private Map<Integer, BitmapWrapper> images = new HashMap<>();
    /**
     * Keeps the current Picasso targets reachable so they can be cancelled when the model changes.
     */
    private List<ImageTarget> mTargets = new ArrayList<>();

    /**
     * 触摸事件相关的变量
     */
    private float mDownX;//Down事件发生时的x坐标
    private float mDownY;//Down事件发生时的y坐标
    private int mTouchSlop;//触发滑动事件的最少距离

    /**
     * The other two constructors delegate here, so init runs exactly once per instance.
     */
    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public ImageTextView(Context context) {
        this(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Screen metrics, used as the width when the parent gives no width limit.
     */
    private DisplayMetrics mDm;

    /**
     * The paints are created first because the setTextColor and setTextSize overrides write into
     * mTextPaint.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mModel = new ArrayList<>();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        // Fallbacks: text_content colour, 16dp text size and 6px extra line spacing.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .ImageTextView, defStyleAttr, 0);
        setTextColor(typedArray.getColor(R.styleable.ImageTextView_android_textColor,
                getResources().getColor(com.android.tiku.pharmacist.R.color.text_content)));
        setTextSize(typedArray.getDimensionPixelSize(R.styleable
                        .ImageTextView_android_textSize,
                (int) DpUtils.dpToPx(getResources(), 16)));
        setLineSpacing(typedArray.getDimensionPixelOffset(R.styleable
                .ImageTextView_android_lineSpacingExtra, 6));

        // The tag colour always comes from the resource; no attribute can change it.
        setTagColor(getResources().getColor(com.android.tiku.pharmacist.R.color.question_tag_txt_color));//强制使用该色

        typedArray.recycle();

        // applyTheme runs after the styled values and replaces them: the colour with the theme
        // colour and the size with the FontPlugin size.
        applyTheme();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Registered here, unregistered in onDetachedFromWindow() and registered again on attach.
        EventBus.getDefault().register(this);

        //得到屏幕像素
        mDm = new DisplayMetrics();
        (((Activity) context).getWindowManager().getDefaultDisplay())
                .getMetrics(mDm);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        // Kept locally because onMeasure applies the cap itself.
        mMaxWidth = maxWidth;
        super.setMaxWidth(maxWidth);
    }

    @Override
    public void setTextColor(int color) {
        // Painting uses only mTextPaint; it is updated and redrawn only when the colour actually
        // changes.
        super.setTextColor(color);
        if (color != mTextColor) {
            mTextColor = color;
            mTextPaint.setColor(mTextColor);
            invalidate();
        }
    }

    @Override
    public void setTextSize(float size) {
        // Size changes line height and wrap points, so the cached height is dropped and a new
        // layout is requested.
        super.setTextSize(size);
        if (mTextSize != size) {
            mTextSize = size;
            mTextPaint.setTextSize(size);
            mCacheContentHeight = 0;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Only affects drawing, so no relayout is needed.
     */
    public void setTagColor(int color) {
        if (mTagColor != color) {
            mTagColor = color;
            invalidate();
        }
    }

    /**
     * Spacing is added between lines only, so it changes the total height and needs a relayout.
     */
    public void setLineSpacing(int lineSpacing) {
        if (mLineSpacing != lineSpacing) {
            mLineSpacing = lineSpacing;
            mCacheContentHeight = 0;
            requestLayout();
            invalidate();
        }
    }

    public int getLineSpacing() {
        return mLineSpacing;
    }


    /**
     * When a tag is set, mModel holds one more element than model, so the two lists never compare
     * equal and the model is always reloaded.
     */
    public void setModel(List<HtmlElementWrapper> model) {
        Log.i(TAG, "setModel: called " + hashCode());
        if (mModel == null || mModel.equals(model)) {
            return;
        }
        mModel.clear();
        if (mTag != null) {
            mModel.add(mTag);
        }
        mModel.addAll(model);
        Log.i(TAG, "setModel: mModel size " + mModel.size() + " " + hashCode());
        // Old loads are cancelled before images are cleared, so a late callback cannot write a
        // stale bitmap under an index of the new model.
        for (ImageTarget target : mTargets) {
            Picasso.with(getContext()).cancelRequest(target);
        }
        mTargets.clear();
        images.clear();
        loadImage();
        mCacheContentHeight = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Takes a String, so it overloads View.setTag(Object); the element has zero size and only
     * appears after the next setModel call.
     */
    public void setTag(String content) {
        mTag = new HtmlElementWrapper("tag", "", content, 0, 0);
    }

    /**
     * Starts one load per image element, each bound to that element's index; it is also called
     * again after the view is re-attached.
     */
    private void loadImage() {
        if (mModel.size() == 0) {
            return;
        }

        for (int i = 0; i < mModel.size(); i++) {
            HtmlElementWrapper tag = mModel.get(i);
            if (tag.type.equals("image")) {
                ImageTarget target = new ImageTarget(i);
                mTargets.add(target);
                Picasso.with(getContext()).load(tag.url).into(target);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec size for AT_MOST and EXACTLY and the screen width for UNSPECIFIED,
        // then capped by mMaxWidth; for example, AT_MOST 1080 with padding 20+20 gives
        // mContentWidth 1040.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        switch (widthMode){
            case MeasureSpec.AT_MOST:
                width = widthSize;
                break;
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                width = mDm.widthPixels;
                break;
        }

        // 未铺满等宽，自适应
        if (mMaxWidth > 0) {
            width = Math.min(width, mMaxWidth);
        }

        mContentWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // mContentWidth must be set before this call, because a cache miss rebuilds mLines at that
        // width.
        height = mCacheContentHeight > 0 ? mCacheContentHeight : measureContentHeight();

        switch (heightMode){
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = height;
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }

        // A single line shrinks the view to the width of its content and its padding.
        if(mLines != null && mLines.size() == 1) {
            width = (int)mLines.get(0).lineWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
        }

        // Padding is added after the mode switch, so an EXACTLY height sets the content height,
        // and the total is that size plus the vertical padding.
        setMeasuredDimension(width, getCompoundPaddingBottom() + getCompoundPaddingTop() + height);
    }

    /**
     * Only incremented here; nothing else in this class reads it.
     */
    int onDrawCount = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawCount++;
        if (mLines == null || mLines.size() == 0)
            return;
        int paddingLeft = getCompoundPaddingLeft();
        int paddingTop = getCompoundPaddingTop();
        int lineXPos = paddingLeft;
        int top = paddingTop;
        for (Line line : mLines) {
            List<HtmlElementWrapper> list = line.nodes;
            if (list == null || list.size() == 0)
                continue;
            lineXPos = paddingLeft;
            for (HtmlElementWrapper tag : list) {
                // The baseline sits one font height below the line top minus descent, so text
                // rests where a text-only line would put it, even in a line made taller by an
                // image.
                if (tag.type.equals("text")) {
                    canvas.drawText(tag.value,lineXPos,top+lineHeight()-mTextPaint
                            .getFontMetrics().descent,mTextPaint);
                }else if (tag.type.equals("tag")){
                    // Tag text borrows mTextPaint with the tag colour and then restores
                    // mTextColor, so text drawn later keeps its colour.
                    mTextPaint.setColor(mTagColor);
                    canvas.drawText(tag.value,lineXPos,top+lineHeight()-mTextPaint
                            .getFontMetrics().descent,mTextPaint);
                    mTextPaint.setColor(mTextColor);
                }else if (tag.type.equals("image")) {
                    // Image nodes are the model's own objects, not split copies, so indexOf
                    // returns the same index ImageTarget used as its key.
                    int index = mModel.indexOf(tag);
                    BitmapWrapper bitmapWrapper = images.get(index);
                    // Until the bitmap arrives, a white box of the element's recorded width and
                    // height holds its place.
                    if (bitmapWrapper == null || bitmapWrapper.mBitmap==null){
                        mTextPaint.setColor(Color.WHITE);
                        canvas.drawRect(lineXPos,top+mTextPaint.getFontMetrics().leading,
                                lineXPos+tag.width,top+tag.height,mTextPaint);
                        mTextPaint.setColor(mTextColor);
                    }else {
                        canvas.drawBitmap(bitmapWrapper.mBitmap, lineXPos,
                                top + mTextPaint.getFontMetrics().leading, mBitmapPaint);
                        // The recorded top is the line top, not the leading-adjusted y the bitmap
                        // was drawn at; getImageBitmap tests against this stored value.
                        bitmapWrapper.left = lineXPos;
                        bitmapWrapper.top = top;
                        images.put(index, bitmapWrapper);
                    }

                }
                // Text widths were set by measureText when the line was built, so the next element
                // starts right after this one.
                lineXPos += tag.width;
            }

            // Lines stack by their own height plus line spacing, matching the sum
            // measureContentHeight computed.
            top += line.lineHeight+getLineSpacing();
        }
    }

    /**
     * Example: three lines of heights 40, 40 and 120 with spacing 6 give 200 + 2*6 = 212, which is
     * also stored as the cache.
     */
    private int measureContentHeight() {
        int height = 0;
        if ((mModel == null || mModel.size() == 0)) {
            Log.i(TAG, "measureContentHeight: mModel size 0 "+hashCode());
            mLines.clear();
            return height;
        }
        Log.i(TAG, "measureContentHeight: mModel size "+mModel.size()+" "+hashCode());
        if (mLines != null && mLines.size() > 0) {
            mLines.clear();
        }
        // 将html的每个标签转换为lines
        Line line = null;
        // The last line built so far is passed in so the next element can continue it; nodeToLines
        // changes that line in place and returns only new lines, so nothing is added twice.
        for (int i = 0; i < mModel.size(); i++) {
            HtmlElementWrapper tag = mModel.get(i);
            mLines.addAll(nodeToLines(line, tag));
            // If the element fit on the carried line, nothing new was added and this re-reads that
            // same line.
            line = mLines.get(mLines.size() - 1);
        }
        // 计算lines的高度总和
        for (int i = 0; i < mLines.size(); i++) {
            height += mLines.get(i).lineHeight;
        }

        // 计算行间距总和
        height += (mLines.size() - 1) * mLineSpacing;
        mCacheContentHeight = height;
        return height;
    }
    /**
     * tag转成line，tag可能很长，会分布到多行上，所以会产生一个line集合
     * 由于只处理text和image，所以节点node都来自当前的tag，即返回的line可能有上一个line
     */
    private List<Line> nodeToLines(Line line, HtmlElementWrapper tag) {
        // A null line happens only for the first element; a fresh line is created and returned so
        // mLines is never empty afterwards.
        List<Line> lines = new ArrayList<>();
        if (line == null) {
            line = new Line();
            lines.add(line);
        }
        long lineOldHeight = lineHeight();
        long remainderWidth = mContentWidth - line.lineWidth;
        // Example: content width 1000, line already 700 wide, image 400 wide: it does not fit, the
        // line is not empty, so a new 400-wide line takes the image.
        if (tag.type.equals("image")) {
            // 当前行剩余宽度能容纳一个图片
            if (tag.width <= remainderWidth) {
                line.nodes.add(tag);
                // 当前行高取较大者
                line.lineHeight = Math.max(line.lineHeight, tag.height > lineOldHeight ? tag.height: lineOldHeight);
                line.lineWidth += tag.width;
            }
            // 不能容纳，可能处于一行的开头，或一行的中间
            else {
                // 当前行不为空，需要换行
                if (line.lineWidth != 0) {
                    line = new Line();
                    lines.add(line);
                } // 否则复用line，因为line为空
                // 自适应屏幕宽度，保持长宽比
                if (tag.width > mContentWidth) {
                    line.lineWidth = mContentWidth;
                    line.lineHeight = (long)(tag.height * mContentWidth * 1.0f / tag.width);
                } else {
                    line.lineWidth = tag.width;
                    line.lineHeight = tag.height;
                }
                line.nodes.add(tag);
            }
        }
        else if (tag.type.equals("text")||(tag.type.equals("tag"))) {
            String type;
            if(tag.type.equals("text"))
                type = "text";
            else
                type = "tag";
            // A newline fills the rest of the width, so the next element sees no room and starts a
            // new line.
            if(tag.value.equals("\n")){
                line.nodes.add(tag);
                line.lineWidth = mContentWidth;
            }else {
                // 测量能容纳多少字符
                int breakTextCount = mTextPaint.breakText(tag.value, 0, tag.value.length(),
                        true, remainderWidth, null);
                // 当前行能容纳一些字符
                if (breakTextCount > 0) {
                    HtmlElementWrapper breakTag = new HtmlElementWrapper(type, null, tag.value.substring(0, breakTextCount), 0, 0);
                    breakTag.width = (long) mTextPaint.measureText(breakTag.value);
                    line.nodes.add(breakTag);
                    line.lineWidth += breakTag.width;
                    line.lineHeight = lineOldHeight > line.lineHeight ? lineOldHeight
                            : line.lineHeight;
                }
                // 字符超过一行，需要强制换行
                for (int offset = breakTextCount; offset < tag.value.length(); offset += breakTextCount) {
                    String breakText = tag.value.substring(offset);
                    // The count is at least 1, so the loop always moves forward even when one
                    // character is wider than the content.
                    breakTextCount = Math.max(1, mTextPaint.breakText(breakText, 0, breakText.length(),
                            true, mContentWidth, null));

                    HtmlElementWrapper node = new HtmlElementWrapper(type, null,
                            breakText.substring(0, breakTextCount), 0, 0);
                    node.width = (long)mTextPaint.measureText(node.value);

                    line = new Line();
                    line.lineHeight = lineOldHeight;
                    line.lineWidth = node.width;
                    line.nodes.add(node);
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    /**
     * 每行高度
     */
    private int lineHeight() {
        // Full font extent (bottom minus top), rounded up; it serves both as the minimum line
        // height and as the baseline anchor in onDraw.
        int lineHeight = 0;
        if (mTextPaint != null) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            lineHeight = (int) Math.ceil(fm.bottom - fm.top);
        }
        return lineHeight;
    }

    public void adjustFontSize() {
        // FontPlugin stores the size in dp; it is converted to pixels for the paint.
        float size = DpUtils.dpToPx(getResources(),
                FontPlugin.getInstance().getFontSize());
        this.setTextSize(size);
    }

    @Override
    public void applyTheme() {
        // Registers with ThemePlugin, then picks the day or night colour and applies the current
        // font size.
        getThemePlugin().register(this, com.android.tiku.pharmacist.R.color.text_content);
        if (getThemePlugin().getTheme() == ThemePlugin.THEME.DAY) {
            setTextColor(getResources().getColor(com.android.tiku.pharmacist.R.color.text_content));
        } else {
            setTextColor(getResources().getColor(com.android.tiku.pharmacist.R.color.text_content_night));
        }
        adjustFontSize();
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Nodes are drawn left to right; lineWidth drives fit decisions and single-line measuring, and
     * lineHeight feeds the content height.
     */
    private class Line {
        List<HtmlElementWrapper> nodes;
        long lineHeight;
        long lineWidth;

        Line() {
            nodes = new ArrayList<>();
        }
    }

    /**
     * Holds a loaded bitmap with the position where onDraw last painted it.
     */
    private class BitmapWrapper{
        public Bitmap mBitmap;
        public float left;
        public float top;

        public BitmapWrapper(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public void release() {
            // Only drops the reference; the bitmap itself is not recycled here.
            mBitmap = null;
        }
    }

    private class ImageTarget implements Target {
        /**
         * Model index captured when the load started; it stays valid because setModel cancels all
         * targets before replacing the list.
         */
        private int index;

        public ImageTarget(int index) {
            this.index = index;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Loads that arrive while detached are dropped here.
            if(hasDetached)
                return;
            // Example: a 2000x600 bitmap in 1000 of content width is scaled to 1000x300.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap scaledBitmap = bitmap;
            // 自适应屏幕宽度，保持长宽比
            if (mContentWidth != 0 && width > mContentWidth) {
                scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap
                        , mContentWidth
                        ,  height * mContentWidth / width
                        , true);
                width = mContentWidth;
                height = scaledBitmap.getHeight();
            }
            // 自适应后尺寸变化，需要重新layout
            if (width != mModel.get(index).width || height != mModel.get(index).height) {
                mModel.get(index).width = width;
                mModel.get(index).height = height;
                mCacheContentHeight = 0;
                requestLayout();
            }
            // Stored under the model index so onDraw replaces the placeholder box.
            images.put(index, new BitmapWrapper(scaledBitmap));
            invalidate();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A quick tap on a painted image is claimed here; every other gesture goes to TextView.
        boolean consumed = true;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // The down coordinates were stored just above, so this check holds for every down
                // event.
                if(tendToMove(event)){
                    consumed = true;
                    if(getImageBitmap(event.getX(), event.getY()) != null) {
                        mHasJustDown = true;
                        // The key timeout serves as the tap window; when it ends,
                        // checkClickTimeOut clears the flag so a late release opens nothing.
                        postDelayed(checkClickTimeOut, ViewConfiguration.getGlobalActionKeyTimeout());
                    }else
                        consumed = super.onTouchEvent(event);
                }
                else
                    consumed = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_UP:
                // If there was no fresh tap or no image under the finger, control falls through to
                // the default branch and TextView handles the up.
                if(mHasJustDown) {
                    removeCallbacks(checkClickTimeOut);
                    Bitmap bitmap = getImageBitmap(event.getX(), event.getY());
                    if(bitmap != null) {
                        consumed = true;
                        showBitmap(bitmap);
                        break;
                    }
                }
            default:
                consumed = super.onTouchEvent(event);
                break;
        }
        return consumed;
    }

    private boolean tendToMove(MotionEvent event) {
        // True while the pointer is still within touch slop of the recorded down point.
        if(Math.abs(event.getX() - mDownX ) < mTouchSlop
                && Math.abs(event.getY() - mDownY ) < mTouchSlop){
            return true;
        }
        return false;
    }

    /**
     * Set on a down over a bitmap and cleared by the timeout runnable; on release it means the tap
     * was quick enough to open the image.
     */
    boolean mHasJustDown = false;
    /**
     * 检测按下事件超时一定时间
     */
    private Runnable checkClickTimeOut = new Runnable() {
        @Override
        public void run() {
            // Runs on the view's handler once the tap window ends.
            mHasJustDown = false;
        }
    };

    private Bitmap getImageBitmap(float x, float y) {
        // Strict bounds use each bitmap's recorded position and size; the first match in map
        // iteration order wins.
        for(Map.Entry<Integer, BitmapWrapper> entry : images.entrySet()){
            float right = entry.getValue().left + entry.getValue().mBitmap.getWidth();
            float bottom = entry.getValue().top + entry.getValue().mBitmap.getHeight();
            if(x > entry.getValue().left && x < right && y > entry.getValue().top && y < bottom){
                return entry.getValue().mBitmap;
            }
        }
        return null;
    }

    PopupWindow mPopupWindow;
    private void showBitmap(Bitmap bitmap) {
        // A new full-screen popup is created on each tap; SHOW is posted once it is shown, and
        // when the floating image hides, GONE is posted and the popup is dismissed.
        FloatingImageView imageView = new FloatingImageView(getContext());
        imageView.setBitmap(bitmap).appear();
        mPopupWindow = new PopupWindow();
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setOnFloatingChangedLister(new FloatingView.OnFloatingChangedLister() {
            @Override
            public void onChange(boolean isShow) {
                if (!isShow && mPopupWindow != null) {
                    EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE));
                    mPopupWindow.dismiss();
                }
            }
        });
        mPopupWindow.setContentView(imageView);
        mPopupWindow.showAtLocation(this, Gravity.CENTER, 0 ,0);
        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW));
    }

    private void dismissBitmap() {
        // Dismisses the popup only while it is showing.
        if (mPopupWindow!=null&&mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Set on detach; late image loads are ignored and the next attach reloads them.
     */
    private boolean hasDetached;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bitmaps are released and cleared, so a re-attach must reload them.
        EventBus.getDefault().unregister(this);
        //清除bitmap以降低内存
        if(images.size()>0) {
            for (int index : images.keySet())
                images.get(index).release();
            images.clear();
        }
        hasDetached = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach skips this because init already registered with EventBus; only
        // re-attaches register again and reload images.
        if (hasDetached) {
            hasDetached = false;
            EventBus.getDefault().register(this);
            loadImage();
        }
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread; a layout-side
     * GONE message closes any open image popup.
     */
    public void onEventMainThread(CommonMessage msg) {
        switch (msg.type) {
            case SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE:
                    dismissBitmap();
                break;
        }
    }

}
