/*
 * Folio orientation from the XML; FolioData defaults to PORTRAIT.
 */
package com.ralsavia.reader.model.overlay;

public enum Orientation {

	PORTRAIT,
	LANDSCAPE,
	ALWAYS;
}
