/*
 * Timer task that reaches the reader through its controller. Timer tasks run on the timer's
 * thread, so the first run reposts this same task to the UI thread, and the second run, now on the
 * UI thread, selects the page.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.os.Looper;

import com.ralsavia.reader.activity.PPReaderActivity;

import java.util.TimerTask;

/**
 * Runs when a previewed position has been held long enough: the reader moves to its page, on
 * the main thread.
 */
class DelayedPageLoad extends TimerTask {

	final PageSwitchController controller;
	final int position;

	DelayedPageLoad(PageSwitchController controller, int position) {
		this.controller = controller;
		this.position = position;
	}

	@Override
	public void run() {
		PPReaderActivity activity = controller.activity;
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
		} else {
			// The stored position is a visible position; it is mapped to the section index before
			// the navigation fragment selects it.
			activity.getNavigationFragment().selectIndex(activity.getArticleIndex().getVisibleIndexOf(position), true);
		}
	}
}
