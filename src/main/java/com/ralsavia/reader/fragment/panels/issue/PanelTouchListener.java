/*
 * Handles touches on the web panel: it applies the page's hardware acceleration setting, feeds the
 * gesture detector and lets the view process the event.
 */
package com.ralsavia.reader.fragment.panels.issue;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.ralsavia.reader.util.PPUtilities;

class PanelTouchListener implements View.OnTouchListener {

	final WebPanelFragment panel;
	
	PanelTouchListener(WebPanelFragment panelFragment) {
		panel = panelFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Evaluated again on every touch, so a url change takes effect on the next touch; skipped
		// below API 11.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// hardware acceleration as requested by the url
			String url = panel.currentUrl;
        	String hwaParam = PPUtilities.getQueryParameter(url, "hwacceleration");
        	// Only the value true, ignoring case, turns acceleration on; a missing parameter turns
        	// it off.
        	boolean hwacceleration = Boolean.parseBoolean(hwaParam);
        	panel.setHardwareLayer(hwacceleration);
        }
		
		if (panel.gestureDetector != null) {
			panel.gestureDetector.onTouchEvent(event);
		}
		boolean ret = false;
		// Only cancel events are consumed. Returning false for every other event lets the view
		// handle it itself.
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			ret = true;
		}
		return ret;
	}

}
