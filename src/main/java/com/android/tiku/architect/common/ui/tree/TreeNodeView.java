/*
 * Draws the connector beside one tree row: a top line, a bottom line and a middle icon, all
 * inflated from one layout. A caller binds a node by calling setLevel and then setState. setState
 * reads the level that setLevel stored, and it reads the isLast flag, which must be set before it.
 * reset clears the stored level and shows both lines again, so a reused view can be bound to
 * another node.
 */
package com.android.tiku.architect.common.ui.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.tiku.pharmacist.R;

public class TreeNodeView extends RelativeLayout {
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

    public TreeNodeView(Context context) {
        super(context);


        // -1 matches no level from 0 up, so the first setLevel call for such a level always
        // applies its image.
        mLevel = -1;

        inflateView();
    }

    public TreeNodeView(Context context, AttributeSet attrs) {
        super(context, attrs);


        mLevel = -1;

        inflateView();
    }

    public TreeNodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        mLevel = -1;

        inflateView();
    }

    /**
     * Each constructor calls this; it attaches the layout to this view and keeps the two lines and
     * the middle image in fields.
     */
    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_match_node_blue_indicator, this, true);

        mTopLine = findViewById(R.id.top_line);
        mBottomLine = findViewById(R.id.bottom_line);

        mIvMiddle = (ImageView) findViewById(R.id.middle_img);
    }

    /**
     * Clearing mLevel makes the next setLevel redraw, and both lines are made visible because
     * lines hidden for an earlier node would otherwise stay hidden.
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
        // Returns early when the level is unchanged; a level other than 0, 1 or 2 leaves the image
        // as it was.
        if (level == mLevel) return;

        mLevel = level;
        switch (mLevel) {
            case 0:
                mIvMiddle.setImageResource(R.mipmap.img_plus);
                mTopLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                mIvMiddle.setImageResource(R.mipmap.img_plus);
                break;
            case 2:
                mIvMiddle.setImageResource(R.mipmap.img_node_new);
                break;
            default:
                break;
        }
    }

    /**
     * Depends on mLevel from setLevel. For example, a collapsed level-0 node hides both lines and
     * shows the plus icon, and a collapsed level-2 node shows the node icon.
     */
    public void setState(Node node) {
        int state = node.isExpand() ? STATE_EXPAND : STATE_COLLAPSE;
        mState = state;
        switch (mState) {
            case STATE_EXPAND:
                mBottomLine.setVisibility(View.VISIBLE);
                mIvMiddle.setImageResource(R.mipmap.img_minus);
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
                    mIvMiddle.setImageResource(R.mipmap.img_node_new);
                } else {
                    mIvMiddle.setImageResource(R.mipmap.img_plus);
                }
                break;
            default:
                break;
        }
        // A leaf always ends up with the node icon, replacing any plus or minus chosen above.
        if (node.isLeaf()) {
            mIvMiddle.setImageResource(R.mipmap.img_node_new);
        }
    }

    public void isLast(boolean isLast) {
        this.isLast = isLast;
    }

    /**
     * Passing true only hides the top line; passing false does not show it again, reset does that.
     */
    public void isStart(boolean isStart) {
        this.isStart = isStart;
        if (this.isStart) {
            mTopLine.setVisibility(View.INVISIBLE);
        }
    }
}
