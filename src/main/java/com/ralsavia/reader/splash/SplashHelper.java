package com.ralsavia.reader.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.splash.SplashStateContext;
import com.ralsavia.reader.model.splash.SplashView;

/**
 * Runs the splash sequence of a start (banner, intro, tour help, then the splash's end) through
 * the splash state machine, and tells the home its steps by local broadcasts; the home's screens
 * answer with their own broadcasts when a step closes.
 */
public class SplashHelper extends BroadcastReceiver implements SplashView {

    private static final String PREFIX = "com.ralsavia.reader.app.PPSplashStateContextWrapper.";

    private final LocalBroadcastManager broadcastManager;
    private final SplashStateContext context = new SplashStateContext();

    public SplashHelper(PPApplication application) {
        broadcastManager = LocalBroadcastManager.getInstance(application);
        context.setView(this);
    }

    public void start() {
        IntentFilter filter = new IntentFilter(PREFIX + "closeBanner");
        filter.addAction(PREFIX + "closeIntro");
        filter.addAction(PREFIX + "closeTourHelp");
        broadcastManager.registerReceiver(this, filter);
        context.startSplash();
    }

    public void release() {
        broadcastManager.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        String step = intent.getAction().substring(PREFIX.length());
        if (step.equals("closeBanner")) {
            context.onBannerClose();
        } else if (step.equals("closeIntro")) {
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
        context.startBannerTimer();
    }

    @Override
    public void showBannerAd() {
    }

    @Override
    public void hideBannerAd() {
    }

    @Override
    public void closeBanner() {
    }

    @Override
    public void showIntro() {
        send("loadIntro");
    }

    @Override
    public void hideIntro() {
        send("loadTourHelp");
    }

    @Override
    public void showAdvertising() {
        send("introTimeout");
    }

    @Override
    public void dismissSplash() {
        send("globalTimeout");
    }
}
