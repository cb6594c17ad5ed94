/*
 * Widget overlay for an image reveal, holding the background and overlay image URIs read from file
 * properties of the configuration; debug assertions flag either one missing, while WidgetOverlay
 * only builds this class when both are present.
 */
package com.ralsavia.reader.model.widget;

import android.net.Uri;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.util.DebugLog;

import org.w3c.dom.Element;

public class ImageRevealWidget extends WidgetOverlay {

	private final Uri backgroundImage;
	private final Uri overlayImage;

	public ImageRevealWidget(FolioItem ownerItem, Element xmlData, WidgetConfiguration config) {
		super(ownerItem, xmlData, config);

		this.backgroundImage = config.getUri("backgroundImage");
		DebugLog.assertTrue(backgroundImage != null);
		
		this.overlayImage = config.getUri("overlayImage");
		DebugLog.assertTrue(overlayImage != null);
	}
	
	public Uri getBackgroundImage() {
		return backgroundImage;
	}
	
	public Uri getOverlayImage() {
		return overlayImage;
	}
}
