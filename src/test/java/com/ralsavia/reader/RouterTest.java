/*
 * Sends one url of each kind through PPApplication.openUrl from the home and checks the activity
 * it starts and what that activity was given. The fragment after # picks the web screen, with ppbw
 * sizing the side panel. The PPVIDEO: and PPGALLERY: prefixes pick the player and the image
 * gallery. A gallery2.php url is unwrapped to its url parameter, and a mailto link becomes a send
 * intent.
 */
package com.ralsavia.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ralsavia.android.lanuovanz.AppDriver;
import com.ralsavia.android.lanuovanz.AppTest;
import com.ralsavia.reader.activity.PPBrowserActivity;
import com.ralsavia.reader.activity.PPGalleryActivity;
import com.ralsavia.reader.activity.PPImageGalleryActivity;
import com.ralsavia.reader.activity.PPMiniWebViewActivity;
import com.ralsavia.reader.activity.PPSideWebViewActivity;
import com.ralsavia.reader.activity.folioreader.PPFolioVideoPlayerActivity;

import org.junit.Test;

/** Every kind of url opens the screen meant for it. */
public class RouterTest extends AppTest {

    @Test
    public void eachKindOfUrlOpensItsScreen() throws Exception {
        Activity home = startApp();

        assertEquals(PPBrowserActivity.class, open(home, server.url() + "/issues/html1/index.html#ppbt=browser").getClass());
        assertEquals(PPMiniWebViewActivity.class, open(home, server.url() + "/issues/html1/index.html#ppbt=mini").getClass());
        // A negative ppbw puts the side panel on the right and uses its absolute value as the
        // width in dp. Here -200 gives right gravity and a window width of dpToPx(200); the
        // positive 40.5 below gives left gravity.
        Activity side = open(home, server.url() + "/issues/html1/index.html#ppbt=side&ppbw=-200");
        assertEquals(PPSideWebViewActivity.class, side.getClass());
        assertEquals(Gravity.RIGHT, side.getWindow().getAttributes().gravity);
        assertEquals(PPApplication.dpToPx(200), side.getWindow().getAttributes().width);
        assertEquals(Gravity.LEFT, open(home, server.url() + "/issues/html1/index.html#ppbt=side&ppbw=40.5").getWindow().getAttributes().gravity);
        Activity video = open(home, "PPVIDEO:" + server.url() + "/media/clip.mp4");
        assertEquals(PPFolioVideoPlayerActivity.class, video.getClass());
        VideoView player = (VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/media/clip.mp4", shadowOf(player).getVideoURIString());
        // The inner url is percent-encoded inside the url parameter, and the gallery must receive
        // it decoded, ending in gallery.php?id=7.
        Activity gallery = open(home, server.url() + "/gallery2.php?url=" + server.url() + "%2Fgallery.php%3Fid%3D7");
        assertEquals(PPGalleryActivity.class, gallery.getClass());
        assertEquals(server.url() + "/gallery.php?id=7", gallery.getIntent().getDataString());

        // Two comma-separated image urls after the prefix must give two pages in the gallery's
        // pager.
        Activity images = open(home, "PPGALLERY:" + server.url() + "/issues/folio1/folio/cover/page.png," + server.url() + "/issues/folio1/folio/story/page.png");
        assertEquals(PPImageGalleryActivity.class, images.getClass());
        assertEquals(2, pagerOf(images).getAdapter().getCount());

        PPApplication.openUrl(home, "mailto:redazione@localhost?subject=Ciao&body=Leggi%20questo");
        // The condition never holds, so this call only lets the app run for 300 ms before the
        // intent is read.
        AppDriver.runUntil(() -> false, 300);
        // The mail intent is read from the home's own record of activities started for a result,
        // not through open, which waits for a new activity.
        Intent mail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("redazione@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Ciao", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Leggi questo"));
    }

    /**
     * Pairs each openUrl with the activity that follows it, waiting up to five seconds.
     */
    private static Activity open(Activity from, String url) throws Exception {
        PPApplication.openUrl(from, url);
        return AppDriver.next(5000);
    }

    private static ViewPager pagerOf(Activity activity) {
        // The gallery's pager is the first child of the activity's content view.
        return (ViewPager) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
