/*
 * Full-screen loading dialog with no loading text, whose layout holds a ViewFlipper that cycles
 * through four loading images.
 */
package com.android.tiku.architect.frg;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.android.tiku.pharmacist.R;

public class QuestionAnimLoadingFragment extends BaseFullLoadingFragment {

    /**
     * Frames in display order; the flipper shows them in this order and then wraps back to the
     * first.
     */
    private int[] imgsNum = {R.mipmap.loading_1, R.mipmap.loading_2, R.mipmap.loading_3, R.mipmap.loading_4};


    @Override
    protected int getLayoutId() {
        return R.layout.view_anim_loading_full_dialog;
    }

    @Override
    protected String getLoadingText() {
        return "";
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        // This calls the parent's setupDialog rather than onDialogReady.
        super.setupDialog(dialog);
        ViewFlipper vf = (ViewFlipper) dialog.findViewById(R.id.vf);

        // Each frame becomes its own centered ImageView sized to its content, added to the flipper
        // in array order.
        for (int i = 0; i < imgsNum.length; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setImageResource(imgsNum[i]);
            iv.setScaleType(ImageView.ScaleType.CENTER); // 设置加载方式
            vf.addView(iv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

        vf.setAutoStart(true); // 设置自动播放属性
        // With four frames at 300 ms each, one full cycle of the animation takes 1.2 seconds.
        vf.setFlipInterval(300); // 设置翻页时间间隔
        vf.startFlipping();    // 开始播放

        // Both branches return false, so no key, back included, is consumed here and the dialog's
        // default key handling still applies.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                return false;
            }
        });
    }
}
