package com.ralsavia.reader.model.overlay;

import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

/**
 * Implemented by overlays whose state can be changed.
 */
public interface OverlayStateHandler {
    /**
     * Changes the state of the overlay to the one identified by {@code name}.
     * @param name: the name of the new state
     * @param callback: used to notify the completion of the operation
     */
    void setOverlayState(String name, double velocityX, CompletionCallback callback);

    /**
     * The boolean result reports whether the tap was handled.
     */
    boolean handleTap(boolean withFingerDown, boolean onTop, CompletionCallback callback);

    /**
     * The boolean result reports whether the gesture was handled.
     */
    boolean handleGesture(boolean onTop, boolean andStateChanged, float velocityX, CompletionCallback callback);
}
