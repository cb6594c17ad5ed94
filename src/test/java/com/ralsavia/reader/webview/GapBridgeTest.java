/*
 * Shows the home's web panel on page 2 and drives its WebViewClient by hand with gap urls, each
 * naming a command followed by success and failure callback names. Answers come back as
 * javascript: urls loaded into the page. getState passes the panel state to ok. getResource first
 * asks the page side for the resource, then calls ok once a value is published. Later values
 * arrive as update notices, and a new request gets the latest value. onPageFinished resumes the
 * panel, and a setUser argument that is not JSON goes to fail.
 */
package com.ralsavia.reader.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.util.resources.ResourceManager;

import org.junit.Test;

/**
 * A web panel shows its page, tells it the panel's state once it is loaded, and the
 * page calls the app through ralsavia://gap/, resources included.
 */
public class GapBridgeTest extends AppTest {

    @Test
    public void webPanelPageCallsTheAppAndGetsItsAnswer() throws Exception {
        ActionBarActivity home = (ActionBarActivity) startApp();
        ((ViewPager) home.findViewById(R.id.newsstand_viewpager)).setCurrentItem(2, false);
        WebPanelFragment[] panel = new WebPanelFragment[1];
        assertTrue(AppDriver.runUntil(() -> (panel[0] = webPanel(home)) != null, 10000));
        // The panel's WebView is found by its tag, which is the fragment itself.
        WebView page = panel[0].getView().findViewWithTag(panel[0]);
        assertTrue(panel[0].getContentUrl().endsWith("/home/index.html"));
        WebViewClient client = shadowOf(page).getWebViewClient();

        // Returning true means the client handled the url itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(page, "ralsavia://gap/getState/ok/fail"));
        AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:ok("), 2000);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"newsstandPanelSection\":\"news\""));

        client.shouldOverrideUrlLoading(page, "ralsavia://gap/getResource/weather/ok/fail");
        AppDriver.runUntil(() -> false, 300);
        // No weather value has been published yet, so the first answer calls the page-side weather
        // function instead of ok.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Ralsavia.weather();"));
        ResourceManager resources = PPApplication.getInstance().getResourceManager();
        resources.notifyResourceUpdate("weather", "sunny");
        // The first published value answers the pending request through its ok callback.
        assertTrue(AppDriver.runUntil(() -> "javascript:ok(\"sunny\");".equals(shadowOf(page).getLastLoadedUrl()), 1000));
        resources.notifyResourceUpdate("weather", "rain");
        // Later values no longer go to ok; they are pushed to the page as resource-updated
        // notices.
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl().contains("Ralsavia.onResourceUpdated('weather','rain');"), 1000));
        client.shouldOverrideUrlLoading(page, "ralsavia://gap/getResource/weather/ok/fail");
        AppDriver.runUntil(() -> false, 300);
        assertEquals("javascript:ok(\"rain\");", shadowOf(page).getLastLoadedUrl());

        client.onPageFinished(page, panel[0].getContentUrl());
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl().contains("Ralsavia.onPanelResume();"), 1000));

        client.shouldOverrideUrlLoading(page, "ralsavia://gap/setUser/notjson/ok/fail");
        AppDriver.runUntil(() -> false, 300);
        assertEquals("javascript:fail(\"Invalid user\");", shadowOf(page).getLastLoadedUrl());
    }

    private static WebPanelFragment webPanel(ActionBarActivity home) {
        // Returns the first WebPanelFragment whose view exists, or null otherwise, so the caller's
        // wait keeps polling until the panel is created.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebPanelFragment && fragment.getView() != null) {
                return (WebPanelFragment) fragment;
            }
        }
        return null;
    }
}
