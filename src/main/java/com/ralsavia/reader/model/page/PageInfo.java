/*
 * Immutable holder of a zero-based page index, whereas Issue's page image urls count pages from 1.
 */
package com.ralsavia.reader.model.page;

/**
 * A page of a PDF issue: its index (from 0).
 */
public class PageInfo {

    private final int index;

    public PageInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
