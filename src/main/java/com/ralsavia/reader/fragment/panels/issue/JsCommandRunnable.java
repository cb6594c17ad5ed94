package com.ralsavia.reader.fragment.panels.issue;

import com.ralsavia.reader.util.DebugLog;

/**
 * Runs a script inside try/catch so a page without the Ralsavia handler only logs to the console.
 * The web view is checked again because it may have been destroyed since the post.
 */
class JsCommandRunnable implements Runnable {

    final WebPanelFragment panel;
    final String script;
    final String eventName;

    JsCommandRunnable(WebPanelFragment panel, String script, String event) {
        this.panel = panel;
        this.script = script;
        this.eventName = event;
    }

    @Override
    public void run() {
        if (panel.webView != null) {
            String command = "javascript:try{"
                    + script
                    + "}catch(e){console.log('exception firing " + eventName
                    + " Ralsavia event from native');};";
            DebugLog.debugLog("Ralsavia", "PPWebPanelFragment.executeJsCommandToWebView - webview: " + panel.panelUrl + "; command: " + command);
            panel.webView.loadUrl(command);
        }
    }
}
