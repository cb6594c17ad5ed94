package com.ralsavia.reader.model.page;

/**
 * A page of a PDF issue: its index (from 0) and the file of the part that holds it.
 */
public class PageInfo {

    private final int index;
    private final String partPath;

    public PageInfo(int index, String partPath) {
        this.index = index;
        this.partPath = partPath;
    }

    public int getIndex() {
        return index;
    }

    public String getPartPath() {
        return partPath;
    }
}
