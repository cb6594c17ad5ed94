/*
 * Checks the RCS subscription in the background before opening a premium link. With a subscription
 * the link opens; otherwise, if the activity is still alive, a dialog shows the reason stored in
 * the billing JSON, and the paywall opens instead when no reason is stored.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.ralsavia.android.lanuovanz.R;
import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.billing.rcs.RcsBilling;
import com.ralsavia.reader.util.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

class SubscriptionCheckTask extends AsyncTask<Void, Void, Boolean> {
    final GenericContentBoxFragment owner;
    final FragmentActivity activity;
    final String message;

    SubscriptionCheckTask(GenericContentBoxFragment genericContentBoxFragment, FragmentActivity activity, String link) {
        owner = genericContentBoxFragment;
        this.activity = activity;
        message = link;
    }

    protected Boolean checkSubscription(Void... params) {
        // Called from doInBackground, off the main thread.
        return RcsBilling.hasRcsSubscription(true);
    }

    protected void handleSubscriptionResult(final Boolean hasValidRcsSubscription) {
        // A valid subscription opens the link straight away.
        if (hasValidRcsSubscription) {
            PPApplication.openUrl(activity, message);
        } else if (activity == null || activity.isFinishing()) {
            return;
        } else {
            final PPApplication application = (PPApplication) activity.getApplication();

            final JSONObject ob = RcsBilling.loadBillingJson();
            try {
                // ob.get throws JSONException when there is no reason key, which sends the user to
                // the paywall below.
                final String reason = (String) ob.get("reason");
                final PPApplication app = PPApplication.getInstance();
                final String reasonMessage;
                reasonMessage = app.getString(R.string.too_many_devices_alert);
                final Resources res = activity.getResources();
                final String yesButton = res.getString(R.string.ok);
                // Shows the stored reason with the too-many-devices message and a single OK
                // button.
                final ConfirmDialog dialog = new ConfirmDialog(activity, reason, reasonMessage, true, yesButton, null, null);

                dialog.show();
            } catch (final JSONException e) {
                // Reached when the billing JSON has no reason; the paywall opens with empty
                // arguments.
                application.openPaywall(activity, "", "");
            } catch (final IllegalStateException e) {
                // the dialog show failed. Ignore.
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return checkSubscription(params);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        handleSubscriptionResult(result);
    }
}
