package com.ralsavia.reader;

import android.content.Context;

import com.ralsavia.reader.billing.appid.AppIdListener;
import com.ralsavia.reader.util.PPUtilities;

/**
 * Callback used to open an url depending from the obtained rcs app id.
 */
class BillingUrlTask implements AppIdListener {

  final PPApplication application;
  final String[] urls;
  final Context context;

  /**
   * Default constructor.
   * @param application the application instance
   * @param urls available urls to be processed
   * @param context the application context
   */
  BillingUrlTask(PPApplication application, String[] urls, Context context) {
    this.application = application;
    this.urls = urls;
    this.context = context;
  }

  /**
   * Substitutes the app id into the first url only and opens it; any other urls are ignored.
   */
  @Override
  public void onAppIdReceived(String rcsAppId) {
    // The placeholder is replaced before the other parameters, so later substitution sees the
    // resolved id.
    urls[0] = PPUtilities.replaceEncoded(urls[0], "{rcsAppId}", rcsAppId, true);
    urls[0] = PPUtilities.replaceParameters(urls[0]);
    PPApplication.openUrl(context, urls[0]);
  }
}
