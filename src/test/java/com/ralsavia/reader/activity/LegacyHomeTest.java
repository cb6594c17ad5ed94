/*
 * Sets the server's navigation mode to legacy before the app starts, then checks that the first
 * activity is the web home and that its web view loaded the home folder's index page.
 */
package com.ralsavia.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsavia.android.lanuovanz.AppTest;

import org.junit.Test;

/** In the legacy navigation mode, the home is the home folder's web page. */
public class LegacyHomeTest extends AppTest {

    @Test
    public void legacyModeOpensTheWebHome() throws Exception {
        server.configure("newsstand-navigation-mode", "legacy");

        Activity home = startApp();

        assertEquals(PPHomeWebViewActivity.class, home.getClass());
        assertTrue(((PPWebActivity) home).webView.getUrl().endsWith("/home/index.html"));
    }
}
