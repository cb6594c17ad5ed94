/*
 * Callbacks that let a row follow selection-mode changes and per-item selection changes.
 */
package com.ralsavia.reader.fragment.panels.androidnative.archive.selection;

public interface SelectionListener {
	
	public void onSelectionModeChanged(boolean active);
	public void onSelectedChanged(boolean selected);

}
