/*
 * Holds one nested enum, whose ordinals follow declaration order: AspectFit 0, ClipToBounds 1,
 * FillParent 2.
 */
package com.duowan.mobile;

/**
 * Constants of the media glue.
 */
public class Constant {

    /** How a video fills its view: cropped to the view's bounds or fitted inside it. */
    public enum ScaleMode {
        AspectFit,
        ClipToBounds,
        FillParent
    }
}
