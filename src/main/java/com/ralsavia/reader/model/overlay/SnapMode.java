/*
 * Snap modes; the constant Direction is spelled in mixed case.
 */
package com.ralsavia.reader.model.overlay;

public enum SnapMode {

	NONE,
	SNAP,
	Direction;
}
