package com.ralsavia.reader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ralsavia.reader.model.AppConfig;

/**
 * Callback used to initialize the Ads manager.
 */
class AdsServiceConnection implements ServiceConnection {

  final PPApplication application;
  final AppConfig appConfig;

  /**
   * Default constructor.
   * @param application the application instance
   * @param appConfig the application configuration
   */
  AdsServiceConnection(PPApplication application, AppConfig appConfig ) {
    this.application = application;
    this.appConfig = appConfig;
  }

  @Override
  public void onServiceConnected(ComponentName className, IBinder binder) {
    // Stored in a static field, so later bindings replace the manager for all users.
    PPApplication.adCacheManager = ((com.ralsavia.reader.ads.AdsServiceBinder) binder).getCacheManager();
    PPApplication.adCacheManager.initialize(application, PPApplication.currentActivity, appConfig);
    application.flushPendingAdActivities();
  }

  @Override
  public void onServiceDisconnected(ComponentName className) {
    // required method ignored.
  }
}
