/*
 * Receives overlay events by name; notifyAllListeners passes null.
 */
package com.ralsavia.reader.model.overlay;

public interface OverlayStateListener {

    void onEvent(String event);

}
