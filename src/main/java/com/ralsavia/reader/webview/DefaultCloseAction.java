/*
 * Handles the close url by going back one page in the web view's history. When there is no
 * history, nothing happens.
 */
package com.ralsavia.reader.webview;

/**
 * The close url, where the screen stays: the web view goes back to its previous page.
 */
class DefaultCloseAction implements Runnable {

    final FragmentWebViewClient client;

    DefaultCloseAction(FragmentWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        if (client.webView.canGoBack()) {
            client.webView.goBack();
        }
    }
}
