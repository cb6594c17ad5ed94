/*
 * Declares what an ad cache offers to the rest of the app: setup with a context, an activity and
 * the configuration, then registration of hosts by section id, listeners and interstitial display.
 */
package com.ralsavia.reader.ads.caching;

import android.app.Activity;
import android.content.Context;

import com.ralsavia.reader.ads.AdListener;
import com.ralsavia.reader.model.AppConfig;

/**
 * Prepares the ads of the configuration: banners for the panels' ad boxes and the full-page
 * interstitials of home and readers.
 */
public interface AdCache {

    /**
     * Takes both an application Context and an Activity; setActivity can swap the activity later.
     */
    void initialize(Context application, Activity activity, AppConfig config);

    boolean isReady();

    boolean isEnabled();

    void setActivity(Activity activity);

    void register(AdHost host, String sectionId);

    void unregister(AdHost host);

    void registerListener(AdListener listener);

    void showInterstitial(AdListener listener);
}
