/*
 * Tests two parts of the pull-to-refresh layout. The first is PtrDefaultHandler's static check of
 * whether content sits at its top and can be pulled down, tried on lists, a padded group and a
 * bare view laid out at 480 by 800. The second is the load-more path of a frame inflated from the
 * history layout. There onUpLoadBegin runs when the list's end comes into view after a user drag.
 * It does not run again while the end stays in view without a new drag. After a no-more-data
 * result it stops for good.
 */
package com.android.tiku.architect.common.ui.ptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.tiku.pharmacist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtrFrameLayoutTest {

    /**
     * Lays the view out at exactly 480 by 800 pixels, so its children get positions; the check
     * reads those positions.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * Builds a list of the given number of one-line rows on the activity; the caller must lay it
     * out.
     */
    private static ListView listOf(Activity activity, int rows) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < rows; i++) {
            items.add("paper " + i);
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        return list;
    }

    @Test
    public void contentCanBePulledDownOnlyAtItsTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ListView list = listOf(activity, 40);
        layout(list);
        // Laid out at row 0, the first child sits at the list's top, so a pull is allowed.
        assertTrue(PtrDefaultHandler.checkContentCanBePulledDown(null, list, null));
        // Selecting row 20 and laying out again puts row 20 at the top, so the first visible row
        // is no longer 0.
        list.setSelection(20);
        layout(list);
        assertFalse(PtrDefaultHandler.checkContentCanBePulledDown(null, list, null));

        // Any other group is at its top while its first child sits at the top padding.
        LinearLayout group = new LinearLayout(activity);
        group.setOrientation(LinearLayout.VERTICAL);
        // A top padding of 8 puts the first child at y = 8 after layout.
        group.setPadding(0, 8, 0, 0);
        group.addView(new TextView(activity));
        layout(group);
        assertTrue(PtrDefaultHandler.checkContentCanBePulledDown(null, group, null));
        // Moving the child up by 30 puts its top at 8 − 30 = −22, above the padding, so the group
        // counts as scrolled.
        group.getChildAt(0).offsetTopAndBottom(-30);
        assertFalse(PtrDefaultHandler.checkContentCanBePulledDown(null, group, null));

        // Empty groups and plain views have nothing to scroll.
        assertTrue(PtrDefaultHandler.checkContentCanBePulledDown(null, new LinearLayout(activity), null));
        assertTrue(PtrDefaultHandler.checkContentCanBePulledDown(null, new TextView(activity), null));
    }

    /** A finger drags the list up, as a user scrolls towards its end. */
    private static void drag(ListView list) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y = 400, then moves at 360, 320, 280, 240 and 200, 40 pixels apart, and up at
        // 200: a drag of 200 pixels upward.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 240, 400, 0));
        for (int y = 360; y >= 200; y -= 40) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, 240, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, 240, 200, 0));
    }

    @Test
    public void reachingTheEndLoadsMoreOncePerScrollUntilThereIsNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout supplies the frame, the list and the footer text looked up below by id.
        activity.setContentView(R.layout.act_history_real);
        PtrFrameLayout frame = (PtrFrameLayout) activity.findViewById(R.id.ptr_flyt_top);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        final int[] loads = new int[1];
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUpLoadBegin(PtrFrameLayout frame) {
                loads[0]++;
            }

            @Override
            public void onContentScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // listOf is used only for its 40-row adapter; the list it built is dropped.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) listOf(activity, 40).getAdapter();
        list.setAdapter(adapter);
        // Idling lets the list lay out its rows before the selection changes.
        shadowOf(Looper.getMainLooper()).idle();
        // the end shown without the user scrolling there (a short list, the code moving it) loads nothing
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loads[0]);

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The drag counts as user scrolling, so the selection that follows brings the end into
        // view and starts exactly one load.
        drag(list);
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads[0]);
        TextView footerText = (TextView) activity.findViewById(R.id.tv_refresh);
        // While the load runs, the footer shows its loading text.
        assertEquals("加载中...", footerText.getText().toString());

        // a page loaded while the end stays in view: no further load until the user scrolls again
        frame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_SUCCESS);
        // A new layout pass with the end still in view leaves the count at 1.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads[0]);
        // A drag alone now starts the second load, because the end is already in view.
        drag(list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads[0]);

        // After a no-more-data result the footer shows its end text, and a later drag to the end
        // adds no load, so the count stays at 2.
        frame.upLoadComplete(PtuUIHandler.STATE_UPLOAD_NO_MORE_DATA);
        assertEquals("没有啦！", footerText.getText().toString());
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list);
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loads[0]);
    }
}
