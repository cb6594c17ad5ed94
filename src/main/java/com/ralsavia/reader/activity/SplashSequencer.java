/*
 * The three inputs may arrive in any order, each through its own setter. Every setter calls
 * advance, so whichever input arrives last triggers the hand-off.
 */
package com.ralsavia.reader.activity;

/**
 * Orders the end of the splash screen: once the archive's issue list is in and the splash ad's
 * turn is over (step 2), the ad hands on to the home screen, once.
 */
class SplashSequencer {

    private SplashAd ad;
    private int step;
    private boolean issuesLoaded;
    private boolean done;

    void setAd(SplashAd ad) {
        this.ad = ad;
        advance();
    }

    void setStep(int step) {
        this.step = step;
        advance();
    }

    void onIssuesLoaded() {
        issuesLoaded = true;
        advance();
    }

    void cancel() {
        // Setting done without finishing blocks every later advance, so after a cancel the ad
        // never hands on.
        done = true;
    }

    private void advance() {
        if (!done && ad != null && step >= 2 && issuesLoaded) {
            // done is set before finish runs, so any later setter call, even one made during
            // finish, finds done set and does nothing.
            done = true;
            ad.finish();
        }
    }
}
