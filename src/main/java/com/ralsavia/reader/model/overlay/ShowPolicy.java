/*
 * When something is shown: never, in one orientation, or always.
 */
package com.ralsavia.reader.model.overlay;

public enum ShowPolicy {
	NEVER, LANDSCAPE, PORTRAIT, ALWAYS;
}
