/*
 * A web panel shown fullscreen with the status bar hidden and an overlay, docked to the bottom of
 * the screen and closed by a tap outside it.
 */
package com.ralsavia.reader.activity;

import android.view.Gravity;
import android.view.WindowManager;

public class PPStripWebViewActivity extends PPWebActivity {

    public PPStripWebViewActivity() {
        this.fullScreen = true;
        this.swipeToDismiss = false;
        this.closeOnOutsideTap = true;
        this.hideStatusBar = true;
        this.overlayEnabled = true;
    }

    @Override
    protected WindowManager.LayoutParams adjustLayoutParams(final WindowManager.LayoutParams params) {
        params.gravity = Gravity.BOTTOM;
        return params;
    }

}
