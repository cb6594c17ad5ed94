/*
 * Resolves the action's target and calls its resumeAction with the caller's completion; when no
 * target is found only the assertion reports it and the completion is never called.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class ResetAction extends Action {

	public ResetAction(Overlay ownerItem, Element actionEl) {
		super(ownerItem, actionEl);
	}

	@Override
	protected void doAction(CompletionCallback completion) {
		Overlay target = resolveTarget();
		assertTrue(target != null, String.format("ResetActionData.DoAction - can't find target '%s'", onComplete()));

		if (target != null)
			target.resumeAction(completion);
	}
}
