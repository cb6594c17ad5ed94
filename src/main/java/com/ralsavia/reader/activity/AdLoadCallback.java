package com.ralsavia.reader.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.ralsavia.android.lanuovanz.R;

import java.io.File;

/**
 * One of the configured splash ads, fetched. The one picked (the pivot) covers the splash image
 * for the splash time, then the sequencer moves on; when it can't be had the sequencer moves on
 * at once.
 */
class AdLoadCallback extends com.ralsavia.reader.util.image.ImageCallback {

    final PPSplashScreenActivity activity;
    final int id;
    final int pivotId;

    AdLoadCallback(PPSplashScreenActivity activity, int id, int pivotId) {
        this.activity = activity;
        this.id = id;
        this.pivotId = pivotId;
    }

    @Override
    public void onFileLoaded(String url, File file) {
        if (id == pivotId) {
            ((ImageView) activity.findViewById(R.id.splash_image)).setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            activity.splashUrl = url;
            activity.adsLoaded = true;
            new Handler().postDelayed(new StepRunnable(activity), activity.getResources().getInteger(R.integer.splashscreen_time));
        }
    }

    @Override
    public void onError(String url, Exception error) {
        if (id == pivotId) {
            activity.splashSequencer.setStep(2);
        }
    }

    /** The ad's time is over. */
    static class StepRunnable implements Runnable {
        final PPSplashScreenActivity activity;

        StepRunnable(PPSplashScreenActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.splashSequencer.setStep(2);
        }
    }
}
