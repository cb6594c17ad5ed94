package com.ralsavia.reader;

import android.util.Log;

/**
 * Task clearing the pending launch flag and resetting the idle start time.
 */
class UpdateTimeTask implements Runnable {

  final PPApplication application;

  /**
   * Default constructor.
   * @param application the application instance.
   */
  UpdateTimeTask(PPApplication application) {
    this.application = application;
  }

  @Override
  public void run() {
    // Only a launch opened from a link clears the pending flag.
    try {
      if (PPApplication.openingFromLink) {
        application.launchPending = false;
      }
    } catch (Exception e) {
      Log.e("Magview", "PPApplication.mUpdateTimeTask", e);
    }
    // Runs even if the flag update throws, so the idle time is always reset.
    PPApplication.idleStartTime = 0;  
  }
}
