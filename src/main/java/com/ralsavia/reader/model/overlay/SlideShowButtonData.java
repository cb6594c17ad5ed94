/*
 * Holds one slide-show button read from its XML element: the ids for its target, default and
 * selected states, a stop flag, and the rectangle parsed from its first rectangle child. Every
 * field is final, so none of these values change after construction.
 */
package com.ralsavia.reader.model.overlay;

import android.graphics.Rect;

import com.ralsavia.reader.util.DebugLog;

import org.w3c.dom.Element;

/**
 * Encapsulates a slide show button.
 * 
 */
class SlideShowButtonData {

	final SlideShowLayout owner;

	private final String targetId;
	private final boolean stopEnabled;
	private final String defaultId;
	private final String selectedId;
	private final Rect rectangle;

	SlideShowButtonData(SlideShowLayout owner, Element buttonElement) {
		this.owner = owner;
		targetId = buttonElement.getAttribute("targetID");
		defaultId = buttonElement.getAttribute("defaultID");
		selectedId = buttonElement.getAttribute("selectedID");
		// should always be false!
		stopEnabled = XmlUtils.getBooleanAttribute(buttonElement, "stopEnabled", false);
		// stopEnabled is expected to be false, so a true value is reported through this debug
		// assertion.
		DebugLog.assertTrue(!stopEnabled, "SlideShowOverlayButtonData: attribute stopEnabled is " + stopEnabled);
		rectangle = XmlUtils.parseRectangle((Element) buttonElement.getElementsByTagName("rectangle").item(0));
	}

   final String getTargetId() {
      return targetId;
   }

   final String getDefaultId() {
      return defaultId;
   }

   final Rect getRectangle() {
      return rectangle;
   }
}
