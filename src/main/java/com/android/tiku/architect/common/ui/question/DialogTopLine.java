/*
 * Draws a dialog's top edge from a left line, a center mark and a right line, and lets the caller
 * move the mark sideways by resizing the left line.
 */
package com.android.tiku.architect.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.architect.theme.IThemable;
import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.pharmacist.R;

public class DialogTopLine extends LinearLayout implements IThemable {


    /**
     * Intrinsic width of the center mark's background, read once in init; applyTheme can later
     * replace that background without updating this value.
     */
    private int centerWidth;

    private ImageView leftLine;
    private ImageView centerLine;
    private ImageView rightLine;

    public DialogTopLine(Context context) {
        super(context);
        init(context);
    }

    public DialogTopLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogTopLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 1.左边线
     * 2.右边线
     * 3.中间标志
     */
    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(leftLine, R.mipmap.dialog_top_line_left);
        getThemePlugin().applyBackground(rightLine, R.mipmap.dialog_top_line_right);
        getThemePlugin().applyBackground(centerLine, R.mipmap.dialog_top_line_center);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_dialog_top_line, this, true);
        leftLine = (ImageView) findViewById(R.id.image_line_left);
        centerLine = (ImageView) findViewById(R.id.image_line_center);
        rightLine = (ImageView) findViewById(R.id.image_line_right);

        // Needs centerLine to have a background in the layout; otherwise getBackground returns
        // null and construction throws.
        centerWidth = centerLine.getBackground().getIntrinsicWidth();
    }

    /**
     * Sets the left line's width to centerX minus half the mark's width, so a mark placed right
     * after it is centered on centerX. Example: centerX 300 and centerWidth 41 give 300 - 20 = 280
     * pixels, because of integer division.
     */
    public void renderCenter(int centerX) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftLine.getLayoutParams();
        params.width = centerX - centerWidth / 2;
        leftLine.setLayoutParams(params);
    }

}
