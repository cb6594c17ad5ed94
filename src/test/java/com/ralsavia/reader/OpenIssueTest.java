/*
 * Opens the same issue link twice through the app's url router: once before the content server
 * grants entitlement and once after. Each time it checks which activity starts. The first must be
 * the browser on the server's paywall page for that publication and issue. The second must be the
 * PDF reader, whose first page view must get a drawable within ten seconds.
 */
package com.ralsavia.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.activity.PPBrowserActivity;
import com.ralsavia.reader.activity.PPPdfReaderActivity;
import com.ralsavia.reader.view.PPPageView;

import org.junit.Test;

/**
 * An issue link opens the paywall until the user may read it, then the reader,
 * which draws the page asked for from the issue's parts.
 */
public class OpenIssueTest extends AppTest {

    @Test
    public void issueLinkOpensThePaywallThenTheReaderOncePaid() throws Exception {
        Activity home = startApp();

        PPApplication.openUrl(home, "ralsavia://read/lanuova/pdf2/1");
        Activity paywall = AppDriver.next(10000);
        assertEquals(PPBrowserActivity.class, paywall.getClass());
        assertTrue(paywall.getIntent().getDataString().startsWith(server.url() + "/billing/paywall?publicationId=lanuova&issueId=pdf2"));

        // Only the server's entitlement changes between the two links, so that answer alone must
        // decide which screen opens.
        server.setEntitled(true);
        PPApplication.openUrl(home, "ralsavia://read/lanuova/pdf2/2");
        Activity reader = AppDriver.next(10000);
        assertEquals(PPPdfReaderActivity.class, reader.getClass());
        assertEquals("pdf2", ((PPPdfReaderActivity) reader).getIssueId());
        PPPageView page = (PPPageView) ((ViewGroup) reader.findViewById(R.id.pdf_reader_view)).getChildAt(0);
        assertTrue(AppDriver.runUntil(() -> page.getDrawable() != null, 10000));
    }
}
