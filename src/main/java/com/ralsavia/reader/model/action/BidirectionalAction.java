/*
 * Builds a next-state action that plays in the opposite direction to the one its XML and
 * superclass constructor set.
 */
package com.ralsavia.reader.model.action;

import com.ralsavia.reader.model.overlay.Overlay;

import org.w3c.dom.Element;

public class BidirectionalAction extends NextStateAction {

	public BidirectionalAction(Overlay ownerItem, Element actionEl) {
		super(ownerItem, actionEl);
		setReverseDirection(! getReverseDirection());
	}
}
