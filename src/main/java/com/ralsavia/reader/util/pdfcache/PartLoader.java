/*
 * PartRequest calls onLoaded when a part arrives; it moves the shared cache forward and then
 * retries the waiting renders.
 */
package com.ralsavia.reader.util.pdfcache;

import android.util.Log;

/**
 * Follows the download of one part for the sync manager's issue cache: a loaded part moves the
 * progress on (and may be the first page); a failed one is logged, and stays failed.
 */
public class PartLoader {

    final SyncManager manager;

    public PartLoader(SyncManager manager) {
        this.manager = manager;
    }

    void onLoaded(String url) {
        PdfCache cache = manager.cache;
        // cache is null until getPdfCache has run; runSync is called either way, so waiting pages
        // are still checked.
        if (cache != null) {
            cache.notifyFirstPage(url);
            cache.updateProgress();
        }
        manager.runSync();
    }

    void onError(Exception error) {
        Log.w("Reader", "PartLoader - a part of the issue could not be downloaded", error);
    }
}
