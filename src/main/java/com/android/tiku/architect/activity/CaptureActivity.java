/*
 * Barcode-scan screen built on the journeyapps CaptureManager and CompoundBarcodeView. onCreate
 * binds the title bar with ButterKnife, sets up the scanner view and starts decoding, then
 * restyles the viewfinder frame and moves the status text. Lifecycle callbacks and saved state are
 * forwarded to the CaptureManager, which runs the scanning. A flashlight button, hidden on devices
 * without a camera flash, switches the torch, and the torch listener callbacks keep its label in
 * step with the torch.
 */
package com.android.tiku.architect.activity;

import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.ui.FrameViewfinderView;
import com.android.tiku.architect.utils.DpUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.pharmacist.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

public class CaptureActivity extends BaseActivity implements View.OnClickListener, CompoundBarcodeView.TorchListener {
    @Bind(R.id.tv_middle_title)
    TextView tv_middle_title;
    @Bind(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @Bind(R.id.btn_title_right)
    ImageView mRecent;
    private CaptureManager captureManager;
    private CompoundBarcodeView barcodeView;

    private Button flashlightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Must run after setContentView and before setupTitleBar, which uses the bound fields.
        ButterKnife.bind(this);
        setupTitleBar();
        barcodeView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Registered so that onTorchOn and onTorchOff can update the flashlight button label.
        barcodeView.setTorchListener(this);

        flashlightButton = (Button) findViewById(R.id.switch_flashlight);

        // if the device does not have flashlight in its camera,
        // then remove the switch flashlight button...
        if (!hasFlashlight()) {
            flashlightButton.setVisibility(View.GONE);
        }

        captureManager = new CaptureManager(this, barcodeView);
        // Reads the launching intent and any saved state before decode starts scanning.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        setupViewfinder();
        adjustStatusMargin();
    }

    private void setupTitleBar() {
        ((View) mTvArrowTitle.getParent()).setBackgroundResource(R.color.common_transparent_color);
        tv_middle_title.setText("扫码看解析");
        // Both title-bar views send clicks to onClick, which tells them apart by ID.
        mTvArrowTitle.setOnClickListener(this);
        mRecent.setOnClickListener(this);
    }

    /**
     * 设置扫描窗口的视觉效果
     */
    private void setupViewfinder() {
        // The cast expects the scanner's viewfinder to be a FrameViewfinderView; any other view
        // type throws ClassCastException.
        FrameViewfinderView viewFinderView = (FrameViewfinderView) barcodeView.getViewFinder();
        viewFinderView.setFrameEdge(BitmapFactory.decodeResource(getResources(), R.drawable.qr_scan_stroke));
    }

    /**
     * 调整status text 的 margin
     */
    private void adjustStatusMargin() {
        TextView statusView = barcodeView.getStatusView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusView.getLayoutParams();
        if(params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // The top margin is half of 250 dp in pixels, plus 60 px. At a density of 2, for example,
        // 250 dp is 500 px, giving 250 + 60 = 310 px; requestLayout then lays the view out again.
        params.topMargin = (int) (DpUtils.dpToPx(getResources(),250.0F) / 2.0F + 60.0F);
        statusView.requestLayout();
        statusView.invalidate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded so the CaptureManager pauses and resumes scanning
        // together with the activity.
        captureManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the CaptureManager store its state, which initializeFromIntent reads back in
        // onCreate.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; the default activity handling runs only when the
        // scanner does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Check if the device's camera has a Flashlight.
     *
     * @return true if there is Flashlight, otherwise false.
     */
    private boolean hasFlashlight() {
        return getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public void switchFlashlight(View view) {
        // The button label doubles as the torch state: if it shows the turn-on text the torch is
        // switched on, otherwise it is switched off. The label itself changes only in the torch
        // callbacks below.
        if (getString(R.string.turn_on_flashlight).equals(flashlightButton.getText())) {
            barcodeView.setTorchOn();
        } else {
            barcodeView.setTorchOff();
        }
    }
    @Override
    public void onTorchOn() {
        flashlightButton.setText(R.string.turn_off_flashlight);
    }
    @Override
    public void onTorchOff() {
        flashlightButton.setText(R.string.turn_on_flashlight);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_arrow_title:
                finish();
                break;
            case R.id.btn_title_right:
                // The right title button only writes a debug log.
                LogUtils.debug("capture, right click--recent");
                break;
        }
    }
}
