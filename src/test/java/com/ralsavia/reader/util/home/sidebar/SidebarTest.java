/*
 * Adds panels 4 and 5 to the config, starts the home and waits for the sidebar's splash layout to
 * go. It opens and closes the drawer, reopens it, finds the link row titled Archive and clicks it.
 * The running home must come back with the pager on page 1. The pager is then stepped through
 * pages 3, 4, 3, 2, 1 and 0, each checked, and a content box title must be shown at the end.
 */
package com.ralsavia.reader.util.home.sidebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;

import org.junit.Test;

/**
 * The sidebar opens and closes, and a tap on one of its panels shows that panel on the
 * running home; the pager pages far and back through every panel.
 */
public class SidebarTest extends AppTest {

    @Test
    public void sidebarTapShowsItsPanelOnTheRunningHomeAndThePagerGoesFarAndBack() throws Exception {
        // The extra panels are configured so that page 4, visited below, exists in the pager.
        for (int panel = 4; panel <= 5; panel++) {
            server.configure("newsstand-panel-" + panel + "-name", "More " + panel);
            server.configure("newsstand-panel-" + panel + "-section", "More " + panel);
            server.configure("newsstand-panel-" + panel + "-url", "file://index.html");
        }
        Activity home = startApp();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        View sidebar = home.findViewById(R.id.drawer_container);
        ListView menu = (ListView) home.findViewById(R.id.drawer_menu);
        ViewPager pager = (ViewPager) home.findViewById(R.id.newsstand_viewpager);

        assertTrue(AppDriver.runUntil(() -> home.findViewById(R.id.home_sidebar_splash_layout) == null, 10000));
        drawer.openDrawer(sidebar, false);
        assertTrue(AppDriver.runUntil(() -> drawer.isDrawerOpen(sidebar) && menu.getChildCount() > 2, 5000));
        drawer.closeDrawer(sidebar, false);
        assertTrue(AppDriver.runUntil(() -> !drawer.isDrawerVisible(sidebar), 5000));
        drawer.openDrawer(sidebar, false);
        // A pause of about 300 ms lets the reopened drawer lay out its rows before they are read.
        AppDriver.runUntil(() -> false, 300);
        int row = 0;
        // Skips rows whose tag is not a SidebarLinkItem or whose title is not Archive. Past the
        // last laid-out row, getChildAt gives null and the loop throws.
        while (!(menu.getChildAt(row).getTag() instanceof SidebarLinkItem)
                || !"Archive".equals(((SidebarEntry) menu.getChildAt(row).getTag()).getTitle())) {
            row++;
        }
        menu.performItemClick(menu.getChildAt(row), row, menu.getItemIdAtPosition(row));

        assertSame(home, AppDriver.next(5000));
        assertEquals(1, pager.getCurrentItem());

        for (int page : new int[] {3, 4, 3, 2, 1, 0}) {
            pager.setCurrentItem(page);
            AppDriver.runUntil(() -> false, 300);
            assertEquals(page, pager.getCurrentItem());
        }
        assertTrue(AppDriver.runUntil(() -> home.findViewById(R.id.content_box_title) != null
                && home.findViewById(R.id.content_box_title).isShown(), 5000));
    }
}
