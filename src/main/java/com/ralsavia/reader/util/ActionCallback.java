package com.ralsavia.reader.util;

/**
 * Told when an archive action (a delete, a sync) has finished.
 */
public interface ActionCallback {

    void onComplete();
}
