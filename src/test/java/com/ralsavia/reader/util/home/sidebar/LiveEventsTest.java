/*
 * Waits for the home's live button to become visible and clicks it. The same home must come back
 * as the next activity, with the pager on page 2.
 */
package com.ralsavia.reader.util.home.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;

import org.junit.Test;

/** With a live event on, the live button shows, and it opens the live panel. */
public class LiveEventsTest extends AppTest {

    @Test
    public void liveEventShowsTheButtonThatOpensItsPanel() throws Exception {
        Activity home = startApp();
        View live = home.findViewById(R.id.live_button);

        assertTrue(AppDriver.runUntil(() -> live.getVisibility() == View.VISIBLE, 5000));
        live.performClick();

        // Getting the same home back means the click reused the running activity rather than
        // starting a new one.
        assertSame(home, AppDriver.next(5000));
        assertEquals(2, ((ViewPager) home.findViewById(R.id.newsstand_viewpager)).getCurrentItem());
    }
}
