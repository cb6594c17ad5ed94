package com.ralsavia.reader.activity;

import android.view.Gravity;
import android.view.WindowManager;

/**
 * A small page over the screen, dimmed behind and closed by a tap outside it.
 */
public class PPMiniWebViewActivity extends PPWebActivity {

    public PPMiniWebViewActivity() {
        this.fullScreen = false;
        this.closeOnOutsideTap = true;
        this.overlayEnabled = true;
    }

    @Override
    protected WindowManager.LayoutParams adjustLayoutParams(final WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        return params;
    }
}
