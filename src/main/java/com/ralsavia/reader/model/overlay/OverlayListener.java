package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

/**
 * Receives the state changes of the page an overlay belongs to.
 */
public interface OverlayListener {
    /**
     * Called when the current page, and hence the overlays associated with it, was shown
     * to the foreground.
     * @param callback: used to notify the completion of the operation
     */
    void onPageShown(CompletionCallback callback);

    /**
     * Called when the the current page, and hence the overlays associated with it, was hidden
     * from the foreground.
     * @param callback: used to notify the completion of the operation
     */
    void onPageHidden(CompletionCallback callback);

    /**
     * Called after sub-overlays have been loaded.
     * @param callback: used to notify the completion of the operation
     */
    void onPageLoaded(CompletionCallback callback);

    /**
     * Called when the Folio gets zoomed.
     * @param scale: the zoom factor that was applied to the Folio
     * @param callback: used to notify the completion of the operation
     */
    void onZoomChanged(float scale, CompletionCallback callback);

    /**
     * Called to set an attribute of the overlay.
     * @param key: the attribute to be modified
     * @param value: the new value of the attribute
     * @param callback: used to notify the completion of the operation
     */
    boolean onAttributeSet(String key, String value, CompletionCallback callback);

    /**
     * Called when the visibility of the containing layer has changed.
     * @param callback: used to notify the completion of the operation
     * @param isOpening: iff true, the overlay is being made visible
     */
    void onVisibilityChanged3(CompletionCallback callback, boolean isOpening);
}
