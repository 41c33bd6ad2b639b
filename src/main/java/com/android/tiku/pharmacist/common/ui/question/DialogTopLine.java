/*
 * Lays out three images (left, centre and right) as a line and can slide the centre piece
 * sideways. init inflates the layout and records the intrinsic width of the centre image's
 * background. renderCenter then widens or narrows the left image, which moves the centre piece
 * along. applyTheme sets all three backgrounds through ThemePlugin.
 */
package com.android.tiku.pharmacist.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.IThemable;
import com.android.tiku.pharmacist.theme.ThemePlugin;

public class DialogTopLine extends LinearLayout implements IThemable {

    private ImageView leftLine;
    private ImageView centerLine;
    private ImageView rightLine;
    private int centerWidth;

    public DialogTopLine(Context context) {
        super(context);
        init(context);
    }

    public DialogTopLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DialogTopLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundDrawable(leftLine, R.mipmap.dialog_top_line_left);
        getThemePlugin().applyBackgroundDrawable(rightLine, R.mipmap.dialog_top_line_right);
        getThemePlugin().applyBackgroundDrawable(centerLine, R.mipmap.dialog_top_line_center);
    }

    @Override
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

        // The layout must give the centre image a background, or this throws. The width is read
        // once here, before any applyTheme call, so renderCenter keeps using this width
        // afterwards.
        centerWidth = centerLine.getBackground().getIntrinsicWidth();
    }

    /**
     * Takes the x position where the centre piece's middle should sit.
     */
    public void renderCenter(int centerLeft) {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) leftLine.getLayoutParams();
        // For example, centerLeft 200 and centerWidth 40 give a left width of 180, so the 40-wide
        // centre spans 180 to 220. Integer division drops the odd pixel, so 41 still subtracts 20.
        layoutParams.width = centerLeft - centerWidth / 2;
        leftLine.setLayoutParams(layoutParams);
    }
}
