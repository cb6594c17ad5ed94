package com.ralsavia.reader.fragment.panels.androidnative.archive.adapter;

import com.ralsavia.reader.fragment.panels.androidnative.archive.ArchivePanelFragment;
import com.ralsavia.reader.fragment.panels.androidnative.archive.selection.SelectionListener;

import java.util.ArrayList;

/**
 * Keeps the selection listeners of bound rows in a list indexed by adapter position.
 */
public class SelectionTracker  {
	
	private ArchivePanelFragment panel;
	private ArrayList<SelectionListener> listeners;

	SelectionTracker(ArchivePanelFragment panel) {
		this.panel = panel;
		listeners = new ArrayList<SelectionListener>();
	}

	public int setAllSelected(boolean selected) {
		int count = 0;
		for (SelectionListener listener : listeners) {
			if (listener!=null) {
				listener.onSelectedChanged(selected);
				count ++;
			}
		}
		return count;
	}

	public void clear() {
		listeners.clear();
	}

	/**
	 * Throws if no listener was registered at this position.
	 */
	public void remove(int adapterPosition) {
		listeners.remove(adapterPosition);
	}

	/**
	 * Sets the listener at the position, replacing any listener bound there before; the list
	 * is padded with nulls if the position is past the list size.
	 */
	public void register(final SelectionListener clickListener, int position) {
		while (listeners.size() <= position) {
			listeners.add(null);
		}
		listeners.set(position, clickListener);
	}

	public void notifySelectionMode() {
		for (SelectionListener listener : listeners) {
			if (listener!=null) {
				listener.onSelectionModeChanged(panel.isSelectionMode());
			}
		}
	}
}
