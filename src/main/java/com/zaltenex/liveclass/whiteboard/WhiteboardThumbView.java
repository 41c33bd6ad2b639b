/*
 * A fragment that shows a horizontal strip of whiteboard frame thumbnails and slides it vertically
 * in and out of view. The presenter must be set before the view is created, because onCreateView
 * takes the whiteboard service from it and starts it; onDestroyView stops it. The presenter drives
 * the list through selectFrame, setFrames and setThumbVisible, and thumbnail clicks and deletes go
 * back to it. Visibility is a translationY: 0 shows the list and a positive offset pushes it
 * below. When an animated move ends, the listener given to setThumbVisible learns whether the list
 * ended fully shown.
 */
package com.zaltenex.liveclass.whiteboard;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.whiteboard.FrameInfo;

import java.util.ArrayList;
import java.util.List;

public class WhiteboardThumbView extends Fragment implements ValueAnimator.AnimatorListener, ValueAnimator.AnimatorUpdateListener,
        View.OnClickListener, ThumbAdapter.ThumbItemListener, WhiteboardThumbContract.View {
    private WhiteboardThumbContract.Presenter mPresenter;
    private ThumbHListView mThumbList;
    private View mEmpty;
    private ValueAnimator mTranslationAnim;
    private WhiteboardThumbContract.ThumbVisibleChangeListener mThumbVisibleChangeListener;
    /**
     * The last requested translation target. It starts far below so the list is hidden before its
     * height is known, and onCreateView applies it.
     */
    private float mTranslationY = 2000;

    @Override
    public void setPresenter(WhiteboardThumbContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CLog.debug("LC:WBTV", "onCreateView");

        View root = inflater.inflate(R.layout.lc_fragment_wb_thumb, container, false);

        mThumbList = (ThumbHListView) root.findViewById(R.id.lc_wbc_thumb_list);
        // This needs the presenter already set, since the list is initialised from its whiteboard
        // service here.
        mThumbList.init(mPresenter.getWhiteboardService());
        mThumbList.setOnFrameClickedListener(this);
        mThumbList.setTranslationY(mTranslationY);
        mEmpty = root.findViewById(R.id.lc_wbc_thumb_list_empty);
        mEmpty.setOnClickListener(this);
        // The empty area takes taps only while the list is meant to be visible; setThumbVisible
        // switches this.
        mEmpty.setClickable(false);

        mPresenter.start();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Thumbnail updates follow the fragment lifecycle: they resume here and pause in onPause.
        mThumbList.resumeUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        mThumbList.pauseUpdates();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.stop();
    }

    public void refreshThumbs() {
        mThumbList.release();
    }

    @Override
    public void selectFrame(String frameId) {
        mThumbList.setSelect(frameId);
    }

    @Override
    public void setFrames(List<FrameInfo> frames) {
        mThumbList.updateFrames(frames);
    }

    @Override
    public void setThumbVisible(boolean visible, boolean animation, WhiteboardThumbContract.ThumbVisibleChangeListener
            thumbVisibleChangeListener) {
        mThumbVisibleChangeListener = thumbVisibleChangeListener;
        // Clickability follows the request at once, before any animation finishes.
        mEmpty.setClickable(visible);
        // Hidden means translated down by exactly the list height; before layout the height is 0,
        // so the list then keeps the initial offset far below.
        float scrollY = visible ? 0 : mThumbList.getHeight() > 0 ? mThumbList.getHeight() : 2000;
        moveThumbList(scrollY, animation);
    }

    private void moveThumbList(float scrollY, boolean animation) {
        // A repeated request for the current target does nothing, so the listener just stored by
        // setThumbVisible is not called for it.
        if (mTranslationY != scrollY) {
            mTranslationY = scrollY;

            if (animation) {
                // This clamps the start so a move from the initial 2000 offset begins at the
                // list's edge. For example, with height 120 and translation 2000 the list animates
                // from 120 to 0.
                if (mThumbList.getTranslationY() > mThumbList.getHeight()) {
                    mThumbList.setTranslationY(mThumbList.getHeight());
                }

                // This stops two animators writing translationY at once; the new one starts from
                // wherever the old one stopped.
                if (mTranslationAnim != null && mTranslationAnim.isRunning()) {
                    mTranslationAnim.cancel();
                }

                CLog.debug("LC:WBTV", "start animation");
                // The animation runs from the list's present position, not from the previous
                // target, over 500 ms.
                mTranslationAnim = ValueAnimator.ofFloat(mThumbList.getTranslationY(),
                        scrollY);
                mTranslationAnim.setDuration(500);
                mTranslationAnim.addUpdateListener(this);
                mTranslationAnim.setTarget(this);
                mTranslationAnim.addListener(this);
                mTranslationAnim.start();

            } else {
                mThumbList.setTranslationY(scrollY);
            }
        }
    }

    @Override
    public void onFrameClick(String frameId) {
        mPresenter.goToFrame(frameId);
    }

    @Override
    public void onFrameDelete(String frameId) {
        // A single delete is wrapped in a list because the presenter deletes frames in batches.
        List<String> idList = new ArrayList<>();
        idList.add(frameId);
        mPresenter.deleteFrames(idList);
    }

    @Override
    public void onClick(View view) {
        // Tapping the empty area asks the host activity to show the thumbnails. The cast requires
        // the host to be a LiveClassActivity.
        LiveClassActivity activity = (LiveClassActivity) getActivity();
        activity.setWhiteboardThumbVisible(true);
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (mThumbVisibleChangeListener != null) {
            // Visibility is judged from the final position: true only when the list sits exactly
            // at 0.
            mThumbVisibleChangeListener.onVisibleChanged(mThumbList.getTranslationY() == 0);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animation frame copies the animated value straight to the list's translationY.
        float scrollY = (float) animation.getAnimatedValue();
        mThumbList.setTranslationY(scrollY);
    }
}
