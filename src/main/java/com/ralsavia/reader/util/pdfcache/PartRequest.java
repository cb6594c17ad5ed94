/*
 * Pairs a part's url with the loader to notify. Equality and hash use only the url, so a set or
 * map holds one request per url, whatever its loader.
 */
package com.ralsavia.reader.util.pdfcache;

/**
 * A part of a PDF issue to download; two requests for the same url are the same request.
 */
public class PartRequest {

    private final String url;
    private final PartLoader loader;

    public PartRequest(String url, PartLoader loader) {
        this.url = url;
        this.loader = loader;
    }

    public String getUrl() {
        return url;
    }

    public PartLoader getLoader() {
        return loader;
    }

    /** Tells the loader the part is downloaded and unpacked. */
    public void notifyLoaded() {
        // The url is passed on so PartLoader can hand it to notifyFirstPage.
        loader.onLoaded(url);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PartRequest && url.equals(((PartRequest) other).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
