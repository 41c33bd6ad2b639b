/*
 * Sets up the camera view for the teacher pane and remembers the last video size so a size change
 * can trigger a relayout.
 */
package com.zaltenex.edu.app.camera.view;

import android.content.Context;

import com.zaltenex.edu.R;

public class TeacherCameraView extends CameraView {
    public TeacherCameraView(Context context) {
        super(context);
        setHolder(R.drawable.lc_content_type_camera_teacher);
        setColor(getResources().getColor(R.color.lc_white));
        setIcon(R.drawable.lc_btn_content_camera);
        hideButton();
        setLeftButton(R.drawable.lc_btn_close_3);
    }

    private int videoWidth = 0;
    private int videoHeight = 0;


    /**
     * A 0x0 size resets the record without relayout. The first size after a reset is only stored.
     * For example, after 0x0, a size of 640x360 is stored, and a following 1280x720 calls
     * updateVideoLayout with the view's own width and height.
     */
    @Override
    public void setVideoSize(int width, int height) {
        if (width == 0 && height == 0) {
            videoWidth = 0;
            videoHeight = 0;
            return;
        }
        boolean fakeChange = false;
        if (videoWidth != 0 || videoHeight != 0) {
            fakeChange = true;
        }
        videoWidth = width;
        videoHeight = height;
        if (fakeChange) {
            updateVideoLayout(getWidth(), getHeight());
        }
    }

    @Override
    public void updateVideoLayout(int width, int height) {
    }
}
