/*
 * Opens the live events page when the live button is clicked, finding the address through two
 * lookups in the app configuration.
 */
package com.ralsavia.reader.util.home.sidebar;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.ralsavia.reader.model.AppConfig;

/**
 * Click listener for the live button, opens the live events address taken from the configuration.
 */
class LiveButtonClickListener implements View.OnClickListener {
    final LiveButtonTask liveTask;

    LiveButtonClickListener(LiveButtonTask liveTask) {
        this.liveTask = liveTask;
    }

    @Override
    public void onClick(View v) {
        AppConfig appConfig = AppConfig.getInstance();
        final String liveEventsConfigKey = appConfig
                .getString("newsstand-live-events-url") + "-url";
        final Uri configUrl = Uri.parse(liveEventsConfigKey);
        final String liveEventsAddressKey = configUrl.getHost();

        // Nothing is opened when either the host or the looked-up address is empty.
        if (!TextUtils.isEmpty(liveEventsAddressKey)) {
            final String liveEventsAddress = appConfig
                    .getString(liveEventsAddressKey);
            if (!TextUtils.isEmpty(liveEventsAddress)) {
                this.liveTask.sidebar.openUrl2(liveEventsAddress);
            }
        }
    }
}
