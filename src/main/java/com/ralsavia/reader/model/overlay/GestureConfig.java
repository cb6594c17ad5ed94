/*
 * Holds one gesture's settings read from an element's attributes: a swipe type (VERTICALSWIPE is
 * passed as the default argument), a handler string taken straight from its attribute, and a
 * reverse-direction flag.
 */
package com.ralsavia.reader.model.overlay;

import org.w3c.dom.Element;

public class GestureConfig {
	private final SwipeDirection gestureType;
	private final String handler;
	private final boolean reverseDirection;

	public GestureConfig(final Element element) {
		gestureType = XmlUtils.getEnumAttribute(element, "type", SwipeDirection.VERTICALSWIPE, SwipeDirection.class);
		handler= element.getAttribute( "handler" );
		reverseDirection = XmlUtils.getBooleanAttribute(element, "reverseDirection", false);
	}

	public SwipeDirection getGestureType() {
		return gestureType;
	}

	public String getHandler() {
		return handler;
	}

	public boolean isReverseDirection() {
		return reverseDirection;
	}
}
