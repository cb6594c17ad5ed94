/*
 * A single callback, taking the page as an int.
 */
package com.ralsavia.reader.activity.folioreader;

/**
 * Told the page a folio reader's child screen returned with.
 */
public interface OverlayController {

    void onPageChanged(int page);
}
