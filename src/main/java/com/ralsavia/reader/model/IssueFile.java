/*
 * Immutable; Issue fills size by rounding a byte length up to whole kilobytes, so 1025 bytes give
 * 2, and a missing length gives 0.
 */
package com.ralsavia.reader.model;

/**
 * One downloadable file of an issue: its url and its size in kilobytes.
 */
public class IssueFile {

    private final String url;
    private final int size;

    public IssueFile(String url, int size) {
        this.url = url;
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }
}
