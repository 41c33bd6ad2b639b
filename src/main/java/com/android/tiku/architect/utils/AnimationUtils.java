/*
 * Builds slide animations for showing and hiding views. The top and bottom methods return view
 * TranslateAnimations that move a view by its own height between its resting place and just past
 * its top or bottom edge, and each keeps its end position. The left and right methods return
 * property ObjectAnimators on translationX, using a fixed 258dp distance on the right and the full
 * display width on the left. Each call builds a new animation that has not been started, and the
 * caller attaches and starts it. The create methods only forward to the matching get methods.
 */
package com.android.tiku.architect.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

    /** 顶部view高度 */
    private final int topHeight = 64;
    /** 底部view高度 */
    private final int bottomHeight = 64;

    /** 顶部动画 */
    public static TranslateAnimation createTopInAnimation(long duration) {
        // Gives the same result as getTopInAnimation; each of the four create methods is only an
        // alias of its get counterpart.
        return getTopInAnimation(duration);
    }

    public static TranslateAnimation createTopOutAnimation(long duration) {
        return getTopOutAnimation(duration);
    }

    public static TranslateAnimation createBottomInAnimation(long duration) {
        return getBottomInAnimation(duration);
    }

    public static TranslateAnimation createBottomOutAnimation(long duration) {
        return getBottomOutAnimation(duration);
    }

    public static TranslateAnimation getTopInAnimation(long duration) {
        // Y runs from -1 to 0 of the view's own height, so a 64px-high bar starts 64px above its
        // place and slides down into it; X stays at 0 throughout.
        TranslateAnimation iAtop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, // 设置初始位置
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        setupAnimation(iAtop, duration);
        return iAtop;
    }

    /** 顶部出屏幕动画 */
    public static TranslateAnimation getTopOutAnimation(long duration) {
        // This is the reverse of top-in: Y goes from 0 to -1 height, so the view ends fully above
        // its resting spot.
        TranslateAnimation oAtop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, // 设置初始位置
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        setupAnimation(oAtop, duration);
        return oAtop;
    }

    /** 底部动画 */
    public static TranslateAnimation getBottomInAnimation(long duration) {
        // Y starts at +1 height, one full view height below its place, and rises to 0.
        TranslateAnimation iAbottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, // 设置初始位置
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        setupAnimation(iAbottom, duration);
        return iAbottom;
    }

    /** 底部出屏幕动画 */
    public static TranslateAnimation getBottomOutAnimation(long duration) {
        // Moves down by one view height, and fill-after keeps the view hidden below once the
        // animation ends.
        TranslateAnimation oAbottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, // 设置初始位置
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        setupAnimation(oAbottom, duration);
        return oAbottom;
    }

    public static ObjectAnimator getRightInAnimation(Context context, View target, long duration) {

        // Starts shifted right by the dp-based distance and returns to 0. The animator is not
        // started here, so the caller must call start().
        return ObjectAnimator.ofFloat(target, "translationX", getTranslationX(context), 0).setDuration(duration);
    }

    public static ObjectAnimator getRightOutAnimation(Context context, View target, long duration) {
        return ObjectAnimator.ofFloat(target, "translationX", 0, getTranslationX(context)).setDuration(duration);
    }
    public static ObjectAnimator getLeftInAnimation(Context context, View target, long duration) {

        // The negated screen width puts the view just past the left edge, e.g. -1080 to 0 on a
        // 1080px-wide display.
        return ObjectAnimator.ofFloat(target, "translationX", -getLeftTranslationX(context), 0).setDuration(duration);
    }

    public static ObjectAnimator getLeftOutAnimation(Context context, View target, long duration) {
        return ObjectAnimator.ofFloat(target, "translationX", 0, -getLeftTranslationX(context)).setDuration(duration);
    }

    /** 设置平移属性 */
    private static void setupAnimation(Animation animation, long duration) {
        // Without fill-after, a view animation snaps back to the layout position when it ends, so
        // an out animation would flash the view back on screen.
        animation.setFillAfter(true); // 保持动画结束时的位置
        animation.setDuration(duration); // 设置动画时长
    }

    /** dp转换为px */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 258dp at density 2.75 gives
        // 709.5 + 0.5 = 710px.
        return (int) (dp * density + 0.5f);
    }

    /** 获取右侧动画平移距离 */
    private static int getTranslationX(Context context) {
        return dpToPx(context, 258);
    }

    /** 获取左侧动画平移距离 */
    private static int getLeftTranslationX(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the default display's current width in pixels into the fresh metrics object. The
        // right-side distance, by contrast, does not depend on screen size.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

}
