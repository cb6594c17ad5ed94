/*
 * Creates a WebView only to call pauseTimers, which pauses timers for every WebView in the
 * process.
 */
package com.ralsavia.reader;

import android.webkit.WebView;

class PauseTimersRunnable implements Runnable {

  final WebViewPauseTimerTask task;

  PauseTimersRunnable(WebViewPauseTimerTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    WebView webview = new WebView(PPApplication.instance);
    webview.pauseTimers();
  }
}
