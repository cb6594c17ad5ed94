/*
 * Finishes the host activity when the intro timeout broadcast arrives, and does nothing if the
 * fragment is no longer attached to an activity.
 */
package com.ralsavia.reader.fragment.panels.androidnative.intro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

class IntroFinishReceiver extends BroadcastReceiver {
    final IntroPanelFragment fragment;

    IntroFinishReceiver(IntroPanelFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		FragmentActivity activity = fragment.getActivity();
		if (activity != null) {
			activity.finish();
		}
	}
}
