/*
 * Pauses the resolved target's action, handing it the completion; if no target resolves, nothing
 * happens and the completion is never called.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class StopAction extends Action {

	/**
	 * 
	 * @param ownerItem
	 *            Overlay object that owns the action
	 * @param actionEl
	 *            Xml element with the action data
	 */

	public StopAction(Overlay ownerItem, Element actionEl) {
		super(ownerItem, actionEl);
	}

	@Override
	protected void doAction(CompletionCallback completion) {
		Overlay target = resolveTarget();
		if (target != null)
			target.pauseAction(completion);
	}
}
