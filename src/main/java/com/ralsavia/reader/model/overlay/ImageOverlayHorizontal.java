/*
 * Horizontal alignment of an image overlay: left, centered or right.
 */
package com.ralsavia.reader.model.overlay;

/*
   ImageOverlayHorizontal
   Enumerate I valori della proprietà imageOverlayHorizontal.
*/

public enum ImageOverlayHorizontal {

	PP_IMAGE_OVERLAY_LEFT,
	PP_IMAGE_OVERLAY_CENTERHORIZONTAL,
	PP_IMAGE_OVERLAY_RIGHT;
}
