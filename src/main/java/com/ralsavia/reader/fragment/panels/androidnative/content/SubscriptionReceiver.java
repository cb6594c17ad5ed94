/*
 * Updates a content box's premium badge when a subscription-check broadcast arrives, combining the
 * broadcast's subscription flag with the box's subscription requirement.
 */
package com.ralsavia.reader.fragment.panels.androidnative.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ralsavia.android.lanuovanz.R;

class SubscriptionReceiver extends BroadcastReceiver {
    final GenericContentBoxFragment owner;

    SubscriptionReceiver(GenericContentBoxFragment genericContentBoxFragment) {
        owner = genericContentBoxFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final View v = owner.getView();

        // Only a box whose root view is a FrameLayout is updated; the cast below relies on this.
        if ((v == null) || !(v instanceof FrameLayout)) {
            return;
        }

        final boolean hasRcsSubscriptions = intent.getBooleanExtra("it.rcs.gazzettadigitaledition.hasRCSSubscriptions", false);
        Log.d("Reader", "PPGenericContentBoxFragment.onReceive - Intent Received: " + hasRcsSubscriptions);
        final boolean isPremiumContent = owner.isSubscriptionRequired();
        // The badge shows when the content is premium, the broadcast reports no subscription, and
        // isPremiumLocked finds no subscription in the billing JSON.
        final boolean premiumLocked = isPremiumContent && !hasRcsSubscriptions;

        final FrameLayout frameLayout = (FrameLayout) v;
        owner.setViewVisible(frameLayout, owner.isPremiumLocked(premiumLocked), R.id.content_box_premium);
    }
}
