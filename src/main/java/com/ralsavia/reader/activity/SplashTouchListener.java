/*
 * Touch handler for the splash ad image. When a tap is released, it opens the splash link through
 * the application, but only if the activity is ready, its ads are loaded and the link is not
 * empty.
 */
package com.ralsavia.reader.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavia.reader.PPApplication;

/**
 * A tap on a splash ad, once the configuration is ready, opens the ad's link.
 */
class SplashTouchListener implements View.OnTouchListener {

    final PPSplashScreenActivity activity;
    final Context context;

    SplashTouchListener(PPSplashScreenActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && activity.isReady() && activity.adsLoaded
                && !TextUtils.isEmpty(activity.getSplashUrl())) {
            PPApplication.openUrl(context, activity.getSplashUrl());
            return true;
        }
        // Claiming ACTION_DOWN is what lets the view receive the later ACTION_UP. Other events,
        // and an up that doesn't qualify, are not consumed.
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }
}
