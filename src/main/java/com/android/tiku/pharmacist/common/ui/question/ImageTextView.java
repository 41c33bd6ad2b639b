/*
 * Lays out and draws a list of text, tag and image elements on the canvas, wrapping them into
 * rows, and shows a tapped image in a full-screen popup. setModel puts the tag element in front of
 * the given elements, cancels old Picasso loads and starts new ones, and clears the cached height.
 * onMeasure then sets mContentWidth and calls measureContentHeight, which passes each element
 * through nodeToLines to build mLines; onDraw walks mLines. Loaded bitmaps sit in images, keyed by
 * their index in mModel, and onDraw records where each was drawn so onTouchEvent can hit-test a
 * tap. The view is registered with EventBus so a popup-gone message closes the popup, and it drops
 * its bitmaps when detached.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.common.message.CommonMessage;
import com.android.tiku.pharmacist.common.ui.floating.FloatingImageView;
import com.android.tiku.pharmacist.common.ui.floating.FloatingView;
import com.android.tiku.pharmacist.model.wrapper.HtmlElementWrapper;
import com.android.tiku.pharmacist.theme.FontPlugin;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.utils.DpUtils;
import com.android.tiku.pharmacist.utils.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 *  自定义TextView控件  用于显示课后练习的答案解析的文本及图片（含图片文字混排）
 *  可通过tag字段显示不同颜色的文字
 *
 */
public class ImageTextView extends TextView implements IThemable
{

    private int mTextColor;             // 字体颜色
    private int mTagColor;              // Tag颜色
    private Paint mTextPaint;           // 画笔
    private float mTextSize;            // 字体大小

    private List<Line> mLines = new ArrayList<Line>();          // 解析后的每一行的数据集合
    private List<HtmlElementWrapper> mModel;                    // 文本 ，图片源  根据此字段 解析 mLines中的数据
    private HtmlElementWrapper mTag;                            // 增加字段tag  显示不同颜色的字段
    private int mLineSpacing;                                   // 行间距
    private int mContentWidth;                                  // 内容区域宽度
    private int mContentHeight;                                 // 内容高度
    /**
     * Zero means stale: setTextSize, setLineSpacing, setModel and an image that loads at a
     * different size reset it, so the next onMeasure rebuilds mLines; a non-zero value is reused
     * whatever the width.
     */
    private int mCacheContentHeight;                            // 缓存高度   系统方法 多次回调measureContentHeight（）方法，会浪费很多程序时间
    private int mMaxWidth;                                      // 最大宽度

    /**
     * Pending loads only: setModel cancels each of them, and a target removes itself once its
     * bitmap arrives.
     */
    private final List<ImageTarget> mImageTargets = new ArrayList<ImageTarget>();
    /**
     * Key is the element's index in mModel; the value also holds the last drawn position used by
     * getImageBitmap.
     */
    private Map<Integer, BitmapWrapper> images;

    private Paint mBitmapPaint;         // 画笔，用于显示图片时使用

    private PopupWindow mPopupWindow;


    public ImageTextView(Context context)
    {
        super(context);
        init(context, null, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    int onDrawCount = 0;

    /**
     * The two Paints are created before the setters run, because setTextColor and setTextSize
     * write into mTextPaint.
     */
    private void init(Context context, AttributeSet attrs, int defStyle)
    {
        images = new HashMap<Integer, BitmapWrapper>();
        mModel = new ArrayList<HtmlElementWrapper>();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        // Attributes are read by position: 0 is text size (16dp default), 1 is text colour and 2
        // is line spacing (6px default).
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ImageTextView, defStyle, 0);
        setTextColor(typedArray.getColor(1, getResources().getColor(R.color.text_content)));
        setTextSize(typedArray.getDimensionPixelSize(0, (int) DpUtils.dp2px(getResources(), 16)));
        setLineSpacing(typedArray.getDimensionPixelOffset(2, 6));
        setTagColor(getResources().getColor(R.color.question_tag_txt_color));
        typedArray.recycle();

        // applyTheme runs after the styled attributes and sets colour and size again, so the theme
        // and FontPlugin values are the ones that stay.
        applyTheme();

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // onAttachedToWindow registers again only when not registered, and onDetachedFromWindow
        // unregisters.
        EventBus.getDefault().register(this);

    }

    /**
     * Kept so onMeasure can clamp the width it computes itself.
     */
    @Override
    public void setMaxWidth(int maxpixels)
    {
        mMaxWidth = maxpixels;
        super.setMaxWidth(maxpixels);
    }

    @Override
    public void setTextColor(int color)
    {
        super.setTextColor(color);
        if (color != mTextColor)
        {
            mTextColor = color;
            mTextPaint.setColor(mTextColor);
            invalidate();
        }
    }

    @Override
    public void setTextSize(float size)
    {
        super.setTextSize(size);
        if (mTextSize != size)
        {
            mTextSize = size;
            mTextPaint.setTextSize(size);
            mCacheContentHeight = 0;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Colour does not change any width, so only a redraw is requested.
     */
    public void setTagColor(int color)
    {
        if (mTagColor != color)
        {
            mTagColor = color;
            invalidate();
        }
    }

    public void setLineSpacing(int pix)
    {
        // Spacing enters both the content height (one gap between each pair of rows) and onDraw's
        // row offsets, so layout and redraw are both needed.
        if (mLineSpacing != pix)
        {
            mLineSpacing = pix;
            mCacheContentHeight = 0;
            requestLayout();
            invalidate();
        }
    }

    public int getLineSpacing()
    {
        return mLineSpacing;
    }

    /**
     * 此model中没有tag段落内容，tag由mTag字段提供
     */
    public void setModel(List<HtmlElementWrapper> model)
    {
        if (mModel == null || !mModel.equals(model))
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < model.size(); i++)
            {
                sb.append(model.get(i).value);
            }

            mModel.clear();
            if (mTag != null)
            {
                mModel.add(mTag);
            }
            mModel.addAll(model);

            // Keys in images are indexes into the old mModel, so old loads are cancelled and old
            // bitmaps cleared before new loads are keyed by the new indexes.
            for (ImageTarget target : mImageTargets)
            {
                Picasso.with(getContext()).cancelRequest(target);
            }
            mImageTargets.clear();
            images.clear();
            loadImage();

            mCacheContentHeight = 0;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Because this is an overload with a String parameter, a call with a String argument lands
     * here and not in View.setTag(Object). The element has zero size and only shows after a later
     * setModel rebuilds mModel.
     */
    public void setTag(String str)
    {
        mTag = new HtmlElementWrapper("tag", "", str, 0, 0);
    }

    /**
     * 根据mModel数据  加载image对象，下载完成后 缓存至images 中 调用Picasso的图像加载框架
     */
    private void loadImage()
    {
        // 数据源list包含的HtmlElementWrapper的type有三种 分别为 text  tag  image
        if (mModel.size() == 0)
        {
            return;
        }
        HtmlElementWrapper element;
        for (int i = 0; i < mModel.size(); i++)
        {
            element = mModel.get(i);
            if (element.type.equals("image"))
            {
                LogUtils.e(this, element.url);
                ImageTarget imageTarget = new ImageTarget(i);
                mImageTargets.add(imageTarget);

                Picasso.with(getContext()).load(element.url).into(imageTarget);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;

        // UNSPECIFIED falls back to the display width and casts the context to Activity, so in
        // that mode the view must be hosted by an Activity context.
        switch (widthSpecMode)
        {
        case MeasureSpec.EXACTLY:
            width = widthSize;
            break;
        case MeasureSpec.AT_MOST:
            width = widthSize;
            break;
        case MeasureSpec.UNSPECIFIED:
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) (getContext())).getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            break;
        default:
            break;
        }
        // 配置过最大宽度，则选取宽度小的值
        if (mMaxWidth > 0)
        {
            width = Math.min(width, mMaxWidth);
        }
        // TextView内容区域宽度
        mContentWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // 将所有元素，转换为矩形阵列
        int height = 0;
        int contentheight = 0;

        if (mCacheContentHeight > 0)
        {
            contentheight = mCacheContentHeight;
        }
        else
        {
            contentheight = measureContentHeight();
        }

        // 当内容只有一行时，设置宽度为实际内容的宽度
        if (mLines.size() == 1)
        {
            width = (int) mLines.get(0).lineWidth + getCompoundPaddingLeft() + getCompoundPaddingRight();
        }

        switch (heightSpecMode)
        {
        case MeasureSpec.EXACTLY:
            height = heightSize;
            break;
        case MeasureSpec.AT_MOST:
            height = contentheight;
            break;
        case MeasureSpec.UNSPECIFIED:
            height = contentheight;
            break;
        default:
            break;
        }
        // Padding is added in every mode, including EXACTLY.
        height += getCompoundPaddingBottom() + getCompoundPaddingTop();
        setMeasuredDimension(width, height);
    }

    /**
     * 绘制文本  绘制图片  图片加载未完成  绘制占位矩形框
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        LogUtils.e(this, "onDraw is running , "  + ++onDrawCount  + " times");

        if (mLines == null || mLines.size() == 0)
        {
            return;
        }

        int l = getCompoundPaddingLeft();
        int t = getCompoundPaddingTop();

        int __l = l, __t = t;

        for (Line line : mLines)
        {
            List<HtmlElementWrapper> nodes = line.nodes;
            if (nodes != null && nodes.size() != 0)
            {
                for (HtmlElementWrapper node : nodes)
                {
                    if (node.type.equals("text"))
                    {
                        // Baseline is the row top plus the text height minus the descent, so text
                        // sits at the bottom of a text-height slot at the top of the row. For
                        // example, with top -30, bottom 8 and descent 7, the slot is 38 high and
                        // the baseline is 31 below the row top.
                        canvas.drawText(node.value, __l, __t + lineHeight() - mTextPaint.getFontMetrics().descent, mTextPaint);
                    }else if (node.type.equals("tag"))
                    {
                        // The paint is shared, so the tag colour is restored right after drawing,
                        // or later text would keep it.
                        mTextPaint.setColor(mTagColor);
                        canvas.drawText(node.value, __l, __t + lineHeight()- mTextPaint.getFontMetrics().descent, mTextPaint);
                        mTextPaint.setColor(mTextColor);
                    }
                    else if (node.type.equals("image"))
                    {
                        // Image nodes in mLines are the same objects held in mModel, so indexOf
                        // recovers the key that ImageTarget used.
                        int index = mModel.indexOf(node);
                        BitmapWrapper bitmapWrapper = images.get(index);
                        if (bitmapWrapper != null && bitmapWrapper.mBitmap != null)
                        {
                            Bitmap bitmap = bitmapWrapper.mBitmap;
                            // Scaling matches nodeToLines. For example, a 2000x1000 image in a
                            // 1000px content width is drawn 1000 wide and 500 high.
                            if (node.width > mContentWidth)
                            {
                                float leading = mTextPaint.getFontMetrics().leading;
                                float scaledHeight = node.height * mContentWidth * 1.0f / node.width;
                                canvas.drawBitmap(bitmap, null, new RectF(__l, __t + leading, __l + mContentWidth, __t + leading + scaledHeight), mBitmapPaint);
                            }
                            else
                            {
                                canvas.drawBitmap(bitmap, __l, __t + mTextPaint.getFontMetrics().leading , mBitmapPaint);
                            }
                            // The recorded position is what getImageBitmap tests touches against.
                            bitmapWrapper.left=__l;
                            bitmapWrapper.top=__t;
                            images.put(index, bitmapWrapper);
                        }
                        else
                        {
                            // Until a bitmap arrives, a white box of the element's known size
                            // stands in; it is empty if the model gave no size.
                            mTextPaint.setColor(Color.WHITE);
                            canvas.drawRect(__l, __t + mTextPaint.getFontMetrics().leading, __l + node.width, __t + node.height, mTextPaint);
                            mTextPaint.setColor(mTextColor);
                        }

                    }

                    __l += node.width;
                }
                __t += line.lineHeight + getLineSpacing();
                __l = l;
            }
        }
    }

    private int measureContentHeightCount = 0;

    private long executeTime = 0;

    /** 测量文本内容的高度  计算mLines */
    private int measureContentHeight()
    {

        if (mModel == null || mModel.size() == 0)
        {
            return 0;
        }

        long startMillis = System.currentTimeMillis();

        LogUtils.e("ImageTextView", "ImageTextView Method measureContentHeight is running " + (measureContentHeightCount++) + " times");

        Line lastLine = null;
        if (mLines != null && mLines.size() > 0)
        {
            mLines.clear();
        }

        for (int i = 0; i < mModel.size(); i++)
        {
            HtmlElementWrapper node = mModel.get(i);
            // nodeToLines returns only the rows it created, so the first element always yields at
            // least one row and mLines.get never sees an empty list.
            mLines.addAll(nodeToLines(lastLine, node));
            lastLine = mLines.get(mLines.size() - 1);
        }

        int height = 0;
        for (int i = 0; i < mLines.size(); i++)
        {
            height += mLines.get(i).lineHeight;
        }
        // Example: three rows of 38 with spacing 6 give 114 + 12 = 126.
        height += ((mLines.size() - 1) * mLineSpacing);

        long endMillis = System.currentTimeMillis();

        executeTime += (endMillis - startMillis);

        LogUtils.e("ImageTextView", "ImageTextView Method measureContentHeight running compeleted and it taked " + executeTime + "millis ,height is " + height);

        mCacheContentHeight = height;
        return height;
    }

    /**
     * 解析字段  mLines中的每一对象    对应对象text影射为文本内容，对应image影射为图片内容
     * @param lastLine 上一个行对象的信息
     */
    private List<Line> nodeToLines(Line lastLine, HtmlElementWrapper node)
    {
        // TODO 图片插入字符串中间  添加图片矩形框大小

        List<Line> list = new ArrayList<Line>();
        // 没有上一行时，新增行
        if (lastLine == null)
        {
            lastLine = new Line();
            list.add(lastLine);
        }

        // 单行文字的高度
        long lastLineHeight = lineHeight();
        // 当前行所有字段的剩余宽度
        long remainingLineSpace = mContentWidth - lastLine.lineWidth;

        // 插入图片
        if (node.type.equals("image"))
        {
            // 当前行可容纳图片，行高取图片高度与文字行高中的较大值
            if (node.width <= remainingLineSpace)
            {
                lastLine.nodes.add(node);
                lastLine.lineHeight = node.height > lastLineHeight ? node.height : lastLineHeight;
                lastLine.lineWidth += node.width;
            }

            // 当前行不可容纳图片，换行
            else
            {
                // 行内容不为空，插入新行
                if (lastLine.lineWidth != 0)
                {
                    lastLine = new Line();
                    list.add(lastLine);
                }

                // 当图片宽度超过内容区域，按照比例缩小显示
                if (node.width > mContentWidth)
                {
                    lastLine.lineWidth = mContentWidth;
                    // Example: a 2000x1000 image with a content width of 1000 gets a row 1000 wide
                    // and 500 high.
                    lastLine.lineHeight = (long) (node.height * mContentWidth * 1.0f / node.width);
                }
                else
                {
                    lastLine.lineWidth = node.width;
                    lastLine.lineHeight = node.height;
                }

                lastLine.nodes.add(node);
            }
        }
        // 插入文字内容
        else if (node.type.equals("text") || node.type.equals("tag"))
        {
            String type = "";
            if (node.type.equals("text"))
            {
                type = "text";
            }
            else
            {
                type = "tag";
            }
            // 处理换行
            if (node.value.equals("\n"))
            {
                // Marking the row as full forces the next element onto a new row.
                lastLine.nodes.add(node);
                lastLine.lineWidth = mContentWidth;
            }
            else
            {
                // 将第一段插入最后一行
                int breakText = mTextPaint.breakText(node.value, 0, node.value.length(), true, remainingLineSpace, null);
                if (breakText > 0)
                {
                    HtmlElementWrapper __node = new HtmlElementWrapper(type, null, node.value.substring(0, breakText), 0, 0);
                    __node.width = (long) mTextPaint.measureText(__node.value);

                    lastLine.nodes.add(__node);
                    lastLine.lineWidth += __node.width;

                    if (lastLine.lineHeight < lastLineHeight)
                        lastLine.lineHeight = lastLineHeight;
                }

                // 分行，塞满整行
                while (breakText < node.value.length())
                {
                    // Each pass puts as much as fits into one full-width row. For example, 35
                    // leftover 20px characters in a 1000px width become one row 700 wide.
                    String textToLastChar = node.value.substring(breakText);
                    // If mContentWidth cannot fit even one character, one character is taken per
                    // line so that the loop still advances.
                    int oneBreakText = mTextPaint.breakText(textToLastChar, 0, textToLastChar.length(), true, mContentWidth, null);
                    if (oneBreakText == 0)
                    {
                        oneBreakText = 1;
                    }
                    HtmlElementWrapper temp = new HtmlElementWrapper(type, null, textToLastChar.substring(0, oneBreakText), 0, 0);
                    temp.width = (long) mTextPaint.measureText(temp.value);
                    Line temLine = new Line();
                    temLine.lineHeight = lastLineHeight;
                    temLine.lineWidth = temp.width;
                    temLine.nodes.add(temp);
                    list.add(temLine);

                    breakText += oneBreakText;
                }
            }
        }

        return list;
    }

    /**
     * 获取行高
     */
    private int lineHeight()
    {
        int height = 0;
        if (mTextPaint != null)
        {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            height = (int) Math.ceil(fm.bottom - fm.top);
        }
        return height;
    }

    /**
     * html 转换为矩形阵列后，重绘时使用 存储相关信息 包括 行高 行宽 存储数据集合
     */
    private class Line
    {
        /** 行高 */
        long lineHeight;
        /** 已使用宽度 */
        long lineWidth;
        /** 行项 */
        List<HtmlElementWrapper> nodes = new ArrayList<HtmlElementWrapper>();
    }

    /**
     * left and top are written by onDraw and read by getImageBitmap; release only drops the
     * reference and does not recycle the bitmap.
     */
    private class BitmapWrapper
    {
        public Bitmap mBitmap;
        public float left;
        public float top;

        public BitmapWrapper(Bitmap bitmap)
        {
            mBitmap = bitmap;
        }

        public void release()
        {
            mBitmap = null;
        }
    }

    /** 图片下载回调接口 */
    private class ImageTarget implements Target
    {
        private int index;

        public ImageTarget(int index)
        {
            this.index = index;
        }

        /**
         * A failed load leaves no entry in images, so onDraw keeps drawing the placeholder.
         */
        @Override
        public void onBitmapFailed(Drawable errorDrawable)
        {
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
            // Runs on the main thread; the index refers to mModel at the time of loading, and
            // setModel cancels pending loads before replacing the model.
            images.put(index, new BitmapWrapper(bitmap));

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // 当下载到的图片大小与HmlWrapper中不一致时，刷新布局
            if (bitmapWidth != mModel.get(index).width || bitmapHeight != mModel.get(index).height)
            {
                mModel.get(index).width = bitmap.getWidth();
                mModel.get(index).height = bitmap.getHeight();
                mCacheContentHeight = 0;
                requestLayout();
            }
            invalidate();
            // A finished target is no longer pending, which lets onAttachedToWindow tell whether a
            // reload is needed.
            mImageTargets.remove(this);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {
        }
    }

    /**
     * FontPlugin gives the size in dp; it is converted to px and goes through setTextSize, so
     * layout is invalidated.
     */
    public void adjustFontSize()
    {
        setTextSize(DpUtils.dp2px(getResources(),FontPlugin.getInstance().getSize()));
    }


    /**
     * Sets the colour for the current day/night theme, then refreshes the font size, so a theme
     * change also picks up the FontPlugin size.
     */
    @Override
    public void applyTheme()
    {
        getThemePlugin().applyTextColor(ImageTextView.this, R.color.text_content);

        if (getThemePlugin().getCurrentTheme() == ThemePlugin.THEME.DAY)
        {
            setTextColor(getResources().getColor(R.color.text_content));
        }
        else
        {
            setTextColor(getResources().getColor(R.color.text_content_night));
        }
        adjustFontSize();

    }

    @Override
    public ThemePlugin getThemePlugin()
    {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable()
    {
        return true;
    }

    private  float mDownX;
    private  float mDownY;
    private  int mTouchSlop;
    private  boolean mHasJustDown;

    /**
     * Returning true on DOWN over an image makes the view receive the matching UP, where the tap
     * opens the preview.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = true;

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // This compares against the coordinates stored just above, so on DOWN it passes
                // whenever mTouchSlop is positive.
                if(tendToMove(event))//当手指轻微移动时，判断当前是否点击到图片
                {
                    Bitmap bitmap = getImageBitmap(event.getX(), event.getY());
                    if(bitmap!=null){
                        mHasJustDown = true;
                        // The flag is cleared after the global action-key timeout, so a press held
                        // that long is no longer treated as a tap.
                        postDelayed(checkClickTimeOut, ViewConfiguration.getGlobalActionKeyTimeout());
                    }else{
                        result = super.onTouchEvent(event);
                    }
                }else{
                    result = super.onTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if(mHasJustDown){//当且仅当上一个事件为DOWN，且识别为点击事件时进行弹出图片的预览
                    removeCallbacks(checkClickTimeOut);
                    Bitmap bitmap = getImageBitmap(event.getX(), event.getY());
                    if (bitmap != null) {
                        showBitmap(bitmap);
                        break;
                    }
                }
            // UP falls through to here when no tap was pending or no image is under the finger.
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    private Runnable checkClickTimeOut  = new Runnable()
    {
        @Override
        public void run()
        {
            mHasJustDown = false;
        }
    };

    /**
     * True while the pointer stays within the touch slop of the DOWN point on both axes.
     */
    private boolean tendToMove(MotionEvent event)
    {
        return Math.abs(event.getX() - mDownX) < (mTouchSlop)
                && Math.abs(event.getY() - mDownY) < (mTouchSlop);
    }

    /**
     * Returns the first stored bitmap whose box strictly contains the point. The box is the
     * recorded position plus the bitmap's own pixel size, so a bitmap not yet drawn is tested at
     * 0,0.
     */
    private Bitmap getImageBitmap(float x, float y)
    {
        Set<Map.Entry<Integer, BitmapWrapper>> entrys = images.entrySet();
        float right = 0f;
        float bottom = 0f;
        for (Map.Entry<Integer, BitmapWrapper> entry : entrys)
        {
            right = entry.getValue().left + entry.getValue().mBitmap.getWidth();
            bottom = entry.getValue().top + entry.getValue().mBitmap.getHeight();
            if (x > entry.getValue().left && x < right && y > entry.getValue().top && y < bottom)
            {
                return entry.getValue().mBitmap;
            }
        }
        return null;
    }

    /**
     * Posts SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW once the popup is up. When the floating view
     * hides, the popup is dismissed and SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE is posted.
     */
    private void showBitmap(Bitmap bitmap)
    {
        FloatingImageView  floatingView = new FloatingImageView(getContext());
        floatingView.setBitmap(bitmap).appear();

        mPopupWindow = new PopupWindow();
        mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        floatingView.setOnFloatingChangedLister(new FloatingView.OnFloatingChangedLister()
        {
            @Override
            public void onChange(boolean isShow)
            {
                if (!isShow)
                {
                    if (mPopupWindow != null)
                    {
                        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_GONE));
                        mPopupWindow.dismiss();
                    }

                }
            }
        });

        mPopupWindow.setContentView(floatingView);
        mPopupWindow.showAtLocation(ImageTextView.this, Gravity.CENTER, 0, 0);

        EventBus.getDefault().post(new CommonMessage(CommonMessage.Type.SOLUTION_TO_ACTIVITY_POPUP_WINDOW_SHOW));
    }

    private void dismissBitmap()
    {
        if (mPopupWindow != null)
        {
            if (mPopupWindow.isShowing())
            {
                mPopupWindow.dismiss();
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // Both empty is the state after a detach with no loads in flight, so the images are loaded
        // again for the current mModel.
        if (images.isEmpty() && mImageTargets.isEmpty())
        {
            loadImage();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // The bitmap references are dropped while the view is off screen.
        if (images.size() > 0)
        {
            Set<Integer> key = images.keySet();
            Iterator<Integer> it = key.iterator();
            while (it.hasNext())
            {
                Integer index = it.next();
                BitmapWrapper temp = images.get(index);
                temp.release();
            }
            // Cleared after release, so later draws show placeholders until the images load
            // again.
            images.clear();
        }
    }

    /**
     * EventBus calls this method on the main thread because of its name; only
     * SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE is handled, and it closes the popup.
     */
    public void onEventMainThread(CommonMessage event)
    {
        switch (event.type)
        {
        case SOLUTION_TO_LAYOUT_POPUP_WINDOW_GONE:
            dismissBitmap();
            break;

        default:
            break;
        }
    }

}
