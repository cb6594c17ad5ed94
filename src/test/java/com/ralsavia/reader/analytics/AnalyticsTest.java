/*
 * Tracks an index label and then an end for page 3 of an issue through the AnalyticsManager
 * singleton. It then waits for the server to receive an analytics post whose JSON body names an
 * issueRead event for that page and title.
 */
package com.ralsavia.reader.analytics;

import static org.junit.Assert.assertTrue;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.model.issue.Issue;

import org.junit.Test;

/** A page read goes through the fan-out to the app's own analytics endpoint. */
public class AnalyticsTest extends AppTest {

    @Test
    public void pageReadReachesTheAnalyticsEndpoint() throws Exception {
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        Issue issue = new Issue("lanuova", "pdf1");

        analytics.trackPublicationIndexLabel(issue, 3, "Sport");
        // Leaves a measurable gap between the label call and the end call.
        Thread.sleep(20);
        analytics.trackPublicationEnd(issue, 3, "Sport");

        assertTrue(AppDriver.runUntil(() -> !server.requests("/record/analytics").isEmpty(), 8000));
        String body = server.requests("/record/analytics").get(0).body;
        assertTrue(body, body.contains("\"type\":\"issueRead\"") && body.contains("\"pageId\":\"3\"") && body.contains("\"title\":\"Sport\""));
    }
}
