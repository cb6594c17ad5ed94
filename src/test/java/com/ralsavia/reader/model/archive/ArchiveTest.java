package com.ralsavia.reader.model.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.image.ImageCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Jobs 17 and 18: the local archive keeps downloaded issues; the remote one syncs with the server. */
public class ArchiveTest extends AppTest {

    @Test
    public void localArchiveListsASavedIssueUntilItIsDeleted() throws Exception {
        Issue issue = new Issue("lanuova", "pdf1");
        boolean[] read = new boolean[1];
        issue.load(new ImageCallback() {
            @Override
            public void onLoaded(Issue loaded) {
                read[0] = true;
            }
        });
        assertTrue(AppDriver.runUntil(() -> read[0], 5000));
        IssueDatabase archive = new IssueDatabase(app);

        archive.saveIssue(issue);
        assertTrue(archive.isIssueDownloaded("lanuova", "pdf1"));
        List<ArchiveIssue> listed = list(archive);
        assertEquals(1, listed.size());
        assertEquals("Issue 1 (PDF)", listed.get(0).issueName);

        boolean[] deleted = new boolean[1];
        archive.deleteIssue("lanuova", "pdf1", () -> deleted[0] = true);
        assertFalse(archive.isIssueDownloaded("lanuova", "pdf1"));
    }

    @Test
    public void remoteArchiveSendsItsCommandsAndReadsTheServersList() throws Exception {
        AppConfig.getInstance().getValues().put("archive-type", "rcs");
        AppConfig.getInstance().getValues().put("remote-archive-url-get", server.url() + "/archive/get");
        AppConfig.getInstance().getValues().put("remote-archive-url-put", server.url() + "/archive/put/{productName}/{issueId}");
        RemoteIssuesArchive archive = new RemoteIssuesArchive(app);

        assertEquals(202, archive.requestPut("lanuova", "pdf1", null, "La Nuova", 1.25f, true).index);
        List<ArchiveIssue> listed = list(archive);
        assertEquals(1, listed.size());
        assertEquals("lanuova", listed.get(0).publicationId);
        assertEquals("pdf1", listed.get(0).issueId);
        assertEquals(1.25f, listed.get(0).scale, 0.001f);
    }

    private static List<ArchiveIssue> list(ArchiveStore archive) throws InterruptedException {
        List<ArrayList<ArchiveIssue>> result = new ArrayList<>();
        archive.requestIssueList(result::add);
        AppDriver.runUntil(() -> !result.isEmpty(), 5000);
        return result.get(0);
    }
}
