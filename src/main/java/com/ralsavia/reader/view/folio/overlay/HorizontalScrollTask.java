/*
 * Runnable that scrolls a container's horizontal scroll view to the given x offset, posted after a
 * 500 ms delay.
 */
package com.ralsavia.reader.view.folio.overlay;

class HorizontalScrollTask implements Runnable {
	final int				offset;
	final ContainerOverlay	container;

	HorizontalScrollTask(ContainerOverlay container, int offset) {
		this.container = container;
		this.offset = offset;
	}

	@Override
	public void run() {
		container.horizontalScroll.scrollTo(offset, 0);
	}
}
