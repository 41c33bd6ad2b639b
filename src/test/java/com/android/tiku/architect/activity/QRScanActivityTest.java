/*
 * Opens QRScanActivity against the test server and follows the capture activity it starts for a
 * result. It checks that the capture activity's barcode view uses FrameViewfinderView, then feeds
 * a scan result back as if the capture activity had returned it. That result must open
 * QRSolutionActivity. The solution screen is polled until the question's stem and one option, both
 * read from the server's own record, are on screen. shows() does that check by walking the view
 * tree, and it reads an ImageTextView's model by reflection.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiku.architect.common.ui.question.ImageTextView;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.architect.ui.FrameViewfinderView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.android.tiku.pharmacist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The scanner opens with its own viewfinder, and a scanned question link opens the question's solution.
 */
@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

    @Test
    public void scannedQuestionLinkOpensItsSolution() throws Exception {
        StartDriver.startServer();
        Activity scan = StartDriver.open(new Intent(StartDriver.app(), QRScanActivity.class));
        // QRScanActivity starts the capture screen at once; the intent is kept so the result below
        // can be delivered as the reply to it.
        Intent capture = shadowOf(scan).getNextStartedActivity();
        Activity scanner = StartDriver.open(capture);
        CompoundBarcodeView barcode = (CompoundBarcodeView) scanner.findViewById(R.id.zxing_barcode_scanner);
        assertTrue(barcode.getViewFinder() instanceof FrameViewfinderView);

        // receiveResult routes this extra as the capture screen's reply; the qid in the link,
        // 3003, is the question the solution screen must then show.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "http://m.school.example/qr?qid=3003"));
        final Activity solution = StartDriver.next();
        assertEquals(QRSolutionActivity.class, solution.getClass());
        // Fetched from the test server, so the expectations follow whatever record it holds for
        // 3003 rather than fixed strings.
        final org.json.JSONObject question = StartDriver.question(3003);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // the question's stem and its right option, as the server gives them
                View shown = solution.getWindow().getDecorView();
                // Both must be on screen at once; options index 1 is the one taken as the right
                // option.
                return shows(shown, question.getString("content")) && shows(shown, question.getJSONArray("options").getString(1));
            }
        });
    }

    /** Whether a shown text view under view reads text (an ImageTextView draws its HTML elements, not its text). */
    private static boolean shows(View view, String text) throws ReflectiveOperationException {
        // An exact match on shown text views only, so hidden copies of the text never count.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // Also reached by an ImageTextView whose text did not match; its drawn content is the
        // values of its mModel elements joined in order, matched with contains rather than equals.
        if (view instanceof ImageTextView && view.isShown()) {
            java.lang.reflect.Field model = ImageTextView.class.getDeclaredField("mModel");
            model.setAccessible(true);
            StringBuilder drawn = new StringBuilder();
            for (HtmlElementWrapper element : (java.util.List<HtmlElementWrapper>) model.get(view)) {
                drawn.append(element.value);
            }
            return drawn.toString().contains(text);
        }
        // Depth-first over the children; the first child that shows the text ends the walk.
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
