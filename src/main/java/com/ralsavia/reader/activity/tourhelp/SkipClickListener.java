package com.ralsavia.reader.activity.tourhelp;

import android.view.View;

/**
 * Action when the skip button is pressed
 *
 */
class SkipClickListener implements View.OnClickListener {

	final PPTourHelpActivity activity;

	SkipClickListener(PPTourHelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Finishing triggers onPause, which records the tour as shown, and onDestroy, which sends
		// the close broadcast.
		activity.finish();

	}

}
