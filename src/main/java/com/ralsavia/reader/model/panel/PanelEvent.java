/*
 * Routes a panel's named events. Lifecycle names go back into the panel when it is a
 * ResourceListener, and all other names go to analytics with the panel's section track id. post
 * wraps a DoneListener in a Runnable and hands it to the main thread.
 */
package com.ralsavia.reader.model.panel;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.analytics.AnalyticsManager;
import com.ralsavia.reader.fragment.panels.PanelFragment;
import com.ralsavia.reader.util.DoneListener;
import com.ralsavia.reader.util.resources.ResourceListener;

/**
 * The bridge of a loaded panel: lifecycle events go to the page (as Ralsavia.&lt;event&gt;()), the
 * page's own events go to analytics under the panel's track id.
 */
public class PanelEvent implements PanelBridge {

    final PanelFragment panel;

    public PanelEvent(PanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(String eventName) {
        if (PanelLifecycleEvent.isLifecycleEvent(eventName)) {
            // A panel that is not a ResourceListener drops lifecycle events without any notice.
            if (panel instanceof ResourceListener) {
                ((ResourceListener) panel).fireEvent(eventName);
            }
        } else {
            AnalyticsManager.getInstance().trackIfEnabled(eventName, getTrackId());
        }
    }

    @Override
    public String getTrackId() {
        // Returns null when the panel has no arguments, without calling getSectionTrackId.
        return panel.getArguments() != null ? panel.getSectionTrackId() : null;
    }

    @Override
    public void post(DoneListener work) {
        // The DoneListener is wrapped because runOnMainThread takes a Runnable.
        PPApplication.runOnMainThread(new DoneRunnable(work));
    }

    /** Runs a DoneListener as a Runnable. */
    static class DoneRunnable implements Runnable {
        final DoneListener work;

        DoneRunnable(DoneListener work) {
            this.work = work;
        }

        @Override
        public void run() {
            work.onDone();
        }
    }
}
