/*
 * Panorama overlay that reads view settings from the data element after the base Overlay
 * constructor has run: an initial field of view and rotation, field-of-view bounds, and up, down,
 * left and right limits.
 */
package com.ralsavia.reader.model.overlay;

import org.w3c.dom.Element;

public class PanoramaOverlay extends Overlay {

	private double fieldOfView;
	private double rotationX;
	private double rotationY;
	private double minFov;
	private double maxFov;
	private double upLimit;
    private double downLimit;
    private double leftLimit;
	private double rightLimit;

	public PanoramaOverlay(FolioItem parent, Element overlayElem) {
		super(parent, overlayElem);
	
		// The data element is looked up again here, apart from the base class; when there is none,
		// every value keeps Java's default of 0.0.
		Element dataElem = (Element) overlayElem.getElementsByTagName("data").item(0);
		if (dataElem != null) {
	
			fieldOfView = XmlUtils.getDoubleValue(dataElem, "fov", 0.0, true);
			rotationX = XmlUtils.getDoubleValue(dataElem, "rotX", 0.0, true);
			rotationY = XmlUtils.getDoubleValue(dataElem, "rotY", 0.0, true);
			
			minFov = XmlUtils.getDoubleValue(dataElem, "fovMin", 0.0, true);
			maxFov = XmlUtils.getDoubleValue(dataElem, "fovMax", 0.0, true);
			
			upLimit = XmlUtils.getDoubleValue(dataElem, "upLimit", 0.0, true);
			downLimit = XmlUtils.getDoubleValue(dataElem, "downLimit", 0.0, true);
			
			leftLimit = XmlUtils.getDoubleValue(dataElem, "leftLimit", 0.0, true);
			rightLimit = XmlUtils.getDoubleValue(dataElem, "rightLimit", 0.0, true);
			
		}

	}
}
