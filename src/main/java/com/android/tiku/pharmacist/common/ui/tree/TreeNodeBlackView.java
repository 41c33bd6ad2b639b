/*
 * Draws a themed connector beside one tree row: a top line, a bottom line and a middle icon
 * inflated from a layout. The icon ids are resolved through ThemeUtils and the line colours
 * through ThemePlugin. A caller binds a node by calling setLevel and then setState, because
 * setState reads the stored level and the isLast flag. reset restores the defaults so a reused
 * view can be bound to another node.
 */
package com.android.tiku.pharmacist.common.ui.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.R;
import com.android.tiku.pharmacist.theme.ThemePlugin;
import com.android.tiku.pharmacist.theme.ThemeUtils;

public class TreeNodeBlackView extends RelativeLayout {

    public static final int STATE_EXPAND = 1;

    public static final int STATE_COLLAPSE = 2;

    private boolean isStart;

    private boolean isLast;

    private int mLevel;

    private int mState;

    private View mTopLine;

    private View mBottomLine;

    private ImageView mIvMiddle;

    private RelativeLayout mRlytNavi;

    /**
     * These initializers run after the RelativeLayout super constructor and before each
     * constructor body, so getContext() already works. The three ids they resolve are the only
     * images this view ever sets.
     */
    private final int mImgBlackPlus = ThemeUtils.processMipmapResId(getContext(),
            R.mipmap.img_black_plus);

    private final int mImgBlackNode = ThemeUtils.processMipmapResId(getContext(),
            R.mipmap.img_black_node);

    private final int mImgBlackMinus = ThemeUtils.processMipmapResId(getContext(),
            R.mipmap.img_black_minus);

    public TreeNodeBlackView(Context context) {
        super(context);

        // -1 matches no level from 0 up, so the first setLevel call for such a level always
        // applies its image.
        mLevel = -1;

        inflateView();
    }

    public TreeNodeBlackView(Context context, AttributeSet attrs) {
        super(context, attrs);


        mLevel = -1;

        inflateView();
    }

    public TreeNodeBlackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        mLevel = -1;

        inflateView();
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_report_tree_node_indicator, this,
                true);

        mTopLine = findViewById(R.id.top_line);
        mBottomLine = findViewById(R.id.bottom_line);

        mIvMiddle = (ImageView) findViewById(R.id.middle_img);

        // Both lines take their colour from the theme once, at inflation; later calls here only
        // change visibility.
        ThemePlugin.getInstance().applyBackgroundColor(mTopLine, R.color.report_tree_item_indicator);
        ThemePlugin.getInstance().applyBackgroundColor(mBottomLine,
                R.color.report_tree_item_indicator);
    }

    /**
     * Clearing mLevel forces the next setLevel to redraw. Lines hidden for an earlier node are
     * shown again, but isStart is left as it is.
     */
    public void reset() {
        mLevel = -1;

        mState = 0;

        isLast = false;

        mTopLine.setVisibility(View.VISIBLE);
        mBottomLine.setVisibility(View.VISIBLE);
    }

    public void setLevel(Node node) {
        int level = node.getLevel();
        // An unchanged level returns early; a level other than 0, 1 or 2 keeps the current image.
        if (level == mLevel) return;

        mLevel = level;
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
            default:
                break;
        }
    }

    /**
     * Expanded nodes show the bottom line and the minus icon. Collapsed nodes hide the bottom line
     * when isLast is set, and hide both lines at level 0. For example, a collapsed level-1 node
     * that is last shows the plus icon with only its top line.
     */
    public void setState(Node node) {
        int state = node.isExpand() ? STATE_EXPAND : STATE_COLLAPSE;
        mState = state;
        switch (mState) {
            case STATE_EXPAND:
                mBottomLine.setVisibility(View.VISIBLE);
                mIvMiddle.setImageResource(mImgBlackMinus);
                break;

            case STATE_COLLAPSE:
                if (isLast) {
                    mBottomLine.setVisibility(View.INVISIBLE);
                }
                if (mLevel == 0) {
                    mTopLine.setVisibility(View.INVISIBLE);
                    mBottomLine.setVisibility(View.INVISIBLE);
                }
                if (mLevel == 2) {
                    mIvMiddle.setImageResource(mImgBlackNode);
                } else {
                    mIvMiddle.setImageResource(mImgBlackPlus);
                }
                break;
            default:
                break;
        }
        // A leaf always ends up with the node icon, whatever expanded or collapsed state chose
        // above.
        if (node.isLeaf()) {
            mIvMiddle.setImageResource(mImgBlackNode);
        }
    }

    public void isLast(boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * true hides the top line; false leaves the lines alone until reset.
     */
    public void isStart(boolean isStart) {
        this.isStart = isStart;
        if (this.isStart) {
            mTopLine.setVisibility(View.INVISIBLE);
        }
    }
}
