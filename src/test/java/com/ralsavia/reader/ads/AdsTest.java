package com.ralsavia.reader.ads;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;

import org.junit.Test;

/** Job 27: with an ad server configured, the home's panel gets a banner box with the ad page. */
public class AdsTest extends AppTest {

    @Test
    public void panelShowsItsSectionsBanner() throws Exception {
        server.configure("advertising-banner-url", server.url() + "/ads/banner.html?section={sectionId}");
        Activity home = startApp();

        WebView[] banner = new WebView[1];
        assertTrue(AppDriver.runUntil(() -> (banner[0] = find(home.findViewById(R.id.panel_single_page_layout))) != null, 10000));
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
