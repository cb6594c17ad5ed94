/*
 * SyncManager checks isReady on each runSync and calls render once, on the main thread, for each
 * ready request.
 */
package com.ralsavia.reader.util.pdfcache;

/**
 * A page the reader wants drawn once the part holding it is downloaded.
 */
public abstract class RenderRequest {

    public final String name;

    protected RenderRequest(String name) {
        this.name = name;
    }

    /** True once the page can be drawn. */
    protected abstract boolean isReady();

    /** Draws the page. */
    protected abstract void render();
}
