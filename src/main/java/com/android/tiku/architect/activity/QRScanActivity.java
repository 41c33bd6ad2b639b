package com.android.tiku.architect.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.ButterKnife;

import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.helper.QrScanHelper;
import com.google.zxing.integration.android.IntentIntegrator;

import java.net.URISyntaxException;

public class QRScanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        IntentIntegrator itg = new IntentIntegrator(this);
        itg.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        // The prompt text appears on the capture screen, and beeping on a successful scan is
        // turned off.
        itg.setPrompt("请对准题目下方的二维码扫描");
        itg.setCameraId(0);
        itg.setBeepEnabled(false);
        itg.setCaptureActivity(CaptureActivity.class);
        itg.setOrientationLocked(false);
        itg.addExtra("SCAN_MODE", "QR_CODE_MODE");
        // Launches the capture activity for a result, which comes back in onActivityResult.
        itg.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves the
        // activity open.
        super.onActivityResult(requestCode, resultCode, intent);
        //retrieve scan result
        if(resultCode == RESULT_OK){
            //get the extras that are returned from the intent
            String contents = intent.getStringExtra("SCAN_RESULT");
            String formatName = intent.getStringExtra("SCAN_RESULT_FORMAT");
            //we have a result
            Log.v("qr-code", contents + "####" + formatName);
            // The scanned text is handled before finish, so any activity it opens is started while
            // this one is still alive.
            openScannedUrl(contents);
            finish();
        }else if(resultCode == RESULT_CANCELED){
            //scan was canceled
            Log.v("qr-code", "cancel scan");
            finish();
        }
    }

    private void openScannedUrl(String url) {
        LogUtils.info("openBrowser url=" + url);
        try {
            // For intent URIs, qid takes priority over kid. If both are empty, nothing is opened
            // and the activity simply finishes.
            if (url.startsWith("intent://")) {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                String qid = QrScanHelper.parseSchemeParam(this, intent, "qid");
                String kid = QrScanHelper.parseSchemeParam(this, intent, "kid");
                if (!TextUtils.isEmpty(qid)) {
                    QrScanHelper.openQuestionById(this, qid, true);
                } else if (!TextUtils.isEmpty(kid)) {
                    QrScanHelper.openKnowledgeById(this, kid, true);
                }
            } else {
                // A false return means the helper did not handle the text, so the system is asked
                // to view it as a URI.
                if (!QrScanHelper.handleScanUrl(this, url, true)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
