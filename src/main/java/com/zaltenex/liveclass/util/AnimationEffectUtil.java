/*
 * Grows a view from half size to full over 300 ms and reports its start and end to the listener.
 */
package com.zaltenex.liveclass.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * The short pop a view makes before its answer animation plays.
 */
public class AnimationEffectUtil {

    public static void playEffect(View view, Animation.AnimationListener listener) {
        // Pivots of 0.5 relative to the view itself keep its centre fixed while it grows.
        ScaleAnimation pop = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(300);
        pop.setAnimationListener(listener);
        view.startAnimation(pop);
    }
}
