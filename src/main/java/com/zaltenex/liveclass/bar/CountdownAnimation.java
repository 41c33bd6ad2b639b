/*
 * Plays a "3, 2, 1, 0" countdown inside a root view, then flies a microphone view to a target
 * point and reports completion through Listener. start() resets the views and schedules
 * showNumber, which chains itself through each AnimatorSet's end callback from 3 down to 0 and
 * then calls showMicButton. showMicButton hands AnimatorHandler to the countdown view, and when
 * that handler receives message 3 it builds the final translation; the end of that translation
 * hides the root view and calls onFinish. running blocks a second start() until the run ends or
 * stop() is called, and stopped makes pending end callbacks do nothing after stop().
 */
package com.zaltenex.liveclass.bar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.widget.MicCountdonwView;

import java.lang.ref.WeakReference;

public class CountdownAnimation {
  private TextView countText;
  private MicCountdonwView countdownView;
  private RelativeLayout container;

  private AnimatorSet animatorSet;
  private Animator[] animators;
  private AnimatorHandler animatorHandler;
  private float targetX;
  private float targetY;

  View rootView;

  /**
   * Read by the end callbacks; true before any run and after stop() or the final fly animation.
   */
  boolean stopped = true;
  /**
   * Guards start() and stop(); cleared when the fly animation ends so a later start() can run
   * again.
   */
  boolean running = false;

  Listener listener;

  public boolean isRunning() {
    return this.running;
  }

  public CountdownAnimation(View rootView) {
    this.rootView = rootView;
  }

  public void start(float targetX, float targetY, final Listener listener) {
    if (running) {
      return;
    }

    running = true;

    this.targetX = targetX;
    this.targetY = targetY;
    this.listener = listener;
    this.stopped = false;
    rootView.setVisibility(View.VISIBLE);
    countText = (TextView) rootView.findViewById(R.id.tv2);
    countText.setAlpha(1f);
    countText.setScaleX(1f);
    countText.setScaleY(1f);
    countdownView = (MicCountdonwView) rootView.findViewById(R.id.myview);
    countdownView.start(0, 0, null, null);
    countdownView.setTranslationX(0);
    countdownView.setTranslationY(0);

    ((TextView) rootView.findViewById(R.id.tv1)).setAlpha(1f);
    container = (RelativeLayout) rootView.findViewById(R.id.rl);
    container.setVisibility(View.VISIBLE);
    animatorHandler = new AnimatorHandler(this);
    countText.setText("3");
    // showNumber reads countText's width and height for the scale pivot, and these stay zero until
    // the view is laid out, so the first number is posted 50 ms later instead of running at once.
    countText.postDelayed(new Runnable() {
      @Override
      public void run() {
        showNumber(3);
      }
    }, 50);
  }

  public void stop() {
    if (running) {
      running = false;
      listener = null;
      // Set before cancelling because AnimatorSet.cancel() also delivers onAnimationEnd, and the
      // callback in showNumber must see stopped so it does not go on to the next number.
      this.stopped = true;
      cancelAnimators(animatorSet);
      rootView.setVisibility(View.GONE);
    }
  }

  private void cancelAnimators(AnimatorSet animatorSet) {
    if (animatorSet != null) {
      animatorSet.cancel();
      animatorSet.setTarget(null);
    }
    if (animatorSet != null) {
      for (Animator animator : animatorSet.getChildAnimations()) {
        animator.removeAllListeners();
        animator.setTarget(null);
      }
    }

    if (animators != null) {
      animators = null;
    }
  }

  /**
   * Each call lasts one second: the number grows from scale 1 to 1.5 and then shrinks to 0.8,
   * while alpha holds at 1 for the first half and fades to 0 in the second. Starting from 3 the
   * calls run 3, 2, 1, 0, so the countdown takes about four seconds before the mic button appears.
   */
  private void showNumber(final int number) {
    countText.setText(String.valueOf(number));
    animators = new Animator[3];
    animators[0] = ObjectAnimator.ofFloat(countText, "scaleX", 1f, 1.5f, 0.8f);
    animators[1] = ObjectAnimator.ofFloat(countText, "scaleY", 1f, 1.5f, 0.8f);
    countText.setPivotX(countText.getWidth() / 2);
    countText.setPivotY(countText.getHeight() / 2);
    animators[2] = ObjectAnimator.ofFloat(countText, "alpha", 1f, 1f, 0f);
    animatorSet = new AnimatorSet();
    animatorSet.playTogether(animators);
    animators[0].setDuration(1000);
    animators[1].setDuration(1000);
    animators[2].setDuration(1000);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        if (stopped) {
          return;
        }
        if (number > 0) {
          showNumber(number - 1);
        } else {
          showMicButton();
        }
      }
    });

    animatorSet.start();
  }

  final void showMicButton() {
    container.setVisibility(View.GONE);
    Bitmap bitmap = BitmapFactory.decodeResource(rootView.getResources(), R.drawable.lc_getmic);
    // The integer arithmetic runs before the float conversion, so a 100 px wide bitmap gives 200 /
    // 3 = 66, not 66.67.
    float toX = bitmap.getWidth() * 2 / 3;
    float toY = bitmap.getHeight() * 2 / 3;
    // Passing animatorHandler lets the countdown view post message 3 back when it is ready for the
    // fly step.
    countdownView.start(toX, toY, animatorHandler, bitmap);
  }

  static class AnimatorHandler extends Handler {
    WeakReference<CountdownAnimation> animationRef;

    public AnimatorHandler(CountdownAnimation animation) {
      animationRef = new WeakReference<>(animation);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      final CountdownAnimation animation = animationRef.get();

      // message 3 is sent by the countdown view when it is ready to fly to the target
      if (animation != null && msg.what == 3) {
        animation.animators = new Animator[2];
        // Moves the view's center, the midpoint of its left and right edges in parent coordinates,
        // onto targetX. With left 100, right 300 and targetX 50, the translation is 50 - 200 =
        // -150.
        float toX = animation.targetX - (animation.countdownView.getLeft() + animation.countdownView.getRight()) / 2;
        float toY = animation.targetY - (animation.countdownView.getTop() + animation.countdownView.getBottom()) / 2;
        animation.animators[0] = ObjectAnimator.ofFloat(animation.countdownView, "translationX", 0, toX);
        animation.animators[1] = ObjectAnimator.ofFloat(animation.countdownView, "translationY", 0, toY);

        animation.animatorSet = new AnimatorSet();
        animation.animators[0].setDuration(1000);
        animation.animators[1].setDuration(1000);

        animation.animatorSet.playTogether(animation.animators);
        animation.animatorSet.start();

        animation.animatorSet.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            CountdownAnimation animation = animationRef.get();
            // Checking stopped keeps onFinish from firing for a run that stop() already ended;
            // stop() also clears listener, so a late callback has no one to notify.
            if (animation != null && !animation.stopped) {
              animation.stopped = true;
              animation.running = false;
              animation.rootView.setVisibility(View.GONE);
              if (animation.listener != null) {
                animation.listener.onFinish();
              }
            }
          }
        });
      }
    }
  }

  public interface Listener {
    void onFinish();
  }
}
