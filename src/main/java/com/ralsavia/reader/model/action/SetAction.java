/*
 * Passes an attribute name and value from the action element to the target's handleEvent, along
 * with the caller's completion.
 */
package com.ralsavia.reader.model.action;

import android.text.TextUtils;

import com.ralsavia.reader.model.overlay.Overlay;
import com.ralsavia.reader.view.folio.overlay.CompletionCallback;

import org.w3c.dom.Element;

public class SetAction extends Action {

	String attributeName;
	String attributeValue;

	/**
	 * 
	 * @param ownerItem
	 *            Overlay object that owns the action
	 * @param actionEl
	 *            Xml element with the action data
	 */

	public SetAction(Overlay ownerItem, Element actionEl) {
		super(ownerItem, actionEl);

		this.attributeName = actionEl.getAttribute("attr");
		this.attributeValue = actionEl.getAttribute("value");
	}

	@Override
	protected void doAction(CompletionCallback completion) {
		// getAttribute yields an empty string for a missing attribute, so an element lacking attr
		// or value does nothing and never calls the completion.
		if (!TextUtils.isEmpty(attributeName) && !TextUtils.isEmpty(attributeValue)) {
			Overlay target = resolveTarget();
			assertTrue(target != null, String.format("SetActionData.DoAction - can't find target '%s'", onComplete()));

			if (target != null)
				target.handleEvent(attributeName, attributeValue, completion);
		}
	}
}
