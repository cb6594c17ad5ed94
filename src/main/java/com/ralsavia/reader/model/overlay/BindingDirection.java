/*
 * Side on which a folio is bound; FolioData defaults to LEFT.
 */
package com.ralsavia.reader.model.overlay;

public enum BindingDirection {

	LEFT,
	RIGHT;
}
