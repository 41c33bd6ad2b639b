/*
 * Shows a number text above a title text, with text sizes and colors taken from the
 * ExerciseInfoLayout styled attributes or from defaults. init reads the attributes into fields and
 * inflates the child layout before the two texts are looked up and styled in onFinishInflate.
 * setInfo then fills in the texts and draws the last character of the number in a smaller size.
 */
package com.android.tiku.architect.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tiku.architect.R;
import com.android.tiku.architect.utils.StringUtils;

public class ExerciseInfoLayout extends RelativeLayout {
    private TextView mTvNum;
    private TextView mTvTitle;

    private int mTopSmallTextSize;

    private int mTopTextSize;
    private int mBottomTextSize;

    private int mTopTextColor;
    private int mBottomTextColor;

    public ExerciseInfoLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ExerciseInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ExerciseInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ExerciseInfoLayout, defStyleAttr, 0);
        // attribute indices: top text size, bottom text size, top small text size, top color, bottom color
        mTopTextSize = a.getDimensionPixelSize(0, 24);
        mBottomTextSize = a.getDimensionPixelSize(1, 24);

        // The default is half the top size, which is why it is read after mTopTextSize. With no
        // attributes the top size is 24 px, so this is 12 px.
        mTopSmallTextSize = a.getDimensionPixelSize(2, mTopTextSize / 2);

        mTopTextColor = a.getColor(3,
                getResources().getColor(com.android.tiku.pharmacist.R.color.common_text_color_444444));

        mBottomTextColor = a.getColor(4,
                getResources().getColor(com.android.tiku.pharmacist.R.color.common_text_color_999999));

        // Recycled only after all five values are read; the array must not be touched afterwards.
        a.recycle();

        // The layout is inflated here and the child views are looked up right after it, so a view
        // built in code has them too. The system repeats onFinishInflate when this view comes from XML.
        LayoutInflater.from(context).inflate(com.android.tiku.pharmacist.R.layout.layout_exercise_info, this, true);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTvNum = (TextView) findViewById(com.android.tiku.pharmacist.R.id.tv_exercise_info_num);
        mTvTitle = (TextView) findViewById(com.android.tiku.pharmacist.R.id.tv_exercise_info_title);

        // getDimensionPixelSize already returned pixels, so COMPLEX_UNIT_PX keeps them as they
        // are. The default of 24 therefore means 24 px, not 24 sp.
        mTvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTopTextSize);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBottomTextSize);

        mTvNum.setTextColor(mTopTextColor);
        mTvTitle.setTextColor(mBottomTextColor);
    }

    public void setInfo(String title, String info) {
        // The title is set even when info is empty, because the emptiness check lives in the other
        // overload.
        mTvTitle.setText(title);
        setInfo(info);
    }

    public void setInfo(String info) {
        // Null or empty info leaves the previous number text in place. It also keeps the span
        // below from starting at index -1.
        if (StringUtils.isNullOrEmpty(info)) return;

        SpannableString span = new SpannableString(info);
        // Only the last character gets the small size. For "85%", the characters at indices 0 and
        // 1 keep the top size, and "%" at index 2 uses mTopSmallTextSize.
        span.setSpan(new AbsoluteSizeSpan(mTopSmallTextSize), info.length() - 1, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNum.setText(span);
    }
}
