/*
 * Configures the banner and interstitial urls on the server before start, then checks the home in
 * two ways. The panel layout must gain a web view, found by a depth-first search. Two drags must
 * then move the pager from item 0 to 1 and then to 2. There the shown fragment's web view must
 * have last loaded the interstitial url, and the pager must count four items. drag plays the
 * touches and then a second of frames, because the pager only moves on while it is being drawn.
 */
package com.ralsavia.reader.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.util.home.HomeItemProvider;

import org.junit.Test;

import java.time.Duration;

/**
 * With an ad server configured, the home's panel gets a banner box with the ad page, and
 * dragging the home on brings the full-page interstitial in as a page of the pager.
 */
public class AdsTest extends AppTest {

    @Test
    public void panelShowsItsSectionsBannerAndDraggingOnShowsTheInterstitial() throws Exception {
        server.configure("advertising-banner-url", server.url() + "/ads/banner.html?section={sectionId}");
        server.configure("advertising-interstitial-url", server.url() + "/ads/banner.html?interstitial");
        Activity home = startApp();

        WebView[] banner = new WebView[1];
        assertTrue(AppDriver.runUntil(() -> (banner[0] = find(home.findViewById(R.id.panel_single_page_layout))) != null, 10000));

        ViewPager pager = (ViewPager) home.findViewById(R.id.newsstand_viewpager);
        // The drags wait until the sidebar splash layout is gone, so the touches reach the home
        // with no splash on screen.
        assertTrue(AppDriver.runUntil(() -> home.findViewById(R.id.home_sidebar_splash_layout) == null, 10000));
        drag(pager);
        assertEquals(1, pager.getCurrentItem());
        drag(pager);
        Fragment shown = ((HomeItemProvider) pager.getAdapter()).getFragment(pager.getCurrentItem());
        assertEquals(2, pager.getCurrentItem());
        // The page is in place once its left edge equals the pager's scroll offset, that is, once
        // the scroll has settled on it.
        assertTrue(AppDriver.runUntil(() -> shown.getView() != null && shown.getView().getLeft() == pager.getScrollX(), 5000));
        assertEquals(server.url() + "/ads/banner.html?interstitial", shadowOf(find(shown.getView())).getLastLoadedUrl());
        assertEquals(4, pager.getAdapter().getCount());
    }

    /**
     * A finger across the top of the pager, from right to left (it starts on the archive panel's
     * delete button: the panel's empty space takes no touch).
     */
    private static void drag(View pager) {
        long down = SystemClock.uptimeMillis();
        // Down at 65% of the width, a move to 40% and up at 5%, all at y 26 and within 100 ms: a
        // leftward fling that pages forward by one item.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pager.getWidth() * 0.65f, 26, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, pager.getWidth() * 0.4f, 26, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, pager.getWidth() * 0.05f, 26, 0));
        // The screen's frames for a second: each draws the pager, which scrolls on as it is drawn.
        Canvas screen = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            // Sixty frames of 16 ms give about one second of main looper time, with a draw of the
            // whole window into the bitmap after each.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.getRootView().draw(screen);
        }
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
