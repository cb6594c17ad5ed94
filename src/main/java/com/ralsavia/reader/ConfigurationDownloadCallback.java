package com.ralsavia.reader;

import android.util.Log;

import com.ralsavia.reader.model.AppConfig;
import com.ralsavia.reader.model.ConfigurationUpdateType;
import com.ralsavia.reader.util.LoaderRegistry;
import com.ralsavia.reader.util.home.HomeListener;
import com.ralsavia.reader.util.image.ImageCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Callback used when the download of a new configuration information is completed.
 */
class ConfigurationDownloadCallback extends ImageCallback {

  final PPApplication application;
  final AppConfig appConfig;
  final boolean startup;
  final String title;
  final String message;

  /**
   * Default constructor.
   * @param application the application instance
   * @param appConfig the application configuration
   * @param startup true to show the alert on a full update
   * @param title the alert title
   * @param message the alert message
   */
  ConfigurationDownloadCallback(PPApplication application, AppConfig appConfig, boolean startup,
                                String title, String message) {
    super();
    this.application = application;
    this.appConfig = appConfig;
    this.startup = startup;
    this.title = title;
    this.message = message;
  }

  @Override
  public void onFileLoaded(String url, File file) {
    // Filled in by compareConfiguration with the items that changed.
    ArrayList<String> pendingItems = new ArrayList<String>();
    ConfigurationUpdateType operationMode = LoaderRegistry.compareConfiguration(appConfig, pendingItems);

    // A full update shows an alert only after the app has started and only when startup is set;
    // otherwise it does nothing.
    if (PPApplication.appStarted && startup && operationMode == ConfigurationUpdateType.FULL) {
      application.showAlert(title, message);
    } else if (operationMode == ConfigurationUpdateType.STRUCTURE) {
      // With no observers the changes are stored so that a later listener can pick them up instead
      // of losing them.
      if (application.homeListeners.isEmpty()) {
        application.pendingHomeItems = pendingItems;
      } else {
        // Iterates the live listener list; changes to it during notification may throw.
        Iterator<HomeListener> it = application.homeListeners.iterator();
        HomeListener homeObserver;
        while (it.hasNext()) {
          homeObserver = it.next();
          homeObserver.onStructureUpdate(pendingItems);
        }
      }
    }
  }

  @Override
  public void onError(String url, Exception e) {
    // A download error is only logged, and the current configuration stays in place.
    Log.w("Magview", "PPApplication.tryToUpdateConfiguration#onUrlError - exception downloading configuration update ", e);
  }
}
