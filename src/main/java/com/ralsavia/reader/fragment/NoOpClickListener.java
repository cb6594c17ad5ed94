/*
 * A click listener that ignores clicks; DownloadProgressFragment installs it so that its panel
 * consumes taps.
 */
package com.ralsavia.reader.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final DownloadProgressFragment fragment;

    NoOpClickListener(final DownloadProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Intentionally empty
    }
};
