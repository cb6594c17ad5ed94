/*
 * Deferred call to the panel's unloadPage, handed to the web view client in createWebView.
 */
package com.ralsavia.reader.fragment.panels.issue;

class UnloadRunnable implements Runnable {

    final WebPanelFragment panel;

    UnloadRunnable(WebPanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.unloadPage();
    }


}
