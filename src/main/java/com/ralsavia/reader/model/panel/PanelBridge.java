/*
 * Implementations route named events and supply the track id; post lets code on other threads hand
 * work back to the main thread.
 */
package com.ralsavia.reader.model.panel;

import com.ralsavia.reader.util.DoneListener;

/**
 * Carries a panel's events: its lifecycle to the page it shows, and the page's own events.
 */
public interface PanelBridge {

    void onEvent(String eventName);

    String getTrackId();

    /** Runs the work on the main thread. */
    void post(DoneListener work);
}
