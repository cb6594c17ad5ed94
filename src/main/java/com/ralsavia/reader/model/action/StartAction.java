/*
 * Starts the resolved target's action with the caller's completion and a stopAtEnd flag.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class StartAction extends Action {

	private final boolean stopAtEnd;

	/**
	 * 
	 * @param ownerItem
	 *            Overlay object that owns the action
	 * @param actionEl
	 *            Xml element with the action data
	 */

	public StartAction(Overlay ownerItem, Element actionEl) {
		super(ownerItem, actionEl);

		// Defaults to true here, unlike PlayableAction where a missing stopAtEnd means false, so a
		// bare start element stops at the end.
		this.stopAtEnd = XmlUtils.getBooleanAttribute(actionEl, "stopAtEnd", true);
	}

	@Override
	protected void doAction(CompletionCallback completion) {
		Overlay target = resolveTarget();
		assertTrue(target != null, String.format("StartActionData.DoAction - can't find target '%s'", onComplete()));

		if (target != null) {
			target.startAction(completion, stopAtEnd);
		}
	}
}
