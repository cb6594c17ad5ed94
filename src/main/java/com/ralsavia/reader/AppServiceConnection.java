package com.ralsavia.reader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stores the bound service in the application once connected.
 */
class AppServiceConnection implements ServiceConnection {

  final PPApplication application;

  /**
   * Default constructor.
   * @param application the application instance
   */
  AppServiceConnection(PPApplication application) {
    this.application = application;
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The binder is assumed to be the in-process ServiceBinder; any other type throws
    // ClassCastException.
    com.ralsavia.reader.service.ServiceBinder binder = (com.ralsavia.reader.service.ServiceBinder) service;
    application.debugOverlayService = binder.getService();
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    // required method, ignored.
  }
}
