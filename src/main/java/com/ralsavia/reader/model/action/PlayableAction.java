/*
 * Base for actions that play a target overlay, holding the stopAtEnd and reverseDirection flags
 * read from the action element, both false when absent. reset also pauses the resolved target, so
 * playback does not continue past the action's reset.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.FolioItem;
import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public abstract class PlayableAction extends Action {

	private final boolean stopAtEnd;
	private boolean reverseDirection;

	/**
	 * Lets subclasses override the XML value after construction.
	 */
	protected void setReverseDirection(boolean value) {
		reverseDirection = value;
	}

	public PlayableAction(FolioItem owner, Element actionEl) {
		super(owner, actionEl);

		this.stopAtEnd = XmlUtils.getBooleanAttribute(actionEl, "stopAtEnd", false);
		this.reverseDirection = XmlUtils.getBooleanAttribute(actionEl, "reverseDirection", false);
	}
	
	@Override
	public void reset() {
		super.reset();
		Overlay target = resolveTarget();
		if (target != null) {
			target.pauseAction((CompletionCallback) null);
		}
	}
	
	public boolean getStopAtEnd() {
		return stopAtEnd;
	}
	
	public boolean getReverseDirection() {
		return reverseDirection;
	}
}
