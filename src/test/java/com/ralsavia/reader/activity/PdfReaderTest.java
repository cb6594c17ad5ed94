package com.ralsavia.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.fragment.GridThumbnailsFragment;
import com.ralsavia.reader.fragment.TableOfContentsFragment;
import com.ralsavia.reader.view.PPPageView;
import com.ralsavia.reader.view.PPReaderView;

import org.junit.Test;

/** Jobs 13 and 15: the PDF reader draws the pages, and its tools open and close. */
public class PdfReaderTest extends AppTest {

    @Test
    public void readerDrawsPagesAndOpensItsTools() throws Exception {
        server.setEntitled(true);
        PPApplication.openUrl(startApp(), "ralsavia://read/lanuova/pdf1/2");
        PPPdfReaderActivity reader = (PPPdfReaderActivity) AppDriver.next(10000);
        PPReaderView view = (PPReaderView) reader.findViewById(R.id.pdf_reader_view);
        PPPageView page = (PPPageView) view.getChildAt(0);

        assertTrue(AppDriver.runUntil(() -> page.getDrawable() != null, 10000));
        assertEquals(1, reader.getCurrentPage());

        PPApplication.openUrl(reader, "ralsavia://thumbnails");
        AppDriver.runUntil(() -> false, 200);
        assertTrue(tool(reader) instanceof GridThumbnailsFragment);
        assertEquals(2, reader.getThumbnailAdapter().getCount());
        reader.onBackPressed();
        AppDriver.runUntil(() -> false, 200);
        assertNull(tool(reader));

        PPApplication.openUrl(reader, "ralsavia://toc");
        AppDriver.runUntil(() -> false, 200);
        assertTrue(tool(reader) instanceof TableOfContentsFragment);
    }

    private static Fragment tool(PPPdfReaderActivity reader) {
        return reader.getSupportFragmentManager().findFragmentByTag("READER_TOOL");
    }
}
