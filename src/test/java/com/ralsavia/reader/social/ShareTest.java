/*
 * Opens the pdf1 issue in the reader, then asks it through the app's url scheme to share page1 to
 * Twitter. The started activity is a chooser whose wrapped intent must be a send action, with the
 * server's short url as its text. The shortener request must name the platform. An invite to
 * Twitter must then start another activity, and analytics must record both a socialShare and a
 * socialInviteFriends event.
 */
package com.ralsavia.reader.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.PPApplication;

import org.junit.Test;

/**
 * A reader's page is shared with a short url, which the shortener answers, and friends
 * are invited; each is recorded as its own analytics event.
 */
public class ShareTest extends AppTest {

    @Test
    public void readerSharesItsPageWithAShortUrl() throws Exception {
        server.setEntitled(true);
        PPApplication.openUrl(startApp(), "ralsavia://read/lanuova/pdf1/1");
        Activity reader = AppDriver.next(10000);

        PPApplication.openUrl(reader, "ralsavia://share/twitter/page1");
        Intent[] chooser = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> (chooser[0] = shadowOf(reader).getNextStartedActivity()) != null, 5000));

        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(server.url() + "/s/0", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(server.requests("/shorten").get(0).uri.contains("platform=twitter"));

        PPApplication.openUrl(reader, "ralsavia://invitefriends/twitter");
        assertTrue(AppDriver.runUntil(() -> shadowOf(reader).getNextStartedActivity() != null, 2000));
        assertTrue(AppDriver.runUntil(() -> recorded("socialShare") && recorded("socialInviteFriends"), 8000));
    }

    private boolean recorded(String type) {
        // Looks for the type as a quoted JSON field in the body of any analytics request.
        return server.requests("/record/analytics").stream().anyMatch(r -> r.body.contains("\"type\":\"" + type + "\""));
    }
}
