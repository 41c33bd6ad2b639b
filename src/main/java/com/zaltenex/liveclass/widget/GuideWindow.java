/*
 * A full-screen popup that inflates the given layout and closes on a tap on its content, a touch
 * outside it, or the back key. show builds one, makes it focusable so it can receive key events,
 * and centres it in the window that holds attachView.
 */
package com.zaltenex.liveclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class GuideWindow extends PopupWindow{

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public GuideWindow(Context context, int layoutID){
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutID, null);
        setContentView(contentView);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches reach the interceptor below as ACTION_OUTSIDE, which dismisses the
        // popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_OUTSIDE){
                    dismiss();
                }
                // Returning false passes the touch on, so the content view's click listener still
                // gets it.
                return false;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                setFocusable(false);
            }
        });
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires on both key down and key up, so dismiss can be reached twice;
                // returning false leaves the event for others.
                if(keyCode== KeyEvent.KEYCODE_BACK){
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 快速显示GuideWindow，GuideWindow以当前屏幕的最大化显示
     */
    public static void show(Context context, View attachView, int layoutResID){
        GuideWindow shareWindow = new GuideWindow(context, layoutResID);
        shareWindow.setFocusable(true);
        shareWindow.showAtLocation(attachView, Gravity.CENTER, 0, 0);
    }
}
