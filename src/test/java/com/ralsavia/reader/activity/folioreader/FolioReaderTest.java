/*
 * Opens a folio issue through the router twice with entitlement granted. The open helper counts
 * the issue as shown once the pager holds the lastview hyperlink overlay. The first visit, on
 * section 2, checks the titles, the selected index 1, an image view, and that no download fragment
 * is left. The second visit starts on the cover and taps its overlays: navto:story moves the pager
 * to index 1 and lastview brings it back to 0.
 */
package com.ralsavia.reader.activity.folioreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.view.folio.AssetImageView;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.overlay.HyperlinkOverlay;

import org.junit.Test;

/**
 * A folio issue opens on the section asked for once its sections are downloaded, shows
 * them with their overlays, and a tap on a hyperlink goes where it says.
 */
public class FolioReaderTest extends AppTest {

    @Test
    public void folioIssueOpensOnItsSectionAndItsLinksNavigate() throws Exception {
        Activity home = startApp();
        server.setEntitled(true);
        PPFolioReaderActivity reader = open(home, 2);
        PPFolioViewPager pager = (PPFolioViewPager) reader.findViewById(R.id.folio_pager);
        assertEquals(2, reader.getSectionCount());
        assertEquals("Story", reader.getPageTitle(1));
        assertEquals("ISSUE 2", reader.getPageSubtitle(1));
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(find(pager, AssetImageView.class, null));
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("READER_DOWNLOAD"));
        AppDriver.close(reader);

        PPFolioViewPager cover = (PPFolioViewPager) open(home, 1).findViewById(R.id.folio_pager);
        assertEquals(0, cover.getCurrentItem());
        tap(find(cover, HyperlinkOverlay.class, "navto:story"));
        assertEquals(1, cover.getCurrentItem());
        tap(find(cover, HyperlinkOverlay.class, "goto://FolioNavigation/lastview"));
        assertEquals(0, cover.getCurrentItem());
    }

    /** Opens the sample folio on the section, once its pages and overlays show. */
    private PPFolioReaderActivity open(Activity from, int section) throws Exception {
        PPApplication.openUrl(from, "ralsavia://read/lanuova/folio1/" + section);
        PPFolioReaderActivity reader = (PPFolioReaderActivity) AppDriver.next(10000);
        View pager = reader.findViewById(R.id.folio_pager);
        assertTrue(AppDriver.runUntil(() -> find(pager, HyperlinkOverlay.class, "goto://FolioNavigation/lastview") != null, 15000));
        return reader;
    }

    private static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        // Both events use the same down time and the point (5, 5) in the view's own coordinates,
        // 50 ms apart, well inside a tap. The pause after them lets the navigation run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        AppDriver.runUntil(() -> false, 200);
    }

    /** The view of the type (a hyperlink to the url, for a hyperlink) within the view. */
    private static <T> T find(View view, Class<T> type, String url) {
        // Pass a url only when type is HyperlinkOverlay, because a non-null url casts any matching
        // view to it; a null url matches the first view of the type. The search is depth first in
        // child order, and for a leaf the loop ends at once because the instanceof test fails.
        if (type.isInstance(view) && (url == null || url.equals(((HyperlinkOverlay) view).getHyperlinkOverlayData().getUrl()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
