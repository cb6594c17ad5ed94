package com.ralsavia.reader.view.folio.overlay;

import android.content.Context;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.view.OverlayHost;
import com.ralsavia.reader.view.folio.PPFolioViewPager;
import com.ralsavia.reader.view.folio.PPScrollView;

/**
 * This is a basic class to handle common overlay functionality.
 */
public class BasicOverlay extends OverlayView {
	/**
	 * Constructor for the basic overlay.
	 *
	 * @param context
	 * @param element
	 * @param boundsForLandscape
	 * @param zoomFactor
	 * @param overlayListener
	 * @param scrollView
	 * @param folioPager
	 */
	public BasicOverlay(final Context context, final Overlay element, final boolean boundsForLandscape,
			final float zoomFactor, OverlayHost overlayListener, final PPScrollView scrollView, final PPFolioViewPager folioPager) {
		// Adds only the debug info call to the shared overlay behaviour.
		super(context, element, boundsForLandscape, zoomFactor, overlayListener, scrollView, folioPager);
		// Runs after super so the base overlay is set up first.
		showDebugInfo();
	}
}
