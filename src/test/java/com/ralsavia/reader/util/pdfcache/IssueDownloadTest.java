/*
 * Waits for the archive to exist, then loads the pdf1 issue through its callback. It starts the
 * issue's download in a PdfCache from SyncManager, with a listener that records each percentage
 * and the latest sizes. The download must reach 100 %, with the downloaded size positive and not
 * above the total. The archive must then mark the issue downloaded, the main part's file must
 * exist, and the PDF must have been fetched exactly once.
 */
package com.ralsavia.reader.util.pdfcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.ProgressListener;
import com.ralsavia.reader.util.image.ImageCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** A PDF issue downloads with its progress against its size told, and lands in the archive. */
public class IssueDownloadTest extends AppTest {

    @Test
    public void issueDownloadsWithProgressIntoTheArchive() throws Exception {
        AppDriver.runUntil(() -> PPApplication.getInstance().getArchive() != null, 5000);
        Issue[] loaded = new Issue[1];
        new Issue("lanuova", "pdf1").load(new ImageCallback() {
            @Override
            public void onLoaded(Issue issue) {
                loaded[0] = issue;
            }
        });
        assertTrue(AppDriver.runUntil(() -> loaded[0] != null, 5000));
        List<Integer> progress = new ArrayList<>();
        // Index 0 holds the last reported downloaded value and index 1 the last reported total.
        float[] sizes = new float[2];
        PdfCache cache = SyncManager.getInstance().create(app);
        cache.addListener(new ProgressListener() {
            @Override
            public void onDownloadUpdate(int percentage, float downloaded, float total) {
                progress.add(percentage);
                sizes[0] = downloaded;
                sizes[1] = total;
            }
        });

        cache.startIssue(loaded[0]);

        assertTrue(AppDriver.runUntil(() -> progress.contains(100), 10000));
        assertTrue(sizes[0] > 0 && sizes[1] >= sizes[0]);
        assertTrue(PPApplication.getInstance().getArchive().isIssueDownloaded("lanuova", "pdf1"));
        assertTrue(SyncManager.getInstance().getFile(loaded[0].getMainPart().getUrl()).exists());
        // Exactly one request means the download was neither repeated nor split into several
        // fetches.
        assertEquals(1, server.requests("/issues/pdf1/issue.pdf").size());
    }
}
