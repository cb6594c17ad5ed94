/*
 * Runs checkRcsSubscription off the main thread with the context kept by the runnable; the result
 * is delivered through its broadcast, not returned.
 */
package com.ralsavia.reader.billing.rcs;

import android.os.AsyncTask;

class SubscriptionCheckTask extends AsyncTask<Void, Void, Void> {

    final SubscriptionCheckRunnable parent;

    SubscriptionCheckTask(SubscriptionCheckRunnable parent) {
        this.parent = parent;
    }

    @Override
    protected Void doInBackground(Void... params) {
        RcsBilling.checkRcsSubscription(parent.context);
        return null;
    }

}
