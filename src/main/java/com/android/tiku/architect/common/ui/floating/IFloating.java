/*
 * Contract for overlays that can be shown over a screen and hidden again.
 */
package com.android.tiku.architect.common.ui.floating;

public interface IFloating {

    /*
     *  浮在界面上出现时调用
     */
    void appear();

    /*
     *  浮在界面上消失时调用
     */
    void dismiss();
}
