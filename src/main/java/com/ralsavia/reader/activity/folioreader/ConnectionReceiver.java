/*
 * Broadcast receiver that resets the folio's stacks on every broadcast it receives. Until a
 * publication is loaded, it does nothing.
 */
package com.ralsavia.reader.activity.folioreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Back online, the folio reader retries the sections whose download failed.
 */
class ConnectionReceiver extends BroadcastReceiver {

    final PPFolioReaderActivity activity;

    ConnectionReceiver(PPFolioReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The publication is set only after the load task finishes, so a broadcast can arrive
        // while it is still null.
        if (activity.publication != null) {
            activity.publication.resetStacks();
        }
    }
}
