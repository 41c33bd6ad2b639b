/*
 * Draws the connector beside a report tree row: a top line, a bottom line and a middle icon of
 * plus, minus or plain node. Callers feed it the row's node through setLevel and isLast or
 * isStart, then setState; setState reads the level and last flag set before it, so it must come
 * after them. reset returns a reused view to its defaults. Icon ids are resolved through the theme
 * in every constructor and again in reset.
 */
package com.android.tiku.architect.common.ui.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.architect.theme.ThemePlugin;
import com.android.tiku.architect.theme.ThemeUtils;
import com.android.tiku.pharmacist.R;

public class TreeNodeBlackView extends RelativeLayout {

    public static final int STATE_EXPAND = 1;
    public static final int STATE_COLLAPSE = 2;


    private RelativeLayout mRlytNavi;
    private View mTopLine;
    private View mBottomLine;
    private ImageView mIvMiddle;


    /**
     * STATE_EXPAND or STATE_COLLAPSE once setState has run; reset sets it to 0.
     */
    private int mState;

    private boolean isLast;

    private int mImgBlackPlus;
    private int mImgBlackNode;
    private int mImgBlackMinus;

    /**
     * -1 means no level applied yet, so the next setLevel always updates the icon.
     */
    private int mLevel = -1;
    private boolean isStart;

    public TreeNodeBlackView(Context context) {
        super(context);
        mImgBlackPlus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_plus);
        mImgBlackNode = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_node);
        mImgBlackMinus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_minus);
       inflateView();
    }

    public TreeNodeBlackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImgBlackPlus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_plus);
        mImgBlackNode = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_node);
        mImgBlackMinus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_minus);
        inflateView();
    }

    public TreeNodeBlackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImgBlackPlus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_plus);
        mImgBlackNode = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_node);
        mImgBlackMinus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_minus);
        inflateView();
    }

    private void inflateView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_report_tree_node_indicator, this, true);
        mTopLine = view.findViewById(R.id.top_line);
        mBottomLine = view.findViewById(R.id.bottom_line);
        mIvMiddle = (ImageView) view.findViewById(R.id.middle_img);
        ThemePlugin.getInstance().applyColor(mTopLine, R.color.report_tree_item_indicator);
        ThemePlugin.getInstance().applyColor(mBottomLine, R.color.report_tree_item_indicator);
    }

    /**
     * Makes both lines visible and forgets the level and last flag so a previous row's values do
     * not linger; the isStart field is not cleared, but it only acts when isStart(true) hides the
     * top line again.
     */
    public void reset(){
        mLevel = -1;
        mState = 0;
        isLast = false;
        mTopLine.setVisibility(VISIBLE);
        mBottomLine.setVisibility(VISIBLE);
        mImgBlackPlus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_plus);
        mImgBlackNode = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_node);
        mImgBlackMinus = ThemeUtils.getThemedMipmapId(getContext(), R.mipmap.img_black_minus);
        ThemePlugin.getInstance().applyColor(mTopLine, R.color.report_tree_item_indicator);
        ThemePlugin.getInstance().applyColor(mBottomLine, R.color.report_tree_item_indicator);
    }


    /**
     * Skips work when the level is unchanged. Level 0 shows plus and hides the top line, 1 shows
     * plus, 2 shows the plain node icon, and other levels leave the icon as it was.
     */
    public void setLevel(Node node) {
        int currentLevel = node.getLevel();
        if (currentLevel == mLevel) {
            return;
        }
        mLevel = currentLevel;
        switch (mLevel) {
            case 0:
                mIvMiddle.setImageResource(mImgBlackPlus);
                mTopLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mIvMiddle.setImageResource(mImgBlackPlus);
                break;
            case 2:
                mIvMiddle.setImageResource(mImgBlackNode);
                break;
        }
    }

    /**
     * Expanded nodes show minus with the bottom line visible. Collapsed nodes hide the bottom line
     * when last; level 0 hides both lines; level 2 shows the plain icon and returns early; others
     * show plus. A leaf ends with the plain icon, even when marked expanded.
     */
    public void setState(Node node) {
        mState = node.isExpand() ? STATE_EXPAND : STATE_COLLAPSE;
        switch (mState) {
            case STATE_EXPAND:
                mBottomLine.setVisibility(View.VISIBLE);
                mIvMiddle.setImageResource(mImgBlackMinus);
                break;
            case STATE_COLLAPSE:
                if (isLast) {
                    mBottomLine.setVisibility(View.INVISIBLE);
                }
                if (mLevel == 0 ) {
                    mTopLine.setVisibility(View.INVISIBLE);
                    mBottomLine.setVisibility(View.INVISIBLE);
                }
                if (mLevel == 2 ) {
                    mIvMiddle.setImageResource(mImgBlackNode);
                    return;
                }
                mIvMiddle.setImageResource(mImgBlackPlus);
                break;
        }
        if (node.isLeaf()) {
            mIvMiddle.setImageResource(mImgBlackNode);
        }
    }

    public void isLast(boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * Only hides the top line; passing false does not show it again.
     */
    public void isStart(boolean isStart) {
        this.isStart = isStart;
        if (this.isStart) {
            mTopLine.setVisibility(View.INVISIBLE);
        }
    }

}
