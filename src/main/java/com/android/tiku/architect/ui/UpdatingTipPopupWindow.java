/*
 * Popup showing the download progress of an update: a version line, a progress bar fixed to 0–100
 * and a matching percent label. The bar is bound and reset in the constructor, and callers push
 * values through setVersion and setProgress.
 */
package com.android.tiku.architect.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.pharmacist.R;

public class UpdatingTipPopupWindow extends PopupWindow {
    private Context context;
    public UpdatingTipPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        context = contentView.getContext();
        ButterKnife.bind(this, contentView);
        // A max of 100 makes the progress argument a percentage.
        mPbProgress.setMax(100);
        mPbProgress.setProgress(0);
    }

    public static View inflateView(Context context, int layoutId){
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(layoutId, null);
    }

    @Bind(R.id.tv_update_version)
    TextView mTvVersion;
    @Bind(R.id.pb_update_progress)
    ProgressBar mPbProgress;
    @Bind(R.id.tv_update_progress)
    TextView mTvProgress;

    public void setVersion(String version){
        String versionText = String.format("版本号：%s", version);
        mTvVersion.setText(versionText);
    }

    public void setProgress(int progress){
        mPbProgress.setProgress(progress);
        // Writes the number followed by a percent sign, so 42 shows 42%. The bar clamps values
        // outside 0..100, but the text shows them as they are.
        mTvProgress.setText(String.format("%d%s", progress, "%"));
    }
}
