/*
 * The reader side that navigation calls into: the page shown, moving to a page, and the signals
 * that the publication is ready or closed.
 */
package com.ralsavia.reader.navigation;

import android.view.View;

/**
 * The reader as its navigation drives it.
 */
public interface ReaderCallbacks {

    int getCurrentPage();

    void showPage(int page, boolean reloadOverlays);

    void onPublicationReady();

    void onClose();

    void setTouchListener(View.OnTouchListener listener);
}
