/*
 * Shows wait messages on a native panel while content loads, rescheduling itself on the panel's
 * handler.
 */
package com.ralsavia.reader.fragment.panels.androidnative;

import com.ralsavia.android.lanuovanz.R;

class WaitMessageRunnable implements Runnable {

	final BasePanelFragment panel;
	int stage;

	WaitMessageRunnable(BasePanelFragment panelFragment) {
		panel = panelFragment;
		stage = 0;
	}

	@Override
	public void run() {
		// getResources throws IllegalStateException once the fragment is detached, and the catch
		// ends the sequence without any message.
		try {
			String msg;
			// stage picks the message: 0 gives the first, 1 the second, and any later stage the
			// third.
			if (stage == 0) {
				msg = panel.getResources().getString(R.string.panel_wait_msg_1);
			} else if (stage == 1) {
				msg = panel.getResources().getString(R.string.panel_wait_msg_2);
			} else {
				msg = panel.getResources().getString(R.string.panel_wait_msg_3);
			}
			panel.showMessage(msg);
			stage++;

			if (stage < BasePanelFragment.WAIT_DELAYS_MS.length) {
				// calcola ritardo per il prossimo messaggio di attesa
				long delay = BasePanelFragment.WAIT_DELAYS_MS[stage] - BasePanelFragment.WAIT_DELAYS_MS[stage - 1];
				panel.handler.postDelayed(this, delay);
			} else {
				if (panel.waitRunnable != null) {
					panel.handler.removeCallbacksAndMessages(null);
				}
			}
		} catch (IllegalStateException e) {
			// fragment no longer attached
		}
	}

}
