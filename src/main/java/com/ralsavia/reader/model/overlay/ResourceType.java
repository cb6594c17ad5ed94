/*
 * Kinds of page resource: content, thumbnail and scrubber.
 */
package com.ralsavia.reader.model.overlay;

public enum ResourceType {

	CONTENT,
	THUMBNAIL,
	SCRUBBER;
}
