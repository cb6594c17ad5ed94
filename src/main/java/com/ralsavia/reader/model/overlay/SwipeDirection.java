/*
 * Swipe axis between items: horizontal or vertical.
 */
package com.ralsavia.reader.model.overlay;

public enum SwipeDirection {
	HORIZONTALSWIPE, VERTICALSWIPE
}
