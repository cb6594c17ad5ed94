/*
 * Connects the splash state machine to the home screens over the local broadcast bus. Each step
 * the machine calls is sent as an action made of PREFIX plus the step name. The screens' close
 * broadcasts come back through onReceive as events for the machine. start registers the receiver
 * and begins the sequence, and release unregisters it. The machine and the bannerClosed flag are
 * reached both from broadcasts and from the timer threads.
 */
package com.ralsavia.reader.splash;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.activity.PPIntroWebViewActivity;
import com.ralsavia.reader.model.splash.SplashStateContext;
import com.ralsavia.reader.model.splash.SplashView;

/**
 * Runs the splash sequence of a start (banner, intro, tour help, then the splash's end) through
 * the splash state machine, and tells the home its steps by local broadcasts; the home's screens
 * answer with their own broadcasts when a step closes.
 */
public class SplashHelper extends BroadcastReceiver implements SplashView {

    /**
     * Every action sent or received is this prefix plus a step name; onReceive strips it off by
     * its length.
     */
    private static final String PREFIX = "com.ralsavia.reader.app.PPSplashStateContextWrapper.";

    private final LocalBroadcastManager broadcastManager;
    private final SplashStateContext context = new SplashStateContext();
    /**
     * Makes the banner's close count once; it is set by the first close broadcast, or by
     * closeBanner when the timer ends the banner first.
     */
    private boolean bannerClosed;

    public SplashHelper(PPApplication application) {
        broadcastManager = LocalBroadcastManager.getInstance(application);
        // The view is set before start, so the machine's first step has somewhere to go.
        context.setView(this);
    }

    public void start() {
        IntentFilter filter = new IntentFilter(PREFIX + "closeBanner");
        filter.addAction(PREFIX + "closeIntro");
        filter.addAction(PREFIX + "closeTourHelp");
        // Registered before startSplash, so a close that arrives right after the first step is
        // sent is not missed.
        broadcastManager.registerReceiver(this, filter);
        context.startSplash();
    }

    public void release() {
        broadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        // Only the three registered actions arrive, so the final else branch is closeTourHelp.
        String step = intent.getAction().substring(PREFIX.length());
        if (step.equals("closeBanner")) {
            // A second banner close is dropped, for example when the banner screen reports its own
            // close after the timer already hid it.
            if (!bannerClosed) {
                bannerClosed = true;
                context.onBannerClose();
            }
        } else if (step.equals("closeIntro")) {
            // Closing the intro is passed to the machine as skipping the advertising.
            context.onAdvertisingSkip();
        } else {
            context.onSplashEnd();
        }
    }

    private void send(String step) {
        broadcastManager.sendBroadcast(new Intent(PREFIX + step));
    }

    @Override
    public void showSplash() {
        send("loadBanner");
        // The banner timer starts when the banner is asked for, so the sequence moves on even if
        // the banner never reports a close.
        context.startBannerTimer();
    }

    /** The banner is up: the home opened it on "loadBanner", and it stays until it is closed. */
    @Override
    public void showBannerAd() {
    }

    /** The banner's time is up before it was closed: it goes. */
    @Override
    public void hideBannerAd() {
        closeBanner();
    }

    /**
     * The banner screen, if it is showing, is closed; the sequence has already moved on, so the
     * close it reports is not counted again.
     */
    @Override
    public void closeBanner() {
        bannerClosed = true;
        // The activity is finished on the main thread because the timers call this from their own
        // threads.
        PPApplication.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity banner = PPApplication.getCurrentActivity();
                // Only a banner screen in front is finished; any other current activity is left
                // open.
                if (banner instanceof PPIntroWebViewActivity) {
                    banner.finish();
                }
            }
        });
    }

    @Override
    public void showIntro() {
        send("loadIntro");
    }

    @Override
    public void hideIntro() {
        // When the intro step ends, the home is asked to load the tour help.
        send("loadTourHelp");
    }

    @Override
    public void showAdvertising() {
        // The advertising step and the end of the splash reach the home as two timeout actions.
        send("introTimeout");
    }

    @Override
    public void dismissSplash() {
        send("globalTimeout");
    }
}
