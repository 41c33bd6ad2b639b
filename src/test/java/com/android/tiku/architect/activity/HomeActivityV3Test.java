/*
 * Exercises the home screen after login. The first test goes through box selection and waits for
 * the title to name the chosen box. It runs the background service the home screen started, waits
 * for the success toast with no loading dialog left, then clicks tabs 1, 2 and 0 and checks the
 * pager follows. The second test waits for both banners and the floating view, then touches the
 * centre of the web banner and checks that the banner page opens with a token-bearing URL. The
 * third seeds the open-time preferences so the praise card appears, then checks its buttons and
 * where declining leads.
 */
package com.android.tiku.architect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tiku.architect.service.BackgroundMultiTaskService;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.pharmacist.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityV3Test {

    @BeforeClass
    public static void server() throws Exception {
        StartDriver.startServer();
    }

    @Test
    public void homeShowsTheChosenBoxDownloadsItsDataAndItsThreeTabsSwitch() throws Exception {
        StartDriver.logIn(StartDriver.open(new Intent(StartDriver.app(), LoginActivity.class)));
        Activity choose = StartDriver.next();
        StartDriver.chooseFirstBox(choose);
        StartDriver.tap(choose, R.id.btn_title_right);
        final Activity home = StartDriver.next();

        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById can return null until the layout holding the title is in place,
                // hence the null check.
                TextView title = (TextView) home.findViewById(R.id.tv_home_title);
                return title != null && title.getText().toString().contains("药学专业知识（一）");
            }
        });
        // the box's data on the server is newer than the seeded one: the service the home screen starts
        // downloads it, and no loading overlay is left
        StartDriver.startedService(BackgroundMultiTaskService.class).create().startCommand(0, 1);
        // A dialog still showing the loading message keeps the wait going even once the toast is
        // in. The wait ends only when both conditions hold.
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && dialog.findViewById(R.id.tv_loading_msg) != null) {
                        return false;
                    }
                }
                return "更新成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_bottom_bar);
        // The order 1, 2, 0 makes every click change the page, so a pager that ignores clicks
        // fails at the first step. The bar's child index must equal the page index.
        for (int tab : new int[]{1, 2, 0}) {
            tabs.getChildAt(tab).performClick();
            assertEquals(tab, pager.getCurrentItem());
        }
    }

    @Test
    public void tapOnTheWebBannerOpensItsPage() throws Exception {
        Activity home = StartDriver.logInToHome();
        final ViewPager banners = (ViewPager) home.findViewById(R.id.lvp_advertise);
        final View floating = home.findViewById(R.id.home_floating_view);
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getAdapter() != null && banners.getAdapter().getCount() == 2;
            }
        });
        // the floating banner the server serves shows too
        StartDriver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return floating.getVisibility() == View.VISIBLE;
            }
        });
        // Without smooth scrolling the page changes at once. Idling the main looper then runs the
        // pending layout, so the location and size read below are current.
        banners.setCurrentItem(1, false);   // the web banner: /page/course?id=502, "outside"
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        banners.getLocationInWindow(at);
        // These are the banner's centre in window coordinates. For example, a banner at (0, 200)
        // sized 1080 by 400 is touched at (540, 400).
        float x = at[0] + banners.getWidth() / 2f, y = at[1] + banners.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point, 50 ms apart, go through the normal touch
        // dispatch. The banner's own handling therefore decides what opens.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Activity page = StartDriver.next();
        assertEquals(BannerDetailActivity.class, page.getClass());
        String url = page.getIntent().getStringExtra("url");
        assertTrue(url, url.contains("/page/course?id=502&os=android&token="));
    }

    /** Opened daily for ten days, the home shows its praise card: 以后再说 / 去评价 / 关闭, none of the union's buttons. */
    @Test
    public void thePraiseCardShowsOnlyTheButtonsThisHomeHandles() throws Exception {
        // The last open is set to an hour ago and the continuous run to ten days back. 10 * 24 *
        // 3600 is 864000 as an int, and multiplying by 1000L makes 864,000,000 as a long.
        long now = System.currentTimeMillis();
        EduPrefStore.getInstance().setLastOpenTime(StartDriver.app(), now - 3600 * 1000L);
        EduPrefStore.getInstance().setContinuousBeginTime(StartDriver.app(), now - 10 * 24 * 3600 * 1000L);
        HomeActivityV3 home = (HomeActivityV3) StartDriver.logInToHome();
        // Window focus is delivered by hand, and praiseTipPopup is read right after, so the popup
        // must exist by the time this call returns.
        home.onWindowFocusChanged(true);
        View card = home.praiseTipPopup.getContentView();
        assertTrue(card.findViewById(R.id.iv_praise_tip_close).isShown());
        assertFalse(card.findViewById(R.id.good).isShown());
        // Declining must close the popup and open the feedback screen.
        card.findViewById(R.id.btn_praise_tip_no).performClick();
        assertFalse(home.praiseTipPopup.isShowing());
        assertEquals(FeedBackActivity.class, StartDriver.next().getClass());
    }
}
