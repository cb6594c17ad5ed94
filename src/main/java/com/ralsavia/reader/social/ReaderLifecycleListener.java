/*
 * Implemented by the reader, so share links can ask it to share the page it shows.
 */
package com.ralsavia.reader.social;

/**
 * The reader that answers share links (ralsavia://share/network/type) by sharing its current page.
 */
public interface ReaderLifecycleListener {

    void shareCurrentPage(String extra, String extraId);
}
