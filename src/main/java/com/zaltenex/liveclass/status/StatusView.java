/*
 * Renders a status overlay inside a fragment: an image with a caption, a three-dot loading
 * indicator, or a frame animation with a caption. Each public show method and hide first calls
 * resetViews, which restores the default visibility and stops both the dot loop and any frame
 * animation, so only one mode runs at a time. The dot loop is a chain of property animators in
 * which each animator's end listener starts the next step. The pointsAnimating flag and the
 * generation counter decide whether that chain continues. The widget fields are only set in
 * onCreateView, so show and hide calls rely on it having run first.
 */
package com.zaltenex.liveclass.status;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.R;

public class StatusView extends Fragment implements StatusContract.View {
    private static final String TAG = "LC:StatusView";
    private StatusContract.Presenter presenter;

    private View background;
    private ImageView image;
    private TextView text;

    private AnimationDrawable animation;
    private View loading;
    /**
     * Starts at -1 so the first nextPoint call yields index 0.
     */
    private int pointIndex = -1;
    /**
     * Filled in onCreateView; the length 3 matches the hard-coded 3 in the id loop and in
     * nextPoint.
     */
    private View[] loadingPoints = new View[3];
    /**
     * True from startPointsAnimation until stopPointsAnimation; every end listener checks it
     * before scheduling another step.
     */
    boolean pointsAnimating = false;
    /**
     * Bumped on every start so listeners from an earlier loop do not chain into the current one.
     */
    private int pointsGeneration = 0;

    @Override
    public void setPresenter(StatusContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CLog.debug(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.lc_fragment_status, container, false);
        background = view.findViewById(R.id.lc_status_background);
        image = (ImageView) view.findViewById(R.id.lc_status_image);
        text = (TextView) view.findViewById(R.id.lc_status_text);
        loading = view.findViewById(R.id.lc_status_loading);
        int[] ids = new int[]{
                R.id.lc_status_loading_point_h_1,
                R.id.lc_status_loading_point_h_2,
                R.id.lc_status_loading_point_h_3
        };
        for (int i = 0; i < 3; ++i) {
            loadingPoints[i] = view.findViewById(ids[i]);
        }
        // The presenter must already be set by the time the fragment's view is created, or this
        // call throws.
        presenter.start();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag here means pending end listeners stop chaining once the fragment has
        // no activity to load animators from.
        stopPointsAnimation();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public void showStatus(int imageId, String text) {
        CLog.debug(TAG, "showStatus " + text);
        resetViews();
        image.setBackgroundResource(imageId);
        this.text.setText(text);
    }

    @Override
    public void showLoading(int imageId) {
        resetViews();
        // The loading dots take the caption's place.
        text.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        image.setBackgroundResource(imageId);
        startPointsAnimation();
    }

    private void startPointsAnimation() {
        // Returns early if a loop is already running, so two chains never run at once.
        if (pointsAnimating) {
            return;
        }
        pointsAnimating = true;
        pointsGeneration++;
        animateNextPoint();
    }

    /**
     * First step of a loop: advances pointIndex, hides the other two points, then scales and fades
     * in the chosen one. For example, on the first call pointIndex goes from -1 to 0, and points 1
     * and 2 get alpha 0.
     */
    private void animateNextPoint() {
        View nextPoint = nextPoint();
        for (View point : loadingPoints) {
            if (point != nextPoint) {
                point.setAlpha(0f);
            }
        }
        // Captured so the listener can tell whether a newer loop has started since this step
        // began.
        final int generation = pointsGeneration;
        Animator animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.lc_scale_with_alpha);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (pointsAnimating && generation == pointsGeneration) {
                    continuePointsAnimation();
                }
            }
        });
        animator.setTarget(nextPoint);
        animator.start();
    }

    // Fades the current point out while the next one fades in, then repeats.
    final void continuePointsAnimation() {
        final int generation = pointsGeneration;
        final Animator currentAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.lc_scale_with_alpha_1);
        currentAnimator.setDuration(1000);
        // The current point is read before nextPoint below advances pointIndex; in the other order
        // the same point would be animated twice.
        currentAnimator.setTarget(currentPoint());
        currentAnimator.start();
        Animator nextAnimator = AnimatorInflater.loadAnimator(getActivity(), R.animator.lc_scale_with_alpha);
        nextAnimator.setDuration(1000);
        nextAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Both animators last 1000 ms; cancelling the fade-out if it has not ended keeps
                // it from overlapping the next step.
                if (currentAnimator.isRunning()) {
                    currentAnimator.cancel();
                }
                if (pointsAnimating && generation == pointsGeneration) {
                    continuePointsAnimation();
                }
            }
        });
        nextAnimator.setTarget(nextPoint());
        nextAnimator.start();
    }

    /**
     * Clears the flag so pending end listeners do nothing, then cancels any view Animation on each
     * point and restores scale and alpha to 1, leaving all three points fully visible.
     */
    private void stopPointsAnimation() {
        if (pointsAnimating) {
            pointsAnimating = false;
            for (View point : loadingPoints) {
                if (point.getAnimation() != null) {
                    point.getAnimation().cancel();
                }
                point.setScaleX(1f);
                point.setScaleY(1f);
                point.setAlpha(1f);
            }
        }
    }

    private View currentPoint() {
        // Valid only after nextPoint has run once; animateNextPoint makes sure of that before
        // continuePointsAnimation is reached.
        return loadingPoints[pointIndex];
    }

    private View nextPoint() {
        // Wraps around, e.g. 2 becomes 3 and is reset to 0, giving the cycle 0, 1, 2, 0.
        pointIndex++;
        if (pointIndex >= 3) {
            pointIndex = 0;
        }
        return loadingPoints[pointIndex];
    }

    @Override
    public void showAnimation(AnimationDrawable animation, String text) {
        resetViews();
        image.setVisibility(View.VISIBLE);
        this.text.setVisibility(View.VISIBLE);
        // Kept so stopAnimation can stop it when the mode changes.
        this.animation = animation;
        image.setBackgroundDrawable(this.animation);
        // Selects the first frame so each show starts the animation from the beginning.
        this.animation.selectDrawable(0);
        this.animation.start();
        this.text.setText(text);
    }

    private void stopAnimation() {
        // Null when no animation has been shown or it was already stopped; clearing the field
        // makes repeated calls do nothing.
        if (animation != null) {
            animation.stop();
            this.animation = null;
        }
    }

    @Override
    public void hide() {
        // resetViews stops any running animation and hides the loading dots before the other parts
        // are hidden.
        resetViews();
        background.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
    }

    /**
     * Default state: background, image and caption shown, loading dots hidden, and no animation
     * running.
     */
    private void resetViews() {
        background.setVisibility(View.VISIBLE);
        image.setVisibility(View.VISIBLE);
        text.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        stopPointsAnimation();
        stopAnimation();
    }
}
