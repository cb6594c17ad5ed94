/*
 * Shows a server-error alert on the current activity. checkRcsSubscription posts it to the main
 * thread when no app id is configured. Nothing is shown when no activity is current.
 */
package com.ralsavia.reader.billing.rcs;

import android.app.Activity;
import android.content.Context;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.PPUtilities;

final class ServerErrorRunnable implements Runnable {

    @Override
    public void run() {
        Activity activity = PPApplication.getCurrentActivity();
        if (activity != null) {
            PPUtilities.showAlertIfActive((Context) activity, R.string.server_error, R.string.ok);
        }
    }

}
