package com.ralsavia.reader.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.activity.PPIntroActivity;
import com.ralsavia.reader.activity.PPIntroWebViewActivity;
import com.ralsavia.reader.activity.tourhelp.PPTourHelpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * After the splash, the home shows the banner, which goes at its timeout, then the intro,
 * which stays when the device turns, then the tour help.
 */
public class SplashSequenceTest extends AppTest {

    @Test
    public void bannerIntroAndTourFollowOneAnother() throws Exception {
        server.configure("advertising-after-splash-url", server.url() + "/ads/banner.html");
        server.configure("advertising-after-splash-timeout-in-sec", "3");
        server.configure("intro-content-url", server.url() + "/panels/intro.zip");
        server.addToHome("assets/tour-help-1-phone.png", Files.readAllBytes(Paths.get("stubs/content/panels/intro/frame1.png")));
        startApp();

        Activity banner = AppDriver.next(5000);
        assertEquals(PPIntroWebViewActivity.class, banner.getClass());
        assertEquals(server.url() + "/ads/banner.html", banner.getIntent().getDataString());

        Activity intro = AppDriver.next(8000);
        assertEquals(PPIntroActivity.class, intro.getClass());
        assertTrue(banner.isFinishing());
        // Turned, the intro stays (the one start is the turned intro itself), and the sequence
        // waits for it.
        intro = AppDriver.rotate(intro);
        AppDriver.runUntil(() -> false, 1000);
        ShadowApplication app = shadowOf(intro.getApplication());
        assertEquals(PPIntroActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());
        AppDriver.close(intro);

        assertEquals(PPTourHelpActivity.class, AppDriver.next(5000).getClass());
    }
}
