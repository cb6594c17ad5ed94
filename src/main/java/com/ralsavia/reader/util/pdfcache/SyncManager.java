/*
 * A process-wide singleton holding the single PdfCache, built lazily over the BitmapCache
 * singleton, along with the current issue and a queue of RenderRequests. Pages ask to be drawn
 * through requestRender. Each runSync runs after every request and every loaded part. Under the
 * lock, it moves ready requests out of the queue and posts their render to the main thread, so
 * each page is drawn once. frontOffset counts extracted parts and starts again at zero when
 * setIssue switches issues.
 */
package com.ralsavia.reader.util.pdfcache;

import android.content.Context;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.issue.Issue;
import com.ralsavia.reader.util.FileHelper;
import com.ralsavia.reader.util.image.BitmapCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download of the current PDF issue: the one issue cache the reader and the web panels
 * share, where downloaded parts are kept and unpacked, and the pages waiting to be drawn until
 * their part is there.
 */
public class SyncManager {

    private static SyncManager instance;

    /**
     * Package-visible so PartLoader can reach it; null until getPdfCache runs.
     */
    PdfCache cache;
    private Issue issue;
    private final List<RenderRequest> renderQueue = new ArrayList<RenderRequest>();
    private int frontOffset = 0;

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /** The shared issue cache, made on first use. */
    public synchronized PdfCache getPdfCache(Context context) {
        if (cache == null) {
            cache = new PdfCache(BitmapCache.getInstance(), this);
            cache.initExtractor(context);
        }
        return cache;
    }

    public PdfCache create(Context context) {
        return getPdfCache(context);
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
        frontOffset = 0;
    }

    /** Where a part is kept once downloaded. */
    public File getFile(String url) {
        return BitmapCache.getInstance().getCacheFile(url);
    }

    /** Unpacks a zipped part into the issue's folder; any other part is read where it is kept. */
    void extract(FileHelper helper, File part, File outputDir, String url) {
        // Only a url ending in .zip is unpacked, with its .info file beside the part; the count
        // goes up for every part.
        if (url.endsWith(".zip")) {
            helper.unzipFile(outputDir.getPath(), part, new File(part.getPath() + ".info"), false);
        }
        frontOffset++;
    }

    /** How many parts have been unpacked since the issue started. */
    public int getFrontOffset() {
        return frontOffset;
    }

    /**
     * The request joins the queue and runSync runs at once, so a page whose part is already there
     * is drawn without waiting for another part.
     */
    public synchronized void requestRender(int offset, RenderRequest request) {
        renderQueue.add(request);
        runSync();
    }

    /** Draws the waiting pages whose parts are there. */
    public synchronized void runSync() {
        List<RenderRequest> ready = new ArrayList<RenderRequest>();
        for (RenderRequest request : renderQueue) {
            if (request.isReady()) {
                ready.add(request);
            }
        }
        // Ready requests are collected first and removed afterwards, since removing inside the
        // for-each over renderQueue would throw ConcurrentModificationException.
        renderQueue.removeAll(ready);
        for (RenderRequest request : ready) {
            PPApplication.runOnMainThread(new RenderRunnable(request));
        }
    }

    public synchronized void cancelAll() {
        // Drops waiting pages without drawing them; pages already posted to the main thread still
        // render.
        renderQueue.clear();
    }

    Issue getIssue() {
        return issue;
    }

    /** Draws one page on the main thread. */
    static class RenderRunnable implements Runnable {
        final RenderRequest request;

        RenderRunnable(RenderRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            request.render();
        }
    }
}
