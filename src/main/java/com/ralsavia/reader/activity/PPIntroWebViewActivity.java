package com.ralsavia.reader.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The banner shown after the splash, full screen; closing it lets the splash sequence go on.
 */
public class PPIntroWebViewActivity extends PPWebActivity {

    public PPIntroWebViewActivity() {
        this.hideStatusBar = true;
    }

    @Override
    protected void onDestroy() {
        // Only a screen that closes lets the sequence go on; one rebuilt for a rotation stays.
        if (isFinishing()) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("com.ralsavia.reader.app.PPSplashStateContextWrapper.closeBanner"));
        }
        super.onDestroy();
    }
}
