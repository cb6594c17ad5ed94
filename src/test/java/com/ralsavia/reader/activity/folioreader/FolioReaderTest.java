package com.ralsavia.reader.activity.folioreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.LoadStatus;
import com.ralsavia.reader.model.overlay.ContentStackData;
import com.ralsavia.reader.view.folio.AssetImageView;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.overlay.HyperlinkOverlay;

import org.junit.Test;

/** Job 14: a folio issue downloads its sections, shows them with their overlays, and its links navigate. */
public class FolioReaderTest extends AppTest {

    @Test
    public void folioIssueShowsItsSectionsAndFollowsItsLinks() throws Exception {
        Activity home = startApp();
        server.setEntitled(true);
        PPApplication.openUrl(home, "ralsavia://read/lanuova/folio1/1");
        PPFolioReaderActivity reader = (PPFolioReaderActivity) AppDriver.next(10000);

        assertTrue(AppDriver.runUntil(() -> reader.publication != null && loaded(reader), 15000));
        assertEquals(2, reader.getSectionCount());
        assertEquals("Story", reader.getPageTitle(1));
        assertEquals("ISSUE 2", reader.getPageSubtitle(1));

        reader.onPublicationReady();
        PPFolioViewPager pager = (PPFolioViewPager) reader.findViewById(R.id.folio_pager);
        AppDriver.runUntil(() -> false, 300);
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(find(pager, AssetImageView.class));
        assertNotNull(find(pager, HyperlinkOverlay.class));

        reader.navigateToUrl("navto://story", false, false);
        assertEquals(1, pager.getCurrentItem());
        reader.navigateToUrl("navto://cover", false, false);
        assertEquals(0, pager.getCurrentItem());
        reader.navigateToUrl("goto://FolioNavigation/lastview", false, false);
        assertEquals(1, pager.getCurrentItem());
    }

    private static boolean loaded(PPFolioReaderActivity reader) {
        for (ContentStackData stack : reader.publication.getSections()) {
            if (stack.getStatus() != LoadStatus.LOADED) {
                return false;
            }
        }
        return true;
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
