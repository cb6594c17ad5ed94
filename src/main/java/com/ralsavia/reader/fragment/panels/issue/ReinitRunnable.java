/*
 * Reactivates an unloaded panel: it installs a new PanelEvent bridge and then rebuilds the web
 * view, which reloads the content URL.
 */
package com.ralsavia.reader.fragment.panels.issue;

import com.ralsavia.reader.model.panel.PanelEvent;

class ReinitRunnable implements Runnable {

    final WebPanelFragment panel;

    ReinitRunnable(WebPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.bridge = new PanelEvent(panel);
        panel.attachWebView();
    }
}
