package com.ralsavia.reader.social;

/**
 * The reader that answers share links (ralsavia://share/network/type).
 */
public interface ReaderLifecycleListener {

    void onShare(String type, String network);
}
