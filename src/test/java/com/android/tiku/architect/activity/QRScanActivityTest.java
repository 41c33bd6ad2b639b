package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiku.architect.ui.FrameViewfinderView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.android.tiku.pharmacist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * J29: the scanner opens with its own viewfinder, and a scanned question link opens the question's solution.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

    @Test
    public void scannedQuestionLinkOpensItsSolution() throws Exception {
        StartDriver.startServer();
        Activity scan = StartDriver.open(new Intent(StartDriver.app(), QRScanActivity.class));
        Intent capture = shadowOf(scan).getNextStartedActivity();
        Activity scanner = StartDriver.open(capture);
        CompoundBarcodeView barcode = (CompoundBarcodeView) scanner.findViewById(R.id.zxing_barcode_scanner);
        assertTrue(barcode.getViewFinder() instanceof FrameViewfinderView);

        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://m.school.example/qr?qid=3003"));
        final Activity solution = StartDriver.next();
        assertEquals(QRSolutionActivity.class, solution.getClass());
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the question's right answer, as the server gives it
                return shows(solution.getWindow().getDecorView(), "B");
            }
        });
    }

    /** Whether a shown text view under view reads text. */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
