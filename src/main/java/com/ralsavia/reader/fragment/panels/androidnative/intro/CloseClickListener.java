/*
 * Click handler that closes the intro by finishing the activity passed in, whichever view was
 * tapped.
 */
package com.ralsavia.reader.fragment.panels.androidnative.intro;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener{
    final IntroPanelFragment fragment;
	final Activity activity;

    CloseClickListener(IntroPanelFragment fragment, Activity activity) {
        this.fragment = fragment;
		this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
