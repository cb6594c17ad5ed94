/*
 * Drives the home through two returns from the background against the content server. Each time a
 * server setting has changed, the return must make the update button visible. Tapping the button
 * must rebuild the home pager. The server's log of home package requests shows whether a return
 * fetched the package again.
 */
package com.ralsavia.reader;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;

import org.junit.Test;

/**
 * Back from the background, the app finds the current section changed and offers the
 * update; taking it reloads the home, and the next return checks again.
 */
public class ConfigurationUpdateTest extends AppTest {

    @Test
    public void changedSectionOffersTheUpdateOnResume() throws Exception {
        Activity home = startApp();
        View update = home.findViewById(R.id.panels_update_button_layout);
        // The button starts hidden, so it can only become visible through the check made on
        // return.
        assertTrue(update.getVisibility() != View.VISIBLE);

        server.configure("newsstand-panel-1-section-header-image", "assets/header.png");
        AppDriver.sendToBackground(home, 3000);

        assertTrue(AppDriver.runUntil(() -> update.getVisibility() == View.VISIBLE, 5000));
        // Two fetches: one at start and one on the return; a count of 1 would mean the return
        // fetched nothing.
        assertTrue(server.requests("/home.zip").size() == 2);

        update.performClick();
        ViewPager pager = (ViewPager) home.findViewById(R.id.newsstand_viewpager);
        assertTrue(AppDriver.runUntil(() -> pager.getAdapter().getCount() == 3 && pager.getChildCount() > 0, 5000));

        server.configure("newsstand-panel-1-name", "Prima");
        AppDriver.sendToBackground(home, 3000);
        assertTrue(AppDriver.runUntil(() -> update.getVisibility() == View.VISIBLE, 5000));
    }
}
