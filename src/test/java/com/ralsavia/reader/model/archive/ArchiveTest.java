/*
 * Exercises both archive kinds against the test server. The panel test downloads two issues
 * through the reader and deletes the PDF one in the archive panel's edit mode. It checks that the
 * PDF's files are gone while the folio folder stays, then deletes the rest with select-all. The
 * remote test points the config at the server, puts an issue and reads it back from the server's
 * list, then queues a put while offline and flushes it once the network returns.
 */
package com.ralsavia.reader.model.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchiveIssue;
import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.image.BitmapCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** The local archive keeps downloaded issues; the remote one syncs with the server. */
public class ArchiveTest extends AppTest {

    @Test
    public void archivePanelDeletesTheSelectedIssuesWithTheirFiles() throws Exception {
        Activity home = startApp();
        server.setEntitled(true);
        ArchiveStore archive = PPApplication.getInstance().getArchive();
        for (String id : new String[] {"folio1", "pdf1"}) {
            // Opening an issue in the reader downloads it. Each issue is awaited in the archive,
            // and its reader is closed before the next one opens.
            PPApplication.openUrl(home, "ralsavia://read/lanuova/" + id + "/1");
            Activity reader = AppDriver.next(10000);
            assertTrue(AppDriver.runUntil(() -> archive.isIssueDownloaded("lanuova", id), 15000));
            AppDriver.close(reader);
        }
        // These paths are taken while both issues exist, so their removal can be checked after the
        // deletes.
        File pdf = BitmapCache.getInstance().getFile(server.url() + "/issues/pdf1/issue.pdf");
        File folio = new File(new Issue("lanuova", "folio1").getFolioPath());
        File pdfFolder = new File(BitmapCache.getInstance().getIssueDirectory(new Issue("lanuova", "pdf1")));
        assertTrue(pdf.exists() && folio.isDirectory());

        ((ViewPager) home.findViewById(R.id.newsstand_viewpager)).setCurrentItem(1);
        // Page 1 of the home pager is the archive panel, and its list should show one row per
        // downloaded issue, so two.
        RecyclerView list = (RecyclerView) home.findViewById(R.id.rv_archivepanel_issues);
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() == 2, 5000));
        home.findViewById(R.id.btn_archivepanel_modify).performClick();
        list.getChildAt(0).findViewById(R.id.iv_issue_item_cover).performClick();
        confirmDelete(home);
        // The first row is taken to be the PDF issue. The wait ends once one row is left and the
        // PDF file is gone.
        assertTrue(AppDriver.runUntil(() -> list.getChildCount() == 1 && !pdf.exists(), 5000));
        assertFalse(archive.isIssueDownloaded("lanuova", "pdf1"));
        // Files.walk keeps the directory open until it is closed. Folders may remain, but no
        // regular file may.
        try (Stream<Path> left = Files.walk(pdfFolder.toPath())) {
            assertEquals(0, left.filter(Files::isRegularFile).count());
        }
        assertTrue(folio.isDirectory());

        home.findViewById(R.id.btn_archivepanel_select_all).performClick();
        confirmDelete(home);
        assertTrue(AppDriver.runUntil(() -> !folio.exists(), 5000));
        assertFalse(archive.isIssueDownloaded("lanuova", "folio1"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_archivepanel_no_issue).getVisibility());
    }

    /** Taps delete and answers yes. */
    private static void confirmDelete(Activity home) throws InterruptedException {
        home.findViewById(R.id.ib_archivepanel_delete).performClick();
        // With a condition that never holds, this call is only a pause of about 200 ms. It gives
        // the confirmation dialog time to appear before its positive button is pressed.
        AppDriver.runUntil(() -> false, 200);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void remoteArchiveSendsItsCommandsAndReadsTheServersList() throws Exception {
        // The archive type and the get and put urls come from the config. The put url's
        // placeholders take the product name and the issue id.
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

        // offline, a put is queued, and the queue sends it later with the same scale
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the put is queued instead of sent. The saved network info is
        // restored before the flush.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        archive.requestPut("lanuova", "folio1", null, "La Nuova", 2f, true);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        archive.flushPendingCommands();
        // The put queued with scale 2 must reach the server with a url ending in %2F0.5, which is
        // an encoded slash followed by 0.5.
        assertTrue(server.requests("/archive/put/lanuova/folio1").get(0).uri.endsWith("%2F0.5"));
    }

    private static List<ArchiveIssue> list(ArchiveStore archive) throws InterruptedException {
        // The issue list arrives through a callback, and the first answer is returned. If none
        // comes within 5 s, get(0) throws.
        List<ArrayList<ArchiveIssue>> result = new ArrayList<>();
        archive.requestIssueList(result::add);
        AppDriver.runUntil(() -> !result.isEmpty(), 5000);
        return result.get(0);
    }
}
