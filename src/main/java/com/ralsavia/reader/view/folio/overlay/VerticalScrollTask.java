/*
 * Runnable that scrolls a container's vertical scroll view to the given y offset, posted after a
 * 500 ms delay.
 */
package com.ralsavia.reader.view.folio.overlay;

class VerticalScrollTask implements Runnable {
	final int				offset;
	final ContainerOverlay	container;

	VerticalScrollTask(ContainerOverlay container, int offset) {
		this.container = container;
		this.offset = offset;
	}

	@Override
	public void run() {
		container.verticalScroll.scrollTo(0, offset);
	}

}
