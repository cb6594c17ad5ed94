package com.ralsavia.reader.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.issue.WebPanelFragment;
import com.ralsavia.reader.util.resources.ResourceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * A web panel shows its page, tells it the panel's state once it is loaded, and the
 * page calls the app through ralsavia://gap/, resources included.
 */
public class GapBridgeTest extends AppTest {

    @Test
    public void webPanelPageCallsTheAppAndGetsItsAnswer() throws Exception {
        ActionBarActivity home = (ActionBarActivity) startApp();
        ((ViewPager) home.findViewById(R.id.newsstand_viewpager)).setCurrentItem(2, false);
        // A one-element array, so that the lambda below can store the panel it finds; a lambda can
        // only read effectively final locals.
        WebPanelFragment[] panel = new WebPanelFragment[1];
        assertTrue(AppDriver.runUntil(() -> (panel[0] = webPanel(home)) != null, 10000));
        // The panel's WebView is found by a tag set to the fragment itself.
        WebView page = panel[0].getView().findViewWithTag(panel[0]);
        assertTrue(panel[0].getContentUrl().endsWith("/home/index.html"));
        WebViewClient client = shadowOf(page).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(page, "ralsavia://gap/getState/ok/fail"));
        // The wait's result is not asserted; the assertion that follows checks what was loaded.
        AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:ok("), 2000);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"newsstandPanelSection\":\"news\""));

        client.shouldOverrideUrlLoading(page, "ralsavia://gap/getResource/weather/ok/fail");
        // No weather value is known yet, so only a call to Ralsavia.weather() is expected. The
        // pending request is then answered by the first update ("sunny" gives ok("sunny")). The
        // second update ("rain") arrives as onResourceUpdated, and a new getResource is answered
        // ok("rain") at once.
        AppDriver.runUntil(() -> false, 300);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Ralsavia.weather();"));
        ResourceManager resources = PPApplication.getInstance().getResourceManager();
        resources.notifyResourceUpdate("weather", "sunny");
        assertTrue(AppDriver.runUntil(() -> "javascript:ok(\"sunny\");".equals(shadowOf(page).getLastLoadedUrl()), 1000));
        resources.notifyResourceUpdate("weather", "rain");
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl().contains("Ralsavia.onResourceUpdated('weather','rain');"), 1000));
        client.shouldOverrideUrlLoading(page, "ralsavia://gap/getResource/weather/ok/fail");
        AppDriver.runUntil(() -> false, 300);
        assertEquals("javascript:ok(\"rain\");", shadowOf(page).getLastLoadedUrl());

        // Calling onPageFinished with the content URL stands for the page finishing its load,
        // after which the panel is expected to call Ralsavia.onPanelResume().
        client.onPageFinished(page, panel[0].getContentUrl());
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl().contains("Ralsavia.onPanelResume();"), 1000));

        client.shouldOverrideUrlLoading(page, "ralsavia://gap/setUser/notjson/ok/fail");
        AppDriver.runUntil(() -> false, 300);
        assertEquals("javascript:fail(\"Invalid user\");", shadowOf(page).getLastLoadedUrl());

        // The inline rect before any fullscreen one is measured: the page gets the view's rect.
        client.shouldOverrideUrlLoading(page, "ralsavia://gap/prepareInline/ok/fail");
        AppDriver.runUntil(() -> false, 300);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:ok(\"{width: "));

        // A prompt shows its message above the field, and answers with the button and the text.
        client.shouldOverrideUrlLoading(page, "ralsavia://gap/prompt/Il%20tuo%20nome/Nome/%5B%22No%22%2C%22Si%22%5D/ok/fail");
        AppDriver.runUntil(() -> false, 300);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> message = new ArrayList<>();
        prompt.getWindow().getDecorView().findViewsWithText(message, "Il tuo nome", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, message.size());
        // The negative button is expected to answer with buttonIndex "1".
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppDriver.runUntil(() -> shadowOf(page).getLastLoadedUrl().contains("\"buttonIndex\":\"1\""), 1000));
    }

    /**
     * Returns null until a WebPanelFragment has a view, so runUntil keeps turning the looper and
     * polling.
     */
    private static WebPanelFragment webPanel(ActionBarActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebPanelFragment && fragment.getView() != null) {
                return (WebPanelFragment) fragment;
            }
        }
        return null;
    }
}
