/*
 * Runnable posted to the main thread by RemoteArchiveProvider when no server configuration exists;
 * it shows the server-error alert with an OK button on the current activity.
 */
package com.ralsavia.reader.model.archive;

import android.app.Activity;
import android.content.Context;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;

class ServerErrorNotifier implements Runnable {
    final RemoteArchiveProvider owner;
    ServerErrorNotifier(final RemoteArchiveProvider owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Activity activity = PPApplication.getCurrentActivity();
        // With no current activity the alert is dropped, and nothing else reports the error.
        if (activity != null) {
            PPUtilities.showAlertIfActive(
                    (Context) activity,
                    R.string.server_error,
                    R.string.ok
            );
        }
    }
}
