package com.ralsavia.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.GridThumbnailsFragment;
import com.ralsavia.reader.fragment.TableOfContentsFragment;
import com.ralsavia.reader.model.bookmark.Favorite;
import com.ralsavia.reader.navigation.NavigationFragment;
import com.ralsavia.reader.view.PPPageView;
import com.ralsavia.reader.view.PPReaderView;

import org.junit.Test;

/**
 * The PDF reader draws the pages; a link, a thumbnail and a contents entry
 * each show the page they name, and the tools close; a bookmark is made of the page shown, and
 * the scrubber moves through the pages; an e-mail template from a page carries the data
 * and image.
 */
public class PdfReaderTest extends AppTest {

    @Test
    public void readerDrawsPagesAndEachPathShowsThePageItNames() throws Exception {
        server.setEntitled(true);
        PPApplication.openUrl(startApp(), "ralsavia://read/lanuova/pdf1/2");
        PPPdfReaderActivity reader = (PPPdfReaderActivity) AppDriver.next(10000);
        PPReaderView view = (PPReaderView) reader.findViewById(R.id.pdf_reader_view);
        PPPageView page = (PPPageView) view.getChildAt(0);

        assertTrue(AppDriver.runUntil(() -> page.getDrawable() != null, 10000));
        assertEquals(1, reader.getCurrentPage());
        PPApplication.openUrl(reader, "ralsavia://read/lanuova/pdf1/4");
        assertTrue(AppDriver.runUntil(() -> reader.getCurrentPage() == 3, 5000));

        PPApplication.openUrl(reader, "ralsavia://thumbnails");
        AppDriver.runUntil(() -> false, 200);
        assertTrue(tool(reader) instanceof GridThumbnailsFragment);
        assertEquals(5, reader.getThumbnailAdapter().getCount());
        GridView grid = (GridView) reader.findViewById(R.id.reader_thumbnails_grid);
        grid.performItemClick(null, 2, 0);
        AppDriver.runUntil(() -> false, 200);
        assertEquals(2, reader.getCurrentPage());
        assertNull(tool(reader));

        PPApplication.openUrl(reader, "ralsavia://toc");
        AppDriver.runUntil(() -> false, 200);
        assertTrue(tool(reader) instanceof TableOfContentsFragment);
        ListView contents = (ListView) reader.findViewById(R.id.reader_toc);
        contents.performItemClick(null, 4, 0);
        AppDriver.runUntil(() -> false, 200);
        assertEquals(4, reader.getCurrentPage());

        PPApplication.openUrl(reader, "ralsavia://bookmarks");
        AppDriver.runUntil(() -> false, 200);
        View add = reader.findViewById(R.id.add_to_bookmarks_button);
        ListView bookmarks = (ListView) reader.findViewById(R.id.reader_bookmarks);
        add.performClick();
        assertEquals(1, bookmarks.getAdapter().getCount());
        assertTrue(((Favorite) bookmarks.getAdapter().getItem(0)).getUniqueId().endsWith("/lanuova/pdf1/004"));
        assertEquals(reader.getString(R.string.remove_bookmark_button_text),
                ((TextView) reader.findViewById(R.id.add_to_bookmarks_button_text)).getText().toString());
        add.performClick();
        assertEquals(0, bookmarks.getAdapter().getCount());
        reader.onBackPressed();

        NavigationFragment navigation = reader.getNavigationFragment();
        navigation.toggleChrome();
        if (!navigation.isToolbarShown()) {
            navigation.toggleChrome();
        }
        AppDriver.runUntil(() -> false, 200);
        Gallery scrubber = (Gallery) reader.findViewById(R.id.reader_scrubber_gallery);
        assertEquals(5, scrubber.getAdapter().getCount());
        scrubber.setSelection(1);
        assertTrue(AppDriver.runUntil(() -> reader.getCurrentPage() == 1, 3000));

        String body = "<p>{publicationName} {issueName} <img src=\"" + server.url() + "/issues/folio1/folio/cover/page.png\"/></p>";
        PPApplication.openUrl(reader, "mailto:redazione@localhost?subject=Leggi&body=" + Uri.encode(body));
        Intent[] mail = new Intent[1];
        assertTrue(AppDriver.runUntil(() -> (mail[0] = shadowOf(reader).getNextStartedActivity()) != null, 5000));
        assertTrue(mail[0].getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("La Nuova Issue 1 (PDF)"));
        assertEquals(1, mail[0].getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    private static Fragment tool(PPPdfReaderActivity reader) {
        return reader.getSupportFragmentManager().findFragmentByTag("READER_TOOL");
    }
}
