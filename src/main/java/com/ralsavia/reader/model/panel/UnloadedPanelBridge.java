/*
 * A bridge that does nothing but still reports the panel's track id, so callers can keep using it
 * while the page is unloaded.
 */
package com.ralsavia.reader.model.panel;

import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.util.DoneListener;

/**
 * The bridge of a panel whose page is unloaded: events and work are dropped until the page is
 * loaded again.
 */
public class UnloadedPanelBridge implements PanelBridge {

    /**
     * Held only to read its section track id.
     */
    final PanelFragment panel;

    public UnloadedPanelBridge(PanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(String eventName) {
    }

    @Override
    public String getTrackId() {
        return panel.getSectionTrackId();
    }

    @Override
    public void post(DoneListener work) {
    }
}
