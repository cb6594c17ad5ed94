/*
 * Active and visibility states for a page's content, thumbnail and scrubber.
 */
package com.ralsavia.reader.model.overlay;

public enum PageState {

	None,
	ContentActive,
	ContentVisible,
	ContentInvisible,
	ThumbnailVisible,
	ThumbnailInvisible,
	ScrubberVisible,
	ScrubberInvisible;
}
