/*
 * Waits by having the target render with alpha over the duration read from the time attribute,
 * passing the completion through.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.model.overlay.XmlUtils;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class SleepAction extends Action {

	private final float duration;

	/**
	 * 
	 * @param ownerItem
	 *            Overlay object that owns the action
	 * @param actionEl
	 *            Xml element with the action data
	 */

	public SleepAction(Overlay ownerItem, Element actionEl) {
		super(ownerItem, actionEl);
		duration = (float) XmlUtils.getDoubleAttribute(actionEl, "time", 0);
	}

	@Override
	protected void doAction(CompletionCallback completion) {
		// Written as a negated comparison so a zero, negative or NaN time all return early; in
		// that case the completion is not called.
		if (!(duration > 0))
			return;

		Overlay target = resolveTarget();
		assertTrue(target != null, String.format("SleepActionData.DoAction - can't find target '%s'", onComplete()));

		if (target != null)
			target.renderWithAlpha(duration, completion);
	}
}
