/*
 * Holds the splash activity and a home url. finish asks the application instance to start the home
 * screen from the splash activity.
 */
package com.ralsavia.reader.activity;

import com.ralsavia.reader.PPApplication;

/**
 * The end of the splash: the home screen (at the url the configuration loaded from) takes its
 * place.
 */
class SplashAd {

    final PPSplashScreenActivity activity;
    final String homeUrl;

    SplashAd(PPSplashScreenActivity activity, String homeUrl) {
        this.activity = activity;
        this.homeUrl = homeUrl;
    }

    void finish() {
        PPApplication.getInstance().startHomeScreen(activity);
    }
}
