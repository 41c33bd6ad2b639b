/*
 * Wraps an ImageView as the slide toggle. Selected means the side panel should be open, and in
 * that state the icon is shifted left by the landscape side width so it sits beside the panel. A
 * click inverts the selection, hands the new value to the presenter and applies it locally.
 * setPresenter attaches straight away, so the presenter paints the initial state while the two are
 * being wired.
 */
package com.zaltenex.edu.module.slide.view;

import android.view.View;
import android.widget.ImageView;

import com.zaltenex.edu.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SlideControlView implements SlideControlContract.View {
    private static final String TAG = "LC:SlideControlView";

    private ImageView imageView;
    private SlideControlContract.Presenter presenter;
    private float sideWidth;

    public SlideControlView(ImageView imageView) {
        // Pixel width of the landscape side panel, used as the icon's leftward offset while the
        // slide is visible.
        sideWidth = imageView.getContext().getResources().getDimensionPixelSize(R.dimen.lc_landscape_side_width);
        this.imageView = imageView;
        this.imageView.setClickable(true);
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The new state is the inverse of the current selection. It is also applied
                    // locally because the presenter returns early on an unchanged value and only
                    // updates the view in landscape.
                    boolean enabled = !SlideControlView.this.imageView.isSelected();
                    presenter.setVisible(enabled);
                    setSlideVisible(enabled);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setSlideVisible(boolean visible) {
        if (this.imageView != null) {
            this.imageView.setVisibility(View.VISIBLE);
            this.imageView.setSelected(visible);
            if (visible) {
                // Negative translation; with a 300px side width, for example, the icon moves 300px
                // to the left.
                this.imageView.setTranslationX(0 - sideWidth);
            } else {
                this.imageView.setTranslationX(0);
            }
        }
    }

    @Override
    public void destroy() {
        presenter.detachView();
    }

    @Override
    public void setPresenter(SlideControlContract.Presenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void show() {
        if (this.imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        imageView.setVisibility(View.GONE);
    }
}
