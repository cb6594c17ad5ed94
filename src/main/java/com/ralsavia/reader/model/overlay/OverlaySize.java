/*
 * Immutable pair holding the width and height read from an asset's attributes.
 */
package com.ralsavia.reader.model.overlay;

public class OverlaySize {
	private final double width;
	private final double height;

	public OverlaySize( double width, double height ) {
		this.width = width;
		this.height = height;
	}

	public double getHeight() {
		return height;
	}

	public double getWidth() {
		return width;
	}
}
