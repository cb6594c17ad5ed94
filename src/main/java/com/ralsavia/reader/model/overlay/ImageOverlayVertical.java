/*
 * Vertical alignment of an image overlay: top, centered or bottom.
 */
package com.ralsavia.reader.model.overlay;

public enum ImageOverlayVertical {

	PP_IMAGE_OVERLAY_TOP,
	PP_IMAGE_OVERLAY_CENTERVERTICAL,
	PP_IMAGE_OVERLAY_BOTTOM;
}
