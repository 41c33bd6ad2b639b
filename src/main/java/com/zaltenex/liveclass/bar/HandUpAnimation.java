/*
 * Moves a raised-hand view onto a target spot, shrinks it to a target size, and then reports
 * completion through Listener. start() resets the view and calls handUpView.start with
 * AnimatorHandler. The view posts message 1 when it is ready to fly, and the handler then runs a
 * one-second translate-and-scale set whose end calls handUpView.start again. A later message 2
 * hides the view and calls onFinish. running blocks overlapping starts until message 2 arrives or
 * stop() is called.
 */
package com.zaltenex.liveclass.bar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zaltenex.liveclass.widget.HandupView;

import java.lang.ref.WeakReference;

public class HandUpAnimation {
  HandupView handUpView;

  private AnimatorSet animatorSet;
  private Animator[] animators;
  AnimatorHandler animatorHandler;

  private boolean stopped = true;
  private boolean running = false;

  private Listener listener;

  private float targetX;
  private float targetY;
  private float targetScale;

  public HandUpAnimation(HandupView handUpView) {
    this.handUpView = handUpView;
  }

  public boolean isRunning() {
    return this.running;
  }

  public void start(float targetX, float targetY, float targetScale, Listener listener) {
    if (running) {
      return;
    }

    running = true;

    this.targetX = targetX;
    this.targetY = targetY;
    this.targetScale = targetScale;
    this.listener = listener;
    handUpView.setVisibility(View.VISIBLE);

    resetView();

    // Created once and reused across runs; it holds this object only weakly, so pending messages
    // don't keep it alive.
    if (animatorHandler == null) {
      animatorHandler = new AnimatorHandler(this);
    }

    handUpView.start(1f, 0, animatorHandler);
  }

  /**
   * Clears any translation and scale left by the previous run, so the next flight starts at full
   * size from the view's laid-out position.
   */
  public void resetView() {
    handUpView.setScaleX(1f);
    handUpView.setScaleY(1f);
    handUpView.setTranslationX(0);
    handUpView.setTranslationY(0);
    handUpView.reset();
  }

  public void stop() {
    if (running) {
      running = false;
      // Clearing the listener is what stops a message 2 that arrives after stop() from calling
      // onFinish.
      listener = null;
      this.stopped = true;
      cancelAnimators(animatorSet);
      handUpView.setVisibility(View.GONE);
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

  static class AnimatorHandler extends Handler {
    WeakReference<HandUpAnimation> animationRef;

    public AnimatorHandler(HandUpAnimation animation) {
      animationRef = new WeakReference<>(animation);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);

      final HandUpAnimation animation = animationRef.get();

      if (animation != null) {
        if (msg.what == 1) {
          // The extra 2 px is added to the height before dividing, so targetScale acts as a target
          // size in pixels: a 98 px tall view with targetScale 50 scales to 50 / 100 = 0.5.
          float size = (float) animation.handUpView.getHeight();
          size += 2;

          // This translation puts the view's center on the target, and the next line does the same
          // for Y.
          float toX = animation.targetX - (animation.handUpView.getLeft() + animation.handUpView.getRight()) / 2;
          float toY = animation.targetY - (animation.handUpView.getTop() + animation.handUpView.getBottom()) / 2;
          float toScale = animation.targetScale / size;
          animation.animators = new Animator[4];
          animation.animators[0] = ObjectAnimator.ofFloat(animation.handUpView, "translationX", 0, toX - 1);
          animation.animators[1] = ObjectAnimator.ofFloat(animation.handUpView, "translationY", 0, toY - 1);
          animation.animators[2] = ObjectAnimator.ofFloat(animation.handUpView, "scaleX", 1, toScale);
          animation.animators[3] = ObjectAnimator.ofFloat(animation.handUpView, "scaleY", 1, toScale);

          animation.animatorSet = new AnimatorSet();
          animation.animators[0].setDuration(1000);
          animation.animators[1].setDuration(1000);
          animation.animators[2].setDuration(1000);
          animation.animators[3].setDuration(1000);

          animation.animatorSet.playTogether(animation.animators);

          animation.animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
              super.onAnimationEnd(animator);
              HandUpAnimation animation = animationRef.get();
              if (animation != null) {
                // Hands control back to the view with zero arguments and the same handler; the run
                // finishes only when message 2 arrives from it.
                animation.handUpView.start(0, 0, animation.animatorHandler);
              }
            }
          });

          animation.animatorSet.start();
        } else if (msg.what == 2) {
          animation.handUpView.recycleIcon();
          animation.handUpView.setVisibility(View.GONE);
          animation.stopped = true;
          // Cleared here rather than at the animation end, so isRunning() stays true until the
          // view sends message 2 and the listener is about to be called.
          animation.running = false;
          if (animation.listener != null) {
            animation.listener.onFinish();
          }
        }
      }
    }
  }

  public interface Listener {
    void onFinish();
  }
}
