package com.ralsavia.reader;

import com.ralsavia.reader.ads.caching.ADVCacheManager;

import java.util.TimerTask;

/**
 * When no activity is visible, marks the app stopped, deactivates ads and pauses WebView timers.
 */
final class WebViewPauseTimerTask extends TimerTask {
  @Override
  public void run() {
    // A visible activity means the app is in use, so nothing changes.
    if (PPApplication.currentActivity == null) {
        PPApplication.appStarted = false;
        if (PPApplication.adCacheManager != null)
          ((ADVCacheManager) PPApplication.adCacheManager).setActive(false);
      // No activity is visible; pause webViews' timers
      // if the loading of a webView is in progress, we don't set the pause
      if (!PPApplication.instance.loadingInProgress) {
        // get WebView for PauseTimers
        PPApplication.runOnMainThread(new PauseTimersRunnable(this));
      }
    }
  }
}
