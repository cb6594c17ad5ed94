/*
 * Maps each panel lifecycle event to the name its page receives, and checks whether a given name
 * is one of those four names.
 */
package com.ralsavia.reader.model.panel;

/**
 * The lifecycle events a panel passes to its page.
 */
public enum PanelLifecycleEvent {
    START("onPanelStart"),
    STOP("onPanelStop"),
    PAUSE("onPanelPause"),
    RESUME("onPanelResume");

    private final String eventName;

    PanelLifecycleEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Scans the four names in order, calling equals on the stored name, so a null or unknown name
     * returns false.
     */
    static boolean isLifecycleEvent(String name) {
        for (PanelLifecycleEvent event : values()) {
            if (event.eventName.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
