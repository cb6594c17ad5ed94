/*
 * Asks the target overlay to pause its action, handing over the completion callback.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class PauseAction extends Action {

	public PauseAction(Overlay context, Element element) {
		super(context, element);
	}

	@Override
	protected void doAction(CompletionCallback callback) {

		Overlay target = resolveTarget();
		// The message names the configured target through onComplete, which returns the target
		// attribute.
		assertTrue(target != null, String.format(
				"PauseActionData.DoAction - can't find target '%s'",
				onComplete()));

		if (target != null) {

			target.pauseAction(callback);
		}
	}
}
