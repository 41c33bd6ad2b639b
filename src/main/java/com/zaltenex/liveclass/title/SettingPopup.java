/*
 * Shows a full-screen popup with one camera toggle button. A tap on the content dismisses it, and
 * with outside touches enabled so does a tap outside. A tap on the camera button flips the stored
 * camera state, updates the icon and notifies the listener, then dismisses. The icon shows the
 * action the next tap takes, so it offers to close the camera while the camera is on.
 */
package com.zaltenex.liveclass.title;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zaltenex.liveclass.R;

public class SettingPopup extends PopupWindow {
    /**
     * State the popup displays; set from the constructor and changed only through setCameraOn.
     */
    boolean cameraOn;

    private ImageView cameraButton;

    private SettingListener listener;

    public SettingPopup(Context context, boolean cameraOn) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lc_popup_setting, null, false);
        setContentView(view);
        // A non-null background, together with setOutsideTouchable, lets the window react to
        // touches outside its content.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);

        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cameraButton = (ImageView) view.findViewById(R.id.full_screen_pop_camera_bt);
        cameraButton.setClickable(true);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCameraOn(!SettingPopup.this.cameraOn);
                dismiss();
            }
        });
        // Assigned after cameraButton is found, because updateCameraIcon needs the button.
        this.cameraOn = cameraOn;
        updateCameraIcon(this.cameraOn);
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    private void setCameraOn(boolean on) {
        // Setting the same value is a no-op, so the listener hears only real changes; a null
        // listener just skips the notification.
        if (cameraOn != on) {
            cameraOn = on;
            updateCameraIcon(on);
            if (listener != null) {
                listener.onCameraToggled(on);
            }
        }
    }

    private void updateCameraIcon(boolean on) {
        if (on) {
            cameraButton.setImageResource(R.drawable.lc_selector_close_camera);
        } else {
            cameraButton.setImageResource(R.drawable.lc_selector_open_camera);
        }
    }

    public static interface SettingListener {
        void onCameraToggled(boolean on);
    }
}
