/*
 * Toggles the navigation fragment's chrome on a confirmed single tap, which the detector reports
 * only once a double tap is ruled out. Returning false leaves the event unconsumed.
 */
package com.ralsavia.reader.activity.folioreader.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ralsavia.reader.navigation.NavigationFragment;

public class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private final NavigationFragment controller;
	
	public TapGestureListener(NavigationFragment controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		controller.toggleChrome();
		return false;
	}

}
